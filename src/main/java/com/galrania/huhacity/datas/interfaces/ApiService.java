/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, from which Retrofit builds
 * the implementation at runtime. Each method maps to one POST path relative to a base URL and
 * returns an RxJava Observable of BaseType wrapping the parsed response body. Most methods are
 * form-url-encoded, with each annotated String argument sent as one named field. The publish and
 * join-bang methods are multipart and send a caller-built map of RequestBody parts. Paths carry
 * v1, v3 or v4 prefixes, and entry paths mostly take no userid, while app paths mostly do.
 */
package com.galrania.huhacity.datas.interfaces;

import com.galrania.common.AppConfig;
import com.galrania.huhacity.datas.dto.AreasDTO;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto.CategoryDTO;
import com.galrania.huhacity.datas.dto.HomePageDTO;
import com.galrania.huhacity.datas.dto.MineTeamDTO;
import com.galrania.huhacity.datas.dto.TeamDTO;
import com.galrania.huhacity.datas.dto_v3.BusinessStatesDTO;
import com.galrania.huhacity.datas.dto_v3.BusinessStatesEntryDTO;
import com.galrania.huhacity.datas.dto_v3.ChannelListDTO;
import com.galrania.huhacity.datas.dto_v3.ChargeFlowDTO;
import com.galrania.huhacity.datas.dto_v3.ExhibitionCategoryEntityDTO;
import com.galrania.huhacity.datas.dto_v3.ExhibitionDTO;
import com.galrania.huhacity.datas.dto_v3.ExhibitionDetailDTO;
import com.galrania.huhacity.datas.dto_v3.ExhibitionEvaluationDTO;
import com.galrania.huhacity.datas.dto_v3.HotExhibitionDTO;
import com.galrania.huhacity.datas.dto_v3.HotProductListDTO;
import com.galrania.huhacity.datas.dto_v3.HuhaPayDTO;
import com.galrania.huhacity.datas.dto_v3.MerchantDetailNewTicketDTO;
import com.galrania.huhacity.datas.dto_v3.MerchantListDTO;
import com.galrania.huhacity.datas.dto_v3.MessageCenterDTO;
import com.galrania.huhacity.datas.dto_v3.MessageCenterDetailDTO;
import com.galrania.huhacity.datas.dto_v3.MineChannelDTO;
import com.galrania.huhacity.datas.dto_v3.PintuanAdAndCategotyDTO;
import com.galrania.huhacity.datas.dto_v3.PintuanDetailDTO;
import com.galrania.huhacity.datas.dto_v3.PintuanMerchantDTO;
import com.galrania.huhacity.datas.dto_v3.PintuanParamsDTO;
import com.galrania.huhacity.datas.dto_v3.PintuanPayInfoDTO;
import com.galrania.huhacity.datas.dto_v3.PublicWelfareCategoryListDTO;
import com.galrania.huhacity.datas.dto_v3.PublicWelfareDetailDTO;
import com.galrania.huhacity.datas.dto_v3.PublicWelfareListDTO;
import com.galrania.huhacity.datas.dto_v3.PublicWelfarePeoplesDTO;
import com.galrania.huhacity.datas.dto_v3.TeamJutuanActivityDTO;
import com.galrania.huhacity.datas.dto_v3.TeamJutuanProductDTO;
import com.galrania.huhacity.datas.dto_v3.TicketAttentionDTO;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.ChargePhoneEntity;
import com.galrania.huhacity.datas.entities_v3.EnvelopEntity;
import com.galrania.huhacity.datas.entities_v3.ExhibitionJoinedDTO;
import com.galrania.huhacity.datas.entities_v3.JutuanTribeEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanCommentEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanJoinResultEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanJoinedPeopleEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanMineEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanTabTeamListEntity;
import com.galrania.huhacity.datas.entities_v3.YouhuiBianminEntity;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

/**
 * API Service
 */
public interface ApiService {
    /**
     * Interface fields are implicitly public static final, so this holds AppConfig.baseUrl as read
     * when the interface is initialized, and reassigning that field later does not change it.
     * Every path below lacks a leading slash, so it is appended to the base URL's path. When this
     * value is given to Retrofit as the base URL, its path must end with "/", or Retrofit rejects
     * it.
     */
    String BASE_URL = AppConfig.baseUrl;

