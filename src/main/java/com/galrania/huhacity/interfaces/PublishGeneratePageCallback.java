/*
 * Contract for a generated publishing page. It is told when the merchant choice changes and is
 * given suggested DynamicView entries. It reports whether its arguments pass validation through
 * checkArg, and returns its required value as a string.
 */
package com.galrania.huhacity.interfaces;

import com.galrania.huhacity.datas.entities_v3.DynamicView;

import java.util.List;

/**
 * ClassName:PublishGeneratePageCallback
 * Package:com.galrania.huhacity.interfaces
 * 商家、产品、优惠券动态页面生成
 */
public interface PublishGeneratePageCallback {
    /**
     * 当商家选择的真实商家的时候通知一键发布添加“一键发布”按钮
     */
    void onMerchantChange(boolean isTrueMerchant);
    public boolean checkArg();

    public String getRequireValue();

    /**
     * 设置网络请求的推荐商家数据
     *
     * @param list
     */
    public void setSuggestViewList(List<DynamicView> list);
}
