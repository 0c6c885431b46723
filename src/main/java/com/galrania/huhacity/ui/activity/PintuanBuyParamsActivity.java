/*
 * Loads the specification options for the group-buy id passed in the intent, shows the cover image
 * and price, and lists one selectable row per specification with a quantity footer below the rows.
 * setUI seeds mParamsMap with every specification name and its current selection. Each row change
 * then updates the map, rewrites the summary line and enables pay only once every value is
 * non-empty. Pay joins the map's values with commas and sends them with the quantity. A successful
 * join opens the payment screen, and a RESULT_OK from it closes this screen.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.galrania.common.Type;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto_v3.PintuanParamsDTO;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanDetailEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanJoinResultEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanParamsParentEntity;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.widgets.component.MaxHeightListView;
import com.galrania.huhacity.widgets.component.PintuanParamCompt;

import java.util.HashMap;
import java.util.List;

/**
 * 选择拼团商品参数
 */
public class PintuanBuyParamsActivity extends BaseActivity {
    @Bind(R.id.img_picture)
    ImageView mImgPicture;
    @Bind(R.id.tv_price)
    TextView mTvPrice;
    @Bind(R.id.tv_pick_params)
    TextView mTvPickParams;
    @Bind(R.id.list_params)
    MaxHeightListView mListParams;
    @Bind(R.id.btn_pintuan_pay)
    Button mBtnPay;

    /**
     * Request code for the payment screen, matched again in onActivityResult.
     */
    private static final int REUQEST_CODE_PAY = 40;

    private QuickAdapter<PintuanParamsParentEntity> mAdapter;

    /**
     * Null until the parameter request returns; until then the quantity buttons apply no upper
     * limit.
     */
    private PintuanParamsDTO mParamsDTO;
    private String mPintuanId = "";
    /**
     * Starts at 1. The minus button is disabled at 1, and once data is loaded the count is clamped
     * to the group's maxQuotaNum.
     */
    private int mBuyCount = 1;
    /**
     * Maps a specification name to its selected parameter name, with an empty value meaning
     * nothing is chosen yet. Because it is a HashMap, the summary text and the joined tag follow
     * hash order, not list order, and two rows with the same specification name share a single
     * entry.
     */
    private HashMap<String, String> mParamsMap = new HashMap<>();

    @Override protected int getLayoutRes() {
        return R.layout.activity_pintuan_buy_params;
    }

    @Override protected void init(@Nullable Bundle savedInstanceState) {
        mPintuanId = getIntent().getStringExtra("extra_pintuan_id");
        requestPintuanParams();
        setListView();
    }