    /*------------------------通用部分------------------------*/

    /**
     * 初始化
     *
     * @param version 版本号
     * @return 城市信息（包括热门城市）
     */
    @FormUrlEncoded
    @POST("v1/entry/areas")
    Observable<BaseType<AreasDTO>> loadCity(@Field("version") String version);

    /**
     * 检查手机号
     *
     * @param mobilephone 手机号
     */
    @FormUrlEncoded
    @POST("v1/entry/checkphone")
    Observable<BaseType<String>> checkPhone(@Field("mobilephone") String mobilephone);

    /**
     * 发验证码
     *
     * @param mobile       手机号
     * @param validateType 验证类型：0（注册）1（找回密码）2（地址请求）
     * @return mobile / message
     */
    @FormUrlEncoded
    @POST("v3/entry/sendvalidatecode")
    Observable<BaseType<String>> sendValidCode(@Field("mobile") String mobile, @Field("validatetype") String validateType);

    /**
     * 检查验证码和手机号码
     *
     * @param mobile       手机号码
     * @param validateType 验证类型：0（注册）1（找回密码）2（地址请求）
     * @param shortMsgCode 获得的验证码
     * @return mobile / message
     */
    @FormUrlEncoded
    @POST("v3/entry/validateshortmsg")
    Observable<BaseType<String>> validateShortMsg(@Field("mobile") String mobile, @Field("validatetype") String validateType, @Field("codevalidate") String shortMsgCode);

    /**
     * 通过手机号注册
     *
     * @param phone        手机号
     * @param password     密码
     * @param phoneAreaCode
     * @param publicKey
     * @return userEntity
     */
    @FormUrlEncoded
    @POST("v1/entry/regist")
    Observable<BaseType<UserEntity>> register(@Field("mobilephone") String phone, @Field("userpwd") String password, @Field("phoneareacode") String phoneAreaCode, @Field("publickey") String publicKey);

    /**
     * 通过手机号密码登录
     *
     * @param phone       手机号
     * @param password    密码
     * @param publicKey
     * @return userEntity
     */
    @FormUrlEncoded
    @POST("v1/entry/login")
    Observable<BaseType<UserEntity>> loginDefault(@Field("mobilephone") String phone, @Field("userpwd") String password, @Field("publickey") String publicKey);

    /**
     * Logs in with a short-message code instead of the password used by loginDefault, and uses the
     * v3 login path rather than v1. The Java parameter shortmsgcode is sent as the form field
     * validatecode. The area code and area name travel with the phone number, as in loginThird.
     */
    @FormUrlEncoded
    @POST("v3/entry/login")
    Observable<BaseType<UserEntity>> loginByPhone(@Field("mobilephone") String phone, @Field("validatecode") String shortmsgcode, @Field("publickey") String publicKey, @Field("phoneareacode") String phoneAreaCode, @Field("phoneareaname") String phoneAreaName);

    /**
     * 通过第三方登录
     *
     * @param openid    授权相关信息
     * @param nickname  授权相关信息
     * @param usericon  授权相关信息
     * @param logintype 授权相关信息
     * @param publicKey 唯一编号标识
     * @return userentity
     */
    @FormUrlEncoded
    @POST("v3/entry/thirdlogin")
    Observable<BaseType<UserEntity>> loginThird(@Field("openid") String openid, @Field("nickname") String nickname, @Field("usericon") String usericon, @Field("logintype") String logintype, @Field("publickey") String publicKey, @Field("phoneareacode") String phoneAreaCode, @Field("phoneareaname") String phoneAreaName);

    /**
     * 获得首页数据
     */
    @FormUrlEncoded
    @POST("v4/entry/homepage")
    Observable<BaseType<HomePageDTO>> getHomePage(@Field("cityid") String cityid, @Field("userid") String userid, @Field("page") String page
            , @Field("longitude") String longitude, @Field("latitude") String latitude);

