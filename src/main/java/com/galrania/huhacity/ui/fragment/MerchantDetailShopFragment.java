/*
 * Shows a merchant's shop page inside the merchant detail activity and keeps it in step with the
 * server. init restores the toolbar look saved on the activity, wires scroll and touch handling
 * and registers for bus events, then setUI draws everything from the merchant DTO the activity
 * holds. setUI fills the header, comment, activity, team, nearby and news sections, and
 * setTabTickets builds one ticket page per ticket type, with setViewPagerHeight sizing the pager
 * to the page in view. Clicks, the attention dialog and bus events lead to favorite, attention or
 * detail requests; a detail reply replaces the DTO on the activity and calls setUI again. These
 * requests share one pending request handle, and each new request cancels the previous one first.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.galrania.common.AppConfig;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.framework.utils.ViewUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.event.AttentionChangedEvent;
import com.galrania.huhacity.event.AttentionEvent;
import com.galrania.huhacity.event.AttentionRequiredEvent;
import com.galrania.huhacity.event.LoginDialogEvent;
import com.galrania.huhacity.events.LoginStateEvent;
import com.galrania.huhacity.event.MerchantCloseEvent;
import com.galrania.huhacity.event.TicketUpdateEvent;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.MerchantDetailDTO;
import com.galrania.huhacity.datas.dto_v3.MerchantDetailNewTicketDTO;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetailNewTicketEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_EliteEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_MerchantInfoEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_NewestActivityEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_NewestCommentEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_NewestInfoEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_TicketListEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_TicketTypeEntity;
import com.galrania.huhacity.dialogs.AttentionMerchantDialogFragment;
import com.galrania.huhacity.interfaces.TabDataUpdateCallback;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.ImageOptions;
import com.galrania.huhacity.tools.ListViewHeightUtils;
import com.galrania.huhacity.tools.PreferenceUtil;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.AllActivitiesActivity;
import com.galrania.huhacity.ui.activity.AllEliteTeamActivity;
import com.galrania.huhacity.ui.activity.InformationDetailActivity;
import com.galrania.huhacity.ui.activity.MerchantAllCommentActivity;
import com.galrania.huhacity.ui.activity.MerchantDetailActivity;
import com.galrania.huhacity.ui.activity.MerchantDetailHotInfosActivity;
import com.galrania.huhacity.ui.activity.TabContainerActivity;
import com.galrania.huhacity.widgets.MyChangeScrollView;
import com.galrania.huhacity.widgets.MyListView;
import com.galrania.huhacity.widgets.WrapContentHeightViewPager;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;
import com.galrania.huhacity.widgets.banner.BannerCallBack;
import com.galrania.huhacity.widgets.banner.BannerView;
import com.galrania.huhacity.widgets.component.LocationAndContactView_V3;
import com.galrania.huhacity.widgets.component.MerchantActivityLayout;
import com.galrania.huhacity.widgets.component.MerchantCommentLayout;
import com.galrania.huhacity.widgets.component.MerchantDetailClosedView;
import com.galrania.huhacity.widgets.component.MerchantDetailTicketContent;
import com.galrania.huhacity.widgets.component.MerchantTeamEliteLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;

/**
 * Description 商家详情
 */
