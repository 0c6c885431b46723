/*
 * Runs a step-by-step merchant sign-up for either a single merchant or a chain, chosen by the
 * merchant_enter_type intent extra. parseEnterType checks that extra, fixes the fragment class
 * used by every step and locks page swiping. getPageCount and createPage build the steps from that
 * class. submitForm reads the collected answers with getFormValue and posts them to the matching
 * endpoint, showing dialog 384 during the request and, on success, a dialog that offers to leave.
 */
package com.galrania.huhacity.person;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.StepActivity;
import com.galrania.huhacity.base.StepFragment;
import com.galrania.huhacity.entities.CategoryEntity;
import com.galrania.huhacity.entities.CirclesEntity;
import com.galrania.huhacity.entities.PickerEntity;
import com.galrania.huhacity.tools.ActivityStack;
import com.galrania.huhacity.tools.AlertBuilder;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.huhacity.ui.MyViewPager;
import com.galrania.sec.Encryptor;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_youhui_publish)
public class BusinessActivity extends StepActivity {

    /**
     * 0 means single merchant and 1 means chain; set in parseEnterType and used for titles, page
     * count and submission.
     */
    private int enterType;
    /**
     * Fragment class shared by every step page.
     */
    private Class<? extends StepFragment> pageClass;
    @ViewInject(R.id.vp_container)  private MyViewPager viewPager;

    /**
     * Shown after a successful submit. The positive button closes this activity through
     * ActivityStack; the negative button has no listener.
     */
    final void showBackDialog() {
        AlertBuilder alertBuilder = new AlertBuilder(context);
        alertBuilder.setMessage(R.string.merchant_enter_message_21);
        alertBuilder.setPositiveButton(R.string.back_into_index, new AlertBuilder.OnClickListener() {
            @Override
            public void onClick(AlertBuilder alertBuilder) {
                ActivityStack.getInstance().finishActivity(BusinessActivity.class);
            }
        }).setNegativeButton(R.string.ok, null);
        alertBuilder.show(5, new AlertBuilder.OnDialogDismissListener() {
            @Override
            public void onDismiss(AlertBuilder alertBuilder) {
                alertBuilder = null;
            }
        });
    }

