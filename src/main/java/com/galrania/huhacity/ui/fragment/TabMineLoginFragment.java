/*
 * Logged-in mine tab: it shows the signed-in user's avatar and nickname, loads counters, unread
 * flags and a banner from the server, and routes taps to feature screens or a share sheet. init
 * reads the already-bound fields, so view binding must happen before it runs. init fills the user
 * info, scales the envelope icon's margins, then calls requestUnreadMsg, whose callback writes
 * into the same views. Taps reach personSetting, readSms and onClick through the generated binder,
 * and onClick chooses the target screen by view id.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.common.Type;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.TabFragment;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.TabMineMsgEntity;
import com.galrania.huhacity.tools.ImageOptions;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.huhacity.ui.activity.BusinessGuideActivity;
import com.galrania.huhacity.ui.activity.MessageCenterActivity;
import com.galrania.huhacity.ui.activity.MineCollectActivity;
import com.galrania.huhacity.ui.activity.MineEnvelopeActivity;
import com.galrania.huhacity.ui.activity.MineEvaluationActivity;
import com.galrania.huhacity.ui.activity.MinePocketActivity;
import com.galrania.huhacity.ui.activity.MinePublishActivity;
import com.galrania.huhacity.ui.activity.MineTeamActivity;
import com.galrania.huhacity.ui.activity.MineTicketInsuranceActivity;
import com.galrania.huhacity.ui.activity.MineTraceActivity;
import com.galrania.huhacity.ui.activity.MoeBabyListActivity;
import com.galrania.huhacity.ui.activity.PersonInfoActivity;
import com.galrania.huhacity.ui.activity.SettingActivity;
import com.galrania.huhacity.widgets.CircleImageView;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.banner.AutoScrollBannerView;
import com.galrania.huhacity.widgets.banner.BannerCallBack;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import java.util.List;

import org.xutils.common.Callback;

/**
 * 登录之后的我的fragment
 */
public class TabMineLoginFragment extends TabFragment {
    /**
     * Shows the user icon and also opens the person info screen when tapped.
     */
    @Bind(R.id.iv_user_face)
    CircleImageView mIvUserFace;
    @Bind(R.id.tv_username)
    TextView mTvUsername;
    /**
     * Text comes from the mine_huha_ticket format string filled with the pocket point count;
     * tapping it opens the pocket screen.
     */
    @Bind(R.id.tv_huha_ticket)
    TextView mTvHuhaTicket;
    /**
     * Filled from the mine_huha_money format string with the currency value from the server, or 0
     * when the server answers not found.
     */
    @Bind(R.id.tv_huha_money)
    TextView mTvHuhaMoney;//呼哈币


    /**
     * Made visible only when the server reports a ticket unread count above 0.
     */
    @Bind(R.id.iv_pocket_point)
    ImageView mIvPocketPoint;//票券包小红点
    /**
     * Typed to AdvertisementEntity, so the banner callbacks receive each ad entity directly.
     */
    @Bind(R.id.banner_view)
    AutoScrollBannerView<AdvertisementEntity> mBannerCycle;
    @Bind(R.id.iv_sms_new)
    View ivSmsNew;
    @Bind(R.id.ic_mine_envelope)
    ImageView ivEnevlop;
    /**
     * Bound to the vocabulary_nested_scroll id and used only as the view argument to
     * AppHelper.shareWithManager.
     */
    @Bind(R.id.vocabulary_nested_scroll)
    View shareContainer;

