/*
 * Implements TeamRepositoryAPI by forwarding each query to the injected ApiService. Every method
 * except getJutuanTribeInfo passes the reply through ResultTransformer, so callers receive the
 * unwrapped payload on the main thread or a typed error. myJoinAgg also converts each
 * MineTeamEntity into a MerchantDetail_JutuanEntity. The two publish methods build a map of
 * RequestBody parts keyed by field name, including an optional PNG logo read from a file path. The
 * service is the only state kept, so calls are independent of each other.
 */
package com.galrania.huhacity.datas;

import android.support.annotation.NonNull;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto.MineTeamDTO;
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
import com.galrania.huhacity.datas.entities_v3.MineTeamEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanCommentEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanJoinResultEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanJoinedPeopleEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanTabTeamListEntity;
import com.galrania.huhacity.datas.interfaces.ApiService;
import com.galrania.huhacity.datas.interfaces.TeamRepositoryAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func1;

public class TeamRepositoryImpl implements TeamRepositoryAPI {

    /**
     * Set once by the injecting constructor and used by every method to build a new request chain
     * per call.
     */
    @NonNull
    final ApiService apiService;

    @Inject
    public TeamRepositoryImpl(ApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public Observable<BaseType<JutuanTribeEntity>> getJutuanTribeInfo(String tribeid, String userid) {
        // Returns the raw BaseType envelope without ResultTransformer. There is no unwrapping, no
        // status or result-code error and no scheduler switch, so the caller must check the
        // envelope and choose threads itself.
        return apiService.getJutuanTribeInfo(tribeid,userid);
    }

    @Override
    public Observable<TeamDTO> getTeamList(@NonNull String userid, @NonNull String aggtype, @NonNull String productid, @NonNull
            String searchtext, @NonNull String page, @NonNull String num, @NonNull String iscollection, @NonNull String cityid) {
        // Forwards all eight values unchanged and emits the unwrapped TeamDTO.
        return apiService.getTeamList(userid, aggtype, productid, searchtext, page, num, iscollection, cityid).compose(ResultTransformer.applyResultHandling());
    }

    @Override
    public Observable<PintuanAdAndCategotyDTO> getPintuanAdAndCategory(@NonNull String cityid) {
        return apiService.getPintuanAdAndCategory(cityid).compose(ResultTransformer.applyResultHandling());
    }

    @Override
    public Observable<List<PintuanTabTeamListEntity>> getPintuanList(
            @NonNull String cityid, @NonNull String categoryid, @NonNull String page, @NonNull String num) {

        // The service receives num before page, reversed from this method's parameters.
        return apiService.getPintuanList(cityid,categoryid,num,page).compose(ResultTransformer.applyResultHandling());
    }

    @Override
    public Observable<PintuanDetailDTO> getPintuanDetail(@NonNull String spellgroupid, @NonNull String userid) {

        return apiService.getPintuanDetail(spellgroupid,userid).compose(ResultTransformer.applyResultHandling());
    }

    @Override
    public Observable<TeamJutuanProductDTO> getJutuanProductList(@NonNull String cityid, @NonNull String userid, @NonNull
            String page, @NonNull String num) {

        // The jutuan list queries pass page before num, unlike the pintuan list queries.
        return apiService.getJutuanProductList(cityid,userid,page,num).compose(ResultTransformer.applyResultHandling());
    }

    @Override
    public Observable<TeamJutuanActivityDTO> getJutuanActivityList(@NonNull String cityid, @NonNull String userid, @NonNull
            String page, @NonNull String num) {

        return apiService.getJutuanActivityList(cityid,userid,page,num).compose(ResultTransformer.applyResultHandling());
    }

    @Override
    public Observable<PintuanMerchantDTO> getPintuanMerchantInfo(@NonNull String merchantid, @NonNull String latitude,
                                                                 @NonNull String longitude, @NonNull String userid) {

        // Latitude goes before longitude, matching the parameter order.
        return apiService.getPintuanMerchantInfo(merchantid,latitude,longitude,userid).compose(ResultTransformer.applyResultHandling());
    }

    @Override
    public Observable<List<PintuanJoinedPeopleEntity>> getPintuanJoinedPeopleList(@NonNull String spellgroupid, @NonNull
            String page, @NonNull String num) {

        // Also passes num before page to the service.
        return apiService.getPintuanJoinedPeopleList(spellgroupid,num,page).compose(ResultTransformer.applyResultHandling());
    }

    @Override
    public Observable<PintuanParamsDTO> getPintuanParams(@NonNull String spellgroupid) {

        return apiService.getPintuanParams(spellgroupid).compose(ResultTransformer.applyResultHandling());
    }

    @Override
    public Observable<PintuanJoinResultEntity> joinPintuan(@NonNull String spellgroupid, @NonNull String userid, @NonNull
            String specificationgroup, @NonNull String buynum) {

        // Emits the join result payload. A conflict or other failure code arrives instead as one
        // of ResultTransformer's exceptions.
        return apiService.joinPintuan(spellgroupid,userid,specificationgroup,buynum).compose(ResultTransformer.applyResultHandling());
    }

    @Override
    public Observable<HuhaPayDTO> payPintuanAlipay(@NonNull String userid, @NonNull String orderid) {

        // Both payment methods take the same two ids and emit a HuhaPayDTO; only the service
        // endpoint differs.
        return apiService.payPintuanAlipay(userid,orderid).compose(ResultTransformer.applyResultHandling());
    }

    @Override
    public Observable<HuhaPayDTO> payPintuanWechat(@NonNull String userid, @NonNull String orderid) {
        return apiService.payPintuanWechat(userid, orderid).compose(ResultTransformer.applyResultHandling());
    }

    @Override
    public Observable<List<MerchantDetail_JutuanEntity>> myJoinAgg(@NonNull String userid, String page, String num,
                                                                   String jointype) {
        // The map step comes after compose, so the whole conversion below runs on the main thread
        // once per reply.
        return apiService.myJoinAgg(userid, page, num, jointype).compose(ResultTransformer.applyResultHandling()).map(new
            Func1<MineTeamDTO, List<MerchantDetail_JutuanEntity>>() {
            @Override
            public List<MerchantDetail_JutuanEntity> call(MineTeamDTO mineTeamDTO) {
                List<MerchantDetail_JutuanEntity> entities;
                List<MineTeamEntity> mineTeamEntities = mineTeamDTO.getAggs();
                // If CollectionUtils.isEmpty judges the aggs list empty, an empty list is emitted
                // rather than null.
                if (CollectionUtils.isEmpty(mineTeamEntities)) {
                    entities = new ArrayList<>();
                } else {
                    entities = new ArrayList<>();
                    MerchantDetail_JutuanEntity merchantDetail_jutuanEntity;
                    // Copies twelve fields into each new entity, all unchanged except the fee. The
                    // result keeps the order of the source list.
                    for (MineTeamEntity mineTeamEntity : mineTeamDTO.getAggs()) {
                        merchantDetail_jutuanEntity = new MerchantDetail_JutuanEntity();
                        String aggfee = mineTeamEntity.getAggfee();
                        // The value "-1" marks no fee. An aggfee of "-1" gives an activityfee of
                        // null, "15" is kept as "15", and a null aggfee stays null.
                        if ("-1".equals(aggfee))
                            aggfee = null;
                        merchantDetail_jutuanEntity.setActivityfee(aggfee);
                        merchantDetail_jutuanEntity.setActivityfeestatus(mineTeamEntity.getActivityfeestatus());
                        merchantDetail_jutuanEntity.setAggid(mineTeamEntity.getAggid());
                        merchantDetail_jutuanEntity.setAggtitle(mineTeamEntity.getAggtitle());
                        merchantDetail_jutuanEntity.setAggpicture(mineTeamEntity.getAggpicture());
                        merchantDetail_jutuanEntity.setAggtype(mineTeamEntity.getAggtype());
                        merchantDetail_jutuanEntity.setIsjoin(mineTeamEntity.getIsjoin());
                        merchantDetail_jutuanEntity.setJoinnum(mineTeamEntity.getJoinnum());
                        merchantDetail_jutuanEntity.setNickname(mineTeamEntity.getNickname());
                        merchantDetail_jutuanEntity.setTribeid(mineTeamEntity.getTribeid());
                        merchantDetail_jutuanEntity.setResttime(mineTeamEntity.getResttime());
                        merchantDetail_jutuanEntity.setIsheader(mineTeamEntity.getIsheader());
                        entities.add(merchantDetail_jutuanEntity);
                    }
                }
                return entities;
            }
        });
    }

    @Override
    public Observable<String> publishJutuanProduct(@NonNull String userid, @NonNull String aggtitle, @NonNull
            String iscustomproduct, String productid, @NonNull String islimit, String limitcount, @NonNull String
                                                           begtime, @NonNull String endtime, @NonNull String isphone,
                                                   @NonNull String isqq, @NonNull String ismessage, @NonNull String
                                                           iswechat, String customproductname, String hascustomprice,
                                                   String customproductprice, String logopath, String aggdesc,
                                                   @NonNull String cityid) {

        // Each form field becomes one RequestBody keyed by its name. A HashMap holds one part per
        // key and does not fix the order of parts.
        Map<String,RequestBody> map = new HashMap<>();


        // A body created with a null media type has no content type and encodes the string as
        // UTF-8. Creating one from a null string throws, so the unguarded fields need non-null
        // values.
        RequestBody body_userid = RequestBody.create(null,userid);
        map.put("userid",body_userid);

        RequestBody body_aggtitle = RequestBody.create(null,aggtitle);
        map.put("aggtitle",body_aggtitle);

        RequestBody body_iscustomproduct = RequestBody.create(null,iscustomproduct);
        map.put("iscustomproduct",body_iscustomproduct);


        // Optional fields are added only when non-null. An absent productid therefore sends no
        // productid part at all, rather than an empty one.
        if (productid != null) {
            RequestBody body_productid = RequestBody.create(null,productid);
            map.put("productid",body_productid);
        }


        RequestBody body_islimit = RequestBody.create(null,islimit);
        map.put("islimit",body_islimit);

        if (limitcount != null) {
            RequestBody body_limitcount = RequestBody.create(null,limitcount);
            map.put("limitcount",body_limitcount);
        }

        RequestBody body_begtime = RequestBody.create(null,begtime);
        map.put("begtime",body_begtime);

        RequestBody body_endtime = RequestBody.create(null,endtime);
        map.put("endtime",body_endtime);

        RequestBody body_isphone = RequestBody.create(null,isphone);
        map.put("isphone",body_isphone);

        RequestBody body_isqq = RequestBody.create(null,isqq);
        map.put("isqq",body_isqq);


        if (logopath != null) {

            // The logo is a PNG body over the file at logopath. OkHttp opens the file when the
            // body is written, not here, so a missing file fails only when the request is sent.
            RequestBody body_logopath = RequestBody.create(MediaType.parse("image/png"),new File(logopath));
            // The key carries a quoted filename after the part name. Once the key is placed inside
            // a quoted part name, the part reads as logo with filename icon.png.
            map.put("logo\"; filename=\"icon.png",body_logopath);
        }

        if (customproductname != null) {
            RequestBody body_customproductname = RequestBody.create(null,customproductname);
            map.put("customproductname",body_customproductname);
        }

        if (hascustomprice != null) {
            RequestBody body_hascustomprice = RequestBody.create(null,hascustomprice);
            map.put("hascustomprice",body_hascustomprice);
        }

        // ismessage is optional here, while publishJutuanActivity always sends it.
        if (ismessage != null) {
            RequestBody body_ismessage = RequestBody.create(null,ismessage);
            map.put("ismessage",body_ismessage);
        }

        if (customproductprice != null) {
            RequestBody body_customproductprice = RequestBody.create(null,customproductprice);
            map.put("customproductprice",body_customproductprice);
        }

        RequestBody body_iswechat = RequestBody.create(null,iswechat);
        map.put("iswechat",body_iswechat);

        if (aggdesc != null) {
            RequestBody body_aggdesc = RequestBody.create(null,aggdesc);
            map.put("aggdesc",body_aggdesc);
        }

        RequestBody body_cityid = RequestBody.create(null,cityid);
        map.put("cityid",body_cityid);


        // The payload is a String, emitted only after ResultTransformer's checks pass.
        return apiService.publishJutuanProduct(map).compose(ResultTransformer.applyResultHandling());
    }

    @Override
    public Observable<String> publishJutuanActivity(@NonNull String userid, @NonNull String aggtitle, @NonNull
            String islimit, String limitcount, @NonNull String begtime, @NonNull String endtime, @NonNull String
                                                            isphone, @NonNull String isqq, @NonNull String ismessage,
                                                    @NonNull String iswechat, String logopath, @NonNull String
                                                            activityfeestatus, String activityfee, @NonNull String
                                                            aggdesc, @NonNull String aggname, @NonNull String cityid) {

        // Built like the map in publishJutuanProduct, but only limitcount, the logo and
        // activityfee may be left out; every other field is always sent.
        Map<String,RequestBody> map = new HashMap<>();

        RequestBody body_userid = RequestBody.create(null,userid);
        map.put("userid",body_userid);


        RequestBody body_aggtitle = RequestBody.create(null,aggtitle);
        map.put("aggtitle",body_aggtitle);


        RequestBody body_islimit = RequestBody.create(null,islimit);
        map.put("islimit",body_islimit);


        if (limitcount != null) {
            RequestBody body_limitcount = RequestBody.create(null,limitcount);
            map.put("limitcount",body_limitcount);
        }

        RequestBody body_begtime = RequestBody.create(null,begtime);
        map.put("begtime",body_begtime);


        RequestBody body_endtime = RequestBody.create(null,endtime);
        map.put("endtime",body_endtime);

        RequestBody body_isphone = RequestBody.create(null,isphone);
        map.put("isphone",body_isphone);

        RequestBody body_isqq = RequestBody.create(null,isqq);
        map.put("isqq",body_isqq);

        RequestBody body_ismessage = RequestBody.create(null,ismessage);
        map.put("ismessage",body_ismessage);


        RequestBody body_iswechat = RequestBody.create(null,iswechat);
        map.put("iswechat",body_iswechat);

        if (logopath != null) {

            RequestBody body_logopath = RequestBody.create(MediaType.parse("image/png"),new File(logopath));
            // Same logo part and key as in publishJutuanProduct.
            map.put("logo\"; filename=\"icon.png",body_logopath);
        }

        RequestBody body_activityfeestatus = RequestBody.create(null,activityfeestatus);
        map.put("activityfeestatus",body_activityfeestatus);

        // activityfee is sent only when non-null, while activityfeestatus is always sent.
        if (activityfee != null) {
            RequestBody body_activityfee = RequestBody.create(null,activityfee);
            map.put("activityfee",body_activityfee);
        }

        RequestBody body_aggdesc = RequestBody.create(null,aggdesc);
        map.put("aggdesc",body_aggdesc);


        RequestBody body_aggname = RequestBody.create(null,aggname);
        map.put("aggname",body_aggname);


        RequestBody body_cityid = RequestBody.create(null,cityid);
        map.put("cityid",body_cityid);


        return apiService.publishJutuanActivity(map).compose(ResultTransformer.applyResultHandling());
    }

    @Override
    public Observable<List<PintuanCommentEntity>> getPintuanCommentList(@NonNull String spellgroupid, @NonNull String userid, @NonNull
            String page, @NonNull String num) {
        // Passes num before page to the service, as getPintuanList and getPintuanJoinedPeopleList
        // do.
        return apiService.getPintuanCommentList(spellgroupid, userid, num, page).compose(ResultTransformer.applyResultHandling());
    }
}
