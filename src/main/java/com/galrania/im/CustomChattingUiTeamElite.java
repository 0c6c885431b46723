/*
 * Customizes the IM chatting page: it supplies the title bar, the page and bubble backgrounds, and
 * one text colour. For a one-to-one chat the title shows a merchant and elite member, taken from
 * the host intent's extras or fetched by member id over HTTP. For a tribe chat it fetches tribe
 * info through an Rx repository call and keeps it in mJutuanTribeEntity. The click handlers and
 * the contact popup read that stored entity, so they do nothing useful until the fetch has
 * finished. mActivity is set either in onActivityCreated or on the first title build, and both
 * requests need it to be set.
 */
package com.galrania.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.orhanobut.logger.Logger;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.MerchantInfoAndEliteMemberDTO;
import com.galrania.huhacity.datas.entities_v3.JutuanTribeEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_EliteEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_MerchantInfoEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantInfoAndEliteMemberEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.MemberInforActivity;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.component.MerchantDetailTitleBar;

import org.xutils.common.Callback;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CustomChattingUiTeamElite extends IMChattingPageUI implements View.OnClickListener {
    /**
     * Intent extra keys read from the hosting activity. The two entity extras must both be present
     * to skip the network lookup.
     */
    public static final String EXTRA_ELITE_TEAM_USER_ID = "extra_elite_team_user_id";
    public static final String EXTRA_ELITE_ENTITY = "extra_elite_entity";
    public static final String EXTRA_MERCHANT_DETAIL_ENTITY = "extra_merchant_detail_entity";
    private MerchantDetailTitleBar mTitleBar;
    private RatingBar mRatingBar;
    private TextView mTvEliteName;
    private TextView mTvElitePhone;
    private TextView mTvEliteSlogan;
    private TextView mTvComment;

    private TextView mTvJutuanTitle;
    private TextView mTvJutuanContactOrMemberInfo;
    /**
     * Last tribe info loaded; stays null until a tribe request succeeds, and the click handlers
     * check for that.
     */
    private JutuanTribeEntity mJutuanTribeEntity;
    private PopupWindow mPopupWindow;
    /**
     * Pending merchant/elite HTTP request; cancelRequest keeps at most one in flight.
     */
    private Callback.Cancelable mPost;
    /**
     * Most recent tribe subscription; onDestory unsubscribes it.
     */
    private Subscription mHttpSubscribe;
    /**
     * Host activity; the tribe request and the click handlers skip their work while it is null.
     */
    private FragmentActivity mActivity;
    private CompositeSubscription mCompositeSubscription;

    public CustomChattingUiTeamElite(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState, Fragment fragment, YWConversation conversation) {
        super.onActivityCreated(savedInstanceState, fragment, conversation);
        mActivity = fragment.getActivity();
    }

    @Override
    public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater inflater,
                                   YWConversation conversation) {
        // The SDK may build the title before onActivityCreated runs, so the activity is taken from
        // the fragment here as a fallback.
        if (mActivity == null) mActivity = fragment.getActivity();
        Logger.d("ConversationId = " + conversation.getConversationId() + " , LatestMessageAuthorId = " + conversation.getLatestMessageAuthorId());
        View root = null;
        // Any conversation type other than P2P and Tribe gets a null title view.
        if (conversation.getConversationType() == YWConversationType.P2P) {
            root = inflater.inflate(R.layout.layout_merchant_elite_chatting_title_bar, new RelativeLayout(context),
                    false);
            mTitleBar = (MerchantDetailTitleBar) root.findViewById(R.id.merchant_title_bar);
            mTvComment = (TextView) root.findViewById(R.id.tv_comment);
            mRatingBar = (RatingBar) root.findViewById(R.id.ratingBar);
            mTvEliteName = (TextView) root.findViewById(R.id.tv_elite_name);
            mTvElitePhone = (TextView) root.findViewById(R.id.tv_elite_phone);
            mTvEliteSlogan = (TextView) root.findViewById(R.id.tv_elite_slogan);
            mTitleBar.setBackgroundColor(Color.WHITE);
            mTitleBar.changeToolbarStyle(true);
            // If the intent is null, the one-to-one title views are inflated but never filled.
            Intent intent = fragment.getActivity().getIntent();
            if (intent != null) {
                MerchantDetail_MerchantInfoEntity detailEntity = intent.getParcelableExtra(EXTRA_MERCHANT_DETAIL_ENTITY);
                MerchantDetail_EliteEntity eliteEntity = intent.getParcelableExtra(EXTRA_ELITE_ENTITY);
                String eliteMemberId = intent.getStringExtra(EXTRA_ELITE_TEAM_USER_ID);
                if (detailEntity != null && eliteEntity != null) {
                    mTitleBar.setData(detailEntity.getMerchantid(), detailEntity.getMerchantname(), detailEntity
                            .getLogo(), detailEntity.hasAttention(), fragment.getActivity());
                    // The level is scaled by 5 for the star bar, so a level of 0.8 becomes a
                    // rating of 4.0.
                    mRatingBar.setRating(eliteEntity.getAvgcommentlevel() * 5);
                    mTvEliteName.setText(fragment.getString(R.string.merchant_detail_elite_name, eliteEntity
                            .getMembername()));
                    mTvElitePhone.setText(fragment.getString(R.string.merchant_detail_elite_phone, AppHelper.decryptText
                            (eliteEntity.getMobilephone())));
                    mTvEliteSlogan.setText(eliteEntity.getMotto());
                } else {
                    // When the intent lacks the entities, the explicit member id extra is
                    // preferred, and the latest message author is used otherwise. An empty id ends
                    // in no request at all.
                    if (!TextUtils.isEmpty(eliteMemberId)) requestMerchantAndEliteMember(eliteMemberId, fragment
                            .getActivity());
                    else requestMerchantAndEliteMember(conversation.getLatestMessageAuthorId(), fragment
                            .getActivity());
                }
            }
        } else if (conversation.getConversationType() == YWConversationType.Tribe) {
            root = inflater.inflate(R.layout.layout_jutuan_chat_title_bar, new RelativeLayout(context), false);
            mTvJutuanTitle = (TextView) root.findViewById(R.id.tv_title);
            mTvJutuanContactOrMemberInfo = (TextView) root.findViewById(R.id.tv_contact_or_member_info);
            String conversationId = conversation.getConversationId();
            // Cuts everything before the first digit, so "abc123" becomes "123". An id with no
            // digit is passed on unchanged.
            if (!TextUtils.isEmpty(conversationId)) {
                // drop the non-numeric prefix to get the tribe id
                int length = conversationId.length();
                for (int j = 0; j < length; j++) {
                    char c = conversationId.charAt(j);
                    if (Character.isDigit(c)) {
                        conversationId = conversationId.substring(j);
                        break;
                    }
                }
                Logger.d("conversionId = " + conversationId);
                // Page 0 makes the callback also fill the title and contact label.
                requestJutuanTribeInfo(conversationId, 0);
            }
            // Listeners are set even if the conversation id is empty; the contact click then does
            // nothing, because the entity stays null.
            root.findViewById(R.id.img_back).setOnClickListener(this);
            mTvJutuanContactOrMemberInfo.setOnClickListener(this);
        }
        return root;
    }

    /**
     * Fills the same title views as the intent path, but from the server's groupchat record. It
     * posts the member id as the groupmemberid body parameter.
     */
    private void requestMerchantAndEliteMember(String eliteMemberId, final FragmentActivity activity) {
        if (TextUtils.isEmpty(eliteMemberId)) {
            return;
        }
        Logger.d("eliteMemberId = " + eliteMemberId);
        // Cancels the previous call so an older reply cannot overwrite a newer one.
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/findgroupmembersbyuserid"));
        params.addBodyParameter("groupmemberid", eliteMemberId);
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<MerchantInfoAndEliteMemberDTO>>() {
            @Override
            public void onSuccess(BaseType<MerchantInfoAndEliteMemberDTO> result) {
                if (result != null) {
                    Logger.d(result.getObject());
                    // Not-found replies and a null groupchat leave the title views blank. Errors
                    // are only logged.
                    if (!result.isNotFound()) {
                        MerchantInfoAndEliteMemberDTO merchantInfoAndEliteMemberDTO = result.getObject();
                        MerchantInfoAndEliteMemberEntity groupchat = merchantInfoAndEliteMemberDTO.getGroupchat();
                        if (groupchat != null) {
                            mTitleBar.setData(groupchat.getMerchantid(), groupchat.getMerchantname(), groupchat
                                    .getMerchantlogo(), groupchat.hasAttention(), activity);
                            mRatingBar.setRating(groupchat.getAvgcommentlevel() * 5);
                            mTvEliteName.setText(activity.getString(R.string.merchant_detail_elite_name, groupchat
                                    .getMembername()));
                            mTvElitePhone.setText(activity.getString(R.string.merchant_detail_elite_phone,
                                    AppHelper.decryptText(groupchat.getMobilephone())));
                            mTvEliteSlogan.setText(groupchat.getMotto());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.d(ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {}
        });
    }

    /**
     * Loads tribe info for the current user on an IO thread and handles the reply on the main
     * thread, where views may be touched.
     */
    private void requestJutuanTribeInfo(String tribeId, final int page) {
        Logger.d("mActivity = " + mActivity);
        if (mActivity != null) {
            Logger.d("conversionId = " + tribeId);
            mHttpSubscribe = HuhaApp.get(mActivity).getAppComponent().provideRepository().getJutuanTribeInfo
                    (tribeId, HuhaApp.getmApp().getUserEntity().getUserid
                            ()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseType<JutuanTribeEntity>>() {
                @Override
                public void call(BaseType<JutuanTribeEntity> result) {
                    Logger.d("onSuccess result = " + result);
                    if (result != null) {
                        // A server error shows a toast. The entity is stored only for an OK, found
                        // reply, and it is stored for any page value.
                        if (result.isScError()) ToastUtils.show(mActivity, mActivity.getString(R.string
                                .tips_server_error_code_600));
                        else if (result.isScOk() && !result.isNotFound()) {
                            mJutuanTribeEntity = result.getObject();
                            if (page == 0 && mJutuanTribeEntity != null) {
                                mTvJutuanTitle.setText(mActivity.getString(R.string.chat_message, mJutuanTribeEntity
                                        .getJoinnum()));
                                // Headmen see a team-information label; other members see a
                                // contact label. onClick makes the same split.
                                mTvJutuanContactOrMemberInfo.setText(mJutuanTribeEntity.isHeadman() ? R.string
                                        .team_information : R.string.contact_clonol);
                            }
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.d("onError throwable = " + throwable);
                }
            });
            // Created lazily on the first request; each tribe subscription is added to it.
            if (mCompositeSubscription == null) mCompositeSubscription = new CompositeSubscription();
            mCompositeSubscription.add(mHttpSubscribe);
        }
    }

    /**
     * Cancels and clears the pending HTTP post; with none pending it does nothing.
     */
    private void cancelRequest() {
        if (mPost != null) {
            mPost.cancel();
            mPost = null;
        }
    }

    /**
     * Scales a size through AutoLayoutHelper along the given axis, passing false as the third
     * argument.
     */
    private int getSize(int size, boolean isHorizontal) {
        return AutoLayoutHelper.getInstance().scale(size, isHorizontal, false);
    }


    @Override
    public int getChattingBackgroundResId() {
        return R.drawable.shape_solidf1f1f1_corners0dp;
    }

    @Override
    public void onDestory() {
        if (mHttpSubscribe != null) {
            mHttpSubscribe.unsubscribe();
        }
        super.onDestory();
    }

    @Override
    public int getMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean self) {
        // Outgoing messages use the right-hand bubble and incoming ones the left-hand bubble.
        return self ? R.drawable.bg_elite_team_chat_right : R.drawable.bg_elite_team_chat_left;
    }

    @Override
    public int getCustomTextColor(YWConversation conversation, boolean self, int type) {
        // Only type 1 gets the custom colour resource; every other type keeps the SDK default.
        return type == 1 ? R.color.rgb_323232 : super.getCustomTextColor(conversation, self, type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                if (mActivity != null) mActivity.finish();
                break;
            // Ignored until tribe info has loaded. Headmen open the member info screen keyed by
            // the aggregate id; everyone else gets the contact popup.
            case R.id.tv_contact_or_member_info:
                if (mJutuanTribeEntity != null) {
                    if (mJutuanTribeEntity.isHeadman() && mActivity != null) {
                        Intent intent = new Intent(mActivity, MemberInforActivity.class);
                        Logger.d("aggId = " + mJutuanTribeEntity.getAggid());
                        intent.putExtra("key_aggid", mJutuanTribeEntity.getAggid());
                        mActivity.startActivity(intent);
                    } else showPopupWindow();
                }
                break;
        }
    }

    /**
     * The popup is built once and reused. Being focusable and outside-touchable, with a background
     * set, lets a tap outside close it. It drops down below the contact label.
     */
    private void showPopupWindow() {
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View contentView = View.inflate(mActivity, R.layout.ui_contatc_clonol_layout, null);
            contentView.findViewById(R.id.tv_contact_with_phone).setOnClickListener(mPopupWindowListener);
            contentView.findViewById(R.id.tv_contact_with_sms).setOnClickListener(mPopupWindowListener);
            contentView.findViewById(R.id.tv_contact_with_weixin).setOnClickListener(mPopupWindowListener);
            contentView.findViewById(R.id.tv_contact_with_qq).setOnClickListener(mPopupWindowListener);
            mPopupWindow.setContentView(contentView);
            mPopupWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable
                    .shape_solidf1f1f1_corners0dp));
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
        }
        mPopupWindow.showAsDropDown(mTvJutuanContactOrMemberInfo);
    }

    /**
     * Each option passes the matching tribe field, or "" when no tribe is loaded. The phone number
     * and message go through decryptText first, and the popup is dismissed after each action.
     */
    private View.OnClickListener mPopupWindowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_contact_with_phone:
                    AppHelper.dialPhone(mActivity, AppHelper.decryptText(mJutuanTribeEntity == null ? "" : mJutuanTribeEntity
                            .getMobilephone()));
                    mPopupWindow.dismiss();
                    break;
                case R.id.tv_contact_with_sms:
                    AppHelper.sendSms(mActivity, AppHelper.decryptText(mJutuanTribeEntity == null ? "" : mJutuanTribeEntity
                            .getMessage()), null);
                    mPopupWindow.dismiss();
                    break;
                case R.id.tv_contact_with_weixin:
                    AppHelper.copyAndOpenWechat(mActivity, mJutuanTribeEntity == null ? "" : mJutuanTribeEntity.getWechat());
                    mPopupWindow.dismiss();
                    break;
                case R.id.tv_contact_with_qq:
                    AppHelper.openQqChat(mActivity, mJutuanTribeEntity == null ? "" : mJutuanTribeEntity.getQqnumber());
                    mPopupWindow.dismiss();
                    break;
            }
        }
    };
}
