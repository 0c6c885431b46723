package com.galrania.huhacity.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.ProductEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.ui.activity.CollectProductActivity;
import com.galrania.huhacity.widgets.CleanableEditText;

/**
 * Form for publishing a product gathering: title, a platform product (handed in as "platform_entity" or chosen
 * from the collected products) or a custom one with its price or none, and what every gathering form takes
 * (TeamPublishFormFragment): member limit, date range, contact options, a description and one square picture.
 */
public class TeamPublishProductFragment extends TeamPublishFormFragment {
    @Bind(R.id.tv_platform_product)
    TextView mTvPlatformProduct;
    @Bind(R.id.cb_custom_product)
    CheckBox mCbCustomProduct;
    @Bind(R.id.et_product_name)
    CleanableEditText mEtProductName;
    @Bind(R.id.cb_custom_price)
    CheckBox mCbCustomPrice;
    @Bind(R.id.et_price_money)
    EditText mEtPriceMoney;
    @Bind(R.id.et_jutuan_describe)
    EditText mEtDescribe;
    private ProductEntity mPlatformEntity;

    @Override
    public int getLayoutRes() {
        return R.layout.frag_team_publish_product;
    }


    @Override
    protected void init(View root, Bundle savedInstanceState) {
        // A product's page hands its product in; the chooser hands in none.
        ProductEntity entity = getArguments().getParcelable("platform_entity");
        if (entity != null) {
            setPlatformProduct(entity);
        }
    }

    private void setPlatformProduct(ProductEntity entity) {
        mPlatformEntity = entity;
        mTvPlatformProduct.setText(entity.getProductname());
        mCbCustomProduct.setChecked(false);
    }

    @OnClick(R.id.tv_platform_product)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_platform_product) {
            startActivityForResult(new Intent(mContext, CollectProductActivity.class), 3024);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3024 is the chosen collected product; the picture's requests are the form's. No product checked comes
        // back as null and keeps the one shown.
        if (requestCode == 3024 && resultCode == Activity.RESULT_OK && data.getParcelableExtra("platform_entity") != null) {
            setPlatformProduct(data.getParcelableExtra("platform_entity"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The checks run in a fixed order, as in the activity form, and only the first failure is shown. The product
     * is the platform one unless the custom box is checked; the description is not required.
     */
    @Override
    boolean checkArgument() {
        boolean isCheckCompleted = false;
        // 验证聚团标题
        if (TextUtils.isEmpty(teamTitle.getText().toString().trim())) {
            ToastUtils.show(mContext, R.string.toast_check_team_title);
            teamTitle.requestFocus();
            teamTitle.setShakeAnimation();

        } else if (!mCbCustomProduct.isChecked() && mPlatformEntity == null) {
            ToastUtils.show(mContext, R.string.publish_jutuan_product_choose);
        } else if (mCbCustomProduct.isChecked() && TextUtils.isEmpty(mEtProductName.getText().toString().trim())) {
            ToastUtils.show(mContext, R.string.publish_jutuan_product_name);
            mEtProductName.requestFocus();
            mEtProductName.setShakeAnimation();

        } else if (mCbCustomProduct.isChecked() && mCbCustomPrice.isChecked() && TextUtils.isEmpty(mEtPriceMoney.getText().toString().trim())) {
            ToastUtils.show(mContext, R.string.toast_check_team_price);
            mEtPriceMoney.requestFocus();
        } else if (mCbLimit.isChecked() && TextUtils.isEmpty(mEtLimitCount.getText().toString())) {
            ToastUtils.show(mContext, R.string.public_jutuan_hint_limit_count);
            mEtLimitCount.requestFocus();
        } else if (getString(R.string.publish_jutuan_origin_date).equals(mTvBeginDate.getText().toString())) {
            ToastUtils.show(mContext, R.string.public_jutuan_hint_begin_time);
        } else if (getString(R.string.publish_jutuan_origin_date).equals(mTvEndDate.getText().toString())) {
            ToastUtils.show(mContext, R.string.public_jutuan_hint_end_time);
        } else if (!mCbPhone.isChecked() && !mCbMessage.isChecked() && !mCbQQ.isChecked() && !mCbWechat.isChecked()) {
            ToastUtils.show(mContext, R.string.toast_check_contact_one);
        } else {
            isCheckCompleted = true;
        }
        return isCheckCompleted;
    }

    @Override
    void submit() {
        // The checks run again here because the photo prompt calls this later.
        if (checkArgument()) {
            showProgressDialog();

            String memberid = "";
            UserEntity mUser = HuhaApp.get(mContext).getUserEntity();
            if (mUser != null) {
                memberid = mUser.getUserid();
            }

            String memberTitle = teamTitle.getText().toString().trim();

            // A platform product sends its id; a custom one its name and, with a price, "1" and the price.
            String iscustomproduct = mCbCustomProduct.isChecked() ? "1" : "0";
            String productid = null;
            String customproductname = null;
            String hascustomprice = null;
            String customproductprice = null;
            if (iscustomproduct.equals("1")) {
                customproductname = mEtProductName.getText().toString().trim();
                hascustomprice = mCbCustomPrice.isChecked() ? "1" : "0";
                if (hascustomprice.equals("1")) {
                    customproductprice = mEtPriceMoney.getText().toString().trim();
                }
            } else {
                productid = mPlatformEntity.getProductid();
            }

            String bystage = null;
            String limit = mCbLimit.isChecked() ? "1" : "0";
            if (limit.equals("1")) {
                bystage = mEtLimitCount.getText().toString();
            }

            String shoolstime = mTvBeginDate.getText().toString().trim();
            String shooletime = mTvEndDate.getText().toString().trim();

            String allowcall = mCbPhone.isChecked() ? "1" : "0";
            String allowqq = mCbQQ.isChecked() ? "1" : "0";
            String allowmessage = mCbMessage.isChecked() ? "1" : "0";
            String allowwechat = mCbWechat.isChecked() ? "1" : "0";

            String picsurl = photoPath;
            String introduction = mEtDescribe.getText().toString().trim();

            String cityid = "";
            CityEntity mLoc = HuhaApp.get(mContext).getCurrentCity();
            if (mLoc != null) {
                cityid = mLoc.getCityid();
            }

            addSubscription(repository.publishJutuanProduct(memberid, memberTitle, iscustomproduct, productid, limit,
                    bystage, shoolstime, shooletime, allowcall, allowqq, allowmessage, allowwechat,
                    customproductname, hascustomprice, customproductprice, picsurl, introduction,
                    cityid).subscribe(publishSubscriber()));
        }
    }
}
