/*
 * Shows the detail screen of one lottery draw, identified by a lottery id passed in the launching
 * intent. init checks that id, turns off WebView zoom, hides the toolbar and calls requestDate,
 * which posts the id, the user id and, when valid, the device location to the lotdetail endpoint.
 * The returned LotteryDetailDTO is kept in mDetailDTO and drawn by updateUI, which shows the
 * toolbar again at its end. The bottom button drives the flow: guests get a login prompt, users
 * who don't follow the merchant go through two dialogs to requestAttentionMerchant, followers call
 * requestAttend, and joined users open the QR code screen. finish hands the follow and join flags
 * back to the caller.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.common.AppConfig;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto.LotteryDetailDTO;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.WinnerEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.exceptions.ServerStatusException;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.AlertDialogHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.huhacity.widgets.component.LocationAndContactComponent;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 抽奖详情
 */
@ContentView(R.layout.activity_lottery_detail)
public class LotteryDetailActivity extends ToolBarActivity {
    /**
     * Intent extra key for the lottery id: checkArgs reads it from the launching intent, and the
     * QR code button passes the same key on to QRcodeActivity.
     */
    public static final String KEY_LOTTERYID = "key_lotteryid";
    //抽奖id
    private String mLotteryid;
    //详情数据对象
    private LotteryDetailDTO mDetailDTO;

    //抽奖状态底部全屏图片view
    @ViewInject(R.id.fl_lottery_state)
    View mLotteryStateView;

    //界面头部中奖lable
    @ViewInject(R.id.label_award)
    TextView mLabelAward;
    //界面头部中奖lable
    @ViewInject(R.id.label_lottery)
    TextView mLabelLottery;
    //中奖view，包括中奖者
    @ViewInject(R.id.ll_winner_view)
    View mLlWinnerView;
    //中奖信息
    @ViewInject(R.id.tv_lottery_state2)
    TextView mTvLotteryState;
    //底部抽奖状态提示
    @ViewInject(R.id.tv_lotttery_state)
    TextView mTvLotteryStateBotttom;
    /**
     * Holds the winner count once the user has joined and the draw is settled, or the number of
     * participants when the user hasn't joined or the draw is still waiting (iswin 999).
     */
    @ViewInject(R.id.tv_join_count)
    TextView mTvJoinCount;
    //中奖状态描述
    @ViewInject(R.id.tv_lottery_state2_desc)
    TextView mTvlotteryStateDesc;
    //奖品表头
    @ViewInject(R.id.tv_lottery_title)
    TextView mTvLotteryTitle;
    //中奖日期
    @ViewInject(R.id.tv_lottery_date)
    TextView mTvLotteryDate;

    //获奖经验卷信息
    @ViewInject(R.id.rl_quan)
    View mRlQuan;
    /**
     * Filled with the lottery name, not a separate coupon name.
     */
    @ViewInject(R.id.tv_quan)
    TextView mTvQuan;
    /**
     * Filled from getNeedcount in updateUI.
     */
    @ViewInject(R.id.tv_need_count)
    TextView mTvNeedCount;
    //有效日期
    @ViewInject(R.id.tv_valid_date)
    TextView mTvValidDate;

    //商户信息界面view
    @ViewInject(R.id.rl_merchant)
    private View mMerchantView;
    @ViewInject(R.id.rl_top_container)
    private View mTopContainerView;
    /**
     * Header above the merchant block: for chain code 1 it carries the merchant name, otherwise
     * "prize belongs to merchant" before the draw and "award merchant" after it.
     */
    @ViewInject(R.id.tv_merchant_top)
    private TextView mTvMerchantTop;
    /**
     * Logo is bound through BitmapHelper, with AppHelper supplying a default when the DTO has no
     * logo.
     */
    @ViewInject(R.id.iv_logo)
    private ImageView mIvLogo;
    @ViewInject(R.id.tv_name)
    private TextView mTvName;
    @ViewInject(R.id.tv_page_view)
    private TextView mTvPageView;
    @ViewInject(R.id.tv_attention_num)
    private TextView mTvAttentionNum;
    @ViewInject(R.id.tv_subscription_num)
    private TextView mTvSubscriptionNum;
    @ViewInject(R.id.tv_category)
    private TextView mTvCategory;
    /**
     * "View all merchants" entry; updateUI only ever hides it (chain code other than 3) and the
     * click handler opens the chain list with the chain id, type "4" and the lottery id.
     */
    @ViewInject(R.id.rl_all_merchant)
    private View mAllMerchantView;

