/*
 * Shows the result of a completed enrollment. init reads the TicketInsuranceEntity passed in the
 * arguments, renders the order total through colored HTML, and shows the protection number.
 * Sharing can start from a layout button or from an action-bar item; both route to doShare, which
 * needs the entity loaded in init.
 */
package com.galrania.huhacity.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities_v3.TicketInsuranceEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

public class TicketInsuranceSuccessFragment extends BaseFragment {

    @Bind(R.id.tv_ticket_number)
    TextView mTvTicketNumber;
    @Bind(R.id.tv_ticket_order)
    TextView mTvTicketOrder;
    @Bind(R.id.container)
    View container;

    private TicketInsuranceEntity insuranceEntity;

    /**
     * TicketInsuranceJoinFragment writes the entity under this key when it builds this fragment.
     */
    public static final String TICKET_INSURANCE_ENTITY = "ticket_insurance_entity";

    @Override
    public int getLayoutRes() {
        return R.layout.frag_mine_ticket_insurance_success;
    }

    @Override
    protected void init(View root, Bundle savedInstanceState) {
        // getArguments is used without a null check, so this fragment must be created with
        // arguments.
        insuranceEntity = getArguments().getParcelable(TICKET_INSURANCE_ENTITY);
        if (insuranceEntity != null) {

            mTvTicketOrder.setText(Html.fromHtml(formatOrderText(insuranceEntity)));
            String number = insuranceEntity.getProtectnum();
            // A null or empty number becomes "", so the formatted string never shows "null".
            if (StringUtils.isEmpty(number)) number = "";
            mTvTicketNumber.setText(getString(R.string.mine_ticket_insurance_number, number));
        }
        // This enables onCreateOptionsMenu, which adds the share item.
        setHasOptionsMenu(true);
    }

    @OnClick(R.id.share)
    public void share() {
        doShare();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu item reuses the R.id.share id of the layout button, which is how
        // onOptionsItemSelected recognises it.
        menu.add(Menu.NONE, R.id.share, 0, getString(R.string.share))
                .setIcon(R.drawable.ic_merchant_detail_menu_share_bg_trans)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            doShare();
        }
        // The super result is returned even after sharing, so the share item is not reported as
        // consumed here.
        return super.onOptionsItemSelected(item);
    }

    private void doShare() {
        // With no entity there is no protect id to share, so a toast is shown instead.
        if (insuranceEntity == null) {
            ToastUtils.show(mContext, "无法分享，商家信息不全");
        } else {
            ShareContent content = new ShareContent(getString(
                    R.string.share_ticket_pro_content));
            content.setTitle(getString(R.string.share_ticket_pro_title));
            content.setMedia(new ImageMediaObject(AppHelper.orDefaultImage(null)));
            HuhaApp app = HuhaApp.get(mContext);
            // The container view, the protect id, the current user's id and the literal "14" are
            // passed to AppHelper.shareWithManager as given.
            AppHelper.shareWithManager(mContext, container,
                    insuranceEntity.getProtectid(), app.getUserEntity().getUserid(),
                    "14", content,
                    new Platform.PlatformActionListener() {

                        @Override
                        public void onSuccess() {
                            ToastUtils.show(mContext, "分享成功");
                        }

                        @Override
                        public void onError(final Throwable throwable) {
                            // The toast is posted through a Handler bound to the looper of the
                            // thread that calls onError, so that thread must have a looper.
                            new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.show(mContext, throwable.getMessage());
                                        }
                                    }
                            );
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, null
            );
        }
    }


    private String formatOrderText(TicketInsuranceEntity entity) {
        // Builds the HTML for Html.fromHtml: the prefix and suffix are wrapped in #323232 and the
        // total in #ea2c22. For example, a total of "20" becomes <font color=#ea2c22>20</font>
        // between them. The String casts require the two resources to be plain, unstyled strings.
        return getColoredSpanned((String) getText(R.string.mine_ticket_insurance_order_prefix), "#323232")
                + getColoredSpanned(entity.getTotal(), "#ea2c22")
                + getColoredSpanned((String) getText(R.string.mine_ticket_insurance_order_suffix), "#323232");
    }

    private String getColoredSpanned(String text, String color) {
        // The text is inserted without HTML escaping.
        return "<font color=" + color + ">" + text + "</font>";
    }
}
