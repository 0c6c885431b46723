/*
 * Serves as either the pull-to-refresh header or the load-more footer, chosen once by the
 * constructor flag. setState records the state number and swaps the status text to match, worded
 * for pulling down or for pulling up. PullToRefreshBase reads the state back to decide what a
 * released drag does.
 */
package com.galrania.huhacity.widgets.pullrefresh;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 刷新头部/加载底部的视图：一行状态文字，头部另有一行“最后更新”时间。视图在代码中创建。
 */
public class LoadingLayout extends LinearLayout {
    /** 初始状态 */
    public static final int STATE_RESET = 0;
    /** 拉动中，未到松开刷新的距离 */
    public static final int STATE_PULL_TO_REFRESH = 1;
    /** 已到松开刷新的距离 */
    public static final int STATE_RELEASE_TO_REFRESH = 2;
    /** 正在刷新/加载 */
    public static final int STATE_REFRESHING = 3;
    /** 没有更多数据 */
    public static final int STATE_NO_MORE_DATA = 4;

    private final boolean mHeader;
    private final TextView mStateText;
    private final TextView mTimeText;
    private int mState = STATE_RESET;

    public LoadingLayout(Context context, boolean header) {
        super(context);
        mHeader = header;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 10dp in pixels, applied above and below the text.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        mStateText = new TextView(context);
        mStateText.setGravity(Gravity.CENTER);
        addView(mStateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTimeText = new TextView(context);
        mTimeText.setGravity(Gravity.CENTER);
        // The time line stays hidden until a non-empty label is set.
        mTimeText.setVisibility(View.GONE);
        addView(mTimeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Gives the status line its text from the start, so it is never shown empty.
        setState(STATE_RESET);
    }

    public boolean isHeader() {
        return mHeader;
    }

    public int getState() {
        return mState;
    }

    /**
     * The number is stored as given, so getState returns even an unknown value, which displays the
     * same as STATE_RESET.
     */
    public void setState(int state) {
        mState = state;
        switch (state) {
            case STATE_PULL_TO_REFRESH:
                mStateText.setText(mHeader ? "下拉可以刷新" : "上拉加载更多");
                break;
            case STATE_RELEASE_TO_REFRESH:
                mStateText.setText(mHeader ? "松开后刷新" : "松开后加载");
                break;
            case STATE_REFRESHING:
                mStateText.setText(mHeader ? "正在刷新..." : "正在加载...");
                break;
            case STATE_NO_MORE_DATA:
                // The only status text shared by header and footer.
                mStateText.setText("没有更多数据了");
                break;
            default:
                mStateText.setText(mHeader ? "下拉可以刷新" : "上拉加载更多");
                break;
        }
    }

    public CharSequence getStateText() {
        return mStateText.getText();
    }

    /**
     * 头部显示的“最后更新”时间，为空时隐藏
     */
    public void setLastUpdatedLabel(CharSequence label) {
        mTimeText.setText(label);
        mTimeText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }
}
