/*
 * Drives the home tab: it loads a paged home feed for the current city, user and location from the
 * repository and pushes each section to the view, and it routes taps on that view to activities,
 * tab switches or dialogs. `refreshFirstPage` requests page 0 and fills the header sections, and
 * `loadMoreData` then asks for the page after `currentPage`, each page adding a further tail of
 * sections until the feed ends. The shared fields `currentPage`, `forceRefresh` and
 * `lastUpdateTime` carry state between the two, so a refresh has to run before load-more requests
 * make sense. Many taps carry a JSON action string that `handleAction` or `handleActionWithTitle`
 * parses, reading an "A" code and the keys that go with it.
 */
package com.galrania.huhacity.ui.fragment.city;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.orhanobut.logger.Logger;
import com.galrania.common.Type;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.DateUtils2;
import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.HuhaRepository;
import com.galrania.huhacity.datas.dto.HomePageDTO;
import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities.BenefitsEntity;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities_v3.ConvenienceEntity;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.ModuleEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantEntity;
import com.galrania.huhacity.datas.entities_v3.PublishCategoryEntity;
import com.galrania.huhacity.datas.entities_v3.YouhuiBianminEntity;
import com.galrania.huhacity.interfaces.TabFragmentCallback;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.PreferenceUtil;
import com.galrania.huhacity.ui.activity.BenefitModuleActivity;
import com.galrania.huhacity.ui.activity.BenefitOrConvenienceDetailActivity;
import com.galrania.huhacity.ui.activity.BusinessGuideActivity;
import com.galrania.huhacity.ui.activity.BusinessStatesActivity;
import com.galrania.huhacity.ui.activity.CategorySelectActivity;
import com.galrania.huhacity.ui.activity.CityActivity;
import com.galrania.huhacity.ui.activity.CityDayActivity;
import com.galrania.huhacity.ui.activity.ConvenienceListActivity;
import com.galrania.huhacity.ui.activity.HuhaxiListActivity;
import com.galrania.huhacity.ui.activity.MerchantDetailActivity;
import com.galrania.huhacity.ui.activity.NoticeListActivity;
import com.galrania.huhacity.ui.activity.PosterListActivity;
import com.galrania.huhacity.ui.activity.ProductDetailActivity;
import com.galrania.huhacity.ui.activity.RechargeActivity;
import com.galrania.huhacity.ui.activity.RecommendMerchantActivity;
import com.galrania.huhacity.ui.activity.TicketActivity;
import com.galrania.huhacity.ui.activity.VideoListActivity;
import com.galrania.huhacity.ui.activity.WebActivity;
import com.galrania.huhacity.ui.activity.YouHuiListActivity;
import com.galrania.huhacity.ui.fragment.MineChannelListFragment;
import com.galrania.huhacity.ui.interfaces.TabHomeContract;
import com.galrania.logger.LogManager;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Presenter registered with its view in the constructor; the view calls back into it for refresh,
 * load-more and click handling.
 */
public class TabHomePresenter implements TabHomeContract.Presenter {