    /**
     * Returns a paged list of public-welfare entries for a city and category. The page and num
     * strings select the page and its size, and the longitude and latitude are sent alongside.
     * Retrofit leaves out any field whose argument is null, so callers can pass null for a filter
     * they don't use.
     */
    @FormUrlEncoded
    @POST("v3/app/getloves")
    Observable<BaseType<PublicWelfareListDTO>> getLoves(@Field("userid") String userid, @Field("cityid") String cityid, @Field("categoryid") String categoryid,
                                                        @Field("page") String page, @Field("num") String num, @Field("longitude") String longitude, @Field("latitude") String latitude);

    /**
     * Creates a public-welfare entry from twenty plain form fields, all Strings, so the compiler
     * cannot catch two swapped arguments and the order must match the declaration exactly. The
     * pictures and detailpics fields are sent as text here, not as multipart file parts like the
     * publish methods further down. The response body is only a String inside BaseType.
     */
    @FormUrlEncoded
    @POST("v3/app/sendlove")
    Observable<BaseType<String>> postLove(@Field("userid") String user_id,
                                          @Field("cityid") String cityid,
                                          @Field("categoryid") String categoryid,
                                          @Field("sendusername") String sendusername,
                                          @Field("begtime") String begtime,
                                          @Field("endtime") String endtime,
                                          @Field("commonwealtitle") String commonwealtitle,
                                          @Field("helppeople") String helppeople,
                                          @Field("helpway") String helpway,
                                          @Field("introduce") String introduce,
                                          @Field("address") String address,
                                          @Field("areaid") String areaid,
                                          @Field("areaname") String areaname,
                                          @Field("joinnum") String joinnum,
                                          @Field("qqnumber") String qqnumber,
                                          @Field("mobilephone") String mobilephone,
                                          @Field("wechat") String wechat,
                                          @Field("ispersonal") String ispersonal,
                                          @Field("pictures") String pictures,
                                          @Field("detailpics") String detailpics);

    /**
     * Fetches one public-welfare entry by commonwealid. Unlike the list call, it takes no city or
     * category, only the user and the current position.
     */
    @FormUrlEncoded
    @POST("v3/app/lovedetail")
    Observable<BaseType<PublicWelfareDetailDTO>> getLoveDetail(@Field("userid") String userid, @Field("commonwealid") String commonwealid,
                                                               @Field("longitude") String longitude,
                                                               @Field("latitude") String latitude);

    /**
     * Joins the current user to the entry identified by commonwealid. outLove below takes the same
     * two fields on its own path to reverse this.
     */
    @FormUrlEncoded
    @POST("v3/app/joinlove")
    Observable<BaseType<String>> joinLove(@Field("userid") String userid, @Field("commonwealid") String commonwealid);

    /**
     * Removes the user from an entry joined through joinLove, keyed by the same userid and
     * commonwealid pair.
     */
    @FormUrlEncoded
    @POST("v3/app/outlove")
    Observable<BaseType<String>> outLove(@Field("userid") String userid, @Field("commonwealid") String commonwealid);

    /**
     * Uses an entry path and takes no userid, so the categories list for a commonwealid is
     * requested without identifying the user. Paging follows the page/num pair.
     */
    @FormUrlEncoded
    @POST("v3/entry/lovecategorys")
    Observable<BaseType<PublicWelfareCategoryListDTO>> getLoveCategorys(@Field("commonwealid") String commonwealid, @Field("page") String page, @Field("num") String num);

    /**
     * Lists the people attached to a public-welfare entry, paged by page and num, with the same
     * entry-path, no-userid shape as getLoveCategorys.
     */
    @FormUrlEncoded
    @POST("v3/entry/lovepeoples")
    Observable<BaseType<PublicWelfarePeoplesDTO>> getLovePeoples(@Field("commonwealid") String commonwealid, @Field("page") String page, @Field("num") String num);

    /**
     * Returns the user's invitation list as a BusinessStatesDTO, the same family of types as the
     * bang entry data, paged by page and num.
     */
    @FormUrlEncoded
    @POST("v3/app/myinvitebang")
    Observable<BaseType<BusinessStatesDTO>> myInviteBang(@Field("userid") String userid, @Field("page") String page, @Field("num") String num);

