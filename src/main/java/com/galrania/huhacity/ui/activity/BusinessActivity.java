/*
 * Runs a multi-step merchant sign-up flow in a view pager and posts the collected data to the
 * server. initialize reads the merchant_enter_type extra and picks either the simple or the chain
 * step fragment class. getCount, getPageTitle, getItem and onSubmit all branch on that same type
 * to size, title, build and submit the pages. Each submit method reads values that the steps
 * stored under string keys through getArgment. It passes the password through HexUtil.digestHex
 * and then AppHelper.encryptText, and posts the form. On a non-conflict reply, a timed dialog
 * leads to backIndex, which closes this screen and the guide screen.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.galrania.common.Type;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.StepActivity;
import com.galrania.huhacity.base.StepFragment;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities.CirclesEntity;
import com.galrania.huhacity.datas.entities.PickerEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.dialogs.DelayDialogFragment;
import com.galrania.huhacity.tools.ActivityStackManager;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.huhacity.ui.fragment.MerchantEnterChainFragment;
import com.galrania.huhacity.ui.fragment.MerchantEnterSimpleFragment;
import com.galrania.huhacity.widgets.MyViewPager;
import com.galrania.sec.HexUtil;

import java.io.File;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_youhui_publish)
public class BusinessActivity extends StepActivity {
    /**
     * Injected from the layout. initialize calls setScrollable(false) on it, but only once the
     * type is known to be valid.
     */
    @ViewInject(R.id.vp_container)
    private MyViewPager mViewPager;
    /**
     * Set from the intent in initialize and read again by getCount, getPageTitle and onSubmit. It
     * is assigned before validation, so it keeps the intent's value even when that value matches
     * neither merchant type.
     */
    private int mType;
    /**
     * Passed to StepFragment.newInstance for every page. It stays null if initialize rejected the
     * type.
     */
    private Class<? extends StepFragment> mClass;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
    }

    @Override
    protected boolean initialize() {
        // Returns false when the extra is missing and when it names neither merchant type, showing
        // a toast in both cases. It returns true only after mClass has been set and scrolling
        // switched off.
        boolean result = false;
        if (!getIntent().hasExtra("merchant_enter_type")) {
            ToastUtils.show(mContext, R.string.args_illeage);
        } else {
            mType = getIntent().getIntExtra("merchant_enter_type", 0);
            if (mType == Type.MerchantEntertype.TYPE_SIMPLE) {
                mClass = MerchantEnterSimpleFragment.class;
            } else if (mType == Type.MerchantEntertype.TYPE_CHAIN) {
                mClass = MerchantEnterChainFragment.class;
            } else {
                ToastUtils.show(mContext, R.string.args_illeage);
                // This early return skips the setScrollable call, so the pager keeps its default
                // scrolling setting.
                return result;
            }
            mViewPager.setScrollable(false);
            result = true;
        }

        return result;
    }

    @Override
    protected int getCount() {
        // The page count equals the length of the chosen fragment class's LayoutRes array; for
        // example, an array of three layouts gives three pages. An unknown type gives zero pages
        // plus a toast.
        int count = 0;
        if (mType == Type.MerchantEntertype.TYPE_SIMPLE) {
            count = MerchantEnterSimpleFragment.LayoutRes.length;
        } else if (mType == Type.MerchantEntertype.TYPE_CHAIN) {
            count = MerchantEnterChainFragment.LayoutRes.length;
        } else {
            ToastUtils.show(mContext, R.string.args_illeage);
        }
        return count;
    }

    @Override
    protected CharSequence getPageTitle(int position) {
        // Every page shares one title. Any type other than the simple one falls through to the
        // chain title.
        return mType == Type.MerchantEntertype.TYPE_SIMPLE ? getString(R.string.merchant_enter_with_simple) : getString(R.string.merchant_enter_with_chain);
    }

    @Override
    protected StepFragment getItem(int position) {
        // A new fragment is built for each position, using the class chosen in initialize.
        return StepFragment.newInstance(position, mClass);
    }

    @Override
    protected ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a cancel action that is always shown in the toolbar; onOptionsItemSelected handles
        // it.
        menu.add(Menu.NONE, R.id.cancel, 1, getString(R.string.cancel))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        switch (id) {
            case R.id.cancel:
                // Cancel goes through showGiveupDialog instead of finishing at once, and the event
                // is reported as consumed.
                showGiveupDialog();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onSubmit() {
        // An unknown type submits nothing and shows no message.
        switch (mType) {
            case Type.MerchantEntertype.TYPE_SIMPLE:
                simpleMerchantEnter();
                break;
            case Type.MerchantEntertype.TYPE_CHAIN:
                chainMerchantEnter();
                break;
            default:
                break;
        }
    }

    /**
     * Finishes this screen first, then asks ActivityStackManager to finish activities of
     * BusinessGuideActivity as well.
     */
    protected void backIndex() {
        finish();
        ActivityStackManager.getInstance().finishActivitiesOf(BusinessGuideActivity.class);
    }

    /**
     * Both confirming and the timeout given to show lead to backIndex, so the screen closes
     * whether or not the user taps. Cancel does nothing.
     */
    private void showSuccessDialog() {
        final DelayDialogFragment delayDialog = new DelayDialogFragment();
        delayDialog.setCustomContent(mContext, R.string.merchant_enter_message_21);
        delayDialog.setDialogClickListener(new AlertDialogFragment.DialogClickListener() {
            @Override
            public void onConfirm() {
                backIndex();
            }

            @Override
            public void onCancel() {
            }
        });
        delayDialog.show(getSupportFragmentManager(), 5, new DelayDialogFragment.TimeOutListener() {

            @Override
            public void timeOut() {
                backIndex();
            }
        });
    }

    private void simpleMerchantEnter() {
        // Any earlier request is cancelled before a new one starts. The progress dialog opened
        // here is closed in onFinished, which runs after success, error or cancellation.
        cancelRequest();
        showProgressDialog();
        final HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v2/app/merchantjoin"));
        // This reads the logged-in user's id. The guide screen checks isGuest before it opens this
        // flow.
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        // The stored notice password is digested and then encrypted before it is added to the
        // form.
        String password = (String) getArgment("key_notice_password");
        password = AppHelper.encryptText(HexUtil.digestHex(password));
        params.addBodyParameter("userpwd", password);
        params.addBodyParameter("username", (String) getArgment("key_number"));
        params.addBodyParameter("merchantname", (String) getArgment("key_pusher"));
        // Assumes the area step stored a PickerEntity under this key; both its name and its id are
        // sent.
        PickerEntity picker = (PickerEntity) getArgment("key_areaid");
        params.addBodyParameter("areaname", picker.getPickername());
        params.addBodyParameter("areaid", picker.getPickerid());
        params.addBodyParameter("salesmancode", (String) getArgment("key_salesman_code"));
        params.addBodyParameter("merchantaddress", (String) getArgment("key_adderss"));
        // The mobile phone is optional and is sent encrypted only when non-empty. The telephone
        // below is always sent through encryptText. The other phone is optional and goes through
        // encodeParams instead.
        String phone = (String) getArgment("key_mobile_phone");
        if (!StringUtils.isEmpty(phone)) {
            params.addBodyParameter("mobilephone", AppHelper.encryptText(phone));
        }

        phone = (String) getArgment("key_telphone");
        params.addBodyParameter("telephone", AppHelper.encryptText(phone));
        phone = (String) getArgment("key_otherphone");
        if (!StringUtils.isEmpty(phone)) {
            params.addBodyParameter("otherphone", AppHelper.encodeParams(phone));
        }
        params.addBodyParameter("mainbusiness", (String) getArgment("key_business_type"));

        // Category ids are joined with commas and the trailing comma is removed, so ids 3 and 7
        // become "3,7". An empty list sends an empty string, and a null list leaves the field out.
        ArrayList<CategoryEntity> categories = (ArrayList<CategoryEntity>) getArgment("key_category");
        if (categories != null) {
            StringBuffer ids = new StringBuffer();
            for (CategoryEntity ce : categories) {
                ids.append(ce.getCategoryid());
                ids.append(",");
            }
            if (ids.length() > 0) {
                ids.deleteCharAt(ids.length() - 1);
            }
            params.addBodyParameter("categoryid", ids.toString());
        }
        // The circle id is sent only if a CirclesEntity was stored.
        CirclesEntity circleEntity = (CirclesEntity) getArgment("key_tag");
        if (circleEntity != null) {
            params.addBodyParameter("circleid", circleEntity.getCircleid());
        }
        // The logo is attached as a file only when a non-empty path was stored.
        String path = (String) getArgment("key_logo");
        if (!StringUtils.isEmpty(path)) {
            params.addBodyParameter("logo", new File(path));
        }

        params.addBodyParameter("contacts", (String) getArgment("key_notice_user"));
        params.addBodyParameter("contactphone", AppHelper.encryptText((String) getArgment("key_notice_phone")));
        // Banner photos are added inside a TaskHelper task and the post starts from inside that
        // same task. As a result, mPost is assigned only when the task runs, and the photos are
        // already in params when the request is sent.
        TaskHelper.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<com.galrania.huhacity.datas.entities.PhotoEntity> banners = (ArrayList<com.galrania.huhacity.datas.entities.PhotoEntity>) getArgment("key_banner");
                AppHelper.addPhotos(banners, params);
                mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {

                    @Override
                    public void onSuccess(BaseType<String> result) {
                        handleResult(result);
                    }

                    public void handleResult(BaseType<String> baseType) {
                        // A conflict reply shows the server's message and leaves the user on the
                        // form; any other reply counts as success.
                        if (baseType.isConflict()) {
                            ToastUtils.show(mContext, baseType.getMessage());
                        } else {
                            showSuccessDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        AppHelper.showRequestError(mContext, ex);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * Same pattern as the simple flow, but against the chain endpoint with its own argument keys.
     * Differences: contact phone is the only phone sent, a license image is optional, and the post
     * starts directly instead of inside a task.
     */
    private void chainMerchantEnter() {
        cancelRequest();
        showProgressDialog();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v2/app/chainjoin"));
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        params.addBodyParameter("username", (String) getArgment("key_username"));

        String password = (String) getArgment("key_password");
        // The order matters: the password is digested first, then encrypted, matching the simple
        // flow.
        password = HexUtil.digestHex(password);
        password = AppHelper.encryptText(password);
        params.addBodyParameter("userpwd", password);
        params.addBodyParameter("chainname", (String) getArgment("key_brand"));
        params.addBodyParameter("merchantname", (String) getArgment("key_company_name"));
        // Assumes a PickerEntity was stored under this key; its name and id are both sent.
        PickerEntity ar = (PickerEntity) getArgment("key_province_and_districtr");
        params.addBodyParameter("areaname", ar.getPickername());
        params.addBodyParameter("areaid", ar.getPickerid());
        params.addBodyParameter("salesmancode", (String) getArgment("key_salesman_code"));
        params.addBodyParameter("merchantaddress", (String) getArgment("key_addr_detail"));

        ArrayList<CategoryEntity> categories = (ArrayList<CategoryEntity>) getArgment("key_category");
        if (categories != null) {
            StringBuffer ids = new StringBuffer();
            for (CategoryEntity entity : categories) {
                ids.append(entity.getCategoryid());
                ids.append(",");
            }
            if (ids.length() > 0) {
                ids.deleteCharAt(ids.length() - 1);
            }
            params.addBodyParameter("categoryid", ids.toString());
        }
        String path = (String) getArgment("key_logo_path");
        if (!StringUtils.isEmpty(path)) {
            params.addBodyParameter("logo", new File(path));
        }
        // The license image is attached only when a non-empty path was stored.
        String imgPath = (String) getArgment("key_upload_img");
        if (!StringUtils.isEmpty(imgPath)) {
            params.addBodyParameter("license", new File(imgPath));
        }

        params.addBodyParameter("contacts", (String) getArgment("key_contact"));
        params.addBodyParameter("contactphone", AppHelper.encryptText((String) getArgment("key_contact_phone")));
        // Assigning mPost lets a later cancelRequest stop this request.
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
            @Override
            public void onSuccess(BaseType<String> result) {
                handleResult(result);
            }

            public void handleResult(BaseType<String> baseType) {

                if (baseType.isConflict()) {
                    ToastUtils.show(mContext, baseType.getMessage());
                } else {
                    showSuccessDialog();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppHelper.showRequestError(mContext, ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }
}
