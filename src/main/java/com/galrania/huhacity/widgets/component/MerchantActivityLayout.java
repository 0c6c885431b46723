/*
 * Shows one merchant promotion: a title with a type icon, HTML content and a start–end time line,
 * in a vertical layout with scaled padding. setNewestActivityData and setAllActivityData map their
 * entities onto the same setters. Only the newest-activity path trims each time to the part before
 * its first space. The divider view is exposed through getDivider for the caller to adjust.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities_v3.AllActivityEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_NewestActivityEntity;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;

/**
 * 品牌详情界面中的优惠活动布局
 */
public class MerchantActivityLayout extends AutoLinearLayout {

    private TextView mTitle;
    private TextView mTvContent;
    private TextView mTime;
    private View mDivider;

    public MerchantActivityLayout(Context context) {
        this(context, null);
    }

    public MerchantActivityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        // Scaled padding of 30 on the left and right, none on top and 20 at the bottom.
        setPadding(AutoLayoutHelper.getInstance().scale(30, true, false),
                AutoLayoutHelper.getInstance().scale(0, true, false),
                AutoLayoutHelper.getInstance().scale(30, true, false),
                AutoLayoutHelper.getInstance().scale(20, true, false));

        // Inflate runs before the lookups below; the setters all use these fields, which are null
        // until then.
        inflate(getContext(), R.layout.merchant_base_layout_activity, this);
        mDivider = findViewById(R.id.merchant_base_divider_line);
        mTitle = (TextView) findViewById(R.id.merchant_base_tv_activity_title);
        mTvContent = (TextView) findViewById(R.id.merchant_base_tv_activity_content);
        mTime = (TextView) findViewById(R.id.merchant_base_tv_activity_time_start_stop);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Null or empty content leaves the previous text in place instead of clearing it. Other text
     * is rendered as HTML, so tags are interpreted.
     */
    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            mTvContent.setText(Html.fromHtml(content));
        }
    }

    public void setTime(String formatedTimeStartStop) {
        mTime.setText(formatedTimeStartStop);
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable already has bounds; the resource
     * overload below sets intrinsic bounds itself.
     */
    public void setTypeIcon(Drawable typeIcon) {
        mTitle.setCompoundDrawables(typeIcon, null, null, null);
    }

    public void setTypeIcon(int typeResId) {
        mTitle.setCompoundDrawablesWithIntrinsicBounds(typeResId, 0, 0, 0);
    }

    /**
     * 设置活动标题图标
     *
     * @param type
     */
    private void setType(String type) {
        // Any other type, including null, leaves whatever icon an earlier call set.
        if ("activity".equals(type)) {
            //设置标题前面的图标
            setTypeIcon(R.drawable.ic_merchant_base_activity);
        } else if ("discount".equals(type)) {
            setTypeIcon(R.drawable.ic_merchant_base_discount);
        }
    }

    public View getDivider() {
        return mDivider;
    }

    /**
     * Null or empty input yields an empty string, so the time line shows a blank there.
     */
    private String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // 只保留空格前的日期部分，没有空格时原样返回
        int end = time.indexOf(' ');
        return end < 0 ? time : time.substring(0, end);
    }

    public void setNewestActivityData(MerchantDetail_NewestActivityEntity newestActivityData) {
        if (newestActivityData != null) {
            setType(newestActivityData.getAtype());
            setTitle(newestActivityData.getAtitle());
            setContent(newestActivityData.getContent());
            String startTime = formatTime(newestActivityData.getBegtime());
            String endTime = formatTime(newestActivityData.getEndtime());
            // Both trimmed times fill the same format resource that the all-activity path uses.
            setTime(getContext().getString(R.string.merchant_detail_activity_newest_time, startTime, endTime));
        }
    }

    public void setAllActivityData(AllActivityEntity allActivityData) {
        if (allActivityData != null) {
            setType(allActivityData.getActivitytype());
            setTitle(allActivityData.getTitle());
            setContent(allActivityData.getIntroduction());
            // Begin and end times are passed untrimmed here, so any text after a space is shown.
            setTime(getContext().getString(R.string.merchant_detail_activity_newest_time,
                    allActivityData.getBegtime(), allActivityData.getEndtime()));
        }
    }
}