    /**
     * Takes exactly the same three fields as firstCategory but hits a different path and returns a
     * single CategoryDTO instead of a list of CategoryEntity. Choosing the wrong one of the two
     * changes the parsed type, not the request.
     */
    @FormUrlEncoded
    @POST("v3/entry/childCategory")
    Observable<BaseType<CategoryDTO>> childCategory(@Field("cityid") String cityid, @Field("categoryid") String categoryid, @Field("hasspanship") String hasspanship);

    // No form fields, so the request is sent without form encoding
    @POST("v3/entry/exhibitioncategorys")
    Observable<BaseType<ExhibitionCategoryEntityDTO>> exhibitionCategories();

    /**
     * 获得热门展会列表
     */
    @FormUrlEncoded
    @POST("v3/app/exhibitions")
    Observable<BaseType<HotExhibitionDTO>> exhibitions(@Field("cityid") String cityid, @Field("categoryid") String id, @Field("page") String page, @Field("num") String num,
                                                       @Field("longitude") String longitude, @Field("latitude") String latitude, @Field("userid") String userid);

    /**
     * 获取一级子分类
     *
     * @param cityid       城市id
     * @param categoryid   当前分类id
     * @param hasspanship
     * @return 子分类
     */
    @FormUrlEncoded
    @POST("v3/entry/firstCategory")
    Observable<BaseType<List<CategoryEntity>>> firstCategory(@Field("cityid") String cityid, @Field("categoryid") String categoryid, @Field("hasspanship") String hasspanship);


    /*------------------------账户中心部分------------------------*/

    /**
     * 获取红包信息
     *
     * @param userid
     * @param page
     * @param num
     * @return
     */
    @FormUrlEncoded
    @POST("v3/app/wechatPayUserRed")
    Observable<BaseType<List<EnvelopEntity>>> getEnvlops(@Field("userid") String userid, @Field("page") String page, @Field("num") String num);


    /**
     * 获得商品列表
     */
    @FormUrlEncoded
    @POST("v3/app/products")
    Observable<BaseType<HotProductListDTO>> getProductList(@Field("sort") String sort, @Field("cityid") String id, @Field("userid") String userid, @Field("longitude") String longitude,
                                                           @Field("latitude") String latitude, @Field("page") String page, @Field("num") String num, @Field("categoryid") String categoryid, @Field("searchtext") String searchtext);

    /**
     * 获得关注的商户列表（热门）
     *
     * @param cityid
     * @param userid
     * @param longitude
     * @param latitude
     * @param page
     * @param num
     */
    @FormUrlEncoded
    @POST("v3/app/attentionmerchants")
    Observable<BaseType<MerchantListDTO>> attentionMerchants(@Field("cityid") String cityid, @Field("userid") String userid, @Field("longitude") String longitude, @Field("latitude") String latitude,
                                                             @Field("page") String page, @Field("num") String num);

    /**
     * 关注（商户）
     *
     * @param id
     * @param userid
     * @param flag
     * @return
     */
    @FormUrlEncoded
    @POST("v1/app/attention")
    Observable<BaseType<MerchantDetailNewTicketDTO>> attentionMerchant(@Field("merchantid") String id, @Field("userid") String userid, @Field("isreceiveticket") String flag);

    /**
     * 收藏
     *
     * @param targetid 商品id
     * @param userid   用户id
     * @param colltype 收藏类型：1（商品）2（礼券）3（品趣会）
     * @return Boolean
     */
    @FormUrlEncoded
    @POST("v1/app/collection")
    Observable<BaseType<String>> doCollect(@Field("targetid") String targetid, @Field("userid") String userid, @Field("type") String colltype);

    /**
     * 解除关注信息
     *
     * @param id
     * @param userid
     * @return
     */
    @FormUrlEncoded
    @POST("v1/app/cancelattention")
    Observable<BaseType<String>> cancelAttention(@Field("merchantid") String id, @Field("userid") String userid);

    /**
     * 取消收藏
     *
     * @param targetid 商品id/品趣会id
     * @param userid   用户id
     * @param colltype 收藏类型：1（商品）2（礼券）3（品趣会）
     * @return Boolean
     */
    @FormUrlEncoded
    @POST("v1/app/cancelcollection")
    Observable<BaseType<String>> cancelCollect(@Field("targetid") String targetid, @Field("userid") String userid, @Field("type") String colltype);

