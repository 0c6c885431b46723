package com.galrania.huhacity.interfaces;

/**
 * ClassName:SubmitTeamCardListener
 * Package:com.galrania.huhacity.interfaces
 * 生成组团卡片：表单页面把填写的内容交给宿主提交
 */
public interface SubmitTeamCardListener {

    /**
     * @param isNeed 是否需要卡片内容，false 时其余参数为 null
     */
    void submitCard(boolean isNeed, String hasFinalPrice, String finalPrice, String islongtermvalidate,
                    String aggbegtime, String aggendtime, String aggtime,
                    String customname, String customareaid, String customaddress, String custommobilephone,
                    String customtelephone, String customotherphone, String headerPhone, String otherPhone);

    /**
     * 组团的商品id
     */
    String getProductId();
}
