/*
 * Shows one pintuan offer and its merchant, both loaded from ids passed in the starting Intent,
 * and responds to the taps on that screen. init sets up the joined-people adapter and the toolbar
 * fade, then requests the offer. When that request finishes it requests the merchant, whose result
 * fills the merchant block and builds one ticket page per ticket type inside a tab bar and view
 * pager. A Handler on the main thread ticks the remaining-time text once a second from the shared
 * mRestTime field. EventBus events reload both requests after a login, open the login dialog, or
 * patch a single ticket in place, and onClick sends each tap to sharing, dialing, favouriting,
 * following or another screen.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.galrania.common.AppConfig;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.event.LoginDialogEvent;
import com.galrania.huhacity.events.LoginStateEvent;
import com.galrania.huhacity.event.TicketUpdateEvent;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.MerchantDetailNewTicketDTO;
import com.galrania.huhacity.datas.dto_v3.PintuanDetailDTO;
import com.galrania.huhacity.datas.dto_v3.PintuanMerchantDTO;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetailNewTicketEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_TicketListEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_TicketTypeEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanCommentEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanDetailEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanDetailServiceEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanJoinedPeopleEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanMerchantInfoEntity;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.dialogs.AttentionMerchantDialogFragment;
import com.galrania.huhacity.dialogs.ListChooseFragment;
import com.galrania.huhacity.dialogs.PintuanPolicyDialog;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.ImageOptions;
import com.galrania.huhacity.tools.ListViewHeightUtils;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.MyChangeScrollView;
import com.galrania.huhacity.widgets.MyListView;
import com.galrania.huhacity.widgets.WrapContentHeightViewPager;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;
import com.galrania.huhacity.widgets.banner.BannerCallBack;
import com.galrania.huhacity.widgets.banner.TextIndicatorBannerView;
import com.galrania.huhacity.widgets.component.LocationAndContactView_V3;
import com.galrania.huhacity.widgets.component.MerchantCommentLayout;
import com.galrania.huhacity.widgets.component.MerchantDetailTicketContent;
import com.galrania.huhacity.widgets.component.PintuanJoinedPeopleCompt;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;

/**
 * 拼团详情页
 */

public class PintuanDetailActivity extends BaseActivity {
    /**
     * phoneCall compares its type argument with this value. Equal means dial, and any other value
     * means send an SMS to the chosen number.
     */
    public static final int DIALOG_TYPE_PHONE = 1;
    public static final String EXTRA_PINTUAN_NAME = "extra_pintuan_name";
    public static final String EXTRA_PINTUAN_ID = "extra_pintuan_id";
    public static final String EXTRA_MERCHANT_ID = "extra_merchant_id";
    /**
     * Created on first use in showAttentionDialog and reused for later taps, so the same instance
     * is shown each time.
     */
    private AttentionMerchantDialogFragment mAttentionDialog;

    /**
     * Message code for one countdown tick. startCountDown both consumes it and posts it again.
     */
    private static final int WHAT_ON_COUNT_DOWN = 0x01;