    /**
     * 商户点赞
     *
     * @param targetid 商户id
     * @param userid   用户id
     * @param favortype 1:商户，4：商品
     * @return Boolean
     */
    @FormUrlEncoded
    @POST("v1/app/favor")
    Observable<BaseType<String>> favor(@Field("targetid") String targetid, @Field("userid") String userid, @Field("type") String favortype);

    /**
     * 取消点赞
     *
     * @param targetid 商户id
     * @param userid   用户id
     * @param favortype 1:商户，4：商品
     * @return Boolean
     */
    @FormUrlEncoded
    @POST("v1/app/cancelfavor")
    Observable<BaseType<String>> cancelFavor(@Field("targetid") String targetid, @Field("userid") String userid, @Field("type") String favortype);

    /**
     * 管理品趣
     *
     * @param userid
     * @param aggtype
     * @param productid
     * @param searchtext
     * @param page
     * @param num
     * @param iscollection
     * @param cityid
     */
    @FormUrlEncoded
    @POST("v1/app/agglomerations")
    Observable<BaseType<TeamDTO>> getTeamList(@Field("userid") String userid, @Field("aggtype") String aggtype, @Field("productid") String productid,
                                              @Field("searchtext") String searchtext, @Field("page") String page, @Field("num") String num,
                                              @Field("iscollection") String iscollection, @Field("cityid") String cityid);

    /**
     * 添加品趣
     *
     * @param params 表单各部分
     */
    @Multipart
    @POST("v3/app/addactivityagglomeration")
    Observable<BaseType<String>> publishJutuanActivity(@PartMap Map<String, RequestBody> params);

    /**
     * Multipart counterpart of publishJutuanActivity for products. Each map key becomes a part
     * name and each RequestBody its content, so the caller must build every text or file part,
     * including its media type, before calling.
     */
    @Multipart
    @POST("v3/app/addproductagglomeration")
    Observable<BaseType<String>> publishJutuanProduct(@PartMap Map<String, RequestBody> params);

    /**
     * Pages through the activity listings for a city. getJutuanProductList below has the same four
     * fields for products and returns a different DTO.
     */
    @FormUrlEncoded
    @POST("v3/app/aggactivitys")
    Observable<BaseType<TeamJutuanActivityDTO>> getJutuanActivityList(@Field("cityid") String cityid, @Field("userid") String userid, @Field("page") String page, @Field("num") String num);

    /**
     * Fetches chat information for a tribeid on behalf of a user. It takes no paging fields, so
     * the whole result comes back in one JutuanTribeEntity.
     */
    @FormUrlEncoded
    @POST("v3/app/chatsbytribeid")
    Observable<BaseType<JutuanTribeEntity>> getJutuanTribeInfo(@Field("tribeid") String tribeid, @Field("userid") String userid);

    /**
     * Product twin of getJutuanActivityList, with the same cityid, userid, page and num fields,
     * and a response parsed as TeamJutuanProductDTO.
     */
    @FormUrlEncoded
    @POST("v3/app/aggproducts")
    Observable<BaseType<TeamJutuanProductDTO>> getJutuanProductList(@Field("cityid") String cityid, @Field("userid") String userid, @Field("page") String page, @Field("num") String num);

    /**
     * Lists the user's joined items, with jointype choosing which kind is returned. It shares
     * MineTeamDTO with myCollectionAgg, so one screen model can show either result.
     */
    @FormUrlEncoded
    @POST("v3/app/myjoinagg")
    Observable<BaseType<MineTeamDTO>> myJoinAgg(@Field("userid") String userid, @Field("page") String page, @Field("num") String num, @Field("jointype") String jointype);

    /**
     * Same paging and response type as myJoinAgg, but for collected items, and it has no jointype
     * filter.
     */
    @FormUrlEncoded
    @POST("v3/app/mycollectionagg")
    Observable<BaseType<MineTeamDTO>> myCollectionAgg(@Field("userid") String userid, @Field("page") String page, @Field("num") String num);

