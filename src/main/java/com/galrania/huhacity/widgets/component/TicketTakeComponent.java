/*
 * Builds a titled section of ticket rows in code: a padded title sits above a vertical container.
 * Each setData call refills that container with one MerchantTicketComponent per ticket.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrania.huhacity.datas.entities_v3.PocketEntity;

import java.util.List;

/**
 * 领券栏：标题下面每张券一行(MerchantTicketComponent)，领取由每一行自己处理
 */
public class TicketTakeComponent extends LinearLayout {

    private TextView mTvTitle;
    private LinearLayout mTicketContainer;

    public TicketTakeComponent(Context context) {
        this(context, null);
    }

    public TicketTakeComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 10dp converted to pixels for the current screen density, used on all four sides of the
        // title.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        mTvTitle = new TextView(context);
        mTvTitle.setPadding(padding, padding, padding, padding);
        addView(mTvTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTicketContainer = new LinearLayout(context);
        mTicketContainer.setOrientation(VERTICAL);
        addView(mTicketContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 显示标题和券列表；没有券时整栏隐藏
     */
    public void setData(String title, List<PocketEntity> tickets) {
        mTvTitle.setText(title);
        // Old rows are removed before the empty check, so a later call with fewer or no tickets
        // never leaves stale rows; the title text is set even when the bar ends up hidden.
        mTicketContainer.removeAllViews();
        if (tickets == null || tickets.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (PocketEntity ticket : tickets) {
            // Each call builds a new row for every ticket; rows are not reused from one call to
            // the next.
            MerchantTicketComponent item = new MerchantTicketComponent(getContext(), null);
            item.setMerchantTicketData(ticket);
            mTicketContainer.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
