/*
 * Alert dialog that counts down once per second in a custom view, then notifies a TimeOutListener
 * and dismisses itself. setCustomContent must be called before show, because the count only
 * advances while the label and context exist. show stores the delay, starts the countdown on a
 * Handler bound to the creating thread and then shows the dialog. onDestroy stops the countdown.
 */
package com.galrania.huhacity.dialogs;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrania.huhacity.R;

/**
 * 延迟对话框
 */
public class DelayDialogFragment extends AlertDialogFragment {
    private int timeDelay;// 延迟时间
    final Handler mHandler = new Handler();
    private TimeOutListener timeOutListener;
    private TextView tvCustomContent;
    private TextView tvDelayTime;
    private Context context;

    /**
     * Each run shows the current count, decrements it and reschedules itself one second later.
     * Once the count drops below zero, it fires the listener, dismisses and cancels the pending
     * run. Example: with a delay of 3 the label reads 3, 2, 1, 0, and the timeout fires on the
     * fourth run.
     */
    private Runnable mTimeDelayRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != tvDelayTime && null != context) {
                String text = String.format(context.getString(R.string.alert_time_delay_format),
                        timeDelay--);
                tvDelayTime.setText(text);
            }
            mHandler.postDelayed(this, 1000);
            if (timeDelay < 0) {
                if (null != timeOutListener) {
                    timeOutListener.timeOut();
                }
                dismiss();
                // Removing the callback after postDelayed cancels the run just queued, which ends
                // the loop.
                mHandler.removeCallbacks(this);
            }
        }
    };

    /**
     * 设置自定义内容
     *
     * @param resId
     */
    public void setCustomContent(Context context, int resId) {
        this.context = context;
        // Inflated without a parent because setCustomView places it in the alert's container.
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_delay_custom_view, null, false);
        tvDelayTime = ((TextView) view.findViewById(R.id.tv_delay_time));
        tvCustomContent = ((TextView) view.findViewById(R.id.tv_content));
        tvCustomContent.setText(resId);
        // The countdown dialog keeps only the positive button.
        hideNegative();
        setCustomView(view);
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mTimeDelayRunnable);
        super.onDestroy();
    }

    public interface TimeOutListener {
        void timeOut();
    }

    /**
     * 显示对话框
     *
     * @param manager      管理者
     * @param timeDelay    等待时间
     * @param timeListener 超时回掉
     */
    public void show(FragmentManager manager, int timeDelay, TimeOutListener timeListener) {
        this.timeDelay = timeDelay;
        this.timeOutListener = timeListener;
        mHandler.post(mTimeDelayRunnable);
        show(manager);
    }
}
