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
    Observable<List<AreaEntity>> loadCity(boolean hasCity, @NonNull String isCityReal);

    /**
     * -@获取首页
     */
    Observable<HomePageDTO> getHomePage(boolean isRefresh, String pageVersion,
                                        String pageUID, String pageCID, String pageLat, String pageLng);

    /**
     * -@获取群列表
     */
    Observable<List<ChannelEntity>> getChannelList(@NonNull String channelCityId, @NonNull String channelCategoryId,
                                                   String channelName, @Nullable String channelLat, @Nullable String channelLng);

    /**
     * -@我的频道分类
     */
    Observable<List<ChannelCategoryEntity>> getMineChanel(@NonNull String chanelCategoryUid, @NonNull String chanelCategoryCid);

    /**
     * -@更改频道
     */
    Observable<List<ChannelCategoryEntity>> updateChannel(@NonNull String userid,
                                                          @NonNull String cityid, String categoryid, String channelid);

    /**
     * -@创建邦
     */
    Observable<String> createBang(@NonNull String createUID);

    /**
     * -@获取参加申请银子信息
     */
    Observable<BusinessStatesEntryDTO> getBangEntryData(@NonNull String bangId);

    /**
     * -@获取商家邦列表
     */
    Observable<BusinessStatesDTO> getBusinessStatesList(@NonNull String statesCityId, @NonNull String statesPageNO,
                                                        @NonNull String statesCount);

    /**
     * -@提交商家邦数据
     */
    Observable<Boolean> postMerchantBangData(
            @NonNull String isCreate, @NonNull String businessPhone,
            @NonNull String businessUuid, @NonNull String businessName,
            String businessLogo, @NonNull String businessAddress,
            String businessNum, String businessBz,
            @NonNull String bangName, @NonNull String bangProfile,
            String bangNotice, File bangLogo,
            String bangTags, @NonNull String bangCategoryId);

    // -@获取活动分类
    Observable<List<ExhibitionCategoryEntity>> exhibitionCategories();

    // -@获取活动列表
    Observable<List<ExhibitionEntity>> exhibitions(
            @NonNull String exhibitionCity_id, @NonNull String exhibitionCategory_id,
            @NonNull String exhibitionLat, @NonNull String exhibitionLng,
            String exhibitionPageNO, String exhibitionCount, String exhibitionKeyWord);

    // -@获取活动详情(返回)
    Observable<ExhibitionDTO> exhibitionView(@NonNull String exhibitionId);

    // -@获取活动详情(在场)
    Observable<ExhibitionDTO> exhibitionInfors(@NonNull String exhibitionId, String exhibitionUid,
                                               @NonNull String exhibitionLat, @NonNull String exhibitionLng, String exhibitionCid);

    // -@获取活动详情
    Observable<ExhibitionDetailDTO> exhibitionDetail(@NonNull String exhibitionId, String exhibitionUid,
                                                     String exhibitionLat, String exhibitionLng);

    /**
     * -@活动商家评论
     */
    Observable<List<MerchantDetail_AllCommentEntity>> exhibitionComments(
            @NonNull String comment_exhibition_id,
            String comment_exhibition_pageNO,
            String comment_exhibition_count,
            String comment_exhibition_level);

    /**
     * -@报名活动
     */
    Observable<BaseType<String>> postLove(@NonNull String userId, @NonNull String realName, @NonNull String phone,
                                          @NonNull String idcard, @NonNull String address, @NonNull String amount, @NonNull String wechat,
                                          String alipay, String donorName, @NonNull String publicWelfareTitle, @NonNull String publicWelfareDesc,
                                          @NonNull String publicWelfareCover, @NonNull String publicWelfareStartTime, @NonNull String publicWelfareEndTime,
                                          @NonNull String publicWelfarePhone, @NonNull String publicWelfareAddress, @NonNull String publicWelfareLat,
                                          @NonNull String publicWelfareLng, String donationImg1, String donationImg2);

    //通用获取商家银子列表

    Observable<PublicWelfareListDTO> getLoves(@NonNull String cityId, @NonNull String userId,
                                              String keyword, @NonNull String longitude, @NonNull String latitude,
                                              String page, String size);

    /**
     * -@获取银子分类
     */
    Observable<BaseType<PublicWelfareCategoryListDTO>> getLoveCategorys(@NonNull String cityId, @NonNull String token, @NonNull String keyword);

    //根据邦获取邦人
    Observable<PublicWelfarePeoplesDTO> getLovePeoples(@NonNull String loveId, @NonNull String epage, @NonNull String size);

    /**
     * -@获取银子详情
     */
    Observable<PublicWelfareDetailDTO> getLoveDetail(@NonNull String bid, @NonNull String cityId,
                                                     @NonNull String uid, @NonNull String token);

    Observable<String> joinLove(@NonNull String loveId, @NonNull String userId);

    //退出某地即买即用邦
    Observable<String> outLove(@NonNull String bangId, @NonNull String uid);

    /**
     * -@获取当前城市显示的折扣信息
     */
    Observable<BaseType<List<YouhuiBianminEntity>>> getDayInfs(String categoryid, String latitude, String longitude,
                                                               String cityid, String currentlyNearby, String currentlyPage, String currentlyPageSize,
                                                               String currentlyTime, String currentlyOnline, String currentlyPayMent,
                                                               String currentlyInfomation, String currentlyCommission);

    /**
     * -@获取流量类型
     */
    Observable<List<ChargeFlowDTO>> getTrafficType(@NonNull String uid);

    /**
     * -@获取商家的商品列表
     */
    Observable<HotProductListDTO> getProductList(String categoryid, String latitude, String longitude,
                                                 String cityid, String currentlyPage, String currentlyPageSize, String currentlyTime,
                                                 String currentlyProductName, String currentlyPeopleNum);

    /**
     * -@购买商品
     */
    Observable<BaseType<TicketAttentionDTO>> getAttentionTicket(String name, String phone,
                                                                String idcard, String hySaleDate, String hySaleTime,
                                                                String hyPeopleNum, String hyNameOne, String hyPhoneOne,
                                                                String hySex, String hyRemark);

    /**
     * -@商家露出信息更新搜索
     */
    @POST("v3/entry/joinexhmerchant")
    Observable<List<MerchantEntity>> joinExhMerchant(@NonNull String jbcity_id, String jbcategory_id,
                                                     String jbuid,
                                                     String jbname, String jbtel);

    /**
     * -@话费充值
     */
    Observable<HuhaPayDTO> phoneRecharge(@NonNull String phoneNumber, @NonNull String money, @NonNull String payType, @NonNull String payMethod);

    /**
     * -@ 流量充值
     */
    Observable<HuhaPayDTO> trafficRecharge(@NonNull String testMobile, @NonNull String carrier,
                                           @NonNull String userType, @NonNull String rechargeAmount,
                                           @NonNull String rechargeType, @NonNull String fingerPrint,
                                           @NonNull String rechargeMobile);

    /**
     * -@ 号码状态
     */
    Observable<ChargePhoneEntity> prePhoneRecharge(@NonNull String phoneNumber);

}