    /**
     * Also used as a `Fragment` when one is needed for `startActivityForResult`, and as the source
     * of the tab callback and fragment manager.
     */
    private TabHomeContract.View view;
    /**
     * Captured once from the view at construction; used for app lookups, the refresh-interval
     * resource and saving the preference timestamp.
     */
    private Context context;
    private HuhaRepository repository;
    /**
     * Milliseconds of the last successful first-page load, or -1 when none is known; re-read from
     * preferences on every first-page refresh and shown by `updateLastRefreshTime`.
     */
    private long lastUpdateTime = -1;
    /**
     * Page number as reported by the server in the last successful response, not as requested;
     * `loadMoreData` asks for this value plus one.
     */
    private int currentPage;
    /**
     * Set only in `refreshFirstPage`; load-more requests reuse whatever value the last refresh
     * left.
     */
    private boolean forceRefresh;
    /**
     * Single listener instance handed to the view through `getViewClickListener`; its handlers
     * mostly start activities, and most of them do so only when the context is a `BaseActivity`.
     */
    private TabHomeContract.ViewClickListener viewClickListener = new TabHomeContract.ViewClickListener() {
        @Override
        public void navigationClick(Context context, CategoryEntity categoryEntity) {
            // An empty action means the entry is a plain category: with no children it opens the
            // selector for that id, and with children it switches to tab index 1 with the id and
            // name.
            if (StringUtils.isEmpty(categoryEntity.getAction())) {
                if (CollectionUtils.isEmpty(categoryEntity.getChildcategorys())) {
                    // 没有行为，进入CategorySelectActivity
                    Intent categoryIntent = new Intent(context, CategorySelectActivity.class);
                    Bundle extra = new Bundle();
                    extra.putString("key_category_id", categoryEntity.getCategoryid());
                    categoryIntent.putExtra("key_category_bundle", extra);
                    context.startActivity(categoryIntent);
                } else {
                    Bundle args = new Bundle();
                    args.putString("key_category", categoryEntity.getCategoryid());
                    args.putString("key_category_name", categoryEntity.getCategoryname());
                    getTabCallback().switchToOther(1, args);
                }
            } else {
                // A category with an action uses its own name as the page title, which the
                // title-less `handleAction` cannot supply.
                handleActionWithTitle(context, categoryEntity.getAction(), categoryEntity.getCategoryname());
            }
        }

        @Override
        public void adClick(Context context, AdvertisementEntity entity) {
            // The JSON action is used only when all five link fields are empty; if any one is set,
            // the ad is handled by `AppHelper` and the action is ignored.
            if (StringUtils.isEmpty(entity.getAdslink()) && StringUtils.isEmpty(entity.getAdstitle())
                    && StringUtils.isEmpty(entity.getMerchantid()) && StringUtils.isEmpty(entity.getAdsid())
                    && StringUtils.isEmpty(entity.getProductid())) {
                handleAction(context, entity.getAction());
            } else {
                AppHelper.handleAdvertisementClick(entity, context);
            }
        }

        @Override
        public void moduleClick(Context context, String action) {
            handleAction(context, action);
        }

        @Override
        public void gotoBenefitDetail(Context context, BenefitsEntity benefit) {
            Intent intent = new Intent(context, BenefitOrConvenienceDetailActivity.class);
            intent.putExtra("benefit_convenience_id", benefit.getDiscountid());
            // The detail screen reads this flag to tell the two kinds apart: 1 here for a benefit
            // keyed by discount id, 2 in `convenienceClick` for a convenience id.
            intent.putExtra("type_benefit_or_convenience", 1);
            // When the context is not a `BaseActivity` the intent is built but never started, so
            // the tap does nothing.
            if (context instanceof BaseActivity) {
                context.startActivity(intent);
            }
        }

        @Override
        public void convenienceClick(Context context, ConvenienceEntity entity) {
            if (entity != null) {
                Intent intent = new Intent(context, BenefitOrConvenienceDetailActivity.class);
                intent.putExtra("benefit_convenience_id", entity.getConvenienceid());
                intent.putExtra("type_benefit_or_convenience", 2);
                if (context instanceof BaseActivity) {
                    context.startActivity(intent);
                }
            }
        }

        @Override
        public void merchantClick(Context context, MerchantEntity entity) {
            if (entity != null) {
                Intent intent = new Intent(context, MerchantDetailActivity.class);
                intent.putExtra("key_merchant_id", entity.getMerchantid());
                if (context instanceof BaseActivity) {
                    context.startActivity(intent);
                }
            }
        }

        @Override
        public void productClick(Context context, String productId) {
            if (!StringUtils.isEmpty(productId)) {
                Intent detailIntent = new Intent(context, ProductDetailActivity.class);
                detailIntent.putExtra("key_product_id", productId);
                detailIntent.putExtra("key_is_merchant", false);
                if (context instanceof BaseActivity) {
                    context.startActivity(detailIntent);
                }
            }
        }

        @Override
        public void merchantEnter(Context context) {
            Intent intent = new Intent(context, BusinessGuideActivity.class);
            intent.putExtra("business_type", Type.PublishType.BUSINESSTYPE_ENTER); // 商家入驻
            if (context instanceof BaseActivity) {
                context.startActivity(intent);
            }
        }

        @Override
        public void merchantCooperation(Context context) {
            Intent intent = new Intent(context, BusinessGuideActivity.class);
            // Same guide screen as `merchantEnter`, distinguished only by the business type extra.
            intent.putExtra("business_type", Type.PublishType.BUSINESSTYPE_COOPRTATION);
            if (context instanceof BaseActivity) {
                context.startActivity(intent);
            }
        }

        @Override
        public void goToCityChoiceView(Context context) {
            Intent intent = new Intent(context, CityActivity.class);
            // The city id is sent only when a city is already chosen, so the picker can open with
            // no current selection.
            CityEntity cityEntity = HuhaApp.getmApp().getCurrentCity();
            if (cityEntity != null) {
                intent.putExtra("city_id", cityEntity.getCityid());
            }
            // Started from the fragment with request code 21 so the result comes back to the
            // fragment; if the view is not a `Fragment`, nothing is launched.
            if (view instanceof Fragment) {
                ((Fragment) view).startActivityForResult(intent, 21);
            }
        }

        @Override
        public void gotoRec(Context context) {
            // Unlike most handlers here, this one starts the activity without checking the context
            // type.
            context.startActivity(new Intent(context, RecommendMerchantActivity.class));
        }

        @Override
        public void gotoTicketList(Context content) {
            Intent intent = new Intent(content, TicketActivity.class);
            if (content instanceof BaseActivity) {
                content.startActivity(intent);
            }
        }

        @Override
        public void gotoHuhaCar(Context context) {
            Intent intent = new Intent(context,HuhaxiListActivity.class);
            // The list screen is shared and told which list to show through the "huhatype" extra;
            // `gotoHuhaCloth` uses the same screen with a different value.
            intent.putExtra("huhatype",4);
            if (context instanceof BaseActivity) {
                context.startActivity(intent);
            }
        }

        @Override
        public void gotoPosterListView(Context context) {
            Intent intent = new Intent(context, PosterListActivity.class);
            if (context instanceof BaseActivity) {
                context.startActivity(intent);
            }
        }

        @Override
        public void gotoHuhaCloth(Context context) {
            Intent intent = new Intent(context,HuhaxiListActivity.class);
            intent.putExtra("huhatype",3);
            if (context instanceof BaseActivity) {
                context.startActivity(intent);
            }
        }

        @Override
        public void gotoBangList(Context context) {
            // Guests get the login dialog; logged-in users with a nonzero user type open the
            // business states screen, and user type 0 gets the choose dialog instead.
            UserEntity userEntity = HuhaApp.get(context).getUserEntity();
            if (userEntity.isGuest()){
                view.showLoginDialog();
            }else {
                if (userEntity.getUsertype() != 0) {
                    context.startActivity(new Intent(context,BusinessStatesActivity.class));
                } else {
                    view.showChooseDialog();
                }
            }
        }

        @Override

        public void gotoConveniencesListView(Context context) {
            Intent intent = new Intent(context, ConvenienceListActivity.class);
            if (context instanceof BaseActivity) {
                context.startActivity(intent);
            }
        }

        @Override
        public void gotoBenefitOrConvenience(Context context, PublishCategoryEntity entity) {
            if (entity != null) {
                String categoryId = entity.getCategoryid();
                Bundle args = new Bundle();
                // The category id and name are put only when the id is non-null, while the
                // category type is always put.
                if (categoryId != null) {
                    args.putString("category_id", categoryId);
                    args.putString("category_name", entity.getCategoryname());
                }
                args.putInt("category_type", entity.getCategorytype());
                Intent intent = new Intent(context, BenefitModuleActivity.class);
                intent.putExtra("key_args", args);
                context.startActivity(intent);
            }
        }

        @Override
        public void gotoCityDayViewWithPosition(Context context, int position) {
            // The team tab is shown as tab index 2 of the host rather than inside
            // `CityDayActivity`; every other position opens that activity at the given index.
            if(position == CityDayActivity.TAB_TEAM){
                view.getCallback().switchToOther(2,new Bundle());
            }else {
                Intent intent = new Intent(context, CityDayActivity.class);
                intent.putExtra("key_index", position);
                context.startActivity(intent);
            }
        }

        @Override
        public void showLoginView() {
            view.showLoginDialog();
        }

        @Override
        public void gotoBenefitListView(Context context) {
            Intent intent = new Intent(context, YouHuiListActivity.class);
            if (context instanceof BaseActivity) {
                context.startActivity(intent);
            }
        }

        @Override
        public void gotoVideoListView(Context context) {
            Intent intent = new Intent(context, VideoListActivity.class);
            if (context instanceof BaseActivity) {
                context.startActivity(intent);
            }
        }

        @Override
        public void gotoNoticeListView(Context context) {
            Intent intent = new Intent(context, NoticeListActivity.class);
            if (context instanceof BaseActivity) {
                context.startActivity(intent);
            }
        }
    };

