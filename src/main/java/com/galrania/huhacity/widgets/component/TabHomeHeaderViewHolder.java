/*
 * Drives the header of the home tab. The constructor binds the header's views, styles the six
 * module icons and sets up a horizontal city-day list with its adapter. Each show method then
 * fills one section (notices, module icons, city-day pictures, videos, banner, benefit bar,
 * navigation bar) from server entities, and most of them hide their section when the list is
 * empty. Taps from onClick, the city-day items, the banner and both bars all go to one
 * TabHomeContract.ViewClickListener, which stays null until setViewClickListener is called and is
 * dereferenced on every tap. Touch-listener setters and two getters expose inner views to the host
 * screen.
 */
package com.galrania.huhacity.widgets.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ViewUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.adapter.QuickRecyclerAdapter;
import com.galrania.huhacity.datas.dto.IndexPicEntity;
import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities.NoticeEntity;
import com.galrania.huhacity.datas.entities.VideoEntity;
import com.galrania.huhacity.datas.entities_v3.CityDayEntity;
import com.galrania.huhacity.datas.entities_v3.PublishCategoryEntity;
import com.galrania.huhacity.interfaces.OnMulLevelViewPagerCallback;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.ImageOptions;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.ui.interfaces.TabHomeContract;
import com.galrania.huhacity.widgets.Notice;
import com.galrania.huhacity.widgets.NoticeView;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.banner.AutoScrollCycleBannerView;
import com.galrania.huhacity.widgets.banner.BannerCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * The fields annotated with Bind are package-private so that the binder in the same package can
 * assign them directly.
 */
public class TabHomeHeaderViewHolder {
    /**
     * Holds the Activity given to the constructor; it is passed to every clickListener call and
     * used to read colour resources.
     */
    private Context context;

    private TabHomeContract.ViewClickListener clickListener;

    @Bind(R.id.iv_ticket)
    ImageView ivTicket;
    @Bind(R.id.iv_bang)
    ImageView ivBang;
    @Bind(R.id.iv_rec)
    ImageView ivRec;
    @Bind(R.id.iv_poster)
    ImageView ivPoster;
    @Bind(R.id.iv_car)
    ImageView ivCar;
    @Bind(R.id.iv_cloth)
    ImageView ivCloth;
    @Bind(R.id.video_divider_line)
    View videoSplitLine;

    @Bind(R.id.ll_video_preview_01)
    View videoContainer01;//视频
    @Bind(R.id.ll_video_preview_02)
    View videoContainer02;//视频

    @Bind(R.id.iv_video_preview_01)
    ImageView mIvPreView01;
    @Bind(R.id.iv_video_preview_02)
    ImageView mIvPreView02;

    @Bind(R.id.tv_title_01)
    TextView mTvTitle01;
    @Bind(R.id.tv_title_02)
    TextView mTvTitle02;

    @Bind(R.id.tv_author_01)
    TextView mTvAuthor01;
    @Bind(R.id.tv_author_02)
    TextView mTvAuthor02;

    @Bind(R.id.banner_view_cycle)
    AutoScrollCycleBannerView<AdvertisementEntity> mBannerCycle;

    @Bind(R.id.navigation_category)
    MulLevelViewPager<CategoryEntity> mNavigationBar;
    @Bind(R.id.navigation_benefit_convenience)
    MulLevelViewPager<PublishCategoryEntity> mBenefitOrConvenienceBar;

    @Bind(R.id.noticeview)
    NoticeView mNoticeView;

    @Bind(R.id.ll_notice)
    View noticeView;

    @Bind(R.id.module_directory)
    View moduleDirectory;//首页功能模块

    @Bind(R.id.list_city_day)
    RecyclerView mCityDayList;

    /**
     * Adapter for mCityDayList; showCityDays replaces its whole contents with exactly four slots.
     */
    private QuickRecyclerAdapter<CityDayEntity> cityDayAdapter;

    /**
     * Taken once from the Activity and reused to inflate every navigation and benefit bar cell.
     */
    private LayoutInflater inflater;