public class MerchantDetailShopFragment extends BaseFragment<MerchantDetailActivity>
        implements TabDataUpdateCallback {

    /**
     * Starts as the "key_merchant_id" argument and is replaced by the id in each reloaded detail
     * reply, so later requests and intents target the merchant that is now shown.
     */
    private String mMerchantId;

    /**
     * Read once from the arguments and sent with every detail reload, including reloads for a
     * different nearby merchant.
     */
    private String mCategoryId;

    /**
     * Sections are read by position: attr02 merchant info, attr03 ticket types, attr04 tickets,
     * attr05 news, attr06 comments, attr07 team, attr08 nearby merchants, attr09 activities.
     */
    private MerchantDetailDTO mDataDTO;

    /**
     * First entry of attr02; setTextFavorite, setTextAttentioned, phone calls and the attention
     * request read it. An empty attr02 leaves the previous value in place.
     */
    private MerchantDetail_MerchantInfoEntity mInfoEntity;

    /**
     * Tab i of the ticket pager shows type i of this list, and its size is the pager's page count.
     */
    private List<MerchantDetail_TicketTypeEntity> mTicketTypes;

    /**
     * All tickets of the merchant; page 0 shows this list whole and the other pages show filtered
     * copies built by getTypeList.
     */
    private List<MerchantDetail_TicketListEntity> mTicketLists;

    @Bind(R.id.banner_view)
    BannerView<String> mBannerView;

    @Bind(R.id.iv_logo)
    ImageView ivLogo;

    @Bind(R.id.ratingBar)
    RatingBar mRatingBar;

    @Bind(R.id.tv_merchant_comment)
    CheckedTextView mTvMerchantComment;

    @Bind(R.id.tv_merchant_license)
    CheckedTextView mTvMerchantLicense;

    @Bind(R.id.location_contact_view)
    LocationAndContactView_V3 mLocationContactViewV3;

    @Bind(R.id.tv_merchant_detail_good_comment)
    TextView mTvCommenTrate;

    @Bind(R.id.img_merchant_detail_newest_info)
    ImageView mImgNewestInfo;

    @Bind(R.id.divider_line_comment)
    View mDividerLineComment;

    @Bind(R.id.list_newest_activity)
    ListView mListNewestActivity;

    @Bind(R.id.list_elite_team)
    ListView mListEliteTeam;

    @Bind(R.id.list_closed)
    ListView mListClosed;

    @Bind(R.id.tv_favorite_count)
    TextView mTvFavoriteCount;

    @Bind(R.id.tv_fav_merchant)
    CheckedTextView mTvFavorite;

    @Bind(R.id.tv_attention_merchant)
    CheckedTextView mTvAttention;

    @Bind(R.id.newest_comment_content)
    MerchantCommentLayout merchantCommentLayout;

    @Bind(R.id.tl_tabBar)
    TabLayout mTabBar;

    @Bind(R.id.view_pager)
    WrapContentHeightViewPager mViewPager;

    @Bind(R.id.img_phone)
    ImageView mImgPhone;

    /**
     * Height in px of one ticket row plus divider and padding, measured the first time a non-empty
     * list is sized, then reused as the fallback height for empty pages.
     */
    private int mOneItemHeight;

    @Bind(R.id.layout_shop_root)
    AutoLinearLayout mLayoutRoot;

    /**
     * Built in setTabTickets; attentionMerchant calls notifyDataSetChanged on it after ticket
     * codes change.
     */
    private PagerAdapter mTicketAdapter;

    public int getLayoutRes() {
        return R.layout.fragment_merchant_detail_shop;
    }

    /**
     * The three list adapters are created on the first setUI call and kept; later calls only swap
     * their data with replaceAll.
     */
    private QuickAdapter<MerchantDetail_NewestActivityEntity> mNewestActivityAdapter;
    private QuickAdapter<MerchantDetail_EliteEntity> mEliteTeamAdapter;
    private QuickAdapter<MerchantDetail_MerchantInfoEntity> mClosedAdapter;

    /**
     * Found by id in init, not bound by ButterKnife; both the toolbar fade and the pager touch
     * handling depend on it.
     */
    private MyChangeScrollView scrollView;
    @Override
    protected void init(View view, Bundle savedInstanceState) {
        // The toolbar alpha and style are kept on the activity, so a recreated view of this
        // fragment starts with the toolbar looking as it did when the page was last scrolled.
        getActivityCallback().getMerchantTitleBar().setBackgroundColor(Color.argb(((MerchantDetailActivity) getActivityCallback()).shopFragmentCurToolbarAlaph, 255, 255, 255));
        getActivityCallback().getMerchantTitleBar().changeToolbarStyle(((MerchantDetailActivity) getActivityCallback()).shopFragmentToolbarIsWhite);

        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        mMerchantId = getArguments().getString("key_merchant_id");
        mCategoryId = getArguments().getString("key_category_id");

        scrollView = (MyChangeScrollView) view.findViewById(R.id.scroll_shop_frag);
        // Every branch below writes the chosen alpha and style back to the activity fields read by
        // init, so the two must be kept in sync.
        scrollView.setOnScrollChangedListener(new MyChangeScrollView.OnScrollChangedListener() {
            private int lastScrollY;


            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {// 根据滚动位置调整toolbar
                // Reaching the end of the content forces an opaque white toolbar even when the
                // banner is still partly in view.
                if (isScrollToBottom(MerchantDetailShopFragment.this.scrollView)) {
                    getActivityCallback().getMerchantTitleBar().setBackgroundColor(Color.argb(255, 255, 255, 255));
                    getActivityCallback().getMerchantTitleBar().changeToolbarStyle(true);
                    ((MerchantDetailActivity) getActivityCallback()).shopFragmentToolbarIsWhite  = true;
                    ((MerchantDetailActivity) getActivityCallback()).shopFragmentCurToolbarAlaph  = 255;

                } else {
                    // Fraction of the banner scrolled past. Example: banner 600px, scrollY 150
                    // gives fraction = 0.25 and alpha (int)(255 * 0.25) = 63. If the banner is not
                    // measured yet (bannerHeight = 0), fraction is never used, because
                    // scrollY <= 0 or scrollY > bannerHeight picks a branch first.
                    int bannerHeight = MerchantDetailShopFragment.this.mBannerView.getMeasuredHeight();
                    int scrollY = MerchantDetailShopFragment.this.scrollView.getScrollY();
                    float fraction = (float) scrollY / bannerHeight;

                    int scrollDelta = scrollY - lastScrollY;
                    if (scrollDelta > 0) {
                    }

                    if (fraction < 0.0F)
                        fraction = 0.0F;

                    // At the top the toolbar is fully transparent and uses its non-white style.
                    if (scrollY <= 0) {
                        getActivityCallback().getMerchantTitleBar().setBackgroundColor(Color.argb(0x0, 255, 255, 255));
                        getActivityCallback().getMerchantTitleBar().changeToolbarStyle(false);
                        ((MerchantDetailActivity) getActivityCallback()).shopFragmentToolbarIsWhite  = false;
                    ((MerchantDetailActivity) getActivityCallback()).shopFragmentCurToolbarAlaph  = 0;
                    } else if (scrollY > bannerHeight) {
                        // Once the banner has fully scrolled away the toolbar is opaque white.
                        getActivityCallback().getMerchantTitleBar().setBackgroundColor(Color.argb(255, 255, 255, 255));
                        getActivityCallback().getMerchantTitleBar().changeToolbarStyle(true);
                        ((MerchantDetailActivity) getActivityCallback()).shopFragmentToolbarIsWhite  = true;
                        ((MerchantDetailActivity) getActivityCallback()).shopFragmentCurToolbarAlaph  = 255;

                    } else {
                        // Inside the banner the alpha grows linearly with the scroll; the style
                        // stays non-white until the banner has scrolled past.
                        getActivityCallback().getMerchantTitleBar().setBackgroundColor(Color.argb((int) (255.0F * fraction), 255, 255, 255));
                        getActivityCallback().getMerchantTitleBar().changeToolbarStyle(false);
                        ((MerchantDetailActivity) getActivityCallback()).shopFragmentCurToolbarAlaph  = (int) (255 * fraction);
                        ((MerchantDetailActivity) getActivityCallback()).shopFragmentToolbarIsWhite  = false;

                    }
                    lastScrollY = scrollY;
                }
            }
        });


        // Decides whether a drag belongs to the vertical scroll or to the horizontal ticket pager,
        // using raw screen coordinates so movement of the views themselves does not skew the
        // deltas.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            private int lastX;
            private int lastY;

            @Override
            public boolean onTouch(View v, MotionEvent ev) {

                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) ev.getRawX();//获取X坐标
                        lastY = (int) ev.getRawY();//获取y坐标
                        break;

                    case MotionEvent.ACTION_MOVE:

                        int dx = (int) ev.getRawX() - lastX;
                        int dy = (int) ev.getRawY() - lastY;

                        int left = Math.abs(dx);
                        int top = Math.abs(dy);

                        // A drag counts only after it moves more than 30 px along its main axis;
                        // mostly vertical drags ask the views above the scroll view not to
                        // intercept, so the scroll keeps the gesture. Example: dx 10, dy 45 picks
                        // this branch; dx 40, dy 20 picks the next one.
                        if (top > left && top > 30) {
                            mViewPager.getParent().requestDisallowInterceptTouchEvent(false);
                            scrollView.getParent().requestDisallowInterceptTouchEvent(true);
                        } else if (left > top && left > 30) {
                            // For a mostly horizontal drag the request is made from the pager's
                            // parent so the views between it and the screen leave the swipe to the
                            // pager, and the request above the scroll view is then cleared.
                            mViewPager.getParent().requestDisallowInterceptTouchEvent(true);
                            scrollView.getParent().requestDisallowInterceptTouchEvent(false);

                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // Lifting the finger clears both requests so the next gesture starts with
                        // normal interception.
                        scrollView.getParent().requestDisallowInterceptTouchEvent(false);
                        mViewPager.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Returning false lets the scroll view go on handling the event itself; this
                // listener only adjusts interception.
                return false;
            }


        });

        // The registration is matched by the unregister in onDestroy; the @Subscribe methods below
        // receive events only between the two.
        EventBus.getDefault().register(this);
        ViewUtils.setup(mImgPhone);

        mBannerView.setId(0);// 重置横幅的视图ID
        setUI();
    }

    /**
     * Returns true only when the last child's bottom lines up exactly with the visible bottom.
     * Example: child bottom 2000, view height 800, scrollY 1200 gives 0, so true; scrollY 1190
     * gives 10, so false.
     */
    private boolean isScrollToBottom(MyChangeScrollView view) {
        int bottom = view.getChildAt(view.getChildCount() - 1).getBottom()
                - (view.getHeight() + view.getScrollY());
        if (bottom == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Draws the whole page from the DTO the activity holds and is called again after every detail
     * reload and forced update. When the DTO is null only the scroll view is made visible and
     * nothing else changes.
     */
    private void setUI() {
        scrollView.setVisibility(View.VISIBLE);
        mDataDTO = getActivityCallback().getMerchantDTO();
        if (mDataDTO != null) {
            // 商家信息
            List<MerchantDetail_MerchantInfoEntity> attr02 = mDataDTO.getAttr02();
            if (attr02 != null && attr02.size() != 0) {
                mInfoEntity = attr02.get(0);
            }
            Logger.d("mMerchantId = " + mMerchantId);
            if (mInfoEntity != null) {
                setViewPager(mInfoEntity.getPictures());

                BitmapHelper.bind(ivLogo, AppHelper.orDefaultImage(mInfoEntity.getLogo()));

                // The star count is multiplied by 5 before it is shown; for example 0.8 gives a
                // rating of 4.
                mRatingBar.setRating(mInfoEntity.getStarcount() * 5);
                // Guests always see both buttons in the not-yet-done state; for signed-in users
                // the flags are "1" for done.
                if (HuhaApp.get(mContext).getUserEntity().isGuest()) {
                    setTextFavorite(false);
                    setTextAttentioned(false);
                } else {
                    boolean isHasFavorite = mInfoEntity.getHascollection().equals("1");
                    boolean isHasAttentioned = mInfoEntity.getHasattention().equals("1");
                    setTextFavorite(isHasFavorite);
                    setTextAttentioned(isHasAttentioned);
                }
                mTvMerchantLicense.setChecked(mInfoEntity.hasLicense());
                mTvMerchantComment.setChecked(mInfoEntity.hasComment());
                mLocationContactViewV3.setAddress(mInfoEntity.getMerchantaddress(), mInfoEntity.getLongitude(), mInfoEntity.getLatitude());
                mLocationContactViewV3.setDistance(mInfoEntity.getDistance());
            }
            if (mDataDTO != null) {
                //评论
                List<MerchantDetail_NewestCommentEntity> comments = mDataDTO.getAttr06();
                if (comments != null && comments.size() != 0) {
                    MerchantDetail_NewestCommentEntity newestComment = comments.get(0);
                    // The rate is multiplied by 100 and truncated, so 0.956 is shown as 95
                    // followed by the "%" appended to the formatted string.
                    int commentRate = (int) (newestComment.getCommentrate() * 100);
                    mTvCommenTrate.setText(getString(R.string.merchant_detail_comment_trate, commentRate) + "%");
                    mDividerLineComment.setVisibility(View.VISIBLE);
                    merchantCommentLayout.setNewestComment(newestComment, mDialogListener);
                } else {
                    mTvCommenTrate.setText("");
                    mDividerLineComment.setVisibility(View.GONE);
                    // Passing null still hands the listener over, so the comment layout is told
                    // there is no newest comment.
                    merchantCommentLayout.setNewestComment(null, mDialogListener);
                }

                // 最新活动
                List<MerchantDetail_NewestActivityEntity> activitys = mDataDTO.getAttr09();
                if (mNewestActivityAdapter == null) {
                    mNewestActivityAdapter = new QuickAdapter<MerchantDetail_NewestActivityEntity>(
                            mContext, R.layout.merchant_detail_newest_activity_view) {
                        @Override
                        protected void convert(AdapterViewHolder holder,
                                               MerchantDetail_NewestActivityEntity item) {
                            ((MerchantActivityLayout) holder.getView())
                                    .setNewestActivityData(item);
                        }
                    };
                    mListNewestActivity.setAdapter(mNewestActivityAdapter);
                }
                mNewestActivityAdapter.replaceAll(activitys);

                // 精英团队
                List<MerchantDetail_EliteEntity> elites = mDataDTO.getAttr07();
                if (mEliteTeamAdapter == null) {
                    mEliteTeamAdapter = new QuickAdapter<MerchantDetail_EliteEntity>(
                            mContext, R.layout.merchant_detail_elite_team_view) {
                        @Override
                        protected void convert(AdapterViewHolder holder,
                                               MerchantDetail_EliteEntity item) {
                            ((MerchantTeamEliteLayout) holder.getView()).setData(item, mInfoEntity, item.getGroupmemberid(), mGuestListener);
                        }
                    };
                    mListEliteTeam.setAdapter(mEliteTeamAdapter);
                }
                mEliteTeamAdapter.replaceAll(elites);

                // 附近上家
                List<MerchantDetail_MerchantInfoEntity> closeds = mDataDTO.getAttr08();
                if (mClosedAdapter == null) {
                    mClosedAdapter = new QuickAdapter<MerchantDetail_MerchantInfoEntity>(
                            mContext, R.layout.layout_item_closed_merchant) {
                        @Override
                        protected void convert(AdapterViewHolder holder,
                                               MerchantDetail_MerchantInfoEntity item) {
                            ((MerchantDetailClosedView) holder.getView()).setClosedData(item);
                        }
                    };
                    mListClosed.setAdapter(mClosedAdapter);
                    // Tapping a nearby merchant reloads this same fragment with that merchant's id
                    // and a progress dialog, instead of opening a new screen; the category id
                    // stays the same.
                    mListClosed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String id_ = mClosedAdapter.getItem(position).getMerchantid();
                            requestCloseMerchant(id_, mCategoryId, true);
                        }
                    });
                }

                // The side margins are 30 design units scaled to the screen, and they are set again
                // on every call.
                AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = AutoLayoutHelper.getInstance().scale(30, true, false);
                params.rightMargin = AutoLayoutHelper.getInstance().scale(30, true, false);
                mListClosed.setLayoutParams(params);
                mClosedAdapter.replaceAll(closeds);

                // 最新资讯
                List<MerchantDetail_NewestInfoEntity> newestInfos = mDataDTO.getAttr05();
                // A non-empty list whose first item has no title picture leaves the image's
                // visibility as it already was; only an empty or missing list hides it.
                if (newestInfos != null && newestInfos.size() != 0) {
                    MerchantDetail_NewestInfoEntity newestInfo = newestInfos.get(0);
                    String titlePic = newestInfo.getTitlepic();
                    if (!TextUtils.isEmpty(titlePic)) {
                        mImgNewestInfo.setVisibility(View.VISIBLE);
                        BitmapHelper.bind(mImgNewestInfo, AppHelper.orDefaultImage(titlePic));
                    }
                } else {
                    mImgNewestInfo.setVisibility(View.GONE);
                }
            }

            // Ticket tabs are built after the other sections, and the scroll is then reset to the
            // top so a reloaded merchant is shown from its banner.
            setTabTickets();
            scrollView.smoothScrollTo(0, 0);//强制滚动最顶部
        }
    }

    /**
     * Both listeners only open the login dialog; they are passed to the team rows and to the
     * comment layout.
     */
    private MerchantTeamEliteLayout.OnShowGuestDialogListener mGuestListener =
            new MerchantTeamEliteLayout.OnShowGuestDialogListener() {
                @Override
                public void onShowGuestDialog() {
                    showLoginDialog();
                }
            };

    private MerchantCommentLayout.OnShowGuestDialogListener mDialogListener =
            new MerchantCommentLayout.OnShowGuestDialogListener() {
                @Override
                public void onShowGuestDialog() {
                    showLoginDialog();
                }
            };

    /**
     * The checked state is inverted: checked means not yet favorited, and onClick passes
     * isChecked() as the action to take, so a checked button sends a favorite request. mInfoEntity
     * must be non-null here because the count is read from it.
     */
    private void setTextFavorite(boolean isFavorite) {
        mTvFavoriteCount.setText(getString(R.string.merchant_detail_favorite, mInfoEntity.getCollectcount()));
        mTvFavorite.setChecked(!isFavorite);
        mTvFavorite.setText(isFavorite ? R.string.merchant_detail_favorited : R.string.merchant_detail_favorite_merchant);
    }

    /**
     * Once attention is given the button is disabled, so this screen offers no way to undo it.
     */
    private void setTextAttentioned(boolean isAttention) {
        mTvAttention.setChecked(!isAttention);
        mTvAttention.setEnabled(!isAttention);
        mTvAttention.setText(isAttention ? R.string.merchant_detail_attentioned_ticket_geted : R.string.merchant_detail_attention_get_ticket);
    }

    private void setViewPager(String pictures) {

        // The pictures string is split into a list and one fixed image from AppConfig is always
        // appended last, so even a merchant with no pictures shows one banner page.
        List<String> imageList = AppHelper.splitToList(pictures);
        imageList.add(AppConfig.merchantLastImageUrl);
        mBannerView.setup(imageList, new BannerCallBack.ImageListener<String>() {
            @Override
            public void display(String imageUrl, ImageView imageView) {
                BitmapHelper.bind(imageView, imageUrl,
                        new ImageOptions.Builder()
                                .setLoadingResId(R.drawable.ic_bitmap_load_default)
                                .setFailResId(R.drawable.ic_bitmap_load_fail)
                                .setDiskCache(true)
                                .setPriority(ImageOptions.Priority.HIGH)
                                .setCircle(false)
                                .build());
            }

            // Banner taps are accepted and ignored.
            @Override
            public void onClick(String imageUrl, int position, View imageView) {
            }
        });
    }

    /**
     * Sets the pager's height to fit the list on the given page, because the pager sits inside the
     * scroll view. Positions outside the page contents are ignored. Example: if getItemsHeight
     * gives 300 for three rows, with divider 2 and padding 10 top and bottom, the height is 300 +
     * 6 + 20 = 326.
     */
    private void setViewPagerHeight(int position) {
        if (position < 0 || position > mTicketContents.size() - 1) {
            return;
        }

        AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        MyListView listView = mTicketContents.get(position).getListView();
        // A missing or empty list skips measuring; the height then stays WRAP_CONTENT, which is
        // negative, so the fallback below applies.
        if (listView == null || listView.getAdapter().getCount() == 0) {
        } else {//强制具体高度
            //需要手动设置显示容器实际所需的高度
            int totalHeight = ListViewHeightUtils.getItemsHeight(listView, listView.getCount())
                    + (listView.getDividerHeight() * listView.getCount())
                    + listView.getPaddingBottom() + listView.getPaddingTop();

            // Only the first non-empty list measured sets the one-row height; later pages reuse
            // it.
            if (mOneItemHeight <= 0) {
                int oneItemHeight = ListViewHeightUtils.getItemsHeight(listView, 1)
                        + listView.getDividerHeight() + listView.getPaddingBottom();

                mOneItemHeight = oneItemHeight + listView.getPaddingTop();
            }

            params.height = totalHeight;
        }

        if (params.height <= 0) {
            // Empty pages get the height of one row if that has been measured, otherwise 224
            // design units scaled to the screen.
            params.height = mOneItemHeight > 0 ? mOneItemHeight : AutoLayoutHelper.getInstance().scale(224, false, false);
        }

        Logger.d("params.height = " + params.height + ", position = " + position);
        mViewPager.setLayoutParams(params);
    }

    /**
     * Returns a new list holding the same ticket objects as the input, so changing an element
     * changes it in the full list too. The "money" tab takes every ticket whose type is not car,
     * new or clothes; any other tab takes exact type matches. A null input gives an empty list.
     */
    private List<MerchantDetail_TicketListEntity> getTypeList(List<MerchantDetail_TicketListEntity> ticketList, String tabTypeId) {
        List<MerchantDetail_TicketListEntity> typeTickets = new ArrayList<MerchantDetail_TicketListEntity>();
        if (ticketList != null) {
            for (int i = 0; i < ticketList.size(); i++) {
                String typeId = ticketList.get(i).getTypeid();
                if ("money".equals(tabTypeId)) {
                    if (!typeId.equals("car") && !typeId.equals("new") && !typeId.equals("clothes")) {
                        typeTickets.add(ticketList.get(i));
                    }
                } else if (typeId.equals(tabTypeId)) {
                    typeTickets.add(ticketList.get(i));
                }
            }
        }
        return typeTickets;
    }

    /**
     * Entries are appended in tab order, so index i is the page for tab i in instantiateItem,
     * setViewPagerHeight and the ticket update handler.
     */
    private ArrayList<MerchantDetailTicketContent> mTicketContents = new ArrayList<MerchantDetailTicketContent>();

    /**
     * Builds one page per ticket type and links the pager to the tab bar, which takes its titles
     * from getPageTitle.
     */
    private void setTabTickets() {
        if (mDataDTO != null) {
            mTicketTypes = mDataDTO.getAttr03();
            mTicketLists = mDataDTO.getAttr04();

            // tab's Content
            if (mTicketTypes != null) {
                for (int i = 0; i < mTicketTypes.size(); i++) {
                    mTicketContents.add(new MerchantDetailTicketContent(mContext));
                }
            }

            mTicketAdapter = new PagerAdapter() {

                // -1 makes the first finishUpdate always size the pager.
                private int mLastTabPosition = -1;

                @Override
                public int getCount() {
                    int count = mTicketTypes == null ? 0 : mTicketTypes.size();
                    return count;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    Logger.d("instantiateItem position = " + position);
                    // Page content objects are reused, so instantiating a page again refills the
                    // same view with the current tickets and attention flag.
                    MerchantDetailTicketContent ticketContent = mTicketContents.get(position);
                    ticketContent.setFooterClickListener(mFooterListener);

                    boolean isHasAttention = mInfoEntity != null ? mInfoEntity.hasAttention() : false;
                    // Page 0 always shows every ticket; other pages filter by their type id, so a
                    // ticket appears on page 0 and on its type's page.
                    ticketContent.showTickets(
                            position == 0 ? mTicketLists : getTypeList(mTicketLists, mTicketTypes.get(position).getTypeid()),
                            isHasAttention,
                            mMerchantId);


                    container.addView(ticketContent.getRootView());
                    // The root view is tagged with its ticket type, and the same view is returned
                    // as the page key that isViewFromObject compares.
                    ticketContent.getRootView().setTag(mTicketTypes.get(position));
                    return ticketContent.getRootView();
                }

                @Override
                public void finishUpdate(ViewGroup container) {
                    // The height follows the tab bar's selection and is recomputed only when it
                    // changes, since finishUpdate runs after every pager update.
                    int curPosition = mTabBar.getSelectedTabPosition();
                    Logger.d("finishUpdate position = " + curPosition);
                    if (mLastTabPosition != curPosition) {
                        setViewPagerHeight(curPosition);
                        mLastTabPosition = curPosition;
                    }
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    Logger.d("destroyItem position = " + position);
                    container.removeView((View) object);
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return mTicketTypes == null ? "" : mTicketTypes.get(position).getTypename();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
            };

            // Up to five pages on each side are kept alive, so switching tabs usually reuses built
            // pages without calling instantiateItem again.
            mViewPager.setOffscreenPageLimit(5);

            mViewPager.setAdapter(mTicketAdapter);
            mTabBar.setupWithViewPager(mViewPager);
        }
    }

    private TabLayout.OnTabSelectedListener mTabSelectedListener;


    /**
     * A footer click on a ticket list changes how many rows it shows, so the pager height is
     * measured again for the selected tab.
     */
    private MerchantDetailTicketContent.OnListViewMoreBtnClickListener mFooterListener =
            new MerchantDetailTicketContent.OnListViewMoreBtnClickListener() {
                @Override
                public void onListViewFooterClick(View view) {
                    setViewPagerHeight(mTabBar.getSelectedTabPosition());
                }
            };

    private AttentionMerchantDialogFragment mAttentionDialog;

    @OnClick({
            R.id.layout_newest_comment,
            R.id.tv_attention_merchant, R.id.layout_newest_activity, R.id.img_phone,
            R.id.layout_newest_info, R.id.img_merchant_detail_newest_info,
            R.id.tv_fav_merchant, R.id.layout_team_elite_all, R.id.layout_closed_merchant
    })
    public void onClick(View view) {
        // One handler serves all bound ids; favorite and attention check for a guest first and
        // open the login dialog instead of sending a request.
        switch (view.getId()) {
            case R.id.layout_closed_merchant:
                gotoClosedMerchant();
                break;

            case R.id.layout_newest_comment:
                // 商家评论
                Intent commentsIntent = new Intent(mContext, MerchantAllCommentActivity.class);
                commentsIntent.putExtra("key_merchant_id", mMerchantId);
                commentsIntent.putExtra("key_merchant_name", mInfoEntity != null ? mInfoEntity.getMerchantname() : "");
                startActivity(commentsIntent);
                break;

            case R.id.tv_attention_merchant:
                if (HuhaApp.get(mContext).getUserEntity().isGuest()) {
                    showLoginDialog();
                } else {
                    showAttentionDialog();
                }
                break;
            case R.id.tv_fav_merchant:
                if (HuhaApp.get(mContext).getUserEntity().isGuest()) {
                    showLoginDialog();
                } else {
                    // The button's checked state, which is true while not yet favorited, decides
                    // whether a favorite or an unfavorite request is sent.
                    collectionMerchant(mTvFavorite.isChecked());
                }
                break;
            case R.id.img_phone:
                // The full merchant info is passed to the activity, which makes the call.
                getActivityCallback().phoneCall(mInfoEntity, 1);
                break;
            case R.id.layout_newest_activity:
                Intent activitiesIntent = new Intent(mContext, AllActivitiesActivity.class);
                activitiesIntent.putExtra("key_merchant_id", mMerchantId);
                startActivity(activitiesIntent);
                break;
            case R.id.layout_newest_info:
            case R.id.img_merchant_detail_newest_info:
                // The news layout opens the full news list, while the news image opens the detail
                // of the first news item and does nothing when there is none.
                if (view.getId() == R.id.layout_newest_info) {
                    // 最新资讯
                    Intent hotInfosIntent = new Intent(mContext, MerchantDetailHotInfosActivity.class);
                    hotInfosIntent.putExtra("key_merchant_id", mMerchantId);
                    startActivity(hotInfosIntent);
                } else {

                    // 最新资讯图片
                    List<MerchantDetail_NewestInfoEntity> newestInfos = mDataDTO.getAttr05();
                    if (newestInfos != null && newestInfos.size() != 0) {
                        MerchantDetail_NewestInfoEntity detailInfo = newestInfos.get(0);
                        Intent intent = new Intent(mContext, InformationDetailActivity.class);
                        intent.putExtra("key_information_id", detailInfo.getInfoid());
                        startActivity(intent);
                    }
                }
                break;

            case R.id.layout_team_elite_all:// * 精英团队全部
                Intent eliteTeamIntent = new Intent(mContext, AllEliteTeamActivity.class);
                eliteTeamIntent.putExtra("key_merchant_detail_entity", mInfoEntity);
                eliteTeamIntent.putExtra("key_merchant_id", mMerchantId);
                startActivity(eliteTeamIntent);
                break;
            default:
                break;
        }
    }

    private void gotoClosedMerchant() {
        Intent intent = new Intent(mContext, TabContainerActivity.class);
        // Opens the tab container on tab index 1 with the category clean flag set to 1.
        intent.putExtra("key_tab_index", 1);
        intent.putExtra("KEY_CATEGORY_CLEAN_DATA", 1);
        startActivity(intent);
    }


    /**
     * The dialog is created once and shown again on later calls, each time with a new button
     * listener. The chosen ticket option is sent for the current merchant, and the dialog is
     * dismissed even when mInfoEntity is null and nothing is sent.
     */
    private void showAttentionDialog() {
        if (mAttentionDialog == null) {
            mAttentionDialog = new AttentionMerchantDialogFragment();
        }

        mAttentionDialog.show(
                getFragmentManager(), new AttentionMerchantDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(boolean isReceiveTicket) {
                        String userId = HuhaApp.getmApp().getUserEntity().getUserid();
                        if (mInfoEntity != null) {
                            attentionMerchant(mInfoEntity.getMerchantid(), userId, isReceiveTicket);
                        }

                        mAttentionDialog.dismiss();
                    }
                });
    }

    /**
     * Lets other parts of the screen ask this fragment to open the attention dialog.
     */
    @Subscribe
    public void onEvent(AttentionRequiredEvent event) {
        showAttentionDialog();
    }

    /**
     * Keeps both the button and the activity's merchant entity in step with attention changes made
     * elsewhere.
     */
    @Subscribe
    public void onEvent(AttentionChangedEvent event) {
        setTextAttentioned(event.isAttention());

        // update instance
        getActivityCallback().getMerchantEntity().setHasattention(event.isAttention() ? "1" : "0");
    }

    /**
     * Reloads the current merchant without a progress dialog when the event asks for a refresh.
     */
    @Subscribe
    public void onEvent(MerchantCloseEvent event) {
        if (event.shouldRefresh()) {
            requestCloseMerchant(mMerchantId, mCategoryId, false);
        }
    }

    @Subscribe
    public void onEvent(LoginDialogEvent event) {
        showLoginDialog();
    }

    /**
     * State 0 triggers a silent reload, so flags tied to the user, such as favorite and attention,
     * are fetched again.
     */
    @Subscribe
    public void onEvent(LoginStateEvent event) {
        if (event.getState() == 0) {
            requestCloseMerchant(mMerchantId, mCategoryId, false);
        }
    }

    /**
     * Replaces the first ticket with the same tid in the full list, then refreshes the visible
     * page. If page 0 is visible, the pages whose type matches the ticket are refreshed too;
     * otherwise page 0 is refreshed, since it shows every ticket.
     */
    @Subscribe
    public void onEvent(TicketUpdateEvent event) {
        if (event == null || mTicketLists == null) return;

        for (int i = 0; i < mTicketLists.size(); i++) {
            if (mTicketLists.get(i).getTid().equals(event.getTicket().getTid())) {
                mTicketLists.set(i, event.getTicket());
                break;
            }
        }

        int curPosition = mViewPager.getCurrentItem();
        if (curPosition < mTicketContents.size()) {
            mTicketContents.get(curPosition).getAdapter().notifyDataSetChanged();
        }

        if (curPosition == 0) {
            for (int i = 0; i < mTicketTypes.size(); i++) {
                if (mTicketTypes.get(i).getTypeid().equals(event.getTicket().getTypeid())) {
                    mTicketContents.get(i).getAdapter().notifyDataSetChanged();
                }
            }
        } else {
            mTicketContents.get(0).getAdapter().notifyDataSetChanged();
        }
    }


    /**
     * Sends a favorite or unfavorite request for the merchant; type "6" marks the target as a
     * merchant. Any earlier pending request is cancelled first.
     */
    private void collectionMerchant(final boolean isFavorite) {
        cancelRequest();

        String userId = HuhaApp.getmApp().getUserEntity().getUserid();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper
                .buildUrl(isFavorite ? "v3/app/collection" : "v3/app/cancelcollection"));
        params.addBodyParameter("targetid", mMerchantId);
        params.addBodyParameter("userid", userId);
        params.addBodyParameter("type", "6"); // * 收藏类型：6商户

        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
            private void handleResponse(BaseType<String> dto) {
                // The count is changed locally instead of being read from the reply: with 12
                // favorites, a successful favorite shows 13.
                int count = mInfoEntity.getCollectcount();
                if (isFavorite) {
                    count += 1;
                } else {
                    count -= 1;
                }
                mInfoEntity.setCollectcount(count);

                setTextFavorite(isFavorite);
                ToastUtils.show(mContext, isFavorite ? getString(R.string.merchant_detail_tip_success_fav) : getString(R.string.merchant_detail_tip_success_unfav));
            }

            @Override
            public void onSuccess(BaseType<String> result) {
                BaseType<String> dto = (BaseType<String>) result;
                handleResponse(dto);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure leaves the count and button unchanged and only shows a toast.
                ToastUtils.show(mContext, isFavorite ? getString(R.string.merchant_detail_tip_fail_fav) : getString(R.string.merchant_detail_tip_fail_unfav));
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
     * Sends the attention request; isreceiveticket is "1" when the user chose to receive tickets.
     * Any earlier pending request is cancelled first.
     */
    private void attentionMerchant(String merchantId, String userId, boolean isReceiveTicket) {
        cancelRequest();

        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/attention"));
        params.addBodyParameter("merchantid", merchantId);
        params.addBodyParameter("userid", userId);
        params.addBodyParameter("isreceiveticket", isReceiveTicket ? "1" : "0");

        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<MerchantDetailNewTicketDTO>>() {

            // Every reply, even a null one, ends with the success toast, the attended button and
            // the activity's merchant and title bar marked as attended; only a reply with a ticket
            // list also updates tickets.
            private void handleResponse(BaseType<MerchantDetailNewTicketDTO> dto) {
                if (dto != null) {
                    MerchantDetailNewTicketDTO ticketDTO = dto.getObject();
                    if (ticketDTO != null) {
                        List<MerchantDetailNewTicketEntity> receivedTickets = ticketDTO.getTics();
                        if (receivedTickets != null) {
                            // getTypeList returns the same ticket objects, so setting a code and
                            // status 1 on a received "new" ticket updates it in the full list as
                            // well.
                            List<MerchantDetail_TicketListEntity> newTickets = getTypeList(
                                    mTicketLists, "new");
                            for (int i = 0; i < receivedTickets.size(); i++) {
                                for (int j = 0; j < newTickets.size(); j++) {
                                    if (receivedTickets.get(i).getTicketid()
                                            .equals(newTickets.get(j).getTid())) {
                                        //更新当前new票券里邮邀请券的兑换码
                                        newTickets.get(j).setCodeid(receivedTickets.get(i).getCodeid());
                                        // 设置其status为1
                                        newTickets.get(j).setStatus(1);
                                    }
                                }
                            }

                            //根据new票券里， 更新全部票券里邮邀请券的兑换码和其状态
                            for (int i = 0; i < mTicketLists.size(); i++) {
                                for (int j = 0; j < newTickets.size(); j++) {
                                    if (mTicketLists.get(i).getTypeid()
                                            .equals(newTickets.get(j).getTid())) {
                                        mTicketLists.get(i)
                                                .setCodeid(newTickets.get(j).getCodeid());
                                        mTicketLists.get(i)
                                                .setStatus(newTickets.get(j).getStatus());
                                    }
                                }
                            }

                            // The pager and every page's list adapter are refreshed so the new
                            // codes appear on all tabs.
                            mTicketAdapter.notifyDataSetChanged();
                            if (mInfoEntity != null) {
                                mInfoEntity.setHasattention("1");
                            }
                            for (MerchantDetailTicketContent content : mTicketContents) {
                                if (content.getAdapter() != null) {
                                    content.getAdapter().notifyDataSetChanged();
                                }
                            }
                        }

                        ToastUtils.show(mContext, getString(R.string.merchant_detail_tip_success_attention));
                        setTextAttentioned(true);
                        // The activity's merchant entity is updated as well as this fragment's
                        // copy, so the title bar's attention state matches.
                        MerchantDetail_MerchantInfoEntity merchantEntity = getActivityCallback().getMerchantEntity();
                        if (merchantEntity != null) {
                            merchantEntity.setHasattention("1");
                            getActivityCallback().getMerchantTitleBar().setData(
                                    merchantEntity.getMerchantid(),
                                    merchantEntity.getMerchantname(),
                                    merchantEntity.getLogo(),
                                    merchantEntity.hasAttention(), getActivityCallback());
                        }

                    } else {
                        ToastUtils.show(mContext, getString(R.string.merchant_detail_tip_success_attention));
                        setTextAttentioned(true);
                        MerchantDetail_MerchantInfoEntity merchantEntity = getActivityCallback().getMerchantEntity();
                        if (merchantEntity != null) {
                            merchantEntity.setHasattention("1");
                            getActivityCallback().getMerchantTitleBar().setData(
                                    merchantEntity.getMerchantid(),
                                    merchantEntity.getMerchantname(),
                                    merchantEntity.getLogo(),
                                    merchantEntity.hasAttention(), getActivityCallback());
                        }
                    }
                } else {
                    ToastUtils.show(mContext, getString(R.string.merchant_detail_tip_success_attention));
                    setTextAttentioned(true);
                    MerchantDetail_MerchantInfoEntity merchantEntity = getActivityCallback()
                            .getMerchantEntity();
                    if (merchantEntity != null) {
                        merchantEntity.setHasattention("1");
                        getActivityCallback().getMerchantTitleBar().setData(
                                merchantEntity.getMerchantid(), merchantEntity.getMerchantname(),
                                merchantEntity.getLogo(), merchantEntity.hasAttention(),
                                getActivityCallback());
                    }
                }
            }

            @Override
            public void onSuccess(BaseType<MerchantDetailNewTicketDTO> result) {
                BaseType<MerchantDetailNewTicketDTO> dto = (BaseType<MerchantDetailNewTicketDTO>) result;
                handleResponse(dto);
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
     * Ends the bus registration made in init before the base class tears down.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mTabBar != null) {
            mTabBar.removeOnTabSelectedListener(mTabSelectedListener);
        }
        super.onDestroy();
    }


    /**
     * Loads the detail for the given merchant, used for first-time nearby taps, login changes and
     * refresh events. A successful reply with merchant info replaces the page.
     */
    private void requestCloseMerchant(final String mchId, final String categoryId, boolean showProgress) {
        cancelRequest();

        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/getmerchantdetail"));
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        params.addBodyParameter("merchantid", mchId);
        params.addBodyParameter("categoryid", categoryId);
        // 城市ID
        CityEntity cityEntity = HuhaApp.getmApp().getCurrentCity();
        // The current city is preferred; otherwise the stored recent city is used, and if neither
        // exists no city id is sent.
        if (cityEntity != null) {
            params.addBodyParameter("cityid", cityEntity.getCityid());
        } else {
            String cityId = PreferenceUtil.getString(mContext, "recent_city", null);
            if (!StringUtils.isEmpty(cityId)) {
                params.addBodyParameter("cityid", cityId);
            }
        }

        LocationEntity locEntity = HuhaApp.getmApp().getLocationEntity();
        // Coordinates are sent only for a valid location.
        if (locEntity.isValid()) {
            params.addBodyParameter("longitude", String.valueOf(locEntity.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(locEntity.getLatitude()));
        }

        if (showProgress) showProgressDialog();
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<MerchantDetailDTO>>() {
            private void handleResponse(BaseType<MerchantDetailDTO> dto) {
                if (dto != null) {
                    MerchantDetailDTO merchantDTO = dto.getObject();
                    // The activity receives the new DTO even when it is null, before the fragment
                    // checks it.
                    getActivityCallback().setMerchantDTO(merchantDTO);
                    if (merchantDTO != null) {
                        mDataDTO = merchantDTO;
                        // 商家信息
                        List<MerchantDetail_MerchantInfoEntity> attr02 = mDataDTO.getAttr02();
                        if (attr02 != null && attr02.size() != 0) {
                            mInfoEntity = attr02.get(0);

                            if (mInfoEntity != null) {
                                // The merchant id is taken from the reply, so the page and
                                // activity follow the merchant that was actually returned.
                                mMerchantId = mInfoEntity.getMerchantid();
                                getActivityCallback().setMerchantId(mMerchantId);
                                getActivityCallback().getMerchantTitleBar().setData(
                                        mMerchantId,
                                        mInfoEntity.getMerchantname(), mInfoEntity.getLogo(),
                                        mInfoEntity.hasAttention(), (FragmentActivity) mActivityCallBack);

                                // Other listeners learn the new merchant's attention state before
                                // setUI redraws the page.
                                EventBus.getDefault().post(new AttentionEvent(mInfoEntity.hasAttention()));
                                setUI();
                            }
                        }
                    }
                }
            }

            @Override
            public void onSuccess(BaseType<MerchantDetailDTO> result) {
                BaseType<MerchantDetailDTO> dto = (BaseType<MerchantDetailDTO>) result;
                handleResponse(dto);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.show(mContext, R.string.merchant_detail_tip_closest_merchant_failed);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so a dialog shown for this request is
                // always dismissed.
                dismissProgressDialog();
            }
        });
    }

    /**
     * Redraws from the activity's current DTO only when forced; otherwise the page keeps what it
     * shows.
     */
    @Override
    public void updateData(boolean isForce) {
        if (isForce) setUI();
    }
}