    /**
     * Posts the single-merchant form to v2/app/merchantjoin. The area value is dereferenced
     * without a check, so it must be set. Mobile phone, other phone, categories, circle and logo
     * are each sent only when present.
     */
    private void submitSimpleMerchant() {
        showDialog(384);

        MyRequestParams params = new MyRequestParams(ApiHelper.getUrl("v2/app/merchantjoin"));
        params.addBodyParameter("userid", HuhaCityApplication.getInstance().getUser().getUserid());

        // 帐号密码
        String pwd = (String) getFormValue("key_notice_password");
        // The password goes through Encryptor.encrypt and then ApiHelper.encrypt before it is
        // sent.
        String encPwd = Encryptor.encrypt(pwd);
        params.addBodyParameter("userpwd", ApiHelper.encrypt(encPwd));
        // 帐号
        params.addBodyParameter("username", (String) getFormValue("key_number"));
        // 商家名称
        params.addBodyParameter("merchantname", (String) getFormValue("key_pusher"));
        // 区县
        PickerEntity entity = (PickerEntity) getFormValue("key_areaid");
        // 区县名称
        params.addBodyParameter("areaname", entity.getPickername());
        // 区县ID
        params.addBodyParameter("areaid", entity.getPickerid());
        // 业务员编号
        params.addBodyParameter("salesmancode", (String) getFormValue("key_salesman_code"));

        // 地址
        params.addBodyParameter("merchantaddress", (String) getFormValue("key_adderss"));

        // 手机
        String mobilePhone = (String) getFormValue("key_mobile_phone");
        if (!StringUtils.isEmpty((CharSequence) mobilePhone)) {
            params.addBodyParameter("mobilephone", ApiHelper.encrypt(mobilePhone));
        }

        // 电话
        String telPhone = (String) getFormValue("key_telphone");
        // The telephone is always sent, encrypted; other phones use encryptAll and are sent only
        // when non-empty.
        params.addBodyParameter("telephone", ApiHelper.encrypt(telPhone));

        // 其他电话
        String otherPhone = (String) getFormValue("key_otherphone");
        if (!StringUtils.isEmpty((CharSequence) otherPhone)) {
            params.addBodyParameter("otherphone", ApiHelper.encryptAll(otherPhone));
        }

        // 主营
        String business = (String) getFormValue("key_business_type");
        params.addBodyParameter("mainbusiness", business);

        // 分类ID
        ArrayList<CategoryEntity> categories = (ArrayList<CategoryEntity>) getFormValue("key_category");
        if (null != categories) {
            // Joins category ids with commas and drops the trailing one, so ids 3 and 7 give
            // "3,7". An empty list sends an empty string.
            StringBuffer buffer = new StringBuffer();
            for (CategoryEntity entry : categories) {
                buffer.append(entry.getCategoryid());
                buffer.append(",");
            }
            if (buffer.length() > 0) {
                buffer.deleteCharAt(buffer.length() - 1);
            }
            params.addBodyParameter("categoryid", buffer.toString());
        }

        // 商圈ID
        CirclesEntity circle = (CirclesEntity) getFormValue("key_tag");
        if (null != circle) {
            params.addBodyParameter("circleid", circle.getCircleid());
        }

        // Logo地址
        String logoImgUrl = (String) getFormValue("key_logo");
        if (!StringUtils.isEmpty((CharSequence) logoImgUrl)) {
            // A non-empty logo path is uploaded as a file part.
            params.addBodyParameter("logo", new File(logoImgUrl));
        }

        // 接收消息帐号
        String noticeUser = (String) getFormValue("key_notice_user");
        params.addBodyParameter("contacts", noticeUser);
        // 接收消息号
        String noticePhone = (String) getFormValue("key_notice_phone");
        params.addBodyParameter("contactphone", ApiHelper.encrypt(noticePhone));

        // The single-merchant submit goes through TaskHelper. onFinish dismisses the waiting
        // dialog and success shows the back dialog.
        TaskHelper.post(new TaskHelper.RequestTask<MyRequestParams>(params) {
            @Override
            public void onFinish() {
                dismissDialog(384);
            }

            @Override
            public void onSuccess(JSONObject object) {
                showBackDialog();
            }
        });
    }