    /**
     * parentView must contain every id the binder requires, otherwise binding throws before any
     * styling runs.
     */
    public TabHomeHeaderViewHolder(Activity context, View parentView) {
        // Binding has to come first because every following line reads a bound field, and those
        // fields are null before this call.
        ButterKnife.bind(this, parentView);
        this.context = context;
        ViewUtils.applyDefaultStyle(ivTicket);
        ViewUtils.applyDefaultStyle(ivBang);
        ViewUtils.applyDefaultStyle(ivRec);
        ViewUtils.applyDefaultStyle(ivPoster);
        ViewUtils.applyDefaultStyle(ivCar);
        ViewUtils.applyDefaultStyle(ivCloth);
        inflater = context.getLayoutInflater();
        // Each city-day item is an ImageView sized to 280 by 360 design units through
        // AutoLayoutHelper.scale, and tapping it reports the item's position to clickListener.
        cityDayAdapter = new QuickRecyclerAdapter<CityDayEntity>(this.context, R.layout.layout_item_city_day) {
            @Override
            protected void convert(final RecyclerView.ViewHolder holder, CityDayEntity item) {
                ImageView itemView = (ImageView) holder.itemView;
                AutoLayoutHelper layoutHelper = AutoLayoutHelper.getInstance();
                // The layout params are replaced on every bind, so this size overrides whatever
                // size the inflated item layout carried.
                itemView.setLayoutParams(new ViewGroup.LayoutParams(layoutHelper.scale(280, true, true), layoutHelper.scale(360, true, true)));
                BitmapHelper.bind(itemView, item.getPicpath());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition is read at tap time rather than captured when convert
                        // runs, so the index matches the slot the item occupies now. With the
                        // fixed slot order from showCityDays, index 1 is always the
                        // INDEX_CITYWIDY05 slot.
                        clickListener.gotoCityDayViewWithPosition(TabHomeHeaderViewHolder.this.context, holder.getLayoutPosition());
                    }
                });
            }
        };
        // The adapter, the item decoration and the layout manager are attached once here; the show
        // methods only change the adapter's data.
        mCityDayList.setAdapter(cityDayAdapter);
        LinearLayoutManager cityDayLayoutManager = new LinearLayoutManager(this.context);
        cityDayLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Adds a gap of 10 scaled units to the right of every item, including the last one.
        mCityDayList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                AutoLayoutHelper layoutHelper = AutoLayoutHelper.getInstance();
                outRect.right = layoutHelper.scale(10, true, true);
            }
        });
        mCityDayList.setLayoutManager(cityDayLayoutManager);
    }

    /**
     * The ll_notice container is toggled, while the inner NoticeView receives the converted list
     * and is started. An empty list only hides the container and leaves the NoticeView's earlier
     * data as it was.
     */
    public void showNotices(List<NoticeEntity> notices) {
        if (CollectionUtils.isEmpty(notices)) {
            noticeView.setVisibility(View.GONE);
        } else {
            noticeView.setVisibility(View.VISIBLE);
            List<Notice> noticeList = new ArrayList<Notice>();
            // Each NoticeEntity is copied field by field into a Notice, keeping the source order.
            for (NoticeEntity ne : notices) {
                noticeList.add(new Notice(ne.getNoticeid(),
                        ne.getNoticetitle(),
                        ne.getCreatetime(),
                        ne.getTitlepic(),
                        ne.getIsread()));
            }
            mNoticeView.setData(noticeList);
            mNoticeView.start();
        }
    }

    /**
     * Builds a map from position to URL out of the server list, then fills any of the six known
     * positions it lacks with a default path. As a result all six icons get a URL, and the module
     * area is shown even for an empty list.
     */
    public void showIndexPics(List<IndexPicEntity> pics) {
        Map<String, String> picUrls = new HashMap<>(8);

        if (!CollectionUtils.isEmpty(pics)) {
            for (IndexPicEntity ip : pics) {
                // A later entry with the same picposition overwrites an earlier one, and positions
                // other than the six read below are stored but never used.
                picUrls.put(ip.getPicposition(), ip.getPicpath());
            }
        }

        // Example: if pics holds only an INDEX_CAR entry, the car icon uses that server URL and
        // the other five icons fall back to the default images built here.
        if (!picUrls.containsKey("INDEX_BANG")) {
            picUrls.put("INDEX_BANG", AppHelper.buildUrl("static/images/businessImages/index3/bang.png"));
        }

        if (!picUrls.containsKey("INDEX_CAR")) {
            picUrls.put("INDEX_CAR", AppHelper.buildUrl("static/images/businessImages/index3/car.png"));
        }


        if (!picUrls.containsKey("INDEX_CLOTH")) {
            picUrls.put("INDEX_CLOTH", AppHelper.buildUrl("static/images/businessImages/index3/cloth.png"));
        }

        if (!picUrls.containsKey("INDEX_POSTER")) {
            picUrls.put("INDEX_POSTER", AppHelper.buildUrl("static/images/businessImages/index3/poster.png"));
        }

        if (!picUrls.containsKey("INDEX_REC")) {
            picUrls.put("INDEX_REC", AppHelper.buildUrl("static/images/businessImages/index3/rec.png"));
        }

        if (!picUrls.containsKey("INDEX_TICKET")) {
            picUrls.put("INDEX_TICKET", AppHelper.buildUrl("static/images/businessImages/index3/ticket.png"));
        }

        moduleDirectory.setVisibility(View.VISIBLE);
        BitmapHelper.bind(ivBang, picUrls.get("INDEX_BANG"));
        BitmapHelper.bind(ivCar, picUrls.get("INDEX_CAR"));
        BitmapHelper.bind(ivCloth, picUrls.get("INDEX_CLOTH"));
        BitmapHelper.bind(ivPoster, picUrls.get("INDEX_POSTER"));
        BitmapHelper.bind(ivRec, picUrls.get("INDEX_REC"));
        BitmapHelper.bind(ivTicket, picUrls.get("INDEX_TICKET"));
    }


    /**
     * Lays out exactly four slots, each starting as a blank CityDayEntity, then puts each incoming
     * entity into the slot named by its picposition. Slots that no entity claims stay blank but
     * are still handed to the adapter.
     */
    public void showCityDays(List<CityDayEntity> cityDays) {
        List<CityDayEntity> cityDaySlots = new ArrayList<>(4);
        cityDaySlots.add(new CityDayEntity());
        cityDaySlots.add(new CityDayEntity());
        cityDaySlots.add(new CityDayEntity());
        cityDaySlots.add(new CityDayEntity());
        // An empty list hides the list view but does not clear the adapter, so slots from an
        // earlier call stay in it.
        if (CollectionUtils.isEmpty(cityDays)) {
            mCityDayList.setVisibility(View.GONE);
        } else {
            for (CityDayEntity e : cityDays) {
                // The slot order differs from the suffix order: 01 goes to slot 0, 05 to slot 1,
                // 02 to slot 2 and 03 to slot 3. Any other picposition is skipped, and a repeated
                // one keeps the last entity. Example: entities with 02 and 05 give [blank, 05, 02,
                // blank].
                switch (e.getPicposition()) {
                    case "INDEX_CITYWIDY01": {
                        cityDaySlots.set(0, e);
                    }
                    break;
                    case "INDEX_CITYWIDY02": {
                        cityDaySlots.set(2, e);
                    }
                    break;
                    case "INDEX_CITYWIDY03": {
                        cityDaySlots.set(3, e);
                    }
                    break;
                    case "INDEX_CITYWIDY05": {
                        cityDaySlots.set(1, e);
                    }
                    break;
                }
            }
            mCityDayList.setVisibility(View.VISIBLE);
            // Clearing first means the adapter holds exactly the four slots from this call, with
            // no items left over from an earlier one.
            cityDayAdapter.clear();
            cityDayAdapter.addAll(cityDaySlots);
        }
    }

    /**
     * 展示视频数据，最多展示两个
     */
    public void showVideos(List<VideoEntity> videos) {
        // With no videos, the divider and both containers are hidden.
        if (CollectionUtils.isEmpty(videos)) {
            videoSplitLine.setVisibility(View.GONE);
            videoContainer01.setVisibility(View.GONE);
            videoContainer02.setVisibility(View.GONE);
        } else {
            videoSplitLine.setVisibility(View.VISIBLE);
            videoContainer01.setVisibility(View.VISIBLE);
            // With a single video the second container is hidden and its image and texts are not
            // touched, so they keep whatever an earlier call bound.
            videoContainer02.setVisibility(videos.size() >= 2 ? View.VISIBLE : View.GONE);
            BitmapHelper.bind(mIvPreView01, videos.get(0).getIndexpic());
            mTvTitle01.setText(videos.get(0).getVideotitle());
            mTvAuthor01.setText(videos.get(0).getAuthor());

            if (videos.size() >= 2) {
                BitmapHelper.bind(mIvPreView02, videos.get(1).getIndexpic());
                mTvTitle02.setText(videos.get(1).getVideotitle());
                mTvAuthor02.setText(videos.get(1).getAuthor());
            }
        }
    }

    /**
     * The list goes to the banner as is.
     */
    public void showTopBanner(List<AdvertisementEntity> list) {
        setupBanner(list);
    }

    /**
     * Hands the list and an image callback to the banner, then starts automatic scrolling. The
     * banner's display and onClick calls are routed to helper methods of the same callback, and
     * clicks end in clickListener.adClick.
     */
    public void setupBanner(List<AdvertisementEntity> list) {
        mBannerCycle.setup(list, new BannerCallBack.ImageListener<AdvertisementEntity>() {
            @Override
            public void display(AdvertisementEntity ad, ImageView iv) {
                bindAdImage(ad, iv);
            }

            @Override
            public void onClick(AdvertisementEntity ad, int position, View v) {
                onAdClick(ad, position, v);
            }

            public void onAdClick(AdvertisementEntity e, int position, View v) {
                clickListener.adClick(context, e);
            }

            public void bindAdImage(AdvertisementEntity e, ImageView bannerView) {
                // Every banner image loads with the same options: the default loading and failure
                // drawables, disk caching, high priority and no circular crop.
                ImageOptions options = new ImageOptions.Builder()
                        .setLoadingResId(R.drawable.ic_bitmap_load_default)
                        .setFailResId(R.drawable.ic_bitmap_load_fail)
                        .setDiskCache(true)
                        .setPriority(ImageOptions.Priority.HIGH)
                        .setCircle(false)
                        .build();
                BitmapHelper.bind(bannerView, e.getAdsimage(), options);
            }
        });
        // Scrolling is started on every call, including repeated calls to setupBanner or
        // showTopBanner.
        mBannerCycle.startAutoScroll();
    }

    //惠民/便民分类栏
    public void showBenefitBar(final List<PublishCategoryEntity> entities) {
        // Installs a callback that builds each bar cell from a PublishCategoryEntity and forwards
        // taps. Unlike showNavigation, this method does not check for an empty list before handing
        // it to the bar.
        mBenefitOrConvenienceBar.setOnMulLevelViewPagerCallback(new OnMulLevelViewPagerCallback<PublishCategoryEntity>() {
            @Override
            public View getView(ViewGroup vg, int index, int level, final PublishCategoryEntity item) {
                return createBenefitView(vg, index, level, item);
            }

            @Override
            public void onItemClick(View v, int level, PublishCategoryEntity item) {
                onBenefitClick(v, level, item);
            }

            public View createBenefitView(ViewGroup vg, int index, int level, PublishCategoryEntity item) {
                // The cell is inflated without attaching it to vg so that the bar can add the
                // returned view itself; the icon is then forced to a square of 80 scaled units.
                View view = inflater.inflate(R.layout.layout_navigation_benefit_item, vg, false);
                ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                AutoLayoutHelper layoutHelper = AutoLayoutHelper.getInstance();
                int px = layoutHelper.scale(80, true, true);
                LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(px, px);
                ivIcon.setLayoutParams(iconLp);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                BitmapHelper.bind(ivIcon, item.getIcon());
                tvTitle.setText(item.getCategoryname());
                return view;
            }

            public void onBenefitClick(View view, int level, PublishCategoryEntity item) {
                // The tapped category itself is passed on, whereas the title tap in onClick passes
                // a newly constructed PublishCategoryEntity.
                clickListener.gotoBenefitOrConvenience(context, item);
            }
        });
        // The list goes to the bar unchanged, together with the numbers 2 and 4; showNavigation
        // passes 2 and 5 instead.
        mBenefitOrConvenienceBar.setData(entities, 2, 4);
    }

    //导航列表
    public void showNavigation(List<CategoryEntity> entities, final String backgroundUrl) {
        // For an empty list nothing changes: the bar keeps its previous background, callback and
        // data.
        if (!CollectionUtils.isEmpty(entities)) {
            // With a background URL the drawable loads asynchronously and is applied only on
            // success, while errors and cancellation leave the current background in place.
            // Without a URL the bar gets a plain colour resource.
            if (!StringUtils.isEmpty(backgroundUrl)) {
                BitmapHelper.loadDrawable(backgroundUrl, BitmapHelper.generateDefault(), new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        applyBackground(drawable);
                    }

                    public void applyBackground(Drawable drawable) {
                        mNavigationBar.setBackgroundDrawable(drawable);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            } else {
                mNavigationBar.setBackgroundColor(context.getResources().getColor(R.color.rgb_ffffff));
            }

            mNavigationBar.setOnMulLevelViewPagerCallback(new OnMulLevelViewPagerCallback<CategoryEntity>() {
                @Override
                public View getView(ViewGroup vg, int index, int level, final CategoryEntity item) {
                    return createNavigationView(vg, index, level, item);
                }

                @Override
                public void onItemClick(View v, int level, CategoryEntity item) {
                    onNavigationClick(v, level, item);
                }

                public void onNavigationClick(View view, int level, CategoryEntity item) {
                    clickListener.navigationClick(context, item);
                }

                // The title colour follows the background, using the same backgroundUrl test as
                // above: the light colour over a background picture and the dark one over the
                // plain fill.
                public View createNavigationView(ViewGroup vg, int index, int level, CategoryEntity item) {
                    View view = inflater.inflate(R.layout.layout_navigation_bar_item, vg, false);
                    ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                    AutoLayoutHelper layoutHelper = AutoLayoutHelper.getInstance();
                    int px = layoutHelper.scale(80, true, true);
                    LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(px, px);
                    ivIcon.setLayoutParams(iconLp);
                    TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                    BitmapHelper.bind(ivIcon, item.getIndexicon());
                    tvTitle.setText(item.getCategoryname());
                    if (StringUtils.isEmpty(backgroundUrl)) {
                        tvTitle.setTextColor(context.getResources().getColor(R.color.rgb_383838));
                    } else {
                        tvTitle.setTextColor(context.getResources().getColor(R.color.rgb_ffffff));
                    }
                    return view;
                }
            });
            // The callback is installed before the data is passed to the bar.
            mNavigationBar.setData(entities, 2, 5);
        }
    }

    @OnClick({
            R.id.iv_ticket,
            R.id.iv_bang,
            R.id.iv_rec,
            R.id.iv_poster,
            R.id.iv_car,
            R.id.iv_cloth,
            R.id.ll_video_preview_01,
            R.id.ll_video_preview_02,
            R.id.ll_notice,
            R.id.tv_title_benefit_or_convenience
    })
    public void onClick(View v) {
        // Dispatches by view id. Both video containers lead to the same video list, and an id that
        // is not listed does nothing.
        switch (v.getId()) {
            case R.id.iv_ticket: {
                clickListener.gotoTicketList(context);
            }
            break;
            case R.id.iv_bang: {
                clickListener.gotoBangList(context);
            }
            break;
            case R.id.iv_rec: {
                clickListener.gotoRec(context);
            }
            break;
            case R.id.iv_poster: {
                clickListener.gotoPosterListView(context);
            }
            break;
            case R.id.iv_car: {
                clickListener.gotoHuhaCar(context);
            }
            break;
            case R.id.iv_cloth: {
                clickListener.gotoHuhaCloth(context);
            }
            break;
            case R.id.ll_notice: {
                clickListener.gotoNoticeListView(context);
            }
            break;
            case R.id.ll_video_preview_01:
            case R.id.ll_video_preview_02: {
                clickListener.gotoVideoListView(context);
            }
            break;
            case R.id.tv_title_benefit_or_convenience: {
                // Passes a newly constructed PublishCategoryEntity rather than a tapped category,
                // unlike the bar's own cell taps.
                clickListener.gotoBenefitOrConvenience(context, new PublishCategoryEntity());
            }
            break;
        }
    }

    public void setNavigationTouchListener(View.OnTouchListener touchListener) {
        // The listener is set on the bar's inner ViewPager, not on the bar view itself.
        mNavigationBar.getViewPager().setOnTouchListener(touchListener);
    }

    public void setCityDayTouchListener(View.OnTouchListener touchListener) {
        mCityDayList.setOnTouchListener(touchListener);
    }


    public void setBannerTouchListener(View.OnTouchListener touchListener) {
        // The banner takes this through its own extra-listener method rather than through
        // setOnTouchListener on the banner view.
        mBannerCycle.setExtraTouchListener(touchListener);
    }

    public AutoScrollCycleBannerView<AdvertisementEntity> getBannerCycleView() {
        return this.mBannerCycle;
    }

    public NoticeView getNoticeView() {
        return this.mNoticeView;
    }


    /**
     * This must be called before the header can receive taps, because every click path in this
     * class uses the listener without a null check.
     */
    public void setViewClickListener(TabHomeContract.ViewClickListener viewClickListener) {
        this.clickListener = viewClickListener;
    }
}