    /**
     * Package-private rather than private, so the companion binder class in the same package can
     * assign and clear it.
     */
    @Bind(R.id.layout_root)
    View mRoot;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.img_back)
    ImageView mImgBack;
    @Bind(R.id.toolbar_title)
    TextView mTitle;
    @Bind(R.id.img_share)
    ImageView mImgMerchantShare;

    @Bind(R.id.list_pintuan_joined)
    MyListView mListJoinedPeople;
    /**
     * Filled in setPintuanUI with the picture URLs split out of the offer's picture field.
     */
    @Bind(R.id.banner_view)
    TextIndicatorBannerView<String> mBannerView;
    @Bind(R.id.img_support_city)
    ImageView mImgSupportCity;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_price)
    TextView mTvPrice;
    /**
     * Gets a strike-through paint flag in init, before any price text is set on it.
     */
    @Bind(R.id.tv_origin_price)
    TextView mTvOriginPrice;
    @Bind(R.id.tv_joined_people)
    TextView mTvJoinedPeople;
    @Bind(R.id.tv_pintuan_introduce)
    TextView mTvIntroduce;
    @Bind(R.id.tv_pintuan_rule)
    TextView mTvRule;
    /**
     * Rewritten once a second by startCountDown while mRestTime is positive.
     */
    @Bind(R.id.tv_rest_time)
    TextView mTvRestTime;
    /**
     * The first four entries of the service list from the response are shown in these four boxes.
     * A box is checked when the offer supports that service.
     */
    @Bind(R.id.cb_service_1)
    CheckedTextView mCbService1;
    @Bind(R.id.cb_service_2)
    CheckedTextView mCbService2;
    @Bind(R.id.cb_service_3)
    CheckedTextView mCbService3;
    @Bind(R.id.cb_service_4)
    CheckedTextView mCbService4;
    @Bind(R.id.tv_pintuan_detail_good_comment)
    TextView mTvGoodComment;
    @Bind(R.id.newest_comment_content)
    MerchantCommentLayout mCommentLayout;
    @Bind(R.id.divider_line_comment)
    View mDividerLineComment;
    @Bind(R.id.btn_pintuan)
    Button mBtnPintuan;

    // merchant views
    @Bind(R.id.iv_logo)
    ImageView ivLogo;
    @Bind(R.id.tv_fav_merchant)
    CheckedTextView mTvFavorite;
    @Bind(R.id.tv_attention_merchant)
    CheckedTextView mTvAttention;
    @Bind(R.id.tv_merchant_license)
    CheckedTextView mTvMerchantLicense;
    @Bind(R.id.tv_merchant_comment)
    CheckedTextView mTvMerchantComment;
    @Bind(R.id.ratingBar)
    RatingBar mRatingBar;
    @Bind(R.id.tv_favorite_count)
    TextView mTvFavoriteCount;
    @Bind(R.id.location_contact_view)
    LocationAndContactView_V3 mLocationContactViewV3;
    @Bind(R.id.tl_tabBar)
    TabLayout mTabBar;
    @Bind(R.id.view_pager)
    WrapContentHeightViewPager mViewPager;

    @Bind(R.id.web_view_detail)
    WebView mWebView;

    @Bind(R.id.ctv_fav)
    CheckedTextView mCbFav;
    @Bind(R.id.btn_go_pintuan)
    Button mBtnGoPintuan;
    /**
     * One ticket page per ticket type, appended in the same order as mTicketTypes so that an index
     * means the same tab in both lists. The pager adapter hands these pages out by position
     * instead of inflating new ones.
     */
    private ArrayList<MerchantDetailTicketContent> mTicketContents = new ArrayList<>();
    private PagerAdapter mTicketAdapter;
    /**
     * Tab definitions from the merchant response. Index 0 is the tab that shows the whole ticket
     * list without filtering.
     */
    private List<MerchantDetail_TicketTypeEntity> mTicketTypes;
    /**
     * All tickets of the merchant. Tab 0 displays this list itself, while the other tabs show
     * filtered lists made by getTypeList that still hold the same ticket objects.
     */
    private List<MerchantDetail_TicketListEntity> mTicketLists;
    /**
     * Built on the first policy tap, and its arguments are attached only at that moment.
     */
    private PintuanPolicyDialog mPolicyDialog;

    private QuickAdapter<PintuanJoinedPeopleEntity> mJoinedPeopleAdapter;

    /**
     * Replaced in init by the Intent extra, which is null when the starting Intent does not carry
     * it.
     */
    private String mPintuanId = "";
    private String mMerchantId = "";//商家的ID
    /**
     * Remaining time in seconds. It is set from the offer and decremented by each tick.
     */
    private long mRestTime = 0;

    private PintuanMerchantDTO mMerchantDTO;
    /**
     * Cached height of one ticket row plus divider and padding. It is the fallback pager height
     * when a tab has no rows, and stays zero until the first non-empty tab is measured.
     */
    private int mOneItemHeight;
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper.
     * handleMessage therefore runs on the thread that may update views.
     */
    private Handler mTimeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_ON_COUNT_DOWN:
                    startCountDown();
                    break;
            }
        }
    };
    /**
     * Last offer response, kept so that sharing and the policy dialog can read it later.
     */
    private PintuanDetailDTO mPintuanDTO;

    /**
     * One countdown tick: decrement, redraw, and schedule the next tick a second later. Trace with
     * mRestTime 3: the ticks show 2, 1 and 0 seconds, and the fourth tick finds 0 and stops
     * without changing the text.
     */
    private void startCountDown() {
        // Nothing is posted here, so the chain ends. The removal only clears a pending tick if one
        // exists.
        if (mRestTime <= 0) {
            if (mTimeHandler.hasMessages(WHAT_ON_COUNT_DOWN)) {
                mTimeHandler.removeMessages(WHAT_ON_COUNT_DOWN);
            }
        } else {
            mRestTime--;
            // getFormatTime takes milliseconds, hence the factor of 1000.
            mTvRestTime.setText(getFormatTime(mRestTime * 1000));
            mTimeHandler.sendEmptyMessageDelayed(WHAT_ON_COUNT_DOWN, 1000);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_pintuan_detail;
    }

    /**
     * Reads both ids before anything requests data, because the offer and merchant requests both
     * use them.
     */
    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        mPintuanId = getIntent().getStringExtra(EXTRA_PINTUAN_ID);
        mMerchantId = getIntent().getStringExtra(EXTRA_MERCHANT_ID);
        mTvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        mBannerView.setId(0);

        // The joined-people adapter and the scroll listener are in place before the request
        // starts, so results can be applied as soon as they arrive.
        setAdapters();
        setScrollView();

        // The progress dialog opened here is closed in the merchant request's onFinished, which is
        // reached through the offer request's own onFinished.
        showProgressDialog();
        requestPintuanData();

        // Paired with the unregister call in onDestroy. Until then, the three onEvent methods
        // receive posted events.
        EventBus.getDefault().register(this);
    }

    /**
     * 设置adapter
     */
    private void setAdapters() {
        // Each row's convert view is cast to PintuanJoinedPeopleCompt, so the row layout's root
        // must be that component.
        mJoinedPeopleAdapter = new QuickAdapter<PintuanJoinedPeopleEntity>(mContext, R.layout.compt_pintuan_joined_people) {
            @Override
            protected void convert(AdapterViewHolder helper, PintuanJoinedPeopleEntity item) {
                PintuanJoinedPeopleCompt component = (PintuanJoinedPeopleCompt) helper.getConvertView();
                component.setData(item);
            }
        };
        mListJoinedPeople.setAdapter(mJoinedPeopleAdapter);
    }

    /**
     * 设置scroll view style
     */
    private void setScrollView() {
        final MyChangeScrollView scrollView = (MyChangeScrollView) findViewById(R.id.scroll_view);
        // Fades the toolbar from transparent to opaque white as the banner scrolls away, and
        // switches the title colour and icons along with it.
        scrollView.setOnScrollChangedListener(new MyChangeScrollView.OnScrollChangedListener() {
            private int lastScrollY;

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // When the content is scrolled to its end, the opaque style is used whatever the
                // banner height is.
                if (isScrollToBottom(scrollView)) {
                    mToolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    changeToolbarStyle(true);
                } else {
                    // The fade runs over the banner's height: with a 400 px banner and scrollY
                    // 100, alpha is 0.25, which gives an alpha channel of 63 below.
                    int height = mBannerView.getMeasuredHeight();
                    int scrollY = scrollView.getScrollY();

                    // 颜色渐变透明度变化
                    float alpha = ((float) scrollY) / height;
                    if ((scrollY - lastScrollY) > 0) {

                    }
                    // A negative scroll, for example during overscroll, would give a negative
                    // alpha, so it is clamped to 0.
                    alpha = alpha < 0 ? 0 : alpha;

                    if (scrollY <= 0) {
                        mToolbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                        changeToolbarStyle(false);
                    } else {
                        // Past the banner, the toolbar stays fully opaque with the dark title.
                        // Between the top and the banner's end, only the background alpha changes
                        // and the light style is kept.
                        if (scrollY > height) {
                            mToolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                            changeToolbarStyle(true);
                        } else {
                            mToolbar.setBackgroundColor(Color.argb((int) (alpha * 255), 255, 255, 255));
                            changeToolbarStyle(false);
                        }
                    }

                    lastScrollY = scrollY;
                }
            }
        });

    }

    /**
     * 判断scroll view 是否滑动到底部
     */
    private boolean isScrollToBottom(MyChangeScrollView scrollView) {
        // The last child is taken as the scrolled content. The bottom counts as reached when that
        // child's bottom edge equals the visible height plus the scroll offset.
        View childView = scrollView.getChildAt(scrollView.getChildCount() - 1); // 最底层的View
        int bottomChildViewDiff = childView.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
        // Only an exact match counts, so a bottom that differs by even one pixel is treated as not
        // reached.
        if (bottomChildViewDiff == 0) {
            return true;
        }
        return false;
    }

    private void requestPintuanData() {
        // The current user's id goes with the request. The user entity is read without a null
        // check, so it must exist here.
        UserEntity userEntity = HuhaApp.get(mContext).getUserEntity();
        addSubscription(repository.getPintuanDetail(mPintuanId, userEntity.getUserid()).subscribe(new ResultSubscriber<PintuanDetailDTO>(mContext) {
            @Override
            protected void onResult(PintuanDetailDTO dto) {
                // Stored before the UI is filled, so sharing and the policy dialog can read it
                // later.
                mPintuanDTO = dto;
                setPintuanUI(dto);
            }

            @Override
            protected void onFailed(String msg) {
                Logger.d(msg, new Object[0]);
                ToastUtils.show(mContext, msg);
            }

            // The merchant request is chained here, so it starts once the offer request completes
            // rather than running in parallel with it.
            @Override
            protected void onFinished() {
                requestMerchantData();
            }
        }));
    }

    /**
     * @param time 单位毫秒
     */
    private Spanned getFormatTime(long time) {
        // Splits the milliseconds into days, hours, minutes and seconds. For example, 90061000 ms
        // gives 1 day, 01 hours, 01 minutes and 01 seconds.
        final int MS_PER_SECOND = 1000;
        final int MS_PER_MINUTE = 60 * MS_PER_SECOND;
        final int MS_PER_HOUR = 60 * MS_PER_MINUTE;
        final int MS_PER_DAY = 24 * MS_PER_HOUR;
        int days = (int) (time / MS_PER_DAY);
        int hours = (int) ((time % MS_PER_DAY) / MS_PER_HOUR);
        int minutes = (int) ((time % MS_PER_HOUR) / MS_PER_MINUTE);
        // Whole seconds modulo 60 give the same value as the remainder of a minute divided by
        // MS_PER_SECOND.
        int seconds = (int) ((time / MS_PER_SECOND) % 60);

        // Only the seconds get a different colour, so the three parts are wrapped separately and
        // then joined before Html.fromHtml parses them.
        String result = convert2HtmlTextColor(String.format("%d天%02d时%02d分", days, hours, minutes), "#646464");
        result += convert2HtmlTextColor(String.format("%02d", seconds), "#eb2d23");
        result += convert2HtmlTextColor("秒后结束", "#646464");

        return Html.fromHtml(result);
    }

    /**
     * 设置拼团数据
     */
    private void setPintuanUI(PintuanDetailDTO dto) {
        // A null response leaves the screen as it is.
        if (dto != null) {
            PintuanDetailEntity entity = dto.getSpeGroupMsg();
            /**
             * 设置banner
             */
            if (entity != null) {
                // The banner receives the list that AppHelper.splitToList makes from the picture
                // field. Its callback loads each URL with loading and failure placeholders, and
                // banner taps do nothing.
                List<String> urls = AppHelper.splitToList(entity.getShowPictures());
                mBannerView.setup(urls, new BannerCallBack.ImageListener() {
                    @Override
                    public void display(Object item, ImageView imageView) {
                        // 图片加载
                        loadImage((String) item, imageView);
                    }

                    @Override
                    public void onClick(Object item, int position, View imageView) {
                        // 点击事件
                        onImageClick((String) item, position, imageView);
                    }

                    public void loadImage(String url, ImageView imageView) {
                        ImageOptions options = new ImageOptions.Builder().setLoadingResId(R.drawable.ic_bitmap_load_default)
                                .setFailResId(R.drawable.ic_bitmap_load_fail)
                                .setDiskCache(true)
                                .setPriority(ImageOptions.Priority.HIGH)
                                .setCircle(false)
                                .build();
                        BitmapHelper.bind(imageView, url, options);
                    }

                    public void onImageClick(String url, int position, View imageView) {
                    }
                });
                // Picks one of two badge images depending on whether the offer is local.
                mImgSupportCity.setImageResource(entity.isLocal() ? R.drawable.ic_pintuan_same_city : R.drawable.ic_pintuan_support_other_city);
                mTvTitle.setText(entity.getTitle());
                mTvPrice.setText(String.valueOf(entity.getSpellPrice()));
                mTvOriginPrice.setText(getResources().getString(R.string.pintuan_detail_origin_price, String.valueOf(entity.getOriginalPrice())));

                // Any pending tick is removed before a new countdown starts. Otherwise, reloading
                // the offer after a login would run two tick chains and decrement twice per
                // second.
                mRestTime = entity.getRestTime();
                mTimeHandler.removeMessages(WHAT_ON_COUNT_DOWN);
                // A zero or negative remaining time shows the finished status instead of a
                // countdown.
                if (mRestTime <= 0) {
                    String result = convert2HtmlTextColor(getString(R.string.pintuan_status_finish), "#eb2d23");
                    Spanned spanned = Html.fromHtml(result);
                    mTvRestTime.setText(spanned);
                } else {
                    mTvRestTime.setText(getFormatTime(mRestTime * 1000));
                    mTimeHandler.sendEmptyMessageDelayed(WHAT_ON_COUNT_DOWN, 1000);
                }
                // Only the joined count is coloured #eb2d23. For 12 people, the text reads 已有,
                // then 12 in that colour, then 人参团.
                String result = convert2HtmlTextColor("已有", "#646464") + convert2HtmlTextColor(String.valueOf(entity.getJoinedNum()), "#eb2d23")
                        + convert2HtmlTextColor("人参团", "#646464");
                Spanned spanned = Html.fromHtml(result);
                mTvJoinedPeople.setText(spanned);
                mTvIntroduce.setText(getString(R.string.pintuan_introduce, entity.getSpellIntro()));
                mTvRule.setText(Html.fromHtml(getString(R.string.pintuan_rule, entity.getSpellRule())));
                String supportValue = entity.getService();
                // The offer's supported services form a comma-separated list of ids, and each
                // service entry's id is matched against it below.
                String[] supportValueArr = supportValue.split(",");//先split
                /**
                 * 根据service列表设置最多4个cbox的名称, 当前拼团支持的service显示高亮
                 */
                List<PintuanDetailServiceEntity> serviceList = dto.getServiceList();
                if (!CollectionUtils.isEmpty(serviceList)) {//绑定服务名称
                    CheckedTextView[] checkedTextViews = new CheckedTextView[]{mCbService1, mCbService2, mCbService3, mCbService4};
                    int listSize = serviceList.size();
                    // The loop is capped at four because there are four boxes, so services beyond
                    // the fourth are not shown.
                    if (listSize > checkedTextViews.length) {
                        listSize = checkedTextViews.length;
                    }
                    try {
                        for (int i = 0; i < listSize; i++) {
                            PintuanDetailServiceEntity serviceEntity = serviceList.get(i);
                            CheckedTextView checkedTextView = checkedTextViews[i];
                            checkedTextView.setText(serviceEntity.getServiceName());
                            //设置图标
                            checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_pintuan_support_yes_no, 0, 0, 0);
                            //是否支持当前服务
                            boolean hasService = false;
                            // hasService turns true on the first matching id and then stays true.
                            // With supportValue "2,5" and a service id "5", the box is checked.
                            for (int j = 0; j < supportValueArr.length; j++) {
                                if (hasService || serviceEntity.getServiceId().equals(supportValueArr[j])) {
                                    hasService = true;
                                } else {
                                    hasService = false;
                                }
                            }
                            checkedTextView.setChecked(hasService);
                        }
                    } catch (Exception e) {
                        // A failure while filling a box is logged. Boxes after it keep their
                        // previous text and checked state.
                        e.printStackTrace();
                        Logger.d(e.getMessage(), new Object[0]);
                    }
                }
                // A successful group disables the join button and relabels it with the finished
                // status.
                mBtnGoPintuan.setEnabled(!entity.isSuccess());
                if (entity.isSuccess()) {
                    mBtnGoPintuan.setText(R.string.pintuan_status_finish);
                }
            }
            /**
             * 设置参团人员列表
             */
            List<PintuanJoinedPeopleEntity> people = dto.getBuyList();
            // A new adapter is created here, so a reload replaces the joined list instead of
            // appending to the old rows.
            setAdapters();
            mJoinedPeopleAdapter.addAll(people);
            /**
             * 设置评论
             */
            mTvGoodComment.setText(getString(R.string.merchant_detail_comment_trate, dto.getFeedbackRate()) + "%");
            List<PintuanCommentEntity> comment = dto.getNewComment();
            // With no comments, the divider is hidden and the layout receives null. Otherwise only
            // the first entry of the list is shown.
            if (CollectionUtils.isEmpty(comment)) {
                mDividerLineComment.setVisibility(View.GONE);
                mCommentLayout.setPintuanNewestComment(null, mDialogListener);
            } else {
                PintuanCommentEntity commentEntity = comment.get(0);
                mCommentLayout.setPintuanNewestComment(commentEntity, mDialogListener);
            }
            /**
             * 收藏
             */
            mCbFav.setChecked(dto.isCollection());
            // Text and checked state both follow the collection flag, and onClick reads the
            // checked state to choose between fav and unFav.
            mCbFav.setText(dto.isCollection() ? R.string.pintuan_detail_favorited : R.string.pintuan_detail_favorited_no);
        }
    }

    private void requestMerchantData() {
        // Location and user entity are read without null checks, and both coordinates are sent as
        // strings.
        LocationEntity locationEntity = HuhaApp.get(mContext).getLocationEntity();
        UserEntity userEntity = HuhaApp.get(mContext).getUserEntity();
        String latitude = String.valueOf(locationEntity.getLatitude());
        String longitude = String.valueOf(locationEntity.getLongitude());
        String userid = userEntity.getUserid();
        addSubscription(repository.getPintuanMerchantInfo(mMerchantId, latitude, longitude, userid).subscribe(new ResultSubscriber<PintuanMerchantDTO>(mContext) {
            @Override
            protected void onResult(PintuanMerchantDTO dto) {
                // Stored before use, because setTabTickets, the click handlers and ticket events
                // all read mMerchantDTO.
                mMerchantDTO = dto;
                setMerchantUI(dto);
                setTabTickets();
            }

            @Override
            protected void onFailed(String msg) {
                Logger.d(msg, new Object[0]);
                ToastUtils.show(mContext, msg);
            }


            @Override
            protected void onFinished() {
                // Closes the dialog opened in init. fav and unFav open and close their own
                // dialogs.
                dismissProgressDialog();
            }
        }));
    }

    /**
     * 优惠券-类型
     *
     * @param ticktype 类型id, "money" 表示除 car、new、clothes 以外的全部类型
     * @return tics.typeid 属性与参数值相同的列表
     */
    private List<MerchantDetail_TicketListEntity> getTypeList(List<MerchantDetail_TicketListEntity> tics
            , String ticktype) {
        // Example: tickets typed car, new and food give [food] for "money" and [new] for "new". A
        // null list gives an empty list, never null.
        List<MerchantDetail_TicketListEntity> fits = new ArrayList<>();
        if (tics != null) {
            for (int i = 0; i < tics.size(); i++) {
                String type = tics.get(i).getTypeid();
                if ("money".equals(ticktype)) {
                    if (!(type.equals("car") || type.equals("new") || type.equals("clothes"))) {
                        fits.add(tics.get(i));
                    }
                } else {
                    if (type.equals(ticktype)) {
                        fits.add(tics.get(i));
                    }
                }
            }
        }
        return fits;
    }

    @Subscribe
    public void onEvent(final LoginDialogEvent loginEvent) {
        // Any posted LoginDialogEvent opens the login dialog, and the event's content is not read.
        showLoginDialog();
    }

    @Subscribe
    public void onEvent(final TicketUpdateEvent event) {
        // Finds the updated ticket by tid and puts the new object into mTicketLists at the same
        // index. Only the first match is replaced.
        if (event != null && mTicketLists != null) {//找到当前展示的优惠券
            for (int i = 0; i < mTicketLists.size(); i++) {
                if (mTicketLists.get(i).getTid().equals(event.getTicket().getTid())) {
                    mTicketLists.set(i, event.getTicket());
                    break;
                }
            }
            boolean isAttention = mMerchantDTO != null && mMerchantDTO.getMerchant() != null && mMerchantDTO.getMerchant().hasAttention();
            // Tab 0 shows mTicketLists itself, so only tabs from index 1 onward need their
            // filtered list rebuilt. The loop bound keeps the index inside both lists.
            for (int i = 1; i < mTicketContents.size() && i < mTicketTypes.size(); i++) {
                mTicketContents.get(i).showTickets(getTypeList(mTicketLists, mTicketTypes.get(i).getTypeid()), isAttention, mMerchantId);
            }
            // The visible tab is redrawn first. If it is tab 0, the tabs whose type matches the
            // ticket are refreshed too; otherwise tab 0 is refreshed. Either way, both places that
            // list the ticket show the change.
            int currentTab = mViewPager.getCurrentItem();
            if (currentTab < mTicketContents.size()) {
                mTicketContents.get(currentTab).getAdapter().notifyDataSetChanged();
            }
            //当前在推荐的总项, 要找到其他项显示， 进行刷新
            if (currentTab == 0) {
                for (int i = 0; i < mTicketTypes.size(); i++) {
                    if (mTicketTypes.get(i).getTypeid().equals(event.getTicket().getTypeid())) {
                        mTicketContents.get(i).getAdapter().notifyDataSetChanged();
                    }
                }
            } else {//其他项
                mTicketContents.get(0).getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * 绑定inflate出来的优惠券
     */
    private void setTabTickets() {
        // Appends one content page per ticket type to mTicketContents, then installs a new pager
        // adapter that serves those pages by position.
        if (mMerchantDTO != null) {
            mTicketTypes = mMerchantDTO.getTicktypes();
            mTicketLists = mMerchantDTO.getTics();
            if (mTicketTypes != null) {
                for (int i = 0; i < mTicketTypes.size(); i++) {
                    MerchantDetailTicketContent content = new MerchantDetailTicketContent(mContext);
                    mTicketContents.add(content);
                }
            }
            /**
             * 绑定适配器
             */
            mTicketAdapter = new PagerAdapter() {
                // The tab whose height was applied last. The start value of -1 makes the first
                // finishUpdate size the pager.
                private int mLastTabPosition = -1;

                @Override
                public CharSequence getPageTitle(int position) {
                    // Tab titles come from the type names, so the tab bar shows one tab per type.
                    return mTicketTypes == null ? "" : mTicketTypes.get(position).getTypename();
                }

                @Override
                public int getCount() {
                    return mTicketTypes == null ? 0 : mTicketTypes.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    Logger.d("instantiateItem position = " + position);

                    // Reuses the prebuilt page for this position. The footer listener lets that
                    // page's more button resize the pager.
                    MerchantDetailTicketContent contentView = mTicketContents.get(position);
                    contentView.setFooterClickListener(mFooterListener);

                    boolean isAttention = mMerchantDTO.getMerchant() != null ? mMerchantDTO.getMerchant().hasAttention() : false;
                    // Page 0 lists every ticket, and the other pages filter by their type id
                    // through getTypeList.
                    contentView.showTickets(position == 0 ? mTicketLists
                            : getTypeList(mTicketLists, mTicketTypes.get(position).getTypeid()), isAttention, mMerchantId);

                    container.addView(contentView.getRootView());
                    // The page view is tagged with its ticket type and returned as the page key,
                    // which isViewFromObject compares by identity.
                    contentView.getRootView().setTag(mTicketTypes.get(position));
                    return contentView.getRootView();
                }

                @Override
                public void finishUpdate(ViewGroup container) {
                    // Runs after each pager update. The height is recalculated only when the
                    // selected tab differs from the one sized last.
                    int position = mTabBar.getSelectedTabPosition();
                    Logger.d("finishUpdate position = " + position);

                    if (mLastTabPosition != position) {
                        setViewPagerHeight(position);
                        mLastTabPosition = position;
                    }
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    Logger.d("destroyItem position = " + position);
                    container.removeView((View) object);
                }
            };
            // A limit of 5 keeps up to five pages on each side of the current one attached, so
            // switching tabs seldom destroys a page and makes it be instantiated again.
            mViewPager.setOffscreenPageLimit(5);
            mViewPager.setAdapter(mTicketAdapter);
            // setupWithViewPager builds the tabs from the adapter's page titles and keeps the
            // selected tab and the pager page in step.
            mTabBar.setupWithViewPager(mViewPager);
        }
    }

    /**
     * The comment layout calls this listener when it needs a login, and the listener opens the
     * login dialog.
     */
    private MerchantCommentLayout.OnShowGuestDialogListener mDialogListener = new MerchantCommentLayout.OnShowGuestDialogListener() {
        @Override
        public void onShowGuestDialog() {
            showLoginDialog();
        }
    };
    /**
     * The more footer changes how many rows the list shows, so the pager height is recalculated
     * for the selected tab.
     */
    private MerchantDetailTicketContent.OnListViewMoreBtnClickListener mFooterListener = new MerchantDetailTicketContent.OnListViewMoreBtnClickListener() {
        @Override
        public void onListViewFooterClick(View v) {
            int position = mTabBar.getSelectedTabPosition();
            setViewPagerHeight(position);
        }
    };

    /**
     * Sets the pager height to the full measured height of the tab's ticket list. Positions out of
     * range, including -1 when no tab is selected, are ignored.
     */
    private void setViewPagerHeight(int tabPosition) {
        if (tabPosition < 0 ||
                tabPosition > mTicketContents.size() - 1) {
            return;
        }
        MyListView listView = mTicketContents.get(tabPosition).getListView();
        // 设置viewpager的layoutparam
        AutoLinearLayout.LayoutParams layoutParams = new AutoLinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);

        if (listView != null && listView.getAdapter().getCount() != 0) {
            // Example: three rows of 100 px, a 2 px divider and 10 px padding at top and bottom
            // give 300 + 6 + 20 = 326 px.
            int totalHeight = ListViewHeightUtils.getItemsHeight(listView, listView.getCount());
            int dividerHeight = listView.getDividerHeight() * listView.getCount();
            totalHeight += dividerHeight;
            totalHeight += listView.getPaddingBottom() + listView.getPaddingTop();

            // The one-row height is measured once, on the first tab that has rows, and is reused
            // afterwards as the fallback.
            if (mOneItemHeight <= 0) {
                int oneHeight = ListViewHeightUtils.getItemsHeight(listView, 1);
                mOneItemHeight = oneHeight + listView.getDividerHeight() + listView.getPaddingBottom() + listView.getPaddingTop();
            }
            layoutParams.height = totalHeight;
        }
        // An empty tab would get height 0, so it uses the cached one-row height instead. Before
        // any tab has been measured, it uses 224 design units scaled by AutoLayoutHelper.
        if (layoutParams.height <= 0) {// 这里加上一个防御
            layoutParams.height = mOneItemHeight > 0 ? mOneItemHeight : AutoLayoutHelper.getInstance().scale(224, false, false);
        }

        Logger.d("params.height = " + layoutParams.height + ", position = " + tabPosition);
        mViewPager.setLayoutParams(layoutParams);
    }

    private void setMerchantUI(final PintuanMerchantDTO merchantDTO) {
        if (merchantDTO != null) {
            PintuanMerchantInfoEntity merchantEntity = merchantDTO.getMerchant();
            if (merchantEntity != null) {
                BitmapHelper.bind(ivLogo, AppHelper.orDefaultMerchantLogo(merchantEntity.getLogo()));
                mTvMerchantLicense.setChecked(merchantEntity.hasLicense());
                mTvMerchantComment.setChecked(merchantEntity.hasComment());
                // Reputation is multiplied by 5 for the star rating, so a reputation of 0.8 shows
                // 4 stars.
                mRatingBar.setRating(merchantEntity.getReputation() * 5);

                // Guests always see the merchant as not collected and not followed, whatever the
                // server reported.
                if (HuhaApp.get(mContext).getUserEntity().isGuest()) {
                    setTextFavorite(false, merchantEntity.getCollectionnum());
                    setTextAttentioned(false);
                } else {
                    boolean isFavorite = merchantEntity.hasCollection();
                    boolean isAttention = merchantEntity.hasAttention();

                    setTextFavorite(isFavorite, merchantEntity.getCollectionnum());
                    setTextAttentioned(isAttention);
                }
                mLocationContactViewV3.setAddress(merchantEntity.getAddress(), merchantEntity.getLongitude(), merchantEntity.getLatitude());
                mLocationContactViewV3.setDistance(merchantEntity.getDistance());

                Logger.d("custom page url = " + String.format(AppConfig.customPageUrl, mPintuanId));
                // The web page URL is AppConfig.customPageUrl with the pintuan id substituted by
                // String.format, so the pattern needs a placeholder that accepts a String.
                mWebView.loadUrl(String.format(AppConfig.customPageUrl, mPintuanId));
            }
        }
    }

    /**
     * 设置收藏状态及收藏数
     */
    private void setTextFavorite(boolean collect, int collectCount) {
        // The count is always shown. The checked state is the inverse of collect, and onClick
        // reads it to decide whether the next tap collects or cancels.
        mTvFavoriteCount.setText(getString(R.string.merchant_detail_favorite, collectCount));
        mTvFavorite.setChecked(!collect);
        mTvFavorite.setText(collect ? R.string.merchant_detail_favorited : R.string.merchant_detail_favorite_merchant);
    }

    /**
     * 设置关注状态
     */
    private void setTextAttentioned(boolean attention) {
        // Once the merchant is followed, the view is unchecked and disabled, so it cannot start
        // another follow. Unfollowing is not offered from here.
        mTvAttention.setChecked(!attention);
        mTvAttention.setEnabled(!attention);
        mTvAttention.setText(attention ? R.string.merchant_detail_attentioned_ticket_geted
                : R.string.merchant_detail_attention_get_ticket);
    }

    /**
     * 帮助函数, 拼接字符串
     *
     * @param text      要设置颜色的文本
     * @param textColor 颜色, 如#444444
     */
    private String convert2HtmlTextColor(String text, String textColor) {
        // Wraps text in a font tag for Html.fromHtml. For example, ("已有", "#646464") becomes <font
        // color='#646464'>已有</font>.
        String htmlTextColor = "<font color='" + textColor + "'>";
        String htmlTextColorEnd = "</font>";
        return htmlTextColor + text + htmlTextColorEnd;
    }

    //滑动过程中改变toolbar样式
    private void changeToolbarStyle(boolean whiteStyle) {
        // true selects the opaque-toolbar look: a dark title and icons drawn for a white
        // background. false selects a white title and icons for the transparent toolbar.
        mTitle.setTextColor(whiteStyle ? getResources().getColor(R.color.rgb_323232) : Color.WHITE);
        mImgBack.setImageResource(whiteStyle ? R.drawable.ic_merchant_detail_back_bg_white
                : R.drawable.ic_merchant_detail_back_bg_trans);
        mImgMerchantShare.setImageResource(whiteStyle ? R.drawable.ic_merchant_detail_menu_share_bg_white
                : R.drawable.ic_merchant_detail_menu_share_bg_trans);
    }

    @Subscribe
    public void onEvent(LoginStateEvent event) {
        // Code 0 reloads both the offer and the merchant. Both requests send the current user id,
        // so collection and follow flags are read again for that user.
        if (event.getCode() == 0) {
            requestPintuanData();
            requestMerchantData();
        }
    }

    /**
     * 显示拼团政策弹窗
     */
    private void showPolicyDialog() {
        // Arguments are attached only when the dialog is first built, and only if the offer has
        // loaded by then. Later taps show the same instance with those arguments.
        if (mPolicyDialog == null) {
            mPolicyDialog = new PintuanPolicyDialog();
            if (mPintuanDTO != null && mPintuanDTO.getSpeGroupMsg() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_service_id", mPintuanDTO.getSpeGroupMsg().getService());
                // This raw ArrayList cast requires getServiceList to return an ArrayList at run
                // time; any other List type throws ClassCastException.
                bundle.putParcelableArrayList("extra_service_list", (ArrayList) mPintuanDTO.getServiceList());
                mPolicyDialog.setArguments(bundle);
            }
        }
        mPolicyDialog.show(getSupportFragmentManager());
    }

    @Override
    protected void onDestroy() {
        // Pending ticks are removed before the handler reference is dropped, so no tick runs after
        // the screen is destroyed.
        if (mTimeHandler.hasMessages(WHAT_ON_COUNT_DOWN)) {
            mTimeHandler.removeMessages(WHAT_ON_COUNT_DOWN);
        }
        mTimeHandler = null;
        // Matches the register call in init.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void share() {
        // Without an id there is nothing to share, so only a toast is shown.
        if (TextUtils.isEmpty(mPintuanId)) {
            ToastUtils.show(mContext, "无法分享，拼团信息不全");
        } else {
            ShareContent content = new ShareContent(getString(R.string.share_pintuan_detail_content));
            content.setTitle(getString(R.string.share_pintuan_detail_title, mTvTitle.getText()));
            // The share image is the first segment of the picture field, or an empty string if the
            // offer has not loaded. Either value then goes through AppHelper.orDefaultImage.
            String imgUrl = mPintuanDTO != null && mPintuanDTO.getSpeGroupMsg() != null
                    ? mPintuanDTO.getSpeGroupMsg().getShowPictures() : "";
            imgUrl = AppHelper.firstSegment(imgUrl);
            content.setMedia(new ImageMediaObject(AppHelper.orDefaultImage(imgUrl)));

            HuhaApp app = HuhaApp.get(mContext);
            AppHelper.shareWithManager(mContext, mRoot, mPintuanId, app.getUserEntity().getUserid(), "17", content, new Platform.PlatformActionListener() {
                @Override
                public void onSuccess() {
                    ToastUtils.show(mContext, "分享成功");
                }

                @Override
                public void onError(final Throwable throwable) {
                    // new Handler() binds to the looper of the thread that calls onError, so the
                    // toast runs as a later task on that thread.
                    new Handler().post(new Runnable() {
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
        }
    }

    /**
     * Gathers numbers from the merchant. Telephone and mobile phone are each decrypted on their
     * own, and otherphone adds the comma-separated numbers decrypted from its second
     * semicolon-separated part.
     */
    private void phoneCall(PintuanMerchantInfoEntity merchant, int type){
        if(merchant != null){
            final boolean isDial = type == DIALOG_TYPE_PHONE;
            List<String> phones = new ArrayList<>();

            String decrypted = AppHelper.decryptText(merchant.getTelephone());
            if (!StringUtils.isEmpty(decrypted)) {
                phones.add(decrypted);
            }
            decrypted = AppHelper.decryptText(merchant.getMobilephone());
            if (!StringUtils.isEmpty(decrypted)) {
                phones.add(decrypted);
            }
            String mobilePhone = merchant.getOtherphone();
            // Example: an otherphone of "x;y" adds the decrypted text of y, split on commas. A
            // value without a semicolon adds nothing.
            if(!StringUtils.isEmpty(mobilePhone) && mobilePhone.split(";").length > 1){
                String[] arr = mobilePhone.split(";");
                String phoneStr = AppHelper.decryptText(arr[1].trim());
                String[] phoneArr = phoneStr.split(",");
                for (int i = 0; i < phoneArr.length; i++) {
                    phones.add(phoneArr[i]);
                }
            }

            // Passing the list through a HashSet drops exact duplicates but also loses the
            // original order. Numbers that differ only by spaces are kept apart, because trimming
            // happens later.
            HashSet<String> its = new HashSet<>(phones);
            phones.clear();
            phones.addAll(its);

            // Exactly one number acts at once. None or several open the chooser list instead.
            if(phones.size() == 1){
                String phone = phones.get(0).trim();
                if (isDial) {
                    AppHelper.dialPhone(mContext, phone);
                } else {
                    AppHelper.sendSms(mContext, phone, "");
                }
            }else{
                ListChooseFragment fragment = new ListChooseFragment<>();
                fragment.setData(mContext, phones);
                fragment.setAdapter(new QuickAdapter<String>(mContext, R.layout.listview_item_phone) {
                    @Override
                    protected void convert(AdapterViewHolder helper, String item) {
                        // Row height and text size are scaled from 80 and 24 design units by
                        // AutoLayoutHelper.
                        helper.getConvertView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                AutoLayoutHelper.getInstance().scale(80, false, true)));
                        ((TextView)helper.getView(R.id.tv_phone)).setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoLayoutHelper.getInstance().scale(24, true, true));
                        helper.setText(R.id.tv_phone, item);
                    }
                });
                if(getSupportFragmentManager() != null){
                    fragment.show(getSupportFragmentManager());
                }
                // The item listener is set after show. The chosen number goes through the same
                // dial-or-SMS choice as the single-number path.
                fragment.setItemClick(new ListChooseFragment.ItemClick() {
                    @Override
                    public void onItemClick(Object item) {
                        String phone = (String)item;
                        callPhone(phone);
                    }

                    public void callPhone(String phone){
                        if(isDial){ // 拨打电话
                            AppHelper.dialPhone(mContext, phone.trim());
                        }else{// 发送短信
                            AppHelper.sendSms(mContext, phone.trim(), "");
                        }
                    }
                });
            }
        }
    }

    /**
     * 收藏商品
     */
    private void fav() {
        // The favourite view is disabled and the progress dialog shown while the request runs, so
        // a second tap cannot send another request. onFinished undoes both.
        mCbFav.setEnabled(false);
        showProgressDialog();
        UserEntity userEntity = HuhaApp.get(mContext).getUserEntity();
        String userId = userEntity.getUserid();

        // Uses the pintuan id as the target and sends the same type value as unFav, so both
        // requests address the same record.
        addSubscription(repository.doCollect(mPintuanId, userId, "8").subscribe(new ResultSubscriber<Boolean>(mContext) {
            @Override
            protected void onResult(Boolean result) {
                // 成功
                mCbFav.setChecked(true);
                mCbFav.setText(R.string.pintuan_detail_favorited);
                ToastUtils.show(mContext, getString(R.string.pintuan_detail_favorited_success));
            }

            @Override
            protected void onFailed(String msg) {
                // 失败
                ToastUtils.show(mContext, msg);
            }

            @Override
            protected String getFailedMessage() {
                return getString(R.string.pintuan_detail_favorited_failed);
            }

            @Override
            protected void onFinished() {
                dismissProgressDialog();
                mCbFav.setEnabled(true);
            }
        }));
    }

    /**
     * 取消收藏
     */
    private void unFav() {
        // Works like fav, with the same guard and the same request arguments. On success, the view
        // goes back to unchecked with the not-favourited label.
        mCbFav.setEnabled(false);
        showProgressDialog();
        UserEntity userEntity = HuhaApp.get(mContext).getUserEntity();
        String userId = userEntity.getUserid();

        addSubscription(repository.cancelCollect(mPintuanId, userId, "8").subscribe(new ResultSubscriber<Boolean>(mContext) {
            @Override
            protected void onResult(Boolean result) {
                // 成功
                mCbFav.setChecked(false);
                mCbFav.setText(R.string.pintuan_detail_favorited_no);
                ToastUtils.show(mContext, getString(R.string.pintuan_detail_cancel_favorite_success));
            }

            @Override
            protected void onFailed(String msg) {
                // 失败
                ToastUtils.show(mContext, msg);
            }

            @Override
            protected String getFailedMessage() {
                return getString(R.string.pintuan_detail_cancel_favorite_failed);
            }

            @Override
            protected void onFinished() {
                dismissProgressDialog();
                mCbFav.setEnabled(true);
            }
        }));
    }

    /**
     * 收藏商家
     */
    private void collectionMerchant(final boolean collect) {
        // cancelRequest runs before the new post is stored in mPost, a field that
        // attentionMerchant also writes.
        cancelRequest();
        String userid = HuhaApp.getmApp().getUserEntity().getUserid();
        // The collect flag picks between the collection and cancelcollection endpoints. Both
        // receive the merchant id, the user id and the same type value.
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl(collect ? "v3/app/collection"
                : "v3/app/cancelcollection"));
        params.addBodyParameter("targetid", mMerchantId);
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("type", "6");

        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
            @Override
            public void onSuccess(BaseType<String> result) {
                // The stored count moves by one in the direction of the action: 10 becomes 11
                // after collecting or 9 after cancelling. The label and checked state are then
                // redrawn from it.
                int collectNum = mMerchantDTO.getMerchant().getCollectionnum();
                PintuanMerchantInfoEntity merchant = mMerchantDTO.getMerchant();
                collectNum = collect ? ++collectNum : --collectNum;
                merchant.setCollectionnum(collectNum);

                setTextFavorite(collect, mMerchantDTO.getMerchant().getCollectionnum());
                ToastUtils.show(mContext, collect ? getString(R.string.merchant_detail_tip_success_fav) : getString(R.string.merchant_detail_tip_success_unfav));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure nothing local changes, and a toast reports which action failed.
                ToastUtils.show(mContext, collect ? getString(R.string.merchant_detail_tip_fail_fav) : getString(R.string.merchant_detail_tip_fail_unfav));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 关注商家
     *
     * @param isReceiveTicket 0：不领优惠券，1：领
     */
    private void attentionMerchant(String merchantId, String userId, boolean isReceiveTicket) {
        // Follows the merchant, optionally receiving its tickets. On success, tickets the server
        // returned are marked as received.
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/attention"));
        params.addBodyParameter("merchantid", merchantId);
        params.addBodyParameter("userid", userId);
        params.addBodyParameter("isreceiveticket", isReceiveTicket ? "1" : "0");

        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<MerchantDetailNewTicketDTO>>() {
            @Override
            public void onSuccess(BaseType<MerchantDetailNewTicketDTO> result) {
                if (result != null) {
                    MerchantDetailNewTicketDTO newTicketDTO = result.getObject();
                    if (null != newTicketDTO) {// 更新优惠券中心列表
                        List<MerchantDetailNewTicketEntity> newTickets = newTicketDTO.getTics();
                        if (null != newTickets) {// 遍历更新'新人券'列表
                            // getTypeList returns the same objects that mTicketLists holds, so
                            // setting codeid and status on res also changes those tickets in the
                            // full list.
                            List<MerchantDetail_TicketListEntity> res = getTypeList(mTicketLists, "new");
                            // 设置返回的优惠券的二维码 并修改领取状态
                            for (int i = 0; i < newTickets.size(); i++) {
                                for (int j = 0; j < res.size(); j++) {
                                    // Matches each returned ticket to a listed one by ticket id,
                                    // copies its code, and sets status 1.
                                    if (newTickets.get(i).getTicketid().equals(res.get(j).getTid())) {
                                        res.get(j).setCodeid(newTickets.get(i).getCodeid());
                                        res.get(j).setStatus(1);
                                    }
                                }
                            }
                            // 设置领取状态
                            for (int i = 0; i < mTicketLists.size(); i++) {
                                for (int j = 0; j < res.size(); j++) {
                                    if (mTicketLists.get(i).getTypeid().equals(res.get(j).getTid())) {
                                        mTicketLists.get(i).setCodeid(res.get(j).getCodeid());
                                        mTicketLists.get(i).setStatus(res.get(j).getStatus());
                                    }
                                }
                            }
                            mTicketAdapter.notifyDataSetChanged();
                        }

                        // Every successful response, even one without ticket data, shows the same
                        // success toast and switches the view to followed.
                        ToastUtils.show(mContext, getString(R.string.merchant_detail_tip_success_attention));
                        setTextAttentioned(true);
                    } else {
                        ToastUtils.show(mContext, getString(R.string.merchant_detail_tip_success_attention));
                        setTextAttentioned(true);
                    }
                } else {
                    ToastUtils.show(mContext, getString(R.string.merchant_detail_tip_success_attention));
                    setTextAttentioned(true);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.show(mContext, getString(R.string.merchant_detail_tip_fail_attention));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 选择关注商家时是否领券
     */
    private void showAttentionDialog() {
        // Reuses one dialog, and the listener passed to show receives the user's choice about
        // receiving tickets.
        if (mAttentionDialog == null) {
            mAttentionDialog = new AttentionMerchantDialogFragment();
        }
        mAttentionDialog.show(getSupportFragmentManager(), new AttentionMerchantDialogFragment.OnButtonClickListener() {
            @Override
            public void onButtonClick(boolean receiveTicket) {
                String userid = HuhaApp.getmApp().getUserEntity().getUserid();
                // The follow request is sent only once merchant data has loaded. The dialog is
                // dismissed either way.
                if (mMerchantDTO != null && mMerchantDTO.getMerchant() != null) {
                    attentionMerchant(mMerchantDTO.getMerchant().getMerchantid(), userid, receiveTicket);
                }
                mAttentionDialog.dismiss();
            }
        });
    }

    /**
     * One handler for every clickable id wired in the binder class, with cases chosen by view id.
     */
    @OnClick({R.id.layout_newest_comment, R.id.btn_pintuan, R.id.img_share, R.id.layout_policy, R.id.layout_joined_people
            , R.id.img_phone, R.id.img_back, R.id.ctv_fav, R.id.ctv_service, R.id.btn_go_pintuan
            , R.id.tv_fav_merchant, R.id.tv_attention_merchant})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_newest_comment://最新评论
                Intent intent = new Intent(mContext, PintuanAllCommentActivity.class);
                intent.putExtra(EXTRA_PINTUAN_NAME, mTvTitle.getText().toString());
                intent.putExtra(EXTRA_PINTUAN_ID, mPintuanId);
                startActivity(intent);
                break;
            // The pintuan button has no case of its own and falls through to sharing.
            case R.id.btn_pintuan://拼团按钮
            case R.id.img_share://分享
                share();
                break;
            case R.id.layout_policy://拼团政策
                showPolicyDialog();
                break;
            case R.id.layout_joined_people://参团人数
                Intent joinedIntent = new Intent(mContext, PintuanJoinedPeopleListActivity.class);
                joinedIntent.putExtra(EXTRA_PINTUAN_ID, mPintuanId);
                startActivity(joinedIntent);
                break;
            case R.id.tv_attention_merchant://关注商家
                // Guests get the login dialog instead, and break leaves the switch before the
                // follow dialog.
                if (HuhaApp.get(mContext).getUserEntity().isGuest()) {
                    showLoginDialog();
                    break;
                }
                showAttentionDialog();
                break;
            case R.id.tv_fav_merchant://收藏商家
                if (HuhaApp.get(mContext).getUserEntity().isGuest()) {
                    showLoginDialog();
                    break;
                }
                // The favourite view is checked while the merchant is not yet collected, so a
                // checked view means this tap should collect and an unchecked one should cancel.
                // Until the merchant has loaded, the view shows no known state, so the tap is
                // ignored.
                if (mMerchantDTO != null && mMerchantDTO.getMerchant() != null) {
                    collectionMerchant(mTvFavorite.isChecked());
                }
                break;
            case R.id.img_phone://拨打电话
                // phoneCall checks the merchant for null itself, so only the response is checked
                // here.
                if(mMerchantDTO != null){
                    phoneCall(mMerchantDTO.getMerchant(), DIALOG_TYPE_PHONE);
                }

                break;
            case R.id.img_back://返回
                finish();
                break;
            case R.id.ctv_service:// 完整页面
                if (HuhaApp.get(mContext).getUserEntity().isGuest()) {
                    showLoginDialog();
                } else {
                    Intent eliteTeamIntent = new Intent(mContext, AllEliteTeamActivity.class);
                    eliteTeamIntent.putExtra("key_merchant_id", mMerchantId);
                    startActivity(eliteTeamIntent);
                }

                break;
            case R.id.ctv_fav:// 收藏商品
                if (HuhaApp.get(mContext).getUserEntity().isGuest()) {
                    showLoginDialog();
                } else {
                    // The checked state mirrors the current favourite, so a checked view means
                    // this tap removes it.
                    if (mCbFav.isChecked()) {
                        unFav();
                    } else {
                        fav();
                    }
                }

                break;
            case R.id.btn_go_pintuan: // 去拼团
                if (HuhaApp.get(mContext).getUserEntity().isGuest()) {
                    showLoginDialog();
                } else {
                    // Only logged-in users reach the purchase screen, which receives the pintuan
                    // id.
                    Intent mIntent = new Intent(mContext, PintuanBuyParamsActivity.class);
                    mIntent.putExtra(EXTRA_PINTUAN_ID, mPintuanId);
                    startActivity(mIntent);
                }

                break;
        }
    }
}