    //获奖记录，中奖者
    @ViewInject(R.id.listview_winner)
    ListView mWinner;
    //规则
    @ViewInject(R.id.tv_condition)
    TextView mTvCondition;
    /**
     * Rule lines, built by splitting the DTO's rules string on the #;# separator.
     */
    @ViewInject(R.id.listview_rule)
    ListView mRule;
    //自定义模板
    @ViewInject(R.id.webView)
    WebView mWebView;


    /**
     * Shows address, distance, phone numbers and merchant info; it needs the fragment manager set
     * before the other setters.
     */
    @ViewInject(R.id.location_contact_view)
    private LocationAndContactComponent mLocationAndContactView;

    /**
     * Bottom action button, labelled "QR code" when joined and "take part" otherwise; its click
     * path is the first case of clickEvent.
     */
    @ViewInject(R.id.btn_qr_code)
    Button mBtnSubmit;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        // A missing extra means there is nothing to load, so the screen toasts and closes;
        // mDetailDTO stays null, so finish sets no result.
        if (!checkArgs()) {
            ToastUtils.show(mContext, R.string.args_illeage);
            finish();
        } else {
            //设置webView不显示隐藏的缩放控件
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setBuiltInZoomControls(false);
            webSettings.setSupportZoom(false);
            webSettings.setDisplayZoomControls(false);
            // The toolbar stays hidden until updateUI has data to show, so its history menu, which
            // reads mDetailDTO, can't be tapped before the detail has loaded.
            mToolBarHelper.getToolbar().setVisibility(View.GONE);
            // Starts the only load of the detail; all later UI updates work on the mDetailDTO it
            // fills.
            requestDate();
        }
    }


    @Event(value = {R.id.btn_qr_code, R.id.rl_merchant, R.id.rl_all_merchant})
    private void clickEvent(View view) {
        // The three ids bound in the @Event annotation are the only views routed here.
        switch (view.getId()) {
            case R.id.btn_qr_code:
                //二维码
                if (HuhaApp.getmApp().getUserEntity().isGuest()) {
                    // Guests can neither follow nor join, so the button only asks them to log in.
                    showLoginDialog();
                } else {
                    // Joined users get the QR code screen; the QR button is enabled only when
                    // iswin is 1 and hidden while the draw is pending, so this branch runs for
                    // won, unclaimed draws.
                    if (mDetailDTO.isJoin()) {
                        //显示二维码
                        Intent intent = new Intent(mContext, QRcodeActivity.class);
                        intent.putExtra(KEY_LOTTERYID, mLotteryid);
                        startActivity(intent);
                    } else {
                        //关注商户
                        if (!mDetailDTO.isAttention())
                            showAttentionDialog();
                        else
                            requestAttend();
                    }
                }
                break;
            case R.id.rl_merchant:
                //显示商户详情
                if (mDetailDTO != null) {
                    Intent intent = new Intent(mContext, MerchantDetailActivity.class);
                    intent.putExtra("key_merchant_id", mDetailDTO.getMerchantid());
                    startActivity(intent);
                }
                break;
            case R.id.rl_all_merchant:
                // Type "4" and the lottery id go with the chain id; what the list does with them
                // lives in MerchantChainListActivity.
                Intent intent = new Intent(mContext, MerchantChainListActivity.class);
                intent.putExtra("chain_id", mDetailDTO.getChainid());
                intent.putExtra("type", "4");
                intent.putExtra("type_id", mDetailDTO.getLotteryid());
                startActivity(intent);
                break;
        }
    }

    //参与领奖状态描述
    public String formatTimeRemaining(int hours) {
        //0 为已经过期
        if (hours <= 0) {
            // Zero or negative hours means the claim window has closed.
            return getString(R.string.award_desc_outdate);
        } else {
            // Up to one day left shows a fixed "less than 24 hours" text with no number.
            if (hours > 0 && hours <= 24) {
                return String.format(getString(R.string.award_desc_less_24h_for_award));
            } else {//超过1天
                // Whole days are taken by integer division: 50 hours gives 50 / 24 = 2 days, and
                // 25 hours gives 1 day.
                return String.format(getString(R.string.award_desc_left_days_for_award), hours / 24);
            }
        }
    }

    /**
     * 参加抽奖
     */
    private void requestAttend() {
        // cancelRequest runs before each new post, and the new handle is stored in mPost, as in
        // the other two request methods.
        cancelRequest();
        showProgressDialog();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/joinlot"));
        params.addBodyParameter("lotteryid", mDetailDTO.getLotteryid());
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        mPost = HttpHelper.post(params, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((BaseType<String>) result);
            }

            public void handleSuccess(BaseType<String> result) {
                //已经参加抽奖
                mDetailDTO.setIsjoin(1);
                mDetailDTO.setIswin(999);
                //更新ui
                updateUI();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only reported; the DTO keeps its not-joined state, so the button
                // still offers to take part.
                AppHelper.showRequestError(mContext, ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished closes the progress dialog after success and after error alike.
                dismissProgressDialog();
            }
        });
    }

    private void showAttentionPushDialog() {
        // Dialog layout with a checkbox that asks whether the user also wants pushed tickets from
        // the merchant.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_merchant_attention_success, null);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_push);
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setCustomView(view);
        fragment.setDialogClickListener(new AlertDialogFragment.DialogClickListener() {
            @Override
            public void onConfirm() {
                // The checkbox state is read on confirm and sent as isreceiveticket "1" or "0" by
                // requestAttentionMerchant.
                boolean receivePush = checkBox.isChecked();
                String userid = HuhaApp.getmApp().getUserEntity().getUserid();
                requestAttentionMerchant(mDetailDTO.getMerchantid(), userid, receivePush);
            }

            @Override
            public void onCancel() {

            }
        });
        fragment.show(getSupportFragmentManager());
    }

    private void showAttentionDialog() {
        // First step of the follow flow: a message dialog whose confirm opens the push-choice
        // dialog; cancelling either dialog leaves the DTO unchanged.
        AlertDialogHelper.showMessageDialog(getSupportFragmentManager(), getString(R.string.attention_merchant_for_luckydraw),
                new AlertDialogFragment.DialogClickListener() {
                    @Override
                    public void onConfirm() {
                        showAttentionPushDialog();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    //未开奖、未领奖、已领奖
    private void updateUI() {
        // Each iswin case sets its own status text, description, count label and background; a
        // code other than 0, 1, 2, 3 or 999 matches no case and leaves those views as they were.
        if (mDetailDTO.isJoin()) {//已经参加抽奖
            switch (mDetailDTO.getIswin()) {
                // 0: the draw is over and the user didn't win; grey background and winner count.
                case 0:
                    mLlWinnerView.setVisibility(View.VISIBLE);
                    //未中奖
                    mTvLotteryState.setText(R.string.award_state_not_win);
                    mTvlotteryStateDesc.setText(R.string.award_desc_not_win);
                    mLabelLottery.setText(R.string.award_number);
                    mTvJoinCount.setText(mDetailDTO.getWincount());
                    mTvLotteryStateBotttom.setText(R.string.award_state_tip_not_win);
                    //背景深灰色
                    mLotteryStateView.setBackgroundResource(R.drawable.ic_lucky_draw_state_gray2);
                    break;
                // 1: won but not yet claimed; the description counts down the hours left through
                // formatTimeRemaining, and this is the only state where the QR button is enabled.
                case 1:
                    mLlWinnerView.setVisibility(View.VISIBLE);
                    mTvLotteryState.setText(R.string.award_state_not_get_lottery);
                    mTvlotteryStateDesc.setText(formatTimeRemaining(mDetailDTO.getRestawardtime()));
                    mLabelLottery.setText(R.string.award_number);
                    mTvJoinCount.setText(mDetailDTO.getWincount());
                    mTvLotteryStateBotttom.setText(R.string.award_state_tip_not_get_award);
                    mLotteryStateView.setBackgroundResource(R.drawable.ic_lucky_draw_state_red);
                    break;
                // 2: prize already claimed; light grey background.
                case 2:
                    mLlWinnerView.setVisibility(View.VISIBLE);
                    mTvLotteryState.setText(R.string.award_state_get_lottery);
                    mTvlotteryStateDesc.setText(R.string.award_desc_get_lottery);
                    mLabelLottery.setText(R.string.award_number);
                    mTvJoinCount.setText(mDetailDTO.getWincount());
                    mTvLotteryStateBotttom.setText(R.string.award_state_tip_get_award);
                    mLotteryStateView.setBackgroundResource(R.drawable.ic_lucky_draw_state_gray);
                    break;
                // 3: claim window expired; sets no description text, so the description view keeps
                // its previous text.
                case 3:
                    //已过期
                    mLlWinnerView.setVisibility(View.VISIBLE);
                    mLabelLottery.setText(R.string.award_number);
                    mTvLotteryState.setText(R.string.award_state_outdate);
                    mTvJoinCount.setText(mDetailDTO.getWincount());
                    mTvLotteryStateBotttom.setText(R.string.award_state_tip_oudate);
                    //显示深灰色背景
                    mLotteryStateView.setBackgroundResource(R.drawable.ic_lucky_draw_state_gray2);
                    break;
                // 999: joined but not yet drawn, the same code requestAttend sets locally; the
                // winner block is hidden and the description shows how many places remain.
                case 999:
                    //未开奖
                    mLlWinnerView.setVisibility(View.GONE);
                    mLabelLottery.setText(R.string.number_attented_for_lottery);
                    mTvJoinCount.setText(mDetailDTO.getJoinnum());
                    mTvLotteryState.setBackgroundResource(R.drawable.ic_lottery_success);
                    mTvLotteryState.setText(R.string.award_state_wait_for);
                    mTvlotteryStateDesc.setText(String.format(getString(R.string.award_desc_wait_for), mDetailDTO.getRestnum()));
                    mTvLotteryStateBotttom.setText(R.string.award_state_tip_wait_for);
                    mLotteryStateView.setBackgroundResource(R.drawable.ic_lucky_draw_state_red);
                    break;
            }
            /**
             * 设置中奖者数据
             */
            final List<WinnerEntity> winners = mDetailDTO.getWinners();
            // Winner rows are built from the DTO list; isEnabled returns false so rows don't react
            // to taps.
            mWinner.setAdapter(new QuickAdapter<WinnerEntity>(mContext, R.layout.listview_item_lottery_winner_, winners) {
                @Override
                public boolean isEnabled(int position) {
                    return false;
                }

                @Override
                protected void convert(AdapterViewHolder viewHolder, WinnerEntity item) {
                    viewHolder.setImageUrl(R.id.iv_winner_icon, item.getUsericon());
                    viewHolder.setText(R.id.tv_winner_name, item.getNickname());
                    // The phone number is placed into a string resource format rather than shown
                    // raw.
                    viewHolder.setText(R.id.tv_winner_phone, getString(R.string.lucky_draw_phone, item.getPhone()));
                }
            });
            //领奖时间
            mTvLotteryDate.setText(mDetailDTO.getWinntime());
        } else {//未参加抽奖
            //需要关注
            mLlWinnerView.setVisibility(View.GONE);
            // Not joined: shows the participant count and a "follow to take part" prompt with the
            // remaining number.
            mTvJoinCount.setText(mDetailDTO.getJoinnum());
            mLabelLottery.setText(R.string.number_attented_for_lottery);
            mTvLotteryState.setText(R.string.award_state_not_attent);
            String content = getString(R.string.award_desc_not_attent, mDetailDTO.getRestnum());
            mTvlotteryStateDesc.setText(content);
            mTvLotteryStateBotttom.setText(R.string.award_state_tip_not_attent);
            mLotteryStateView.setBackgroundResource(R.drawable.ic_lucky_draw_state_red);
            mLlWinnerView.setVisibility(View.GONE);
        }
        //标题数据
        mTvLotteryTitle.setText(Html.fromHtml(getString(R.string.award, mDetailDTO.getLotteryname())));
        mTvNeedCount.setText(mDetailDTO.getNeedcount());

        //抽奖规则
        String rules = mDetailDTO.getRules();
        List<String> info = null;
        if (rules != null)
            //分隔符为 #;#
            info = Arrays.asList(rules.split("#;#"));
        mRule.setAdapter(new QuickAdapter<String>(mContext, R.layout.listview_item_lottery_rule, info) {
            @Override
            protected void convert(AdapterViewHolder viewHolder, String item) {
                viewHolder.setText(R.id.tv_rule, item);
            }

            @Override
            public boolean isEnabled(int position) {
                //不能响应点击事件
                return false;
            }
        });
        // Divider height 0 so rule lines read as one block.
        mRule.setDividerHeight(0);

        //集团品牌 展示查看全部按钮
        if (mDetailDTO.getIschain() != 3) {
            //集团code为3则展示，否则隐藏
            mAllMerchantView.setVisibility(View.GONE);
        }

        // Chain code 1 puts the merchant name in the header and hides the merchant card; every
        // other code fills the card with name, logo, counts and category.
        if (mDetailDTO.getIschain() == 1) {
            mTvMerchantTop.setText(mDetailDTO.getMerchantname());
            mMerchantView.setVisibility(View.GONE);
        } else {
            // Before the draw (not joined, or iswin 999) the header names the merchant the prize
            // belongs to; after it, the merchant where the prize is claimed.
            if (!mDetailDTO.isJoin() || mDetailDTO.getIswin() == 999) {
                //奖品所属商户
                mTvMerchantTop.setText(R.string.lottery_belong_merchant);
            } else {
                //领奖商户
                mTvMerchantTop.setText(getString(R.string.lucky_draw_message7));
            }
            // The card gets a pressed-state background because it is clickable and opens
            // MerchantDetailActivity.
            mMerchantView.setBackgroundResource(R.drawable.selector_common_trans_c2);
            mTvName.setText(mDetailDTO.getMerchantname());
            BitmapHelper.bind(mIvLogo, AppHelper.orDefaultMerchantLogo(mDetailDTO.getLogo()));
            mTvPageView.setText(getString(R.string.pageview_num, mDetailDTO.getLooknum()));
            mTvAttentionNum.setText(getString(R.string.attention_num, mDetailDTO.getAttentionnum()));
            mTvSubscriptionNum.setText(getString(R.string.subscription_num, mDetailDTO.getSubscriptionnum()));
            mTvCategory.setText(mDetailDTO.getCategoryname());
        }

        //填充位置信息、距离和联系方式
        mLocationAndContactView.setFragmentManager(getSupportFragmentManager());
        // Mobile, fixed and other phone numbers go in separately; the component decides how to
        // show each.
        mLocationAndContactView.setMobilePhone(mDetailDTO.getMobilephone());
        mLocationAndContactView.setTelephone(mDetailDTO.getTelephone());
        mLocationAndContactView.setOtherPhone(mDetailDTO.getOtherphone());
        mLocationAndContactView.setAddress(mDetailDTO.getAddress(), mDetailDTO.getLongitude(), mDetailDTO.getLatitude());
        mLocationAndContactView.setDistance(mDetailDTO.getDistance());
        mLocationAndContactView.setMerchantInfo(mDetailDTO.getLogo(), mDetailDTO.getMerchantname());


        // Joined users see the QR button only once the draw is settled (any code but 999) and can
        // press it only when iswin is 1; when not joined, only the label changes and the enabled
        // and visible state is left as it was.
        if (mDetailDTO.isJoin()) {
            //已经参与了
            //二维码按钮
            mBtnSubmit.setEnabled(mDetailDTO.getIswin() == 1);
            //如果正在开奖中则隐藏二维码按钮
            mBtnSubmit.setVisibility(mDetailDTO.getIswin() != 999 ? View.VISIBLE : View.GONE);
            mBtnSubmit.setText(R.string.lottery_qrcode);
        } else {
            mBtnSubmit.setText(R.string.lottery_attent);
        }
        // The coupon block shows only when the DTO says the prize is a coupon; its validity line
        // joins the start and end values with a dash, so "A" and "B" give "A-B".
        mRlQuan.setVisibility(mDetailDTO.isQuan() ? View.VISIBLE : View.GONE);
        //经验券名
        mTvQuan.setText(mDetailDTO.getLotteryname());
        mTvValidDate.setText(String.format("%s-%s", mDetailDTO.getBegusetime(), mDetailDTO.getEndusetime()));

        //获取自定义模板页
        mWebView.loadUrl(String.format(AppConfig.customPageUrl, mDetailDTO.getDetailid()));

        // Shown last, so the toolbar appears only after the whole screen is filled.
        mToolBarHelper.getToolbar().setVisibility(View.VISIBLE);
    }

    /**
     * 检查传入参数
     */
    private boolean checkArgs() {
        boolean flag = true;
        // Only the presence of the extra is checked; a present but null or empty id still counts
        // as valid.
        if (getIntent().hasExtra(KEY_LOTTERYID)) {
            mLotteryid = getIntent().getStringExtra(KEY_LOTTERYID);
        } else {
            flag = false;
        }
        return flag;
    }

    private void requestDate() {
        cancelRequest();
        showProgressDialog();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/lotdetail"));
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        params.addBodyParameter("lotteryid", mLotteryid);

        // Location is sent only when the stored entity reports itself valid; without it the
        // request goes out with just user and lottery ids.
        LocationEntity locationEntity = HuhaApp.getmApp().getLocationEntity();
        if (locationEntity.isValid()) {
            params.addBodyParameter("longitude", String.valueOf(locationEntity.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(locationEntity.getLatitude()));
        }

        mPost = HttpHelper.post(params, new Callback.CommonCallback() {
            // Set by onError and read by onFinished, which closes the screen after a failed load;
            // a cancelled request leaves it false and the screen stays open.
            private boolean failed = false;

            @Override
            public void onSuccess(Object result) {
                handleSuccess((BaseType<LotteryDetailDTO>) result);
            }

            public void handleSuccess(BaseType<LotteryDetailDTO> result) {
                // The DTO replaces any earlier one and updateUI redraws every section from it.
                mDetailDTO = result.getObject();
                updateUI();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                failed = true;
                AppHelper.showRequestError(mContext, ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
                // Closing after a failed load happens while mDetailDTO is still null, so finish
                // sets no result.
                if (failed)
                    finish();
            }
        });
    }

    @Override
    public void onCreateCustomToolBar(Toolbar toolBar) {
        super.onCreateCustomToolBar(toolBar);
        ViewGroup group = generateCustomMenuContainer(toolBar);
        // Adds a right-hand history entry to the custom toolbar; its click opens
        // LuckyDrawHistoryActivity with the lottery id and name from the loaded DTO.
        View historyMenu = generateCustomMenu(mContext, group, getResources().getDrawable(R.drawable.ic_attent_record), MenuGravity.RIGHT, getString(R.string.lucky_draw_history));
        historyMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 抽奖记录
                Intent intent = new Intent(mContext, LuckyDrawHistoryActivity.class);
                intent.putExtra("lotteryid", mDetailDTO.getLotteryid());
                intent.putExtra("label", mDetailDTO.getLotteryname());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Share item with order 100, always shown as an action; the id R.id.share is what
        // onOptionsItemSelected tests.
        MenuItem item = menu.add(Menu.NONE, R.id.share, 100, getString(R.string.share));
        item.setIcon(R.drawable.ic_share_white_48);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        if (item.getItemId() == R.id.share) {//分享至
            // Winners share a "won" title and a content line with the lottery name; others share a
            // title with the lottery name and a content of "from merchant" plus name, a newline,
            // then the address.
            boolean isWin = mDetailDTO.isWin();
            StringBuffer sBuffer = new StringBuffer();
            sBuffer.append(getString(R.string.share_msg_from))
                    .append(mDetailDTO.getMerchantname()).append("\n");
            sBuffer.append(getString(R.string.share_msg_address))
                    .append(mDetailDTO.getAddress());
            final ShareContent content = new ShareContent(isWin ? String.format(getString(R.string.share_msg_lottery_win_content), mDetailDTO.getLotteryname()) : sBuffer.toString());
            content.setTitle(isWin ? getString(R.string.share_msg_lottery_win_title) : String.format(getString(R.string.share_msg_lottery_title), mDetailDTO.getLotteryname()));
            //分享默认标签logo
            content.setMedia(new ImageMediaObject(AppHelper.orDefaultImage(mDetailDTO.getLogo())));

            HuhaApp app = HuhaApp.getmApp();
            // The share passes the lottery id, user id, the type "7" and the content; listener
            // results are posted through TaskHelper before any toast, and a cancelled share shows
            // nothing.
            AppHelper.shareWithManager(mContext, mToolBarHelper.getToolbar(), mDetailDTO.getLotteryid(), app.getUserEntity().getUserid(), "7", content, new Platform.PlatformActionListener() {
                @Override
                public void onSuccess() {
                    TaskHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(mContext, R.string.toast_share_successful);
                        }
                    });
                }

                @Override
                public void onError(final Throwable throwable) {
                    TaskHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(mContext, throwable.getMessage());
                        }
                    });
                }

                @Override
                public void onCancel() {

                }
            }, null);
            // The share item is handled here in full; any other item goes to the base class.
            flag = true;
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    public void finish() {
        // The result carries the follow and join flags so the caller can update its list; without
        // loaded data no result is set.
        if (mDetailDTO != null) {
            Intent intent = new Intent();
            intent.putExtra("attention", mDetailDTO.isAttention());
            intent.putExtra("isjoin", mDetailDTO.isJoin());
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through finish so the same result is set as for the other ways of closing.
        finish();
    }

    /**
     * 关注商户
     */
    private void requestAttentionMerchant(String merchantid, String userid, boolean push) {
        cancelRequest();
        showProgressDialog();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/attention"));
        params.addBodyParameter("merchantid", merchantid);
        params.addBodyParameter("userid", userid);
        // The push checkbox from showAttentionPushDialog is sent as "1" or "0".
        params.addBodyParameter("isreceiveticket", push ? "1" : "0");
        mPost = HttpHelper.post(params, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((BaseType<String>) result);
            }

            public void handleSuccess(BaseType<String> result) {
                ToastUtils.show(mContext, R.string.attention_merchant_success);
                // Only the local flag changes, with no reload; the next tap of the bottom button
                // then reaches requestAttend through the isAttention check.
                mDetailDTO.setIsattention(1);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike the other requests, this one picks its own toast by exception type:
                // server status, socket timeout, connection failure, or a generic "follow failed"
                // for anything else.
                if (ex instanceof ServerStatusException)
                    ToastUtils.show(mContext, R.string.toast_server_unknow_error);
                else if (ex instanceof SocketTimeoutException)
                    ToastUtils.show(mContext, R.string.toast_timeout_error);
                else if (ex instanceof ConnectException)
                    ToastUtils.show(mContext, R.string.toast_network_error);
                else
                    ToastUtils.show(mContext, R.string.toast_attention_merchant_fail);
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