    /**
     * 关注的商户的券
     *
     * @param cityid
     * @param userid
     * @param categoryid
     * @param areaid
     * @param circleid
     * @param sort
     * @param longitude
     * @param latitude
     * @param page
     * @param num
     */
    @FormUrlEncoded
    @POST("v3/app/attentiontickets")
    Observable<BaseType<TicketAttentionDTO>> getAttentionTicket(@Field("cityid") String cityid, @Field("userid") String userid, @Field("categoryid") String categoryid, @Field("areaid") String areaid,
                                                                @Field("circleid") String circleid, @Field("sort") String sort, @Field("longitude") String longitude, @Field("latitude") String latitude,
                                                                @Field("page") String page, @Field("num") String num);

    /**
     * 获得加帮入口数据
     *
     * @return
     */
    @FormUrlEncoded
    @POST("v3/app/bang")
    Observable<BaseType<BusinessStatesEntryDTO>> getBangEntryData(@Field("userid") String id);

    /**
     * 加帮
     *
     * @return
     */
    @Multipart
    @POST("v3/app/joinbang")
    Observable<BaseType<String>> postMerchantBangData(@PartMap Map<String, RequestBody> params);


    /**
     * Sends only the userid, so the server must derive everything else about the new bang from
     * that user. By contrast, joining a bang uses the multipart postMerchantBangData.
     */
    @FormUrlEncoded
    @POST("v3/app/createbang")
    Observable<BaseType<String>> createBang(@Field("userid") String userid);


    /**
     * Fetches one exhibition. The user and position are sent so the response can be personalised
     * and distance-aware. The paged comments come separately from exhibitionComments.
     */
    @FormUrlEncoded
    @POST("v3/app/exhibitiondetail")
    Observable<BaseType<ExhibitionDetailDTO>> exhibitionDetail(@Field("exhibitionid") String exhibitionid, @Field("userid") String userid, @Field("longitude") String longitude,
                                                               @Field("latitude") String latitude);

    /**
     * Pages the comments of the exhibition given to exhibitionDetail. Note the field order
     * exhibitionid, page, num, userid, with userid last, unlike most methods here.
     */
    @FormUrlEncoded
    @POST("v3/app/exhibitioncomments")
    Observable<BaseType<ExhibitionEvaluationDTO>> exhibitionComments(@Field("exhibitionid") String exhibitionid, @Field("page") String page, @Field("num") String num, @Field("userid") String userid);

    /**
     * Lists the merchants joined to an exhibition through an entry path without a userid. Its
     * response type lives in the entities_v3 package despite its DTO suffix.
     */
    @FormUrlEncoded
    @POST("v3/entry/joinexhmerchant")
    Observable<BaseType<ExhibitionJoinedDTO>> joinExhMerchant(@Field("exhibitionid") String exhibitionid, @Field("longitude") String longitude, @Field("latitude") String latitude, @Field("page") String page, @Field("num") String num);


    /**
     * Takes only a cityid and parses into the same ExhibitionDTO as exhibitionInfors, which adds
     * category, paging and user fields on a different path.
     */
    @FormUrlEncoded
    @POST("v3/entry/exhibitionview")
    Observable<BaseType<ExhibitionDTO>> exhibitionView(@Field("cityid") String cityid);


    /**
     * Paged, category-filtered variant returning ExhibitionDTO. Passing null for categoryid omits
     * that field from the form.
     */
    @FormUrlEncoded
    @POST("v3/app/exhibitioninfors")
    Observable<BaseType<ExhibitionDTO>> exhibitionInfors(@Field("cityid") String cityid, @Field("categoryid") String categoryid, @Field("page") String page, @Field("num") String num, @Field("userid") String userid);

    /**
     * Requests the message-center summary for a user. The per-type listing is fetched separately
     * through messaGedetail.
     */
    @FormUrlEncoded
    @POST("v3/app/messagepoint")
    Observable<BaseType<MessageCenterDTO>> messagePoint(@Field("userid") String userid);


    /**
     * Pages the messages of one type for a user. The type string picks which message group the
     * server returns.
     */
    @FormUrlEncoded
    @POST("v3/app/messagedetail")
    Observable<BaseType<MessageCenterDetailDTO>> messaGedetail(@Field("userid") String userid, @Field("type") String type, @Field("page") String page, @Field("num") String num);