    /**
     * Every id the binder looks up must exist in this layout, or binding fails.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.frag_tab_mine_login;
    }

    /**
     * Takes no arguments; all user data is read from the application object when init runs.
     */
    public static TabMineLoginFragment getInstance() {
        return new TabMineLoginFragment();
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        // Assumes a user is logged in, because the result of getUserEntity is dereferenced without
        // a null check.
        UserEntity userEntity = HuhaApp.get(mContext).getUserEntity();
        BitmapHelper.bind(mIvUserFace, userEntity.getUsericon());
        mTvUsername.setText(userEntity.getNickname());
        android.view.ViewGroup.LayoutParams layoutParams = ivEnevlop.getLayoutParams();
        // Only MarginLayoutParams carry margins; with any other params type the icon keeps the
        // position the layout gave it. The design values 300 (bottom) and 20 (right) are scaled by
        // AutoLayoutHelper for the current screen.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams){
            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = AutoLayoutHelper.getInstance().scale(300,true,true);
            ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = AutoLayoutHelper.getInstance().scale(20,true,true);
        }
        // Runs last, after the views the callback writes to are bound and filled.
        requestUnreadMsg();

    }


    /**
     * Cancels any earlier request through cancelRequest, then posts the user id to
     * v3/app/personalpoint and keeps the returned handle in mPost.
     */
    private void requestUnreadMsg() {
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/personalpoint"));
        params.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity().getUserid());
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<TabMineMsgEntity>>() {


            // onError, onCancelled and onFinished do nothing, so after a failure the counters and
            // banner keep what they showed before.
            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(BaseType<TabMineMsgEntity> baseType) {
                // In the not-found case both counters are set to 0, and the banner and red dots
                // are left untouched.
                if (baseType.isNotFound()){
                    mTvHuhaMoney.setText(getString(R.string.mine_huha_money,0));
                    mTvHuhaTicket.setText(getString(R.string.mine_huha_ticket,0));
                }else {
                    // In this branch the object is dereferenced directly, so a found response must
                    // carry a non-null TabMineMsgEntity.
                    TabMineMsgEntity object = baseType.getObject();
                    mTvHuhaMoney.setText(getString(R.string.mine_huha_money, object.getHuhacurrency()));
                    mTvHuhaTicket.setText(getString(R.string.mine_huha_ticket, object.getMypockpointnum()));
                    List<AdvertisementEntity> advertisements = object.getAdvertisements();
                    // A null or empty ad list hides the banner; otherwise setup gets the list plus
                    // a listener for drawing and tapping each item.
                    if (CollectionUtils.isEmpty(advertisements)) {
                        mBannerCycle.setVisibility(View.GONE);
                    } else {
                        // display is called to draw each banner item into its ImageView; onClick
                        // receives the tapped item, its position and its view.
                        mBannerCycle.setup(advertisements, new BannerCallBack.ImageListener<AdvertisementEntity>() {
                            @Override
                            public void display(AdvertisementEntity advertisementEntity, ImageView imageView) {
                                bindAdImage(advertisementEntity, imageView);
                            }

                            @Override
                            public void onClick(AdvertisementEntity advertisementEntity, int i, View view) {
                                handleAdClick(advertisementEntity, i, view);
                            }

                            // Leaves the navigation for a tapped ad to AppHelper, which gets only
                            // the entity and the context.
                            public void handleAdClick(AdvertisementEntity advertisementEntity, int i, View view) {
                                AppHelper.handleAdvertisementClick(advertisementEntity, mContext);
                            }

                            public void bindAdImage(AdvertisementEntity advertisementEntity, ImageView imageView) {
                                // A new options object is built for each image: a placeholder
                                // while loading, a fallback on failure, disk caching, high
                                // priority, and no circular crop.
                                ImageOptions options = new ImageOptions.Builder()
                                        .setLoadingResId(R.drawable.ic_bitmap_load_default)
                                        .setFailResId(R.drawable.ic_bitmap_load_fail)
                                        .setDiskCache(true)
                                        .setPriority(ImageOptions.Priority.HIGH)
                                        .setCircle(false)
                                        .build();
                                BitmapHelper.bind(imageView, advertisementEntity.getAdsimage(), options);
                            }
                        });
                    }
                    // Each red dot is visible only for a count above 0; for example a
                    // ticketunreadnum of 3 gives VISIBLE and 0 gives GONE.
                    mIvPocketPoint.setVisibility(object.getTicketunreadnum() > 0 ? View.VISIBLE : View.GONE);
                    ivSmsNew.setVisibility(object.getMymesspointnum() > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }


    /**
     * Bound to both the avatar and the person setting icon.
     */
    @OnClick({R.id.iv_user_face, R.id.iv_person_setting})
    public void personSetting() {
        startActivity(new Intent(mContext, PersonInfoActivity.class));
    }


    @OnClick(R.id.iv_title_sms)
    public void readSms() {
        startActivity(new Intent(mContext, MessageCenterActivity.class));
    }


    /**
     * Every id listed here must also be wired to onClick in the binder; the switch then starts one
     * activity per id.
     */
    @OnClick({R.id.layout_publish, R.id.layout_pocket, R.id.layout_ticket_insurance, R.id.layout_newspaper, R.id.tv_huha_ticket, R.id.layout_moe_baby, R.id.layout_setting, R.id.layout_business_cooperation, R.id.layout_merchant_recruitment, R.id.layout_share, R.id.layout_evaluation, R.id.layout_trace, R.id.layout_jutuan, R.id.ic_mine_envelope})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_publish:
                startActivity(new Intent(mContext, MinePublishActivity.class));
                break;
            // This case has no break, so it falls through to tv_huha_ticket, and both open
            // MinePocketActivity.
            case R.id.layout_pocket:
                //跳入票券包
            case R.id.tv_huha_ticket:
                startActivity(new Intent(mContext, MinePocketActivity.class));
                break;
            case R.id.layout_evaluation:
                //评论过的
                Intent intent = new Intent(mContext, MineEvaluationActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_trace:
                //跳入足迹
                startActivity(new Intent(mContext, MineTraceActivity.class));
                break;
            case R.id.layout_ticket_insurance:
                //跳入票券保
                startActivity(new Intent(mContext, MineTicketInsuranceActivity.class));
                break;
            case R.id.layout_newspaper:
                //跳入我的报纸
                startActivity(new Intent(mContext, MineCollectActivity.class));
                break;
            case R.id.layout_jutuan:
                //跳入我的居团组团
                startActivity(new Intent(mContext, MineTeamActivity.class));
                break;
            case R.id.layout_moe_baby:
                //跳入萌娃列表
                startActivity(new Intent(mContext, MoeBabyListActivity.class));
                break;
            case R.id.layout_setting:
                //跳入设置
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            // Merchant recruitment and business cooperation open the same activity and differ only
            // in the business_type extra they put on the intent.
            case R.id.layout_merchant_recruitment:
                Intent recruitment = new Intent(mContext, BusinessGuideActivity.class);
                //招募
                recruitment.putExtra("business_type", Type.PublishType.BUSINESSTYPE_ENTER);
                startActivity(recruitment);
                break;
            case R.id.layout_business_cooperation:
                Intent cooperation = new Intent(mContext, BusinessGuideActivity.class);
                //合作
                cooperation.putExtra("business_type", Type.PublishType.BUSINESSTYPE_COOPRTATION);
                startActivity(cooperation);
                break;
            case R.id.ic_mine_envelope:
                startActivity(new Intent(mContext, MineEnvelopeActivity.class));
                //红包界面
                break;
            case R.id.layout_share:
                // orDefaultImage(null) supplies the image used as the share media.
                String pic = AppHelper.orDefaultImage(null);
                ShareContent content = new ShareContent(getString(R.string.share_app_content));
                content.setTitle(getString(R.string.share_app_title));
                content.setMedia(new ImageMediaObject(pic));
                HuhaApp application = HuhaApp.get(mContext);
                // The constant module id and the value "9" are passed unchanged to
                // shareWithManager, together with the current user's id.
                String moduleid = "zjy4c0dzjyd211e5b8a300ff7c369d30";
                AppHelper.shareWithManager(mContext, shareContainer, moduleid, application
                                .getUserEntity()
                                .getUserid(), "9",
                        content, new Platform.PlatformActionListener() {
                            @Override
                            public void onSuccess() {
                                ToastUtils.show(mContext, "分享成功");
                            }

                            @Override
                            public void onError(final Throwable throwable) {
                                // Unlike onSuccess, the error toast is wrapped in a Runnable and
                                // handed to TaskHelper.post instead of being shown directly.
                                TaskHelper.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(mContext, throwable.getMessage());
                                    }
                                });
                            }

                            // A cancelled share gives no feedback.
                            @Override
                            public void onCancel() {
                            }
                        }, null);
                break;
        }

    }


}
