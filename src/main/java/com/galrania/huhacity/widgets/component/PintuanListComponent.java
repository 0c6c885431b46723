/*
 * Renders a list cell for a group-purchase offer: cover image, same-city or other-city badge,
 * title, join count, price, struck-through original price, a status button and an optional
 * top-right checkbox. Construction sets a white background and bottom padding, inflates the layout
 * and binds the fields. The two fill methods take different entity types and fill the same fields
 * in the same way, differing only in how the button text is chosen. The checkbox is driven
 * separately through setCheckVisiable and setCheck.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities_v3.PintuanMineEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanTabTeamListEntity;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoRelativeLayout;

public class PintuanListComponent extends AutoRelativeLayout {

    @Bind(R.id.img_cover)
    ImageView mImgCover;

    @Bind(R.id.img_support_city)
    ImageView mImgSupportCity;

    @Bind(R.id.tv_title)
    TextView mTvTitle;

    @Bind(R.id.tv_count)
    TextView mTvCount;

    @Bind(R.id.tv_price)
    TextView mTvPrice;

    @Bind(R.id.tv_origin_price)
    TextView mTvOriginPrice;

    @Bind(R.id.btn_pintuan)
    Button mBtnPintuan;

    @Bind(com.galrania.huhacity.widgets.R.id.checkbox)
    CheckBox mCheckBox;

    /**
     * The component sets no click listener on this button, so callers attach their own through
     * this getter.
     */
    public Button getBtnPintuan() {
        return mBtnPintuan;
    }

    /**
     * The shorter constructors chain to the three-argument one, so init runs exactly once.
     */
    public PintuanListComponent(Context context) {
        this(context, null);
    }

    public PintuanListComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PintuanListComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(Color.WHITE);
        // The bottom padding is 30 design units, scaled to pixels by AutoLayoutHelper.
        setPadding(0, 0, 0, AutoLayoutHelper.getInstance().scale(30, false, false));
        inflate(getContext(), R.layout.component_pintuan_layout, this);
        ButterKnife.bind(this);
        // 中划线
        mTvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
    }

    /**
     * 设置列表右上角选择按钮是否显示.
     *
     * @param visible 是否可见, true: 显示, false: 隐藏
     */
    public void setCheckVisiable(boolean visible) {
        // GONE removes the checkbox from the layout rather than leaving an empty gap.
        this.mCheckBox.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置右上角CheckBox选项.
     */
    public void setCheck(boolean check) {
        this.mCheckBox.setChecked(check);
    }

    public void setTabListData(PintuanTabTeamListEntity data) {
        // Null data leaves the cell's contents unchanged. Here the button text has two cases: the
        // finished label when isSuccess is true, otherwise the original label.
        if (data != null) {
            // image
            BitmapHelper.bind(mImgCover, data.getCoverPicture());
            // 是否是同城或者支持异地
            mImgSupportCity.setImageResource(data.isLocal() ? R.drawable.ic_pintuan_same_city : R.drawable.ic_pintuan_support_other_city);
            // title
            mTvTitle.setText(data.getTitle());
            // countJoin
            mTvCount.setText(getResources().getString(R.string.jutuan_pintuan_count, data.getJoinNum()));
            // price
            mTvPrice.setText(String.valueOf(data.getSpellPrice()));
            // originPrice
            mTvOriginPrice.setText(getResources().getString(R.string.jutuan_origin_price, String.valueOf(data.getOriginalPrice())));
            // btn
            mBtnPintuan.setText(data.isSuccess() ? R.string.pintuan_status_finish : R.string.pintuan_status_origin);
        }
    }

    public void setMineListData(PintuanMineEntity data) {
        if (data != null) {
            // image
            BitmapHelper.bind(mImgCover, data.getCoverPicture());
            // 是否是同城或者支持异地
            mImgSupportCity.setImageResource(data.isLocal() ? R.drawable.ic_pintuan_same_city : R.drawable.ic_pintuan_support_other_city);
            // title
            mTvTitle.setText(data.getTitle());
            // countJoin
            mTvCount.setText(getResources().getString(R.string.jutuan_pintuan_count, data.getJoinNum()));
            // price
            mTvPrice.setText(String.valueOf(data.getSpellPrice()));
            // originPrice
            mTvOriginPrice.setText(getResources().getString(R.string.jutuan_origin_price, String.valueOf(data.getOriginalPrice())));
            // btn
            PintuanMineEntity.PinStatus status = data.getStatus();
            // The button text follows the status: COMPLETE shows success, FAIL shows fail, FINISH
            // shows finish, ING shows in progress and UNPAY shows unpaid. There is no default
            // branch, so any unlisted value keeps the previous text.
            switch (status) {
                case COMPLETE:
                    mBtnPintuan.setText(R.string.pintuan_status_success);
                    break;
                case FAIL:
                    mBtnPintuan.setText(R.string.pintuan_status_fail);
                    break;
                case FINISH:
                    mBtnPintuan.setText(R.string.pintuan_status_finish);
                    break;
                case ING:
                    mBtnPintuan.setText(R.string.pintuan_status_ing);
                    break;
                case UNPAY:
                    mBtnPintuan.setText(R.string.pintuan_status_unpay);
                    break;
            }
        }
    }

}