    /**
     * 获取用户订单信息
     *
     * @param userid
     * @param cityid
     * @param categoryid
     * @param page
     * @param num
     * @return
     */
    @FormUrlEncoded
    @POST("v3/app/myorderinfor")
    Observable<BaseType<ChannelListDTO>> getMyOrderInfor(@Field("userid") String userid, @Field("cityid") String cityid, @Field("categoryid") String categoryid, @Field("page") String page, @Field("num") String num);

    /**
     * 获得用户订阅的频道
     *
     * @param userid
     * @param cityid
     * @return
     */
    @FormUrlEncoded
    @POST("v3/app/mycategory")
    Observable<BaseType<MineChannelDTO>> getChannel(@Field("userid") String userid, @Field("cityid") String cityid);

    /**
     * Sends the user's category and channel choice and gets back the resulting MineChannelDTO, the
     * same type getChannel returns, so the caller can refresh from the reply without a second
     * request.
     */
    @FormUrlEncoded
    @POST("v3/app/overmycategory")
    Observable<BaseType<MineChannelDTO>> updateChannel(@Field("userid") String userid, @Field("cityid") String cityid, @Field("categoryid") String categoryid, @Field("channelid") String channelid);

    /**
     * @param type       频道名
     * @param cityId
     * @param userId
     * @param longitude
     * @param latitude
     * @param isDistinctRank
     * @param category
     * @param tagId
     * @param areaId
     * @param searchText
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("v3/app/getdayinfs")
    Observable<BaseType<List<YouhuiBianminEntity>>> getDayInfs(@Field("type") String type, @Field("cityid") String cityId, @Field("userid") String userId
            , @Field("longitude") String longitude, @Field("latitude") String latitude, @Field("isdistinctrank") String isDistinctRank
            , @Field("categoryid") String category, @Field("tagid") String tagId, @Field("areaid") String areaId
            , @Field("searchtext") String searchText, @Field("page") String page, @Field("num") String pageSize);


    //选购中心部分


    /**
     * 话费充值前查询
     *
     * @param mobile
     * @return
     */
    @FormUrlEncoded
    @POST("v3/app/juhe/prephonerecharge")
    Observable<BaseType<ChargePhoneEntity>> prePhoneRecharge(@Field("phoneno") String mobile);

    /**
     * 拼团商家详情界面
     *
     * @param merchantid
     * @param latitude
     * @param longitude
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("v3/entry/spellgroupmerchantdetail")
    Observable<BaseType<PintuanMerchantDTO>> getPintuanMerchantInfo(@Field("merchantid") String merchantid, @Field("latitude") String latitude, @Field("longitude") String longitude, @Field("userid") String userId);

    /**
     * 获取拼团广告与类目标签列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("v3/entry/spegroupmsgcategoryandadv")
    Observable<BaseType<PintuanAdAndCategotyDTO>> getPintuanAdAndCategory(@Field("cityid") String cityid);

    /**
     * Lists group-buy entries for a city and category. The argument order is num then page, the
     * reverse of getLoves and most other list methods here, and both are Strings, so swapping them
     * compiles silently.
     */
    @FormUrlEncoded
    @POST("v3/entry/spegroupmsglist")
    Observable<BaseType<List<PintuanTabTeamListEntity>>> getPintuanList(@Field("cityid") String cityid, @Field("categoryid") String categoryid, @Field("num") String num, @Field("page") String page);

    /**
     * Joins a group buy with the chosen specificationgroup and buynum, both sent as text. The
     * returned PintuanJoinResultEntity precedes payment, which payPintuanWechat and
     * payPintuanAlipay request by orderid.
     */
    @FormUrlEncoded
    @POST("v3/app/joinspegroup")
    Observable<BaseType<PintuanJoinResultEntity>> joinPintuan(@Field("spellgroupid") String spellgroupid, @Field("userid") String userid, @Field("specificationgroup") String specificationgroup, @Field("buynum") String buynum);

    /**
     * Pages the comments of one group buy, again with num before page. userid is included even
     * though this is an entry path.
     */
    @FormUrlEncoded
    @POST("v3/entry/specommentlist")
    Observable<BaseType<List<PintuanCommentEntity>>> getPintuanCommentList(@Field("spellgroupid") String spellgroupid, @Field("userid") String userid, @Field("num") String num, @Field("page") String page);