    /**
     * 设置Adapter
     */
    private void setListView() {
        mAdapter = new QuickAdapter<PintuanParamsParentEntity>(mContext, R.layout.compt_pintuan_param) {
            @Override protected void convert(AdapterViewHolder holder, PintuanParamsParentEntity entity) {
                PintuanParamCompt compt = (PintuanParamCompt) holder.getView();
                compt.setData(entity, holder.getPosition(), new PintuanParamCompt.OnParamsChangedListener() {
                    @Override public void onParamsChanged(PintuanParamsParentEntity data, int position) {
                        // Overwrites the entry seeded in setUI, so the map keeps one entry per
                        // specification name.
                        mParamsMap.put(data.getSpecificationName(), data.getSelectedParamName());
                        StringBuilder selectText = new StringBuilder("  ");
                        StringBuilder pickText = new StringBuilder("");
                        // isSelectAll turns false at the first empty value. For example, the map
                        // {颜色:"红", 尺码:""} gives selectText "  尺码  " and pickText "  “红”". The
                        // summary becomes the select prompt plus "  尺码  ", and pay stays disabled.
                        boolean isSelectAll = true;
                        for (String key : mParamsMap.keySet()) {
                            String value = mParamsMap.get(key);
                            boolean isEmpty = TextUtils.isEmpty(value);
                            isSelectAll = isSelectAll && !isEmpty;

                            if (isEmpty) {
                                selectText.append(key + "  ");
                            } else {
                                pickText.append("  “" + value + "”");
                            }
                        }

                        if (!isSelectAll) {
                            mTvPickParams.setText(getString(R.string.pintuan_param_select) + selectText.toString());
                        } else {
                            mTvPickParams.setText(getString(R.string.pintuan_param_pick) + pickText.toString());
                        }

                        // Pay is enabled only when every specification in the map has a non-empty
                        // selection.
                        mBtnPay.setEnabled(isSelectAll);
                    }
                });
            }
        };
        mListParams.setAdapter(mAdapter);

        // 添加购买数量的布局
        View listFooter = View.inflate(mContext, R.layout.layout_pintuan_param_buy_count, null);
        final TextView tvCount = (TextView) listFooter.findViewById(R.id.tv_count);
        final ImageButton btnMinus = (ImageButton) listFooter.findViewById(R.id.img_minus);
        final ImageButton btnPlus = (ImageButton) listFooter.findViewById(R.id.img_plus);

        // 初始购买数量是1，所以“—”按钮是disable
        btnMinus.setEnabled(false);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (v == btnMinus) {
                    // Through the UI this never goes below 1, because the minus button is disabled
                    // whenever the count is 1.
                    mBuyCount -= 1;

                    if (mParamsDTO != null && mParamsDTO.getSpeGroupMsg() != null) {
                        int max = mParamsDTO.getSpeGroupMsg().getMaxQuotaNum(); // 获取最大购买数
                        if (mBuyCount > max) {
                            mBuyCount = max;
                            ToastUtils.show(mContext, R.string.pintuan_param_buy_max_count);
                        }
                        // Re-enables plus after a decrement from the limit. For example, with max
                        // 3 and a count that drops from 3 to 2, plus becomes enabled.
                        btnPlus.setEnabled(mBuyCount < max);
                    }

                    btnMinus.setEnabled(mBuyCount > 1);
                    tvCount.setText(String.valueOf(mBuyCount));
                } else if (v == btnPlus) {
                    // With max 2, a tap at count 1 gives 2, which disables plus (2 < 2 is false)
                    // and enables minus. A count that passes max is set back to max and a toast is
                    // shown.
                    mBuyCount += 1;

                    if (mParamsDTO != null && mParamsDTO.getSpeGroupMsg() != null) {
                        int max = mParamsDTO.getSpeGroupMsg().getMaxQuotaNum(); // 获取最大购买数
                        if (mBuyCount > max) {
                            mBuyCount = max;
                            ToastUtils.show(mContext, R.string.pintuan_param_buy_max_count);
                        }
                        btnPlus.setEnabled(mBuyCount < max);
                    }

                    btnMinus.setEnabled(mBuyCount > 1);
                    tvCount.setText(String.valueOf(mBuyCount));
                }
            }
        };

        btnMinus.setOnClickListener(onClickListener);
        btnPlus.setOnClickListener(onClickListener);
        // The footer is inflated without a parent, so it needs list-specific layout params to fill
        // the list's width.
        listFooter.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        mListParams.addFooterView(listFooter);
    }

    /**
     * 拼团参数请求
     */
    private void requestPintuanParams() {
        // The dialog opened here is dismissed in onFinish.
        showProgressDialog();
        addSubscription(repository.getPintuanParams(mPintuanId).subscribe(new ResultSubscriber<PintuanParamsDTO>(mContext) {
            @Override protected void onData(PintuanParamsDTO data) {
                setUI(data);
            }

            @Override protected void onErrorMessage(String error) {
                ToastUtils.show(mContext, error);
            }

            @Override protected void onFinish() {
                dismissProgressDialog();
            }
        }));
    }

    /**
     * 设置UI
     */
    private void setUI(PintuanParamsDTO paramsDTO) {
        // Stored even when null; the quantity clamp checks this field before use.
        mParamsDTO = paramsDTO;

        if (paramsDTO != null) {
            PintuanDetailEntity group = paramsDTO.getSpeGroupMsg();
            if (group != null) {
                BitmapHelper.bind(mImgPicture, group.getCoverPicture());
                mTvPrice.setText(String.valueOf(group.getSpellPrice()));
            }

            List<PintuanParamsParentEntity> list = paramsDTO.getPubSpecification();
            // With no specifications, the map stays empty and the pay button keeps its layout
            // state. Otherwise, every name is put into the map with its current selection, so rows
            // the user never touches still count in the completeness check.
            if (!CollectionUtils.isEmpty(list)) {
                StringBuilder builder = new StringBuilder();
                builder.append(getString(R.string.pintuan_param_select));
                for (int i = 0; i < list.size(); i++) {
                    builder.append(" " + list.get(i).getSpecificationName());
                    mParamsMap.put(list.get(i).getSpecificationName(), list.get(i).getSelectedParamName());
                }
                mTvPickParams.setText(builder);
                mAdapter.addAll(list);

                // 默认参数不选择不可点击
                mBtnPay.setEnabled(false);
            }
        }
    }

    /**
     * 加入拼团
     */
    private void joinPintuan() {
        showProgressDialog();

        // Joins the selected values in map order. For example, {"红","XL"} gives "红,XL" after the
        // trailing comma is removed, and an empty map gives an empty tag.
        StringBuilder tagBuilder = new StringBuilder();
        for (String key : mParamsMap.keySet()) {
            tagBuilder.append(mParamsMap.get(key)).append(",");
        }
        if (tagBuilder.length() > 0) {
            tagBuilder = tagBuilder.deleteCharAt(tagBuilder.lastIndexOf(","));
        }
        String tag = tagBuilder.toString();
        Logger.d("select = " + tag);

        UserEntity userEntity = HuhaApp.get(mContext).getUserEntity();
        addSubscription(repository
                .joinPintuan(mPintuanId, userEntity.getUserid(), tag, String.valueOf(mBuyCount))
                .subscribe(new ResultSubscriber<PintuanJoinResultEntity>(mContext) {
                    @Override protected void onData(PintuanJoinResultEntity data) {
                        if (data != null) {
                            // Statuses not listed here show nothing, and the screen stays open.
                            switch (data.getStatus()) {
                                case Type.PintuanJoinResult.SUCCUSS:
                                    // A success status without a join id cannot be paid, so a
                                    // failure toast is shown instead of opening payment.
                                    if (TextUtils.isEmpty(data.getJoinid())) {
                                        ToastUtils.show(mContext, getString(R.string.pintuan_create_order_fail));
                                    } else {
                                        Intent intent = new Intent(mContext, PayForActivity.class);
                                        intent.putExtra("pay_type", Type.PayType.Pay_Type_Pintuan);
                                        intent.putExtra("pay_id", data.getJoinid());
                                        // The join id is passed as pay_id with the group-buy pay
                                        // type, and the result comes back through
                                        // onActivityResult.
                                        startActivityForResult(intent, REUQEST_CODE_PAY);
                                    }
                                    break;
                                case Type.PintuanJoinResult.NOT_BEGIN: // 拼团未开始
                                    ToastUtils.show(mContext, R.string.pintuan_join_result_no_begin);
                                    break;
                                case Type.PintuanJoinResult.TIME_FINISH:
                                case Type.PintuanJoinResult.PINTUAN_FINISH:
                                case Type.PintuanJoinResult.COUNT_FULL:
                                    ToastUtils.show(mContext, R.string.pintuan_join_result_finish);
                                    break;
                            }
                        }
                    }

                    @Override protected void onErrorMessage(String error) {
                        ToastUtils.show(mContext, error);
                    }

                    @Override protected void onFinish() {
                        dismissProgressDialog();
                    }
                }));
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from payment closes this screen; a cancelled payment leaves the
        // selection in place.
        if (resultCode == RESULT_OK && requestCode == REUQEST_CODE_PAY) {
            close();
        }
    }

    private void close() {
        finish();
        // Exit uses a fade-out animation; back, the top layout and the close icon all leave
        // through this same path.
        overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_out);
    }

    @Override public void onBackPressed() {
        close();
    }

    @OnClick({R.id.layout_top, R.id.img_close, R.id.btn_pintuan_pay})
    public void onClick(View v) {
        // Wired by the view binder. The top area and the close icon dismiss the screen, and pay
        // starts the join request.
        switch (v.getId()) {
            case R.id.layout_top:
            case R.id.img_close:
                close();
                break;
            case R.id.btn_pintuan_pay:
                joinPintuan();
                break;
        }
    }
}
