package com.galrania.huhacity.interfaces;

import android.webkit.JavascriptInterface;

/**
 * ClassName:HuhaAdActionCallback
 * Package:com.galrania.huhacity.interfaces
 * 和APP交互接口
 */
public interface HuhaAdActionCallback {

    /**
     * 获取用户ID
     */
    String getUserId();

    /**
     * 点击切换到红包页面
     * @param benefitId
     * @param hbtype
     */
    void goto_benefit(String benefitId, String hbtype);

    /**
     * 点击跳转到商家入驻页面
     */
    void gotoMerchantRegister();


    /**
     * 根据动作类型执行剪切板
     * @param data
     */
    void do_ad_action(String data);

    /**
     * 检查应用的更新
     */
    @JavascriptInterface
    boolean isNewestVersion();

    /**
     * 检查且分享
     * @param isSms 是否短信
     * @param shareTitle
     * @param shareContent
     * @param shareImageUrl
     * @param shareTargetUrl
     * @param shareOption
     */
    @JavascriptInterface
    void share(boolean isSms, String shareTitle, String shareContent, String shareImageUrl, String shareTargetUrl, boolean shareOption);

    /**
     * 检查分享
     * @param isSms
     */
    @JavascriptInterface
    void share(boolean isSms);


    /**
     * 获取用户信息
     * @return 用户信息
     */
    String get_user_info();

}
