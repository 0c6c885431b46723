/*
 * Defines the home-tab contract between a View, a Presenter and a click listener. The View renders
 * banners, ads, modules, notices, navigation, videos, coupons, merchants, city-day items and
 * refresh state. It also exposes its Context, fragment managers and tab callback. The Presenter
 * joins the refresh callbacks with the start/end lifecycle and paging queries. The
 * ViewClickListener turns taps on those items into actions, and nearly every one of them is handed
 * the Context it acts from.
 */
package com.galrania.huhacity.ui.interfaces;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.galrania.huhacity.datas.dto.IndexPicEntity;
import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities.BenefitsEntity;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities_v3.ConvenienceEntity;
import com.galrania.huhacity.datas.entities.ModuleEntity;
import com.galrania.huhacity.datas.entities.NoticeEntity;
import com.galrania.huhacity.datas.entities.VideoEntity;
import com.galrania.huhacity.datas.entities_v3.CityDayEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantEntity;
import com.galrania.huhacity.datas.entities_v3.PublishCategoryEntity;
import com.galrania.huhacity.datas.entities_v3.YouhuiBianminEntity;
import com.galrania.huhacity.interfaces.FragManage;
import com.galrania.huhacity.interfaces.RefreshCallBack;
import com.galrania.huhacity.interfaces.TabFragmentCallback;

import java.util.List;

public interface TabHomeContract {

    /**
     * The View also inherits setPresenter and showLoginDialog from BaseView, so an implementation
     * supplies those beside the methods below.
     */
    interface View extends BaseView<Presenter> {
        void setLoadingViewVisibility(boolean visible);

        void displayBottomBanner(List<AdvertisementEntity> data);

        void displaySingleLineAds(List<AdvertisementEntity> advertisements);

        void displayModule(List<IndexPicEntity> adModule);

        void displayTopBanner(List<AdvertisementEntity> topBanners);

        void displayNotices(List<NoticeEntity> notices);

        void displayNavigation(List<CategoryEntity> categories, String redStyle);

        void displayDoubleAds(List<AdvertisementEntity> ads);

        void displayVideos(List<VideoEntity> videoList);

        void displayYouhuis(List<YouhuiBianminEntity> quans);

        void displayConvenienceInfos(List<YouhuiBianminEntity> youhuiBianmins);

        void displayMerchant(List<MerchantEntity> merchants);

        /**
         * Gives the Presenter a Context without holding one itself; the listener methods below
         * take a Context as their first argument.
         */
        Context getContext();

        void completePullDownRefresh();

        void displayModules(List<ModuleEntity> moduleEntities);

        /**
         * Both the child FragmentManager and the FragManage are exposed, so a Presenter can work
         * with fragments only through the View.
         */
        FragmentManager getHomeChildFragmentManager();

        FragManage getFragmentManage();

        void addFooterView();

        void removeFooterView();

        void completePullUpRefresh();

        void setHasMoreData(boolean hasMore);

        void showNotLoginView();

        void displayChoiceCity(String cityname);

        void displaySearchText(String searchText);

        void setAutoScrollLoadEnable(boolean enable);

        void displayError();

        void doPullRefresh();

        void displayCityDay(List<CityDayEntity> cityDays);

        void displayLastRefreshTime(String lastRefreshTime);

        void showCityChoiceDialog();

        void showChooseDialog();

        void displayBenefit(List<PublishCategoryEntity> categoryEntities);

        void showGuideView();

        /**
         * Implicitly public static final; 0X0015 is hexadecimal for 21, a different value from
         * CityContract.View.REQUEST_LOCATION, which is 0.
         */
        int REQUEST_CHOICE_CITY = 0X0015;

        TabFragmentCallback getCallback();
    }

    /**
     * The Presenter extends RefreshCallBack as well as BasePresenter, so an implementation must
     * supply the refresh callbacks along with start(), end() and the paging methods below.
     */
    interface Presenter extends RefreshCallBack, BasePresenter {

        void loadMoreData();

        ViewClickListener getViewClickListener();

        /**
         * The boolean parameter is passed straight through by callers; its effect is set by the
         * implementation.
         */
        void refreshFirstPage(boolean loadmore);

        int getCurrentRequestPage();

        void updateLastRefreshTime();
    }

    /**
     * Every method here except showLoginView takes a Context first, so an implementation can act
     * from whichever screen raised the click.
     */
    interface ViewClickListener {
        void adClick(Context context, AdvertisementEntity data);

        void navigationClick(Context context, CategoryEntity data);

        void merchantClick(Context context, MerchantEntity data);

        void convenienceClick(Context context, ConvenienceEntity data);

        void gotoPosterListView(Context context);

        void gotoVideoListView(Context context);

        void gotoBenefitListView(Context context);

        void gotoConveniencesListView(Context context);

        void gotoNoticeListView(Context context);

        void gotoBangList(Context context);

        void goToCityChoiceView(Context context);

        void gotoTicketList(Context context);

        void gotoHuhaCar(Context context);

        void gotoHuhaCloth(Context context);

        void gotoRec(Context context);

        void showLoginView();

        void moduleClick(Context context, String moduleid);

        void merchantEnter(Context context);

        void merchantCooperation(Context context);

        void productClick(Context context, String productId);

        void gotoBenefitDetail(Context context, BenefitsEntity benefits);

        void gotoBenefitOrConvenience(Context context, PublishCategoryEntity category);

        /**
         * Unlike the other navigation methods, this one receives a plain int position rather than
         * an entity.
         */
        void gotoCityDayViewWithPosition(Context context, int position);
    }
}