    /**
     * Pages the buyers of a group buy. It takes no userid, and num comes before page.
     */
    @FormUrlEncoded
    @POST("v3/entry/speuserbuylist")
    Observable<BaseType<List<PintuanJoinedPeopleEntity>>> getPintuanJoinedPeopleList(@Field("spellgroupid") String spellgroupid, @Field("num") String num, @Field("page") String page);

    /**
     * Fetches the parameters of a group buy by spellgroupid alone, as a single PintuanParamsDTO
     * with no paging.
     */
    @FormUrlEncoded
    @POST("v3/entry/spegroupparam")
    Observable<BaseType<PintuanParamsDTO>> getPintuanParams(@Field("spellgroupid") String spellgroupid);


    /**
     * 获取拼团详情
     *
     * @param spellgroupid
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("v3/app/spegroupmsgdetails")
    Observable<BaseType<PintuanDetailDTO>> getPintuanDetail(@Field("spellgroupid") String spellgroupid, @Field("userid") String id);


    /**
     * 获取我的参团信息
     *
     * @param userid
     * @param num
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("v3/app/findmyspellgroup")
    Observable<BaseType<List<PintuanMineEntity>>> findMySpellGroup(@Field("userid") String userid, @Field("num") String num, @Field("page") String page);

    /**
     * 获取我关注的品趣会商品
     *
     * @param userid
     * @param num
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("v3/app/findMyFavor")
    Observable<BaseType<List<PintuanTabTeamListEntity>>> findMyFavor(@Field("userid") String userid, @Field("num") String num, @Field("page") String page);

    /**
     * 拼团订单微信支付
     *
     * @param userid
     * @param orderid
     * @return
     */
    @FormUrlEncoded
    @POST("v3/app/spegroupwechatpay")
    Observable<BaseType<HuhaPayDTO>> payPintuanWechat(@Field("userid") String userid, @Field("orderid") String orderid);

    /**
     * Counterpart of payPintuanWechat on the spegroupapkalipay path. It takes the same userid and
     * orderid and parses into the same HuhaPayDTO, so callers can pick the payment channel by
     * method alone.
     */
    @FormUrlEncoded
    @POST("v3/app/spegroupapkalipay")
    Observable<BaseType<HuhaPayDTO>> payPintuanAlipay(@Field("userid") String userid, @Field("orderid") String orderid);

    /**
     * Keyed by joinid rather than orderid or spellgroupid. CommonRepositoryAPI declares
     * getPintuanPayInfo with the same joinid, returning a bare PintuanPayInfoDTO without the
     * BaseType wrapper.
     */
    @FormUrlEncoded
    @POST("v3/app/spegrouppaymsg")
    Observable<BaseType<PintuanPayInfoDTO>> getPintTuanPayInfo(@Field("joinid") String joinid);

    //获取流量列表
    @FormUrlEncoded
    @POST("v3/app/juhe/gettraffictype")
    Observable<BaseType<List<ChargeFlowDTO>>> getTrafficType(@Field("phoneno") String phoneno);

    /**
     * Sends the same phoneno used by getTrafficType, together with the chosen pid, both prices,
     * the pname and a paytype, all as text with no format enforced here. It returns HuhaPayDTO
     * like the group-buy payment methods.
     */
    @FormUrlEncoded
    @POST("v3/app/juhe/trafficrecharge")
    Observable<BaseType<HuhaPayDTO>> trafficRecharge(@Field("phoneno") String phoneno, @Field("pid") String pid, @Field("userid") String userid, @Field("acprice") String acprice, @Field("inprice") String inprice, @Field("paytype") String paytype, @Field("pname") String pname);

    /**
     * Recharges by phoneno and cardnum with a paytype, returning the same HuhaPayDTO as
     * trafficRecharge. prePhoneRecharge takes the same phone number on its own path.
     */
    @FormUrlEncoded
    @POST("v3/app/juhe/phonerecharge")
    Observable<BaseType<HuhaPayDTO>> phoneRecharge(@Field("phoneno") String phoneno, @Field("cardnum") String cardnum, @Field("userid") String userid, @Field("paytype") String paytype);
}
