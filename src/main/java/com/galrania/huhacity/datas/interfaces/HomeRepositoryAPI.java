/*
 * Declares the repository contract behind the home screen: area lists, the home page, channels and
 * channel categories, bang creation and entry, exhibitions with their details and comments,
 * commonweal ("love") listings and membership, discount listings, product and ticket lists, and
 * phone or traffic recharge. Every method returns an RxJava Observable, so each call yields its
 * result only to its subscriber. Paging is passed as page and num strings rather than ints.
 * Parameters marked @NonNull must not be null; unannotated and @Nullable ones, such as the paging
 * in getChannelList, may be.
 */
package com.galrania.huhacity.datas.interfaces;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto.HomePageDTO;
import com.galrania.huhacity.datas.dto_v3.BusinessStatesDTO;
import com.galrania.huhacity.datas.dto_v3.BusinessStatesEntryDTO;
import com.galrania.huhacity.datas.dto_v3.ChargeFlowDTO;
import com.galrania.huhacity.datas.dto_v3.ExhibitionDTO;
import com.galrania.huhacity.datas.dto_v3.ExhibitionDetailDTO;
import com.galrania.huhacity.datas.dto_v3.HotProductListDTO;
import com.galrania.huhacity.datas.dto_v3.HuhaPayDTO;
import com.galrania.huhacity.datas.dto_v3.PublicWelfareCategoryListDTO;
import com.galrania.huhacity.datas.dto_v3.PublicWelfareDetailDTO;
import com.galrania.huhacity.datas.dto_v3.PublicWelfareListDTO;
import com.galrania.huhacity.datas.dto_v3.PublicWelfarePeoplesDTO;
import com.galrania.huhacity.datas.dto_v3.TicketAttentionDTO;
import com.galrania.huhacity.datas.entities.AreaEntity;
import com.galrania.huhacity.datas.entities.ChannelCategoryEntity;
import com.galrania.huhacity.datas.entities_v3.ChannelEntity;
import com.galrania.huhacity.datas.entities_v3.ChargePhoneEntity;
import com.galrania.huhacity.datas.entities_v3.ExhibitionCategoryEntity;
import com.galrania.huhacity.datas.entities_v3.ExhibitionEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_AllCommentEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantEntity;
import com.galrania.huhacity.datas.entities_v3.YouhuiBianminEntity;

import java.io.File;
import java.util.List;

import retrofit2.http.POST;

import rx.Observable;

/**
 * 首页仓库API
 */
public interface HomeRepositoryAPI {

    /**
     * -@获取地区
     */
    Observable<List<AreaEntity>> loadCity(boolean fromServerImmediately, @NonNull String version);

    /**
     * -@获取首页
     */
    Observable<HomePageDTO> getHomePage(boolean isRefresh, String pageVersion,
                                        String pageUID, String pageCID, String pageLat, String pageLng);

    /**
     * -@获取群列表
     */
    Observable<List<ChannelEntity>> getChannelList(@NonNull String userid, @NonNull String cityid,
                                                   String categoryid, @Nullable String page, @Nullable String num);

    /**
     * -@我的频道分类
     */
    Observable<List<ChannelCategoryEntity>> getMineChanel(@NonNull String userid, @NonNull String cityid);

    /**
     * -@更改频道
     */
    Observable<List<ChannelCategoryEntity>> updateChannel(@NonNull String userid,
                                                          @NonNull String cityid, String categoryid, String channelid);

    /**
     * -@创建邦
     */
    Observable<String> createBang(@NonNull String userid);

    /**
     * -@获取参加申请银子信息
     */
    Observable<BusinessStatesEntryDTO> getBangEntryData(@NonNull String userid);

    /**
     * -@获取商家邦列表
     */
    Observable<BusinessStatesDTO> getBusinessStatesList(@NonNull String userid, @NonNull String page,
                                                        @NonNull String num);

    /**
     * -@提交商家邦数据
     */
    Observable<Boolean> postMerchantBangData(
            @NonNull String userid, @NonNull String merchantname,
            @NonNull String areaname, @NonNull String merchantattr,
            String merchantaddress, @NonNull String mobilephone,
            String telephone, String otherphone,
            @NonNull String mainbusiness, @NonNull String categoryid,
            String circleid, File logo,
            String salesmancode, @NonNull String nickName);

    // -@获取活动分类
    Observable<List<ExhibitionCategoryEntity>> exhibitionCategories();

    // -@获取活动列表
    Observable<List<ExhibitionEntity>> exhibitions(
            @NonNull String cityid, @NonNull String categoryid,
            @NonNull String page, @NonNull String num,
            String longitude, String latitude, String userid);

