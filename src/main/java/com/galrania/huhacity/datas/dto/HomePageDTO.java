/*
 * Collects the home page content in one serializable object: several advertisement lists, carousel
 * pictures, categories, notice titles, a search hint, recommended and listed entries, merchants,
 * modules, videos, a city and a page count. Every member is a plain field with a getter and setter
 * and no logic, so callers must handle a null list for any section left unset. Several accessors
 * use camel case, such as getTopAdvs for topadvs, while others match their field names.
 */
package com.galrania.huhacity.datas.dto;

import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.ModuleEntity;
import com.galrania.huhacity.datas.entities.NoticeEntity;
import com.galrania.huhacity.datas.entities.VideoEntity;
import com.galrania.huhacity.datas.entities_v3.CityDayEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantEntity;
import com.galrania.huhacity.datas.entities_v3.PublishCategoryEntity;
import com.galrania.huhacity.datas.entities_v3.YouhuiBianminEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomePageDTO implements Serializable {
    /**
     * Changing this value makes Java deserialization reject instances serialized under the old
     * value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * topadvs, banneradvs and blockadvs are ArrayLists while downadvs below is a List, so their
     * setters accept different types.
     */
    private ArrayList<AdvertisementEntity> topadvs; // 顶部广告
    /**
     * Uses IndexPicEntity from this same package, which is Serializable.
     */
    private List<IndexPicEntity> indexpics;
    private ArrayList<CategoryEntity> categorys; // 分类
    private ArrayList<NoticeEntity> noticetitles; // 通告标题
    private String searchtext; // 搜索提示
    private ArrayList<AdvertisementEntity> banneradvs;
    private ArrayList<AdvertisementEntity> blockadvs;
    /**
     * days and infs both hold YouhuiBianminEntity; going by their comments, days is the
     * recommended list and infs the full list.
     */
    private List<YouhuiBianminEntity> days; // day 推荐列表
    private List<AdvertisementEntity> downadvs;// 底部广告
    private List<YouhuiBianminEntity> infs; // Day 列表
    /**
     * This MerchantEntity comes from entities_v3, unlike the one CategoryMerchantDTO and
     * LotcoderuleDTO use from the entities package.
     */
    private List<MerchantEntity> merchants; // 商家列表
    private List<ModuleEntity> modules;
    private List<PublishCategoryEntity> dayinfcateforys;
    private List<CityDayEntity> citywidys;
    /**
     * videos is an ArrayList of VideoEntity and, like the ad lists, its setter does not take a
     * plain List.
     */
    private ArrayList<VideoEntity> videos;
    private String categorybackpic;

    private CityEntity city; // 城市
    /**
     * Per its comment, the total number of pages; as an int it reads 0 until set.
     */
    private int page; // 共几页

    public String getCategorybackpic() {
        return categorybackpic;
    }

    public void setCategorybackpic(String categorybackpic) {
        this.categorybackpic = categorybackpic;
    }

    public List<CityDayEntity> getCitywidys() {
        return citywidys;
    }

    public void setCitywidys(List<CityDayEntity> citywidys) {
        this.citywidys = citywidys;
    }

    public List<PublishCategoryEntity> getDayinfcateforys() {
        return dayinfcateforys;
    }

    public void setDayinfcateforys(List<PublishCategoryEntity> dayinfcateforys) {
        this.dayinfcateforys = dayinfcateforys;
    }

    /**
     * 搜索提示
     * 
     * @return
     */
    public String getSearchText() {
        return searchtext;
    }

    public void setSearchText(String searchtext) {
        this.searchtext = searchtext;
    }

    /**
     * 顶部广告
     * 
     * @return
     */
    public ArrayList<AdvertisementEntity> getTopAdvs() {
        return topadvs;
    }

    public void setTopAdvs(ArrayList<AdvertisementEntity> topadvs) {
        this.topadvs = topadvs;
    }

    /**
     * 轮播图片
     * 
     * @return
     */
    public List<IndexPicEntity> getIndexPics() {
        return indexpics;
    }

    public void setIndexPics(List<IndexPicEntity> indexpics) {
        this.indexpics = indexpics;
    }

    /**
     * 分类列表
     * 
     * @return
     */
    public ArrayList<CategoryEntity> getCategorys() {
        return categorys;
    }

    public void setCategorys(ArrayList<CategoryEntity> categorys) {
        this.categorys = categorys;
    }

    /**
     * 头条
     * 
     * @return
     */
    public ArrayList<NoticeEntity> getNoticeTitles() {
        return noticetitles;
    }

    public void setNoticeTitles(ArrayList<NoticeEntity> noticetitles) {
        this.noticetitles = noticetitles;
    }

    /**
     * 中间广告
     * 
     * @return
     */
    public ArrayList<AdvertisementEntity> getBannerAdvs() {
        return banneradvs;
    }

    public void setBannerAdvs(ArrayList<AdvertisementEntity> banneradvs) {
        this.banneradvs = banneradvs;
    }

    /**
     * 下部广告
     * 
     * @return
     */
    public ArrayList<AdvertisementEntity> getBlockAdvs() {
        return blockadvs;
    }

    public void setBlockAdvs(ArrayList<AdvertisementEntity> blockadvs) {
        this.blockadvs = blockadvs;
    }

    /**
     * Day 推荐列表
     * 
     * @return
     */
    public List<YouhuiBianminEntity> getDays() {
        return days;
    }

    public void setDays(List<YouhuiBianminEntity> days) {
        this.days = days;
    }

    /**
     * 底部广告
     * 
     * @return
     */
    public List<AdvertisementEntity> getDownAdvs() {
        return downadvs;
    }

    public void setDownAdvs(List<AdvertisementEntity> downadvs) {
        this.downadvs = downadvs;
    }

    /**
     * Day 列表
     * 
     * @return
     */
    public List<YouhuiBianminEntity> getInfs() {
        return infs;
    }

    public void setInfs(List<YouhuiBianminEntity> infs) {
        this.infs = infs;
    }

    /**
     * 赞助商家
     * 
     * @return
     */
    public List<MerchantEntity> getMerchants() {
        return merchants;
    }

    public void setMerchants(List<MerchantEntity> merchants) {
        this.merchants = merchants;
    }

    /**
     * 模块
     * 
     * @return
     */
    public List<ModuleEntity> getModules() {
        return modules;
    }

    public void setModules(List<ModuleEntity> modules) {
        this.modules = modules;
    }

    /**
     * Static, so it returns the class constant without an instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * 视频
     * @return
     */
    public ArrayList<VideoEntity> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<VideoEntity> videos) {
        this.videos = videos;
    }

    public CityEntity getCity() {
        return city;
    }

    public void setCity(CityEntity city) {
        this.city = city;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
