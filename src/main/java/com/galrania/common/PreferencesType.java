package com.galrania.common;

/**
 * 说明 : 配置信息文件key键
 */
public interface PreferencesType {

    //是否是第一次进入
    String IS_FIRST = "isFirst";
    // 地区版本
    String AREA_VERSION = "area_version";
    // 地区城市数据
    String CITY_OF_CATEGORY_AND_VERSION = "city_of_category_and_version";

    // 最近选择城市
    String RECENT_CITY = "recent_city";

    // 首页左上条目最近更新时间
    String HOME_PAGE_LAST_UPDATE_TIME = "home_page_last_update_time";

}
