/*
 * Builds an AlertDialog that counts down once a second and closes itself when the count passes
 * zero. show stores the start value, queues a runnable on a Handler and shows the dialog. Each run
 * writes the remaining seconds into the view from setCustomContent, and past zero it calls the
 * TimeOutListener and dismisses the dialog. A dismiss listener stops the countdown on any
 * dismissal and forwards the event to the listener given to setOnTimeOutDismissListener.
 */
package com.galrania.huhacity.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrania.huhacity.R;

/** 倒计时AlertDialogBuilder */
public class SFAlertDialogBuilder extends AlertDialog.Builder
{
    private DialogInterface.OnDismissListener onDismissListener;
    private TextView tvCustomContent;
    private TextView tvDelayTime;
    private int timeDelay;

    /**
     * Created together with the builder, so it posts to the looper of the thread that built the
     * builder.
     */
    final Handler mHandler = new Handler();

    private Runnable mTimeDelayRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                if (tvDelayTime != null)
                {
                    // The post-decrement shows the current value and then lowers it, and the count
                    // only advances here, so setCustomContent must run before show for the timeout
                    // to fire. Example with a delay of 3: the texts 3, 2, 1 and 0 appear; on that
                    // fourth run timeDelay becomes -1 and the timeout fires.
                    tvDelayTime.setText(String.format(getContext().getString(R.string.alert_time_delay_format),
                            timeDelay--));
                }
                // The runnable is reposted before the check, and removeCallbacks below cancels
                // this repost once time is up.
                mHandler.postDelayed(this, 1000L);
                if (timeDelay < 0)
                {
                    if (null != timeOutListener)
                    {
                        timeOutListener.timeOut();
                    }
                    // The field is null until show assigns it; the first queued run normally comes
                    // after that.
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }
                    mHandler.removeCallbacks(this);
                }
            }
        };

    public SFAlertDialogBuilder(Context context)
    {
        super(context);
    }

    public AlertDialog.Builder setOnTimeOutDismissListener(DialogInterface.OnDismissListener listener)
    {
        this.onDismissListener = listener;
        return this;
    }

    @Override
    public AlertDialog.Builder setView(int layoutResId)
    {
        return super.setView(layoutResId);
    }

    @SuppressLint("InflateParams")
    public SFAlertDialogBuilder setCustomContent(int txtRes)
    {
        // Inflated with no parent; the layout must contain tv_delay_time and tv_content.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_delay_custom_view, null);
        tvDelayTime = (TextView) view.findViewById(R.id.tv_delay_time);
        tvCustomContent = (TextView) view.findViewById(R.id.tv_content);
        tvCustomContent.setText(txtRes);
        setView(view);
        return this;
    }

    private AlertDialog dialog;

    public AlertDialog show(int delay, TimeOutListener timeOutListener)
    {
        this.timeDelay = delay;
        this.timeOutListener = timeOutListener;
        // The runnable is only queued here, so the first tick runs right after show returns, with
        // no one-second wait.
        mHandler.post(mTimeDelayRunnable);
        dialog = super.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    // Removing the callbacks stops the countdown when the dialog closes before
                    // time runs out.
                    mHandler.removeCallbacks(mTimeDelayRunnable);
                    if (onDismissListener != null)
                    {
                        onDismissListener.onDismiss(dialog);
                    }
                }
            });
        return dialog;
    }

    private TimeOutListener timeOutListener;

    public interface TimeOutListener
    {
        void timeOut();
    }
}
