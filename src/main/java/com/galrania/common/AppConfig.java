/*
 * Holds app-wide settings as mutable static fields and derives every server URL from one base
 * template. The base is picked from apiUrls using the index returned by
 * HuhaApp.getmApp().getLastServerIndex(), so an app instance must exist before this class is first
 * touched. Each derived URL fills a %s placeholder with String.format during static
 * initialization, in top-down order. Reassigning baseUrl later therefore leaves the derived fields
 * unchanged. The path helpers turn named StorageUtils directories into absolute path strings.
 */
package com.galrania.common;

import android.content.Context;

import com.galrania.framework.util.StorageUtils;
import com.galrania.huhacity.base.HuhaApp;

/**
 * 说明 : 一些常量配置及辅助方法
 */
public class AppConfig {

    //系统SharedPreferences配置文件
    public static String sharedPrefsName = "prefs";
    //系统数据库名称
    public static String databaseName = "galrania.db";

    /**
     * Each template has exactly one %s for the request path, and its index must line up with
     * serverEnvNames; for example, index 1 is the "test" environment in both arrays.
     */
    public static String[] apiUrls = new String[]{
            "http://daily.appserver.example/%s", // 日常版本
            "http://test.appserver.example/%s",  // 测试版本
            "http://prepare.appserver.example/%s", // 预发布版本
            "http://online.appserver.example/%s" // 正式版本
    };

    /**
     * These are labels for the same indexes as apiUrls; both arrays must keep the same length and
     * order.
     */
    public static String[] serverEnvNames = new String[]{
            "daily",
            "test",
            "prepare",
            "online"
    };

    //API接口基础URL
    public static String baseUrl = AppConfig.apiUrls[HuhaApp.getmApp().getLastServerIndex()];

    public static String customPageUrl = String.format(AppConfig.baseUrl, "public/customPage/%s");
    /**
     * This alias holds the same string at class load; assigning either field later does not update
     * the other.
     */
    public static String CUSTOM_PAGE_URL = customPageUrl;
    public static String shareUrl = String.format(AppConfig.baseUrl, "public/share/%s");
    public static String staticImageBaseUrl = String.format(AppConfig.baseUrl, "static/images/%s");
    /**
     * Two format steps are nested here, so the result is base +
     * "static/images/businessImages/template/%s", still with one open slot for the file name.
     */
    public static String templateImageUrl = String.format(AppConfig.staticImageBaseUrl, "businessImages/template/%s");

    /**
     * This host is fixed and ignores the server chosen through apiUrls.
     */
    public static String defaultShareImageUrl = "http://www.appserver.example/tttc/static/images/share/default_share.png";
    /**
     * This fills the last placeholder, so the image URLs from here on contain no %s and must not
     * be formatted again.
     */
    public static String aggProductImageUrl = String.format(AppConfig.templateImageUrl, "agg_product.png");
    public static String aggActivityImageUrl = String.format(AppConfig.templateImageUrl, "agg_activity.png");
    public static String dayLastImageUrl = String.format(AppConfig.templateImageUrl, "day_last.png");
    public static String dayLogoImageUrl = String.format(AppConfig.templateImageUrl, "day_logo.png");
    public static String infLastImageUrl = String.format(AppConfig.templateImageUrl, "inf_last.png");
    public static String infLogoImageUrl = String.format(AppConfig.templateImageUrl, "inf_logo.png");
    public static String merchantLastImageUrl = String.format(AppConfig.templateImageUrl, "merchant_last.png");
    public static String merchantLogoImageUrl = String.format(AppConfig.templateImageUrl, "merchant_logo.png");

    /**
     * The page key fills customPageUrl's slot, giving base + "public/customPage/AGREEMENT_USER";
     * each line below follows the same pattern with its own key.
     */
    public static String userAgreementUrl = String.format(customPageUrl, "AGREEMENT_USER");
    public static String merchantGroupDescUrl = String.format(customPageUrl, "MERCHANT_GROUP_DESC");
    public static String appAgreementUrl = String.format(AppConfig.customPageUrl, "AGREEMENT_HUHA");
    /**
     * This alias points to the same string as appAgreementUrl.
     */
    public static String huhaAgreementUrl = appAgreementUrl;
    public static String dayInfFeeUrl = String.format(AppConfig.customPageUrl, "DAY_INF_FEE");
    public static String dayInfFeeAltUrl = String.format(AppConfig.customPageUrl, "DAY_INF_FEE");
    public static String infInfoDescUrl = String.format(AppConfig.customPageUrl, "INF_INFO_DESC");
    public static String infCategoryDescUrl = String.format(AppConfig.customPageUrl, "INF_CATEGORY_DESC");
    public static String dayDiscountDescUrl = String.format(AppConfig.customPageUrl, "DAY_DISCOUNT_DESC");
    public static String dayCategoryDescUrl = String.format(AppConfig.customPageUrl, "DAY_CATEGORY_DESC");
    public static String categoryDescUrl = String.format(AppConfig.customPageUrl, "CATEGORY_DESC");
    public static String circleDescUrl = String.format(AppConfig.customPageUrl, "CIRCLE_DESC");
    public static String juheRechargeDescUrl = String.format(AppConfig.customPageUrl, "JUHE_RECHARGE_DESC");
    public static String bangRuleDescUrl = String.format(AppConfig.customPageUrl, "BANG_RULE_DESC");
    public static String ticProtectDescUrl = String.format(AppConfig.customPageUrl, "TIC_PROTECT_DESC");

    public static int resendIntervalSeconds = 60;

    //定位间隔（秒）
    public static int LOCATION_INTERVAL_SECONDS = 60;

    /**
     * Asks StorageUtils for a directory named "temp" for this context and returns its absolute
     * path; the three helpers below differ only in the directory name.
     */
    public static String getTempPath(Context context) {
        return StorageUtils.getStorageDir(context, "temp").getAbsolutePath();
    }

    public static String getCachePath(Context context) {
        return StorageUtils.getStorageDir(context, "cache").getAbsolutePath();
    }

    public static String getCrashPath(Context context) {
        return StorageUtils.getStorageDir(context, "crash").getAbsolutePath();
    }

    public static String getDownloadPath(Context context) {
        return StorageUtils.getStorageDir(context, "download").getAbsolutePath();
    }

}