    /**
     * Posts the chain form to v2/app/chainjoin using its own form keys. It also uploads a license
     * image when a path is present. The area value must be set, because it is dereferenced
     * unchecked.
     */
    private void submitChainMerchant() {
        showDialog(384);

        MyRequestParams params = new MyRequestParams(ApiHelper.getUrl("v2/app/chainjoin"));
        params.addBodyParameter("userid", HuhaCityApplication.getInstance().getUser().getUserid());

        // 注册帐号
        params.addBodyParameter("username", (String) getFormValue("key_username"));

        // 帐号密码
        String pwd = (String) getFormValue("key_password");
        String encPwd = Encryptor.encrypt(pwd);
        params.addBodyParameter("userpwd", ApiHelper.encrypt(encPwd));

        // 连锁品牌
        params.addBodyParameter("chainname", (String) getFormValue("key_brand"));
        // 公司名称
        params.addBodyParameter("merchantname", (String) getFormValue("key_company_name"));

        // 区县
        PickerEntity area = (PickerEntity) getFormValue("key_province_and_districtr");
        params.addBodyParameter("areaname", area.getPickername());
        // 区县ID
        params.addBodyParameter("areaid", area.getPickerid());
        // 业务员编号
        params.addBodyParameter("salesmancode", (String) getFormValue("key_salesman_code"));
        // 地址
        params.addBodyParameter("merchantaddress", (String) getFormValue("key_addr_detail"));

        // 分类ID
        ArrayList<CategoryEntity> categories = (ArrayList<CategoryEntity>) getFormValue("key_category");
        if (null != categories) {
            StringBuffer buffer = new StringBuffer();
            for (CategoryEntity entry : categories) {
                buffer.append(entry.getCategoryid());
                buffer.append(",");
            }
            if (buffer.length() > 0) {
                buffer.deleteCharAt(buffer.length() - 1);
            }
            params.addBodyParameter("categoryid", buffer.toString());
        }

        // Logo地址
        String logoImgUrl = (String) getFormValue("key_logo_path");
        if (!StringUtils.isEmpty((CharSequence) logoImgUrl)) {
            params.addBodyParameter("logo", new File(logoImgUrl));
        }

        // 资质地址
        String licenseImgUrl = (String) getFormValue("key_upload_img");
        if (!StringUtils.isEmpty((CharSequence) licenseImgUrl)) {
            params.addBodyParameter("license", new File(licenseImgUrl));
        }

        // 联系人
        String contactName = (String) getFormValue("key_contact");
        params.addBodyParameter("contacts", contactName);
        // 联系电话
        String contactPhone = (String) getFormValue("key_contact_phone");
        params.addBodyParameter("contactphone", ApiHelper.encrypt(contactPhone));

        // This path uses HttpHelper instead: onFinished dismisses the waiting dialog and success
        // shows the back dialog.
        HttpHelper.post(params, new HttpHelper.RequestCallback() {
            @Override
            public void onFinished() {
                dismissDialog(384);
            }

            @Override
            public void onSuccess(JSONObject dataObj) {
                showBackDialog();
            }
        });
    }
    @Override
    protected CharSequence getPageTitle(int position) {
        // Every step shares one title, chosen by enter type.
        return enterType == 0 ? getString(R.string.merchant_enter_with_simple) : getString(R.string.merchant_enter_with_chain);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
    }

    @Override
    protected StepFragment createPage(int position) {
        return StepFragment.newInstance(position, pageClass);
    }

    @Override
    protected void submitForm() {
        switch (enterType) {
            case 0:// 普通商户入驻
                submitSimpleMerchant();
                break;
            case 1:// 品牌连锁入驻
                submitChainMerchant();
                break;
        }
    }

    @Override
    protected boolean parseEnterType() {
        boolean flag = false;
        // A missing extra, or any value other than 0 or 1, toasts an argument error and returns
        // false. Only a valid type sets pageClass and disables swiping.
        if (!getIntent().hasExtra("merchant_enter_type")) {
            ToastUtils.show(context, R.string.args_illeage);
        } else {
            // 入驻类型
            enterType = getIntent().getIntExtra("merchant_enter_type", 0);
            if (enterType == 0) {
                pageClass = SimpleMerchantFragment.class;
            } else {
                if (enterType != 1) {
                    ToastUtils.show(context, R.string.args_illeage);
                    return flag;
                }
                pageClass = ChainMerchantFragment.class;
            }
            flag = true;
            viewPager.setScrollable(false);
        }
        return flag;
    }

    @Override
    protected ViewPager getViewPager() {
        return this.viewPager;
    }

    @Override
    protected int getPageCount() {
        int length;
        // An unknown type toasts the same error and yields zero pages.
        if (enterType == 0) {
            length = SimpleMerchantFragment.STEPS.length;
        } else if (enterType == 1) {
            length = ChainMerchantFragment.STEPS.length;
        } else {
            ToastUtils.show(context, R.string.args_illeage);
            length = 0;
        }
        return length;
    }

    /**
     * Closes this activity and the guide screen.
     */
    protected void backToGuide() {
        finish();
        ActivityStack.getInstance().finishActivity(BusinessGuideActivity.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.cancel, 1, getString(R.string.cancel))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cancel item finishes the activity; other items go to the superclass.
        boolean flag = true;
        switch (item.getItemId()) {
            case R.id.cancel:
                finish();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }
}
