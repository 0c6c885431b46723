/*
 * Builds an unread-message row in code: two full-width text lines, content above time, inside 10dp
 * padding.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrania.huhacity.datas.entities_v3.UnMessageEntity;

/**
 * 未读消息列表的一行：消息内容和时间
 */
public class UnreadMessageComponent extends LinearLayout {

    private TextView mTvContent;
    private TextView mTvTime;

    public UnreadMessageComponent(Context context) {
        this(context, null);
    }

    public UnreadMessageComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 10dp converted to pixels for the current screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        mTvContent = new TextView(context);
        addView(mTvContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTvTime = new TextView(context);
        addView(mTvTime, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Copies both fields straight into the text views, so entity must not be null. A reused row
     * shows only the latest message, because both texts are replaced on every call.
     */
    public void setData(UnMessageEntity entity) {
        mTvContent.setText(entity.getContent());
        mTvTime.setText(entity.getTime());
    }
}