    /**
     * Injected constructor; the view must already have a context here, because it is read once and
     * kept.
     */
    @Inject
    public TabHomePresenter(TabHomeContract.View view,
                            HuhaRepository repository) {
        this.view = view;
        this.context = this.view.getContext();
        // Registers this presenter with the view before the repository is assigned.
        this.view.setPresenter(this);
        this.repository = repository;
    }

    @Override
    public TabHomeContract.ViewClickListener getViewClickListener() {
        return viewClickListener;
    }

    /**
     * Shows the header sections that come with page 0 and clears, by passing null, every section
     * that later pages fill. A refresh therefore leaves no stale load-more content behind.
     */
    private void displayPage(HomePageDTO page) {
        view.displaySearchText(page.getSearchText());
        view.displayModule(page.getIndexPics());
        view.displayVideos(page.getVideos());
        view.displayTopBanner(page.getTopAdvs());

        view.displayCityDay(page.getCitywidys());
        view.displayNavigation(page.getCategorys(),page.getCategorybackpic());
        view.displayBenefit(page.getDayinfcateforys());
        view.displayNotices(page.getNoticeTitles());

        view.displaySingleLineAds(null);
        view.displayDoubleAds(null);
        view.displayModules(null);
        view.displayBottomBanner(null);
        view.displayMerchant(null);
        view.displayConvenienceInfos(null);
        view.displayYouhuis(null);
    }

