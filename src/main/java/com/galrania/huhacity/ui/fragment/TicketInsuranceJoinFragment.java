/*
 * Collects a ticket insurance enrollment and submits it. When the user taps join, each field is
 * checked for a value, then the data is posted to v3/app/addticprotect, with the phone and card id
 * encrypted first. A successful result replaces this screen inside frag_container with
 * TicketInsuranceSuccessFragment, which receives the returned entity as an argument. Input filters
 * installed in init allow only digits in the phone field and only digits or X in the card id
 * field. The up button removes this fragment from the host activity.
 */
package com.galrania.huhacity.ui.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities_v3.TicketInsuranceEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.MineTicketInsuranceActivity;

import org.xutils.common.Callback;

public class TicketInsuranceJoinFragment extends BaseFragment {

    /**
     * Created on the first successful join and then reused. Its arguments are set only at
     * creation, so a later success still shows the entity from the first one.
     */
    private TicketInsuranceSuccessFragment mSuccessFragment;

    @Bind(R.id.ed_ticket_insurance_nick)
    EditText mEtNick;
    @Bind(R.id.ed_ticket_insurance_name)
    EditText mEtName;
    @Bind(R.id.ed_ticket_insurance_card_id)
    EditText mEtCardId;
    @Bind(R.id.ed_ticket_insurance_phone)
    EditText mEtPhone;
    @Bind(R.id.ed_ticket_insurance_address)
    EditText mEtAddress;
    @Bind(R.id.rbtn_enterprise_yes)
    RadioButton mRbtnEnterpriseYes;

    @Override
    public int getLayoutRes() {
        return R.layout.frag_mine_ticket_insurance_join;
    }

    @Override
    protected void init(View root, Bundle savedInstanceState) {
        // Focus starts on the first field, and the filters are installed before the user can type.
        mEtNick.requestFocus();
        setTextFilter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        // The home (up) item removes this fragment through the host's support fragment manager and
        // returns true to consume the event. The cast requires the host to be
        // MineTicketInsuranceActivity.
        if (item.getItemId() == android.R.id.home) {
            logger.debug("onOptionsItemSelected");
            flag = true;
            ((MineTicketInsuranceActivity) getActivityCallback())
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .remove(this)
                    .commit();
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @OnClick(R.id.btn_insurance_join)
    public void onClick() {
        // The request is sent only when the validation below finds no empty field.
        if (!hasValuesNull()){
            joinInsurance();
        }
    }

    /**
     * Returns true and shows one toast when a field is empty, checking in this order: nick, name,
     * card id, phone, address. For example, if the nick is filled and the name is empty, only the
     * name message is shown and later fields are not checked. Only zero length counts as empty, so
     * a field holding spaces passes.
     */
    private boolean hasValuesNull(){
        boolean ret = true;
        if (mEtNick.length() == 0) {
            ToastUtils.show(mContext, getString(R.string.mine_ticket_insurance_not_null,
                    getString(R.string.mine_ticket_insurance_nick)));
        } else if (mEtName.length() == 0) {
            ToastUtils.show(mContext, getString(R.string.mine_ticket_insurance_not_null,
                    getString(R.string.mine_ticket_insurance_name)));
        } else if (mEtCardId.length() == 0) {
            ToastUtils.show(mContext, getString(R.string.mine_ticket_insurance_not_null,
                    getString(R.string.mine_ticket_insurance_card_id)));
        } else if (mEtPhone.length() == 0) {
            ToastUtils.show(mContext, getString(R.string.mine_ticket_insurance_not_null,
                    getString(R.string.mine_ticket_insurance_phone)));
        } else if (mEtAddress.length() == 0) {
            ToastUtils.show(mContext, getString(R.string.mine_ticket_insurance_not_null,
                    getString(R.string.mine_ticket_insurance_address)));
        } else {
            ret = false;
        }
        return ret;
    }

    private void joinInsurance() {
        // The dialog shown here is dismissed in onFinished below, which runs for every outcome.
        showProgressDialog();
        // This is called before a new request handle is stored in mPost.
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper
                .buildUrl("v3/app/addticprotect"));
        params.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity()
                .getUserid());
        // Sends "1" when the enterprise "yes" radio is checked and "0" otherwise.
        params.addBodyParameter("isenterprise", mRbtnEnterpriseYes.isChecked() ? "1" : "0");
        params.addBodyParameter("address", mEtAddress.getText().toString());
        // Only the phone and identity number go through AppHelper.encryptText; the other fields
        // are sent as typed.
        params.addBodyParameter("contactphone", AppHelper.encryptText(mEtPhone.getText().toString()));
        params.addBodyParameter("identitynumber", AppHelper.encryptText(mEtCardId.getText().toString()));
        params.addBodyParameter("realname", mEtName.getText().toString());
        params.addBodyParameter("protectnickname", mEtNick.getText().toString());

        // The returned handle is kept in mPost so that a later cancelRequest can reach this
        // request.
        mPost = HttpHelper.post(params,
                new Callback.CommonCallback<BaseType<TicketInsuranceEntity>>() {

                    @Override
                    public void onSuccess(BaseType<TicketInsuranceEntity> result) {
                        showSuccess(result);
                    }

                    private void showSuccess(BaseType<TicketInsuranceEntity> result) {
                        // A not-found result is dropped without a message; the progress dialog
                        // still closes in onFinished.
                        if (!result.isNotFound()) {
                            logger.debug("Ticket onSuccess: " + result.getObject().getProtectid());
                            if (mSuccessFragment == null) {
                                mSuccessFragment = new TicketInsuranceSuccessFragment();
                                Bundle bundle = new Bundle();
                                // The entity travels as a Parcelable under the key that the
                                // success fragment reads in its init.
                                bundle.putParcelable(TicketInsuranceSuccessFragment.TICKET_INSURANCE_ENTITY, result.getObject());
                                mSuccessFragment.setArguments(bundle);
                            }
                            // replace is committed without addToBackStack, so Back does not return
                            // to this form.
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.frag_container, mSuccessFragment).commit();
                        }
                    }

                    @Override
                    public void onError(Throwable error, boolean isOnCallback) {
                        logger.debug("Ticket onError: " + error.toString());
                        // Failures are logged and then shown to the user through AppHelper.
                        AppHelper.showRequestError(mContext, error);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // This is reached after success, error or cancel, so the dialog opened in
                        // joinInsurance never stays up.
                        dismissProgressDialog();
                    }
                });
    }

    private void setTextFilter() {
        // If any character in the inserted range is not a digit, the filter returns "", which
        // rejects the whole insertion. Otherwise it returns the text unchanged. For example,
        // pasting "12a3" inserts nothing, while typing "5" is kept.
        InputFilter phoneFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isDigit(source.charAt(i))) {
                        source = "";
                        break;
                    }
                }
                return source;
            }
        };
        InputFilter cardIdFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    // X or x is accepted at any position, not only at the end.
                    if ('X' != source.charAt(i) && 'x' != source.charAt(i)
                            && !Character.isDigit(source.charAt(i))) {
                        source = "";
                        break;
                    }
                }
                return source;
            }
        };
        // The character filter runs before the length filter. The phone is capped at 12 characters
        // and the card id at 18.
        mEtPhone.setFilters(new InputFilter[]{phoneFilter, new InputFilter.LengthFilter(12)});
        mEtCardId.setFilters(new InputFilter[]{cardIdFilter, new InputFilter.LengthFilter(18)});
    }
}