    // -@获取活动详情(返回)
    Observable<ExhibitionDTO> exhibitionView(@NonNull String cityid);

    // -@获取活动详情(在场)
    Observable<ExhibitionDTO> exhibitionInfors(@NonNull String cityid, String categoryid,
                                               @NonNull String page, @NonNull String num, String userid);

    // -@获取活动详情
    Observable<ExhibitionDetailDTO> exhibitionDetail(@NonNull String exhibitionid, String userid,
                                                     String longitude, String latitude);

    /**
     * -@活动商家评论
     */
    Observable<List<MerchantDetail_AllCommentEntity>> exhibitionComments(
            @NonNull String exhibitionid,
            String page,
            String num,
            String userid);

    /**
     * -@报名活动
     */
    Observable<BaseType<String>> postLove(@NonNull String userid, @NonNull String cityid, @NonNull String categoryid,
                                          @NonNull String sendusername, @NonNull String begtime, @NonNull String endtime, @NonNull String commonwealtitle,
                                          String helppeople, String helpway, @NonNull String introduce, @NonNull String address,
                                          @NonNull String areaid, @NonNull String areaname, @NonNull String joinnum,
                                          @NonNull String qqnumber, @NonNull String mobilephone, @NonNull String wechat,
                                          @NonNull String ispersonal, String pictures, String detailpics);

    //通用获取商家银子列表

    Observable<PublicWelfareListDTO> getLoves(@NonNull String userid, @NonNull String cityid,
                                              String categoryid, @NonNull String page, @NonNull String num,
                                              String longitude, String latitude);

    /**
     * -@获取银子分类
     */
    Observable<BaseType<PublicWelfareCategoryListDTO>> getLoveCategorys(@NonNull String commonwealid, @NonNull String page, @NonNull String num);

    //根据邦获取邦人
    Observable<PublicWelfarePeoplesDTO> getLovePeoples(@NonNull String commonwealid, @NonNull String page, @NonNull String num);

    /**
     * -@获取银子详情
     */
    Observable<PublicWelfareDetailDTO> getLoveDetail(@NonNull String userid, @NonNull String commonwealid,
                                                     @NonNull String longitude, @NonNull String latitude);

    /**
     * Takes the same non-null userid and commonwealid pair as outLove, and the commonwealid is the
     * same id that getLoveDetail, getLovePeoples and getLoveCategorys take; the result comes back
     * as a plain String rather than a DTO.
     */
    Observable<String> joinLove(@NonNull String userid, @NonNull String commonwealid);

    //退出某地即买即用邦
    Observable<String> outLove(@NonNull String userid, @NonNull String commonwealid);

    /**
     * -@获取当前城市显示的折扣信息
     */
    Observable<BaseType<List<YouhuiBianminEntity>>> getDayInfs(String type, String cityid, String userid,
                                                               String longitude, String latitude, String isdistinctrank, String categoryid,
                                                               String tagid, String areaid, String searchtext,
                                                               String page, String num);

    /**
     * -@获取流量类型
     */
    Observable<List<ChargeFlowDTO>> getTrafficType(@NonNull String phoneno);

    /**
     * -@获取商家的商品列表
     */
    Observable<HotProductListDTO> getProductList(String sort, String userid, String cityid,
                                                 String longitude, String latitude, String page, String num,
                                                 String categoryid, String searchtext);

    /**
     * -@购买商品
     */
    Observable<BaseType<TicketAttentionDTO>> getAttentionTicket(String cityid, String userid,
                                                                String categoryid, String areaid, String circleid,
                                                                String sort, String longitude, String latitude,
                                                                String page, String num);

    /**
     * -@商家露出信息更新搜索
     */
    @POST("v3/entry/joinexhmerchant")
    Observable<List<MerchantEntity>> joinExhMerchant(@NonNull String exhibitionid, String longitude,
                                                     String latitude,
                                                     String page, String num);

    /**
     * -@话费充值
     */
    Observable<HuhaPayDTO> phoneRecharge(@NonNull String phoneno, @NonNull String cardnum, @NonNull String userid, @NonNull String paytype);

    /**
     * -@ 流量充值
     */
    Observable<HuhaPayDTO> trafficRecharge(@NonNull String phoneno, @NonNull String pid,
                                           @NonNull String userid, @NonNull String acprice,
                                           @NonNull String inprice, @NonNull String paytype,
                                           @NonNull String pname);

    /**
     * -@ 号码状态
     */
    Observable<ChargePhoneEntity> prePhoneRecharge(@NonNull String phoneno);

}