    /**
     * Returns null after showing the city-choice dialog when no city is set, so every caller must
     * check for null. Otherwise the request runs on the IO scheduler and delivers on the main
     * thread.
     */
    private Observable<HomePageDTO> requestHomePage(int page) {
        Observable<HomePageDTO> observable = null;
        HuhaApp application = HuhaApp.get(context);
        CityEntity cityEntity = application.getCurrentCity();
        if (cityEntity == null) {
            view.showCityChoiceDialog();
        } else {
            UserEntity entity = application.getUserEntity();
            LocationEntity locationEntity = application.getLocationEntity();
            String lat = null;
            String lon = null;
            // With an invalid location, both coordinates go to the repository as null. The
            // repository takes longitude before latitude.
            if (locationEntity.isValid()) {
                lat = String.valueOf(locationEntity.getLatitude());
                lon = String.valueOf(locationEntity.getLongitude());
            }
            observable = repository
                    .getHomePage(forceRefresh, cityEntity.getCityid(), entity.getUserid(),
                            String.valueOf(page), lon, lat)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

        }
        return observable;
    }

    @Override
    public void loadMoreData() {
        // When offline, it shows an error, ends the pull-up spinner and turns off auto-scroll
        // loading without issuing any request.
        if (!com.galrania.framework.net.NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.displayError();
            view.completePullUpRefresh();
            view.setAutoScrollLoadEnable(false);
        } else {
            // Asks for the page after the last one the server reported; after a page 0 refresh
            // this is 1.
            Observable<HomePageDTO> observable = requestHomePage(currentPage+ 1 );
            if (observable == null) {
                return;
            }
            observable.subscribe(new Action1<HomePageDTO>() {
                @Override
                public void call(HomePageDTO homePageDTO) {
                    onMorePage(homePageDTO);
                }

                public void onMorePage(HomePageDTO page) {
                    if (page != null) {
                        // The next request follows the server's page number, even if it differs
                        // from the one requested.
                        currentPage = page.getPage();
                        view.completePullUpRefresh();
                        // Pages 0 and 6 end the feed. For example, a response with page 6 turns
                        // off more data and auto-load and adds the footer, while page 3 leaves
                        // both on.
                        boolean hasMore = !(currentPage == 0 || currentPage == 6);
                        view.setHasMoreData(hasMore);
                        view.setAutoScrollLoadEnable(hasMore);
                        if (!hasMore){
                            view.addFooterView();
                        }
                        // Each page number shows a tail of the section order: ad rows, modules,
                        // benefits, convenience infos, merchants, bottom banner. Page 1 starts at
                        // the ad rows, and each later page starts one section further on, so page
                        // 6 shows only the bottom banner. Any other page number displays nothing.
                        switch (currentPage) {
                            case 1:
                                // The two ad rows are shown even when null or empty; the later
                                // sections on this page are shown only when non-empty.
                                view.displaySingleLineAds(page.getBannerAdvs());
                                view.displayDoubleAds(page.getBlockAdvs());
                                List<ModuleEntity> modules = page.getModules();
                                if (!CollectionUtils.isEmpty(modules)) {
                                    view.displayModules(modules);
                                }
                                List<YouhuiBianminEntity> youhuis = page.getDays();
                                if (!CollectionUtils.isEmpty(youhuis)) {
                                    view.displayYouhuis(youhuis);
                                }
                                List<YouhuiBianminEntity> bianmins = page.getInfs();
                                if (!CollectionUtils.isEmpty(bianmins)) {
                                    view.displayConvenienceInfos(bianmins);
                                }
                                List<MerchantEntity> merchant = page.getMerchants();
                                if (!CollectionUtils.isEmpty(merchant)) {
                                    view.displayMerchant(merchant);
                                }
                                List<AdvertisementEntity> bottom = page.getDownAdvs();
                                if (!CollectionUtils.isEmpty(bottom)) {
                                    // A bottom banner marks the end of the feed: auto-load is
                                    // turned off and the footer added, even though `hasMore` was
                                    // true a few lines up.
                                    view.setAutoScrollLoadEnable(false);
                                    view.addFooterView();
                                    view.displayBottomBanner(bottom);
                                }
                                break;
                            case 2:
                                // On page 2 the modules section is shown unconditionally; in each
                                // case only the first section skips the empty check.
                                view.displayModules(page.getModules());
                                List<YouhuiBianminEntity> youhuisModule = page.getDays();
                                if (!CollectionUtils.isEmpty(youhuisModule)) {
                                    view.displayYouhuis(youhuisModule);
                                }
                                List<YouhuiBianminEntity> bianminsModule = page.getInfs();
                                if (!CollectionUtils.isEmpty(bianminsModule)) {
                                    view.displayConvenienceInfos(bianminsModule);
                                }
                                List<MerchantEntity> merchantModule = page.getMerchants();
                                if (!CollectionUtils.isEmpty(merchantModule)) {
                                    view.displayMerchant(merchantModule);
                                }
                                List<AdvertisementEntity> bottomModule = page.getDownAdvs();
                                if (!CollectionUtils.isEmpty(bottomModule)) {
                                    view.setAutoScrollLoadEnable(false);
                                    view.addFooterView();
                                    view.displayBottomBanner(bottomModule);
                                }
                                break;
                            case 3:
                                view.displayYouhuis(page.getDays());
                                List<YouhuiBianminEntity> bianminsYou = page.getInfs();
                                if (!CollectionUtils.isEmpty(bianminsYou)) {
                                    view.displayConvenienceInfos(bianminsYou);
                                }
                                List<MerchantEntity> merchantYou = page.getMerchants();
                                if (!CollectionUtils.isEmpty(merchantYou)) {
                                    view.displayMerchant(merchantYou);
                                }
                                List<AdvertisementEntity> bottomYou = page.getDownAdvs();
                                if (!CollectionUtils.isEmpty(bottomYou)) {
                                    view.setAutoScrollLoadEnable(false);
                                    view.addFooterView();
                                    view.displayBottomBanner(bottomYou);
                                }
                                break;
                            case 4:
                                view.displayConvenienceInfos(page.getInfs());
                                List<MerchantEntity> merchantBianmin = page.getMerchants();
                                if (!CollectionUtils.isEmpty(merchantBianmin)) {
                                    view.displayMerchant(merchantBianmin);
                                }
                                List<AdvertisementEntity> bottomBianmin = page.getDownAdvs();
                                if (!CollectionUtils.isEmpty(bottomBianmin)) {
                                    view.setAutoScrollLoadEnable(false);
                                    view.addFooterView();
                                    view.displayBottomBanner(bottomBianmin);
                                }
                                break;
                            case 5:
                                view.displayMerchant(page.getMerchants());
                                List<AdvertisementEntity> bottomMerchants = page.getDownAdvs();
                                if (!CollectionUtils.isEmpty(bottomMerchants)) {
                                    view.setAutoScrollLoadEnable(false);
                                    view.addFooterView();
                                    view.displayBottomBanner(bottomMerchants);
                                }
                                break;
                            case 6:
                                List<AdvertisementEntity> bottoms = page.getDownAdvs();
                                // No empty check and no extra footer here, because page 6 already
                                // set `hasMore` to false and added the footer above.
                                view.displayBottomBanner(bottoms);
                                break;
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    onMoreError(throwable);
                }

                public void onMoreError(Throwable t) {
                    // `currentPage` is left unchanged, so the next load-more retries the same page
                    // number.
                    view.completePullUpRefresh();
                    view.displayError();
                }
            });
        }
    }

    @Override
    public void start() {
        // The guide overlay is shown while the "home_mask" flag is true, which is also the default
        // when it was never stored.
        if (HuhaRepository.getBoolean("home_mask", true)) {
            view.showGuideView();
        }
        // Guests additionally get the not-logged-in view on every start.
        if( HuhaApp.getmApp().getUserEntity().isGuest()){
            view.showNotLoginView();
        }
    }

    @Override
    public void end() {

    }

    @Override
    public void refreshFirstPage(final boolean useDelay) {
        // With no current city, nothing is shown or requested; the city dialog comes only from
        // `requestHomePage`, which is never reached in that case.
        CityEntity cityEntity = HuhaApp.getmApp().getCurrentCity();
        if (cityEntity != null) {
            view.displayChoiceCity(cityEntity.getCityname()); // 显示当前城市
            // A delayed call is a pull-down refresh with its own indicator, so the full loading
            // view is used only for non-delayed calls.
            if (!useDelay) {
                view.setLoadingViewVisibility(true); // 显示加载动画
            }
            // A delayed refresh always forces a fresh load; a non-delayed one forces only when the
            // data is stale, as checked below.
            forceRefresh = useDelay;
            lastUpdateTime = PreferenceUtil.getLong(HuhaApp.getmApp().getApplicationContext(),"home_page_last_update_time", -1L);
            // The interval resource is in seconds. For example, a resource value of 300 gives
            // 300000 ms, so a last update 400000 ms ago, or none at all (-1), forces a reload.
            long refreshWaitTime = context.getResources().getInteger(R.integer.home_page_refresh_interval) * 1000;
            if (!forceRefresh && (lastUpdateTime < 0 || (System.currentTimeMillis() - lastUpdateTime) > refreshWaitTime)) {
                forceRefresh = true;
            }
            // Page 0 is the first page; load-more continues from the page number this response
            // reports.
            Observable<HomePageDTO> observable = requestHomePage(0);
            if (observable != null) {
                observable.subscribe(new Action1<HomePageDTO>() {
                    @Override
                    public void call(HomePageDTO homePageDTO) {
                        onRefreshPage(homePageDTO);
                    }

                    public void onRefreshPage(HomePageDTO page) {
                        // 刷新数据，初始状态
                        view.setHasMoreData(true);
                        if (!useDelay) {
                            view.setLoadingViewVisibility(false);
                        }
                        view.completePullDownRefresh();
                        view.displayBottomBanner(null);
                        view.removeFooterView();
                        view.setAutoScrollLoadEnable(true);
                        if (page != null) {
                            displayPage(page);
                            // A null page leaves `currentPage` as it was, yet the timestamp below
                            // is still updated.
                            currentPage = page.getPage();
                        }
                        // Persisting the time lets the staleness check survive restarts and gives
                        // `updateLastRefreshTime` its value.
                        lastUpdateTime = System.currentTimeMillis();
                        PreferenceUtil.save(context,"home_page_last_update_time", lastUpdateTime);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onRefreshError(throwable);
                    }

                    public void onRefreshError(Throwable t) {
                        // The loading view is hidden only when this refresh showed it; the last
                        // update time is not changed on error.
                        Logger.d(t.getMessage(), new Object[0]);
                        if (!useDelay) {
                            view.setLoadingViewVisibility(false);
                        }
                        view.completePullDownRefresh();
                        view.displayError();
                    }
                });
            }
        }
    }

    @Override
    public int getCurrentRequestPage() {
        // The page number from the last successful response, or 0 before any response.
        return currentPage;
    }

    @Override
    public void onRefresh(Bundle savedInstanceState) {
        // A restored fragment triggers the view's pull refresh; a fresh start loads with the full
        // loading view and no forced reload unless the data is stale.
        if(savedInstanceState != null){
            view.doPullRefresh();
        }else {
            refreshFirstPage(false);
        }
    }

    @Override
    public void updateLastRefreshTime() {
        // Shows the value from the last successful refresh, or the value read from preferences at
        // the start of the last refresh.
        String lastUpdateTimeText = DateUtils2.formatTime(lastUpdateTime);
        view.displayLastRefreshTime(lastUpdateTimeText);
    }

    /**
     * Host tab callback taken from the view at call time; tab index 1 receives category switches.
     */
    protected TabFragmentCallback getTabCallback() {
        return view.getCallback();
    }

    /**
     * Parses an action JSON whose "A" code selects the target, and uses the caller's title for web
     * pages. The keys after "A" are read with `getString`, so a missing key throws
     * `JSONException`, which is logged and ends with no navigation. Codes other than those listed
     * are ignored. For example, {"A":"2","uri":"p"} opens `WebActivity` with web_id "p" and the
     * given title.
     */
    private void handleActionWithTitle(Context context, String action, String title) {
        if (StringUtils.isEmpty(action)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(action);
            final String act = jsonObject.getString("A");
            // Codes are compared as strings, so a numeric 1 in the JSON reads back as "1" through
            // `getString` and still matches.
            if (StringUtils.equals(act, "1")) {
                // 商家详情
                String merchantId = jsonObject.getString("MERCHANT_ID");
                Intent intent = new Intent(context, MerchantDetailActivity.class);
                intent.putExtra("key_merchant_id", merchantId);
                if (context instanceof BaseActivity) {
                    context.startActivity(intent);
                }
            } else if (StringUtils.equals(act, "2")) {
                // 站内链接
                String uri = jsonObject.getString("uri");
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("web_id", uri);
                if (context instanceof BaseActivity) {
                    context.startActivity(intent);
                }
            } else if (StringUtils.equals(act, "3")) {
                // 站外链接
                String url = jsonObject.getString("url");
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("web_url", url);
                if (context instanceof BaseActivity) {
                    context.startActivity(intent);
                }
            } else if (StringUtils.equals(act, "999")) {
                // Opens the category selector with no category id, and without the `BaseActivity`
                // check.
                Intent intent = new Intent(context, CategorySelectActivity.class);
                context.startActivity(intent);
            } else if(StringUtils.equals(act, "998")){
                // Codes 998, 997 and 996 require a logged-in user and show the login dialog to
                // guests.
                if(HuhaApp.get(context).getUserEntity().isGuest()){
                    view.showLoginDialog();
                }else {
                    // The channel list opens as a fragment through the view's fragment manager
                    // rather than as an activity.
                    view.getFragmentManage().addFragment(new MineChannelListFragment());
                }
            } else if (StringUtils.equals(act, "997")) {
                // 充值
                if(HuhaApp.get(context).getUserEntity().isGuest()){
                    view.showLoginDialog();
                }else {
                    Intent intent = new Intent(context, RechargeActivity.class);
                    context.startActivity(intent);
                }
            } else if (StringUtils.equals(act, "996")) {
                // 优惠便民
                if(HuhaApp.get(context).getUserEntity().isGuest()){
                    view.showLoginDialog();
                }else {
                    Intent intent = new Intent(context, BenefitModuleActivity.class);
                    context.startActivity(intent);
                }
            } else if (StringUtils.equals(act, "19")) {
                // Switches to tab index 1 with only the category id; no name is passed here,
                // unlike `navigationClick`.
                String categoryId = jsonObject.getString("CATEGORY_ID");
                Bundle args = new Bundle();
                args.putString("key_category", categoryId);
                getTabCallback().switchToOther(1, args);
            }
        } catch (JSONException e) {
            LogManager.getLogger().debug(e, "covert action:" + action + " failure");
        }
    }

    /**
     * Variant without a caller title that handles only codes 1, 2, 3 and 19, and uses different
     * keys for pages and links. Each key is guarded with `has`, so a missing key yields an empty
     * string rather than an exception. Only malformed JSON or a missing "A" reaches the catch
     * block. For example, {"A":"3"} opens `WebActivity` with an empty web_url and title.
     */
    private void handleAction(Context context, String action) {
        if (StringUtils.isEmpty(action)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(action);
            final String act = jsonObject.getString("A");
            if (StringUtils.equals(act, "1")) {
                // 商家详情
                String id = "";
                if (jsonObject.has("MERCHANT_ID")) {
                    id = jsonObject.getString("MERCHANT_ID");
                }
                Intent intent = new Intent(context, MerchantDetailActivity.class);
                intent.putExtra("key_merchant_id", id);
                if (context instanceof BaseActivity) {
                    context.startActivity(intent);
                }
            } else if (StringUtils.equals(act, "2")) {
                // 站内链接
                String id = "";
                String title = "";
                // The page title comes from the action itself, because this variant receives no
                // title from its caller.
                if (jsonObject.has("PAGE_ID")) {
                    id = jsonObject.getString("PAGE_ID");
                }
                if (jsonObject.has("PAGE_TITLE")) {
                    title = jsonObject.getString("PAGE_TITLE");
                }
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("web_id", id);
                if (context instanceof BaseActivity) {
                    context.startActivity(intent);
                }
            } else if (StringUtils.equals(act, "3")) {
                // 站外链接
                String url = "";
                if (jsonObject.has("OUT_LINK")) {
                    url = jsonObject.getString("OUT_LINK");
                }
                Intent intent = new Intent(context, WebActivity.class);
                // External links are opened with an empty title.
                intent.putExtra("title", "");
                intent.putExtra("web_url", url);
                if (context instanceof BaseActivity) {
                    context.startActivity(intent);
                }
            } else if (StringUtils.equals(act, "19")) {
                String id = "";
                if (jsonObject.has("CATEGORY_ID")) {
                   id = jsonObject.getString("CATEGORY_ID");
                }
                // As in `handleActionWithTitle`, a missing category id still switches to tab index
                // 1, here with an empty id.
                Bundle args = new Bundle();
                args.putString("key_category", id);
                getTabCallback().switchToOther(1, args);
            }
        } catch (JSONException e) {
            // Parse failures are only logged at debug level, and the tap has no visible effect.
            LogManager.getLogger().debug(e, "covert action:" + action + " failure");
        }
    }
}
