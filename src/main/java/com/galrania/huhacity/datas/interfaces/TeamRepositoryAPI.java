/*
 * Declares the repository contract for pintuan and jutuan features, with every call returning an
 * RxJava Observable. The pintuan calls cover ads and categories, lists, details, merchant info,
 * comments, parameters, joined people, joining, and payment. Payment is split into
 * payPintuanAlipay and payPintuanWechat, which share one signature of userid and orderid and one
 * HuhaPayDTO result. The jutuan side has the team list, the user's joined orders, product and
 * activity lists, and tribe info, plus two publish calls that return a String. Ids, counts, flags,
 * prices and times all pass as Strings, with paging as page and num.
 */
package com.galrania.huhacity.datas.interfaces;

import android.support.annotation.NonNull;

import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto.TeamDTO;
import com.galrania.huhacity.datas.dto_v3.HuhaPayDTO;
import com.galrania.huhacity.datas.dto_v3.PintuanAdAndCategotyDTO;
import com.galrania.huhacity.datas.dto_v3.PintuanDetailDTO;
import com.galrania.huhacity.datas.dto_v3.PintuanMerchantDTO;
import com.galrania.huhacity.datas.dto_v3.PintuanParamsDTO;
import com.galrania.huhacity.datas.dto_v3.TeamJutuanActivityDTO;
import com.galrania.huhacity.datas.dto_v3.TeamJutuanProductDTO;
import com.galrania.huhacity.datas.entities_v3.JutuanTribeEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_JutuanEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanCommentEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanJoinResultEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanJoinedPeopleEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanTabTeamListEntity;

import java.util.List;

import rx.Observable;

public interface TeamRepositoryAPI {
    /**
     * -@获取拼团跟多热门广告和头部分类
     */
    Observable<PintuanAdAndCategotyDTO> getPintuanAdAndCategory(@NonNull String pintuanCity_id);

    /**
     * -@获取拼团列表
     */
    Observable<List<PintuanTabTeamListEntity>> getPintuanList(@NonNull String cityid, @NonNull String categoryid,
                                                              @NonNull String page, @NonNull String num);
    /**
     * -@获取拼团详情
     */
    Observable<PintuanDetailDTO> getPintuanDetail(@NonNull String spellgroupid, @NonNull String userid);


    // 商家详情(即买即用)
    Observable<PintuanMerchantDTO> getPintuanMerchantInfo(@NonNull String merchantid, @NonNull String latitude, @NonNull String longitude, @NonNull String userid);

    /**
     * -@ 商家评论列表
     */
    Observable<List<PintuanCommentEntity>> getPintuanCommentList(@NonNull String spellgroupid, @NonNull String userid
            , @NonNull String page,@NonNull String num);

    /**
     * -@获取拼团参数
     */
    Observable<PintuanParamsDTO> getPintuanParams(@NonNull String spellgroupid);


    /**
     * -@ 获取已参约发列表
     */
    Observable<List<PintuanJoinedPeopleEntity>> getPintuanJoinedPeopleList(@NonNull String spellgroupid, @NonNull String page,
                                                                           @NonNull String num);

    // 参加拼团
    Observable<PintuanJoinResultEntity> joinPintuan(@NonNull String spellgroupid, @NonNull String userid, @NonNull String specificationgroup, @NonNull String buynum);
    // 支付拼团
    Observable<HuhaPayDTO> payPintuanAlipay(@NonNull String userid, @NonNull String orderid);
    // 支付拼团
    Observable<HuhaPayDTO> payPintuanWechat(@NonNull String userid, @NonNull String orderid);


    // 首页获取
    /**
     * -@获取首页的数据
     */
    Observable<TeamDTO> getTeamList(@NonNull String userid, @NonNull String aggtype,
                                    @NonNull String productid, @NonNull String searchtext,
                                    @NonNull String page,@NonNull String num,
                                    @NonNull String iscollection, @NonNull String cityid);
    /**
     * -@获取聚触拼团订单
     */
    Observable<List<MerchantDetail_JutuanEntity>> myJoinAgg(@NonNull String userid, String page, String num, String jointype);
    /**
     * -@获取聚触商品
     */
    Observable<TeamJutuanProductDTO> getJutuanProductList(@NonNull String cityid, @NonNull String userid, @NonNull String page, @NonNull String num);
    /**
     * -@获取聚触活动
     */
    Observable<TeamJutuanActivityDTO> getJutuanActivityList(@NonNull String cityid, @NonNull String userid, @NonNull String page, @NonNull String num);

    // 获取聚触部落信息
    Observable<BaseType<JutuanTribeEntity>> getJutuanTribeInfo(String tribeid, String userid);


    /**
     * -@发布聚触活动
     */
    Observable<String> publishJutuanActivity(@NonNull String userid, @NonNull String aggtitle,@NonNull String islimit,
                                             String limitcount,@NonNull String begtime,@NonNull String endtime,
                                             @NonNull String isphone,@NonNull String isqq,@NonNull String ismessage,
                                             @NonNull String iswechat,String logopath,@NonNull String activityfeestatus,
                                             String activityfee,@NonNull String aggdesc,@NonNull String aggname,
                                             @NonNull String cityid);
    /**
     * -@发布聚触产品
     */
    Observable<String> publishJutuanProduct(@NonNull String userid, @NonNull String aggtitle,@NonNull String iscustomproduct,
                                            String productid,@NonNull String islimit,String limitcount,
                                            @NonNull String begtime,@NonNull String endtime,@NonNull String isphone,
                                            @NonNull String isqq,@NonNull String ismessage,@NonNull String iswechat,
                                            String customproductname,String hascustomprice,String customproductprice,
                                            String logopath,String aggdesc,@NonNull String cityid);


}
