/*
 * Gathers five groups of data calls behind one object. Each instance method returns the Observable
 * from the matching method of one injected collaborator, with the arguments passed through
 * unchanged and in the same order, so this class adds no transformation, caching or threading of
 * its own. commonApi serves validation codes, collect and favor toggles, pintuan pay info and
 * categories. userApi serves account and personal lists, and homeApi serves home, channel, bang,
 * love, recharge and exhibition calls. merchantApi serves merchantAttention and teamApi serves
 * jutuan and pintuan calls, while the static helpers at the end read and write one preferences
 * file and need no instance.
 */
package com.galrania.huhacity.datas;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.galrania.framework.util.SharedPreferencesUtil;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto.CategoryDTO;
import com.galrania.huhacity.datas.dto.HomePageDTO;
import com.galrania.huhacity.datas.dto.TeamDTO;
import com.galrania.huhacity.datas.dto_v3.BusinessStatesDTO;
import com.galrania.huhacity.datas.dto_v3.BusinessStatesEntryDTO;
import com.galrania.huhacity.datas.dto_v3.ChargeFlowDTO;
import com.galrania.huhacity.datas.dto_v3.ExhibitionDTO;
import com.galrania.huhacity.datas.dto_v3.ExhibitionDetailDTO;
import com.galrania.huhacity.datas.dto_v3.HotProductListDTO;
import com.galrania.huhacity.datas.dto_v3.HuhaPayDTO;
import com.galrania.huhacity.datas.dto_v3.MerchantDetailNewTicketDTO;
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
import com.galrania.huhacity.datas.entities.AreaEntity;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities.ChannelCategoryEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.ChannelEntity;
import com.galrania.huhacity.datas.entities_v3.ChargePhoneEntity;
import com.galrania.huhacity.datas.entities_v3.EnvelopEntity;
import com.galrania.huhacity.datas.entities_v3.ExhibitionCategoryEntity;
import com.galrania.huhacity.datas.entities_v3.ExhibitionEntity;
import com.galrania.huhacity.datas.entities_v3.JutuanTribeEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_AllCommentEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_JutuanEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantEntity;
import com.galrania.huhacity.datas.entities_v3.MessageCenterEntity;
import com.galrania.huhacity.datas.entities_v3.MineTeamEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanCommentEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanJoinResultEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanJoinedPeopleEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanMineEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanTabTeamListEntity;
import com.galrania.huhacity.datas.entities_v3.UnMessageEntity;
import com.galrania.huhacity.datas.entities_v3.YouhuiBianminEntity;
import com.galrania.huhacity.datas.interfaces.CommonRepositoryAPI;
import com.galrania.huhacity.datas.interfaces.HomeRepositoryAPI;
import com.galrania.huhacity.datas.interfaces.MerchantRepositoryAPI;
import com.galrania.huhacity.datas.interfaces.MineRepositoryAPI;
import com.galrania.huhacity.datas.interfaces.TeamRepositoryAPI;
import com.galrania.huhacity.tools.PreferenceUtil;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/** 提供数据来源
 */
public class HuhaRepository implements CommonRepositoryAPI,HomeRepositoryAPI,MerchantRepositoryAPI,MineRepositoryAPI,TeamRepositoryAPI {

	PreferenceUtil utils 		= null;			//用于做简单 SharedPrecerenceXMl 存储

	RepositoryCache cache 		= null;			//用于内存存储

	/**
	 * Each collaborator is marked for field injection and is also assigned in the constructor; the
	 * constructor body runs after the = null initializer, so once construction ends all five
	 * fields hold the arguments passed in.
	 */
	@Inject
	CommonRemoteApi commonApi	= null;			//远程 返回分支基本 Model

	@Inject
	MineRepositoryImpl userApi;

	@Inject
	HomeRepositoryImpl homeApi;

	@Inject
	TeamRepositoryImpl teamApi;

	@Inject
	MerchantRepository merchantApi;

	/**
	 * Only stores the five collaborators and does no work or validation. Every instance method
	 * below reads exactly one of these fields, so a null argument here surfaces later as a
	 * NullPointerException inside the forwarding method that uses it.
	 */
	@Inject
	public HuhaRepository(CommonRemoteApi commonApi,MineRepositoryImpl userApi,HomeRepositoryImpl homeApi,
						  TeamRepositoryImpl teamApi,MerchantRepository merchantApi) {
		this.commonApi 		= commonApi;
		this.userApi 		= userApi;
		this.homeApi 		= homeApi;
		this.teamApi 		= teamApi;
		this.merchantApi 	= merchantApi;
	}

	@Override
	public Observable<String> sendValidateCode(@NonNull String mobile, @NonNull String validateType, @NonNull String phoneAreaCode) {
		// Returns commonApi's stream as is, so errors and retries come from that stream, not from
		// this layer.
		return commonApi.sendValidateCode(mobile,validateType,phoneAreaCode);
	}

	@Override
	public Observable<String> validateShortMsg(@NonNull String mobile, @NonNull String validateType, @NonNull String shortMsgCode) {
		// Takes the same mobile and validateType as sendValidateCode, but the third argument is
		// the received code where sendValidateCode takes the area code.
		return commonApi.validateShortMsg(mobile,validateType,shortMsgCode);
	}

	@Override
	public Observable<String> checkPhone(@NonNull String mobilephone) {
		return commonApi.checkPhone(mobilephone);
	}

	@Override
	public Observable<Boolean> doCollect(@NonNull String targetid, @NonNull String userid, @NonNull String colltype) {
		// doCollect, cancelCollect, favor and cancelFavor all use the order targetid, userid,
		// type; the type string is not checked here.
		return commonApi.doCollect(targetid,userid,colltype);
	}

	@Override
	public Observable<Boolean> cancelCollect(@NonNull String targetid, @NonNull String userid, @NonNull String colltype) {
		return commonApi.cancelCollect(targetid,userid,colltype);
	}

	@Override
	public Observable<Boolean> favor(@NonNull String targetid, @NonNull String userid, @NonNull String favortype) {
		return commonApi.favor(targetid,userid,favortype);
	}

	@Override
	public Observable<Boolean> cancelFavor(@NonNull String targetid, @NonNull String userid, @NonNull String favortype) {
		return commonApi.cancelFavor(targetid,userid,favortype);
	}

	@Override
	public Observable<PintuanPayInfoDTO> getPintuanPayInfo(@NonNull String joinid) {
		// The pay info is fetched by joinid alone, with no userid.
		return commonApi.getPintuanPayInfo(joinid);
	}

	@Override
	public Observable<List<CategoryEntity>> firstCategory(@NonNull String cityid, String categoryid, String hasspanship) {
		// Only cityid is annotated @NonNull; categoryid and hasspanship are forwarded even when
		// null, since the annotation is a lint hint and not a runtime check.
		return commonApi.firstCategory(cityid, categoryid, hasspanship);
	}

	@Override
	public Observable<CategoryDTO> childCategory(@NonNull String cityid, String categoryid, String hasspanship) {
		// Same three arguments as firstCategory, but the result is a single CategoryDTO rather
		// than a list of CategoryEntity.
		return commonApi.childCategory(cityid,categoryid,hasspanship);
	}

	@Override
	public Observable<UserEntity> register(@NonNull String mobilephone, @NonNull String password, @NonNull String phoneAreaCode,
										   @NonNull String publicKey) {
		// From here to getEnvlops every call goes to userApi. register alone needs phoneAreaCode;
		// each account call carries publicKey through unchanged.
		return userApi.register(mobilephone,password,phoneAreaCode,publicKey);
	}

	@Override
	public Observable<UserEntity> login(String mobilephone, String password, String publicKey) {
		// Unlike register, these parameters carry no @NonNull, so nulls reach userApi as given.
		return userApi.login(mobilephone, password, publicKey);
	}

	@Override
	public Observable<UserEntity> loginByPhone(String mobilephone, String validateCode, String publicKey) {
		return userApi.loginByPhone(mobilephone,validateCode,publicKey);
	}

	@Override
	public Observable<UserEntity> loginThird(String openid, String nickname, String userIcon, String loginType, String publicKey) {
		// loginType travels with the third-party openid, nickname and icon; this layer does not
		// check which values it may take.
		return userApi.loginThird(openid, nickname, userIcon, loginType, publicKey);
	}

	@Override
	public Observable<List<MerchantEntity>> attentionMerchants(@NonNull String cityid, @NonNull String userid, String longitude, String latitude, String page,
															   String num) {
		// Location is passed longitude first, then latitude, followed by page and num.
		return userApi.attentionMerchants(cityid, userid, longitude, latitude, page, num);
	}

	@Override
	public Observable<Boolean> cancelAttention(@NonNull String merchantid, @NonNull String userid) {
		// merchantid comes before userid here, the reverse of the user-first order used by most
		// calls in this class.
		return userApi.cancelAttention(merchantid,userid);
	}

	@Override
	public Observable<List<MessageCenterEntity>> messagePoint(@NonNull String userId) {
		// Takes only the user id and returns the per-category message list.
		return userApi.messagePoint(userId);
	}

	/**
	 * Paging values such as page and num are Strings throughout this class, so callers pass them
	 * already formatted.
	 */
	@Override
	public Observable<List<UnMessageEntity>> messaGedetail(@NonNull String userid, @NonNull String type, String page, String num) {
		return userApi.messaGedetail(userid, type, page, num);
	}

	@Override
	public Observable<List<MineTeamEntity>> getMyCollectionAgg(String userid, String page, String num) {
		// getMyCollectionAgg, findMySpellGroup, findMyFavor and getEnvlops share the (userid,
		// page, num) shape and differ only in the userApi method called and the element type
		// returned.
		return userApi.getMyCollectionAgg(userid,page,num);
	}

	@Override
	public Observable<List<PintuanMineEntity>> findMySpellGroup(String userid, String page, String num) {
		return userApi.findMySpellGroup(userid,page,num);
	}

	@Override
	public Observable<List<PintuanTabTeamListEntity>> findMyFavor(String userid, String page, String num) {
		return userApi.findMyFavor(userid,page,num);
	}

	@Override
	public Observable<List<EnvelopEntity>> getEnvlops(String userid, String page, String num) {
		return userApi.getEnvlops(userid,page,num);
	}

	/**
	 * From here to exhibitionCategories every call goes to homeApi. getDayInfs, getAttentionTicket
	 * and getProductList all take longitude before latitude.
	 */
	@Override
	public Observable<BaseType<List<YouhuiBianminEntity>>> getDayInfs(String type, String cityid, String userid, String longitude, String latitude, String isdistinctrank,
																	  String categoryid, String tagid, String areaid, String searchtext, String page, String num) {
		// Twelve Strings are forwarded by position: isdistinctrank sits between latitude and
		// categoryid, and searchtext comes just before page and num.
		return homeApi.getDayInfs(type, cityid, userid, longitude, latitude, isdistinctrank, categoryid, tagid, areaid, searchtext, page, num);
	}

	@Override
	public Observable<BaseType<TicketAttentionDTO>> getAttentionTicket(String cityid,String userid,String categoryid, String areaid, String circleid, String sort,
																	   String longitude, String latitude,String page, String num) {
		// Location here comes after the filters categoryid, areaid, circleid and sort, not
		// straight after userid as in getDayInfs.
		return homeApi.getAttentionTicket(cityid,userid,categoryid, areaid, circleid, sort, longitude, latitude,page, num);
	}

	@Override
	public Observable<HotProductListDTO> getProductList(String sort, String userid, String cityid, String longitude, String latitude,
														String page, String num, String categoryid, String searchtext) {
		// sort leads the list, and categoryid and searchtext follow page and num, so this order
		// differs from both calls above.
		return homeApi.getProductList(sort, userid, cityid, longitude, latitude, page, num, categoryid, searchtext);
	}

	@Override
	public Observable<HomePageDTO> getHomePage(boolean forceRefresh,String begin, String channelId, String categoryId, String type, String longitude) {
		// forceRefresh is the only boolean in the list, and its meaning is decided by homeApi;
		// begin and the ids are passed as text.
		return homeApi.getHomePage(forceRefresh,begin, channelId, categoryId, type, longitude);
	}

	@Override
	public Observable<List<AreaEntity>> loadCity(boolean fromServerImmediately,String version) {
		// Both the refresh flag and the version go to homeApi untouched; this class keeps no city
		// list of its own.
		return homeApi.loadCity(fromServerImmediately,version);
	}

	@Override
	public Observable<List<ChannelCategoryEntity>> getMineChanel(@NonNull String userid, @NonNull String cityid) {
		// getMineChanel and updateChannel both return the user's ChannelCategoryEntity list;
		// updateChannel adds the optional categoryid and channelid.
		return homeApi.getMineChanel(userid, cityid);
	}

	@Override
	public Observable<List<ChannelCategoryEntity>> updateChannel(@NonNull String userid, @NonNull String cityid, String categoryid, String channelid) {
		return homeApi.updateChannel(userid, cityid, categoryid, channelid);
	}

	@Override
	public Observable<List<ChannelEntity>> getChannelList(@NonNull String userid, @Nullable String cityid, String categoryid, @Nullable String page, @Nullable String num) {
		// cityid, page and num are @Nullable and reach homeApi as null when absent.
		return homeApi.getChannelList(userid, cityid, categoryid, page, num);
	}

	@Override
	public Observable<BusinessStatesEntryDTO> getBangEntryData(@NonNull String userid) {
		// getBangEntryData and createBang each need only the user id.
		return homeApi.getBangEntryData(userid);
	}

	@Override
	public Observable<String> createBang(@NonNull String userid) {
		return homeApi.createBang(userid);
	}

	/**
	 * The File logo is forwarded with the String arguments and this layer does not read any of them.
	 * All fourteen arguments must stay in homeApi.postMerchantBangData's order.
	 */
	@Override
	public Observable<Boolean> postMerchantBangData(@NonNull String userid, @NonNull String merchantname, @NonNull String areaname, @NonNull String merchantattr, String merchantaddress,
													@NonNull String mobilephone, String telephone, String otherphone, @NonNull String mainbusiness, @NonNull String categoryid,
													String circleid, File logo, String salesmancode, @NonNull String nickName) {
		return homeApi.postMerchantBangData(userid, merchantname, areaname, merchantattr, merchantaddress, mobilephone, telephone, otherphone, mainbusiness, categoryid, circleid, logo, salesmancode, nickName);
	}

	@Override
	public Observable<BusinessStatesDTO> getBusinessStatesList(@NonNull String userid, @NonNull String page, @NonNull String num) {
		// Here page and num are @NonNull, unlike the @Nullable paging in getChannelList and
		// getLoves.
		return homeApi.getBusinessStatesList(userid, page, num);
	}

	@Override
	public Observable<PublicWelfareListDTO> getLoves(@NonNull String userid, @Nullable String cityid, String categoryid, @Nullable String page,
													 @Nullable String num, String longitude, String latitude) {
		// Location comes last here, after the paging values.
		return homeApi.getLoves(userid, cityid, categoryid, page, num, longitude, latitude);
	}

	@Override
	public Observable<BaseType<PublicWelfareCategoryListDTO>> getLoveCategorys(@NonNull String commonwealid, @Nullable String page, @Nullable String num) {
		// The category page is wrapped in BaseType, unlike getLoves, which returns a DTO directly.
		return homeApi.getLoveCategorys(commonwealid, page, num);
	}

	@Override
	public Observable<PublicWelfarePeoplesDTO> getLovePeoples(@NonNull String commonwealid, @NonNull String page, @NonNull String num) {
		// Keyed by commonwealid rather than by user.
		return homeApi.getLovePeoples(commonwealid, page, num);
	}

	/**
	 * Twenty String arguments. The tail qqnumber, mobilephone, wechat, ispersonal, pictures,
	 * detailpics must keep exactly this order, because a shift moves values silently when every type
	 * is String.
	 */
	@Override
	public Observable<BaseType<String>> postLove(@NonNull String userid, @NonNull String cityid, @NonNull String categoryid, @NonNull String sendusername, @NonNull String begtime,
												 @NonNull String endtime, @NonNull String commonwealtitle, String helppeople, String helpway, @NonNull String introduce, @NonNull String address,
												 @NonNull String areaid, @NonNull String areaname, @NonNull String joinnum, @NonNull String qqnumber, @NonNull String mobilephone, @NonNull String wechat,
												 @NonNull String ispersonal, String pictures, String detailpics) {
		return homeApi.postLove(userid, cityid, categoryid, sendusername, begtime, endtime, commonwealtitle, helppeople, helpway, introduce, address, areaid, areaname, joinnum, qqnumber, mobilephone, wechat, ispersonal,
				pictures, detailpics);
	}

	@Override
	public Observable<PublicWelfareDetailDTO> getLoveDetail(@NonNull String userid, @NonNull String commonwealid, @NonNull String longitude, @NonNull String latitude) {
		// All four values are @NonNull here, including the location pair.
		return homeApi.getLoveDetail(userid, commonwealid, longitude, latitude);
	}

	@Override
	public Observable<String> joinLove(@NonNull String userid, @NonNull String commonwealid) {
		// joinLove and outLove take the same (userid, commonwealid) pair and each returns a
		// String.
		return homeApi.joinLove(userid, commonwealid);
	}

	@Override
	public Observable<String> outLove(@NonNull String userid, @NonNull String commonwealid) {
		return homeApi.outLove(userid, commonwealid);
	}

	@Override
	public Observable<HuhaPayDTO> trafficRecharge(@NonNull String phoneno, @NonNull String pid, @NonNull String userid, @NonNull String acprice, @NonNull String inprice, @NonNull String paytype, @NonNull String pname) {
		// Seven Strings, including acprice and inprice, are forwarded as text; no price arithmetic
		// or rounding happens here.
		return homeApi.trafficRecharge(phoneno, pid, userid, acprice, inprice, paytype, pname);
	}

	@Override
	public Observable<List<ChargeFlowDTO>> getTrafficType(@NonNull String phoneno) {
		// Only the phone number is passed, and a list of ChargeFlowDTO comes back.
		return homeApi.getTrafficType(phoneno);
	}

	@Override
	public Observable<HuhaPayDTO> phoneRecharge(@NonNull String phoneno, @NonNull String cardnum, @NonNull String userid, @NonNull String paytype) {
		// cardnum and paytype are strings, and the result is the same HuhaPayDTO type that
		// trafficRecharge returns.
		return homeApi.phoneRecharge(phoneno, cardnum, userid, paytype);
	}

	@Override
	public Observable<ChargePhoneEntity> prePhoneRecharge(@NonNull String phoneno) {
		// Takes the phone number alone, as getTrafficType does, and returns a single
		// ChargePhoneEntity.
		return homeApi.prePhoneRecharge(phoneno);
	}

	@Override
	public Observable<ExhibitionDTO> exhibitionView(@NonNull String cityid) {
		// exhibitionView takes only cityid; exhibitionInfors adds an optional category, @NonNull
		// paging and an optional userid.
		return homeApi.exhibitionView(cityid);
	}

	@Override
	public Observable<ExhibitionDTO> exhibitionInfors(@NonNull String cityid, String categoryid, @NonNull String page,@NonNull String num, String userid) {
		return homeApi.exhibitionInfors(cityid, categoryid, page, num, userid);
	}

	/**
	 * exhibitions, like getAttentionTicket, takes longitude before latitude.
	 */
	@Override
	public Observable<List<ExhibitionEntity>> exhibitions(@NonNull String cityid, @NonNull String categoryid, @NonNull String page, @NonNull String num,
														  String longitude, String latitude, String userid) {
		return homeApi.exhibitions(cityid, categoryid, page, num,longitude, latitude, userid);
	}

	@Override
	public Observable<ExhibitionDetailDTO> exhibitionDetail(@NonNull String exhibitionid, String userid, String longitude, String latitude) {
		// Here userid comes before the location pair, whereas exhibitions puts userid last.
		return homeApi.exhibitionDetail(exhibitionid, userid, longitude, latitude);
	}

	@Override
	public Observable<List<MerchantDetail_AllCommentEntity>> exhibitionComments(@NonNull String exhibitionid, String page, String num, String userid) {
		// Exhibition comments reuse MerchantDetail_AllCommentEntity, and userid follows the paging
		// values.
		return homeApi.exhibitionComments(exhibitionid, page, num, userid);
	}

	@Override
	public Observable<List<MerchantEntity>> joinExhMerchant(@NonNull String exhibitionid, String longitude, String latitude, String page, String num) {
		// Location comes before paging here, and no userid is sent.
		return homeApi.joinExhMerchant(exhibitionid, longitude, latitude, page, num);
	}

	@Override
	public Observable<List<ExhibitionCategoryEntity>> exhibitionCategories() {
		// The only call in this class with no arguments.
		return homeApi.exhibitionCategories();
	}
	
	@Override
	public Observable<BaseType<MerchantDetailNewTicketDTO>> merchantAttention(String userid,String merchantid, String isreceiveticket) {
		// The only call routed to merchantApi. That class reorders merchantid and userid before
		// its network call, so this layer keeps userid first.
		return merchantApi.merchantAttention(userid,merchantid, isreceiveticket);
	}

	@Override
	public Observable<BaseType<JutuanTribeEntity>> getJutuanTribeInfo(String tribeid, String userid) {
		// From here to getPintuanCommentList every call goes to teamApi.
		return teamApi.getJutuanTribeInfo(tribeid, userid);
	}

	@Override
	public Observable<TeamDTO> getTeamList(@NonNull String userid, @NonNull String aggtype, @NonNull String productid,
										   @NonNull String searchtext, @NonNull String page, @NonNull String num, @NonNull String iscollection, @NonNull String cityid) {
		// All eight arguments are @NonNull, and iscollection and cityid come after page and num.
		return teamApi.getTeamList(userid, aggtype, productid, searchtext, page, num, iscollection, cityid);
	}

	@Override
	public Observable<PintuanAdAndCategotyDTO> getPintuanAdAndCategory(@NonNull String latitude) {
		// Takes latitude as its only argument.
		return teamApi.getPintuanAdAndCategory(latitude);
	}

	/**
	 * page and num are separate arguments and both are forwarded; neither is derived from the
	 * other here.
	 */
	@Override
	public Observable<List<PintuanTabTeamListEntity>> getPintuanList(@NonNull String cityid, @NonNull String categoryid, @NonNull String page, @NonNull String num) {
		return teamApi.getPintuanList(cityid, categoryid, page, num);
	}

	@Override
	public Observable<PintuanDetailDTO> getPintuanDetail(@NonNull String spellgroupid, @NonNull String userid) {
		// The spell-group id comes first and the user id second.
		return teamApi.getPintuanDetail(spellgroupid, userid);
	}

	@Override
	public Observable<TeamJutuanProductDTO> getJutuanProductList(@NonNull String cityid, @NonNull String userid, @NonNull String page, @NonNull String num) {
		return teamApi.getJutuanProductList(cityid, userid, page, num);
	}

	@Override
	public Observable<TeamJutuanActivityDTO> getJutuanActivityList(@NonNull String cityid, @NonNull String userid, @NonNull String page, @NonNull String num) {
		return teamApi.getJutuanActivityList(cityid, userid, page, num);
	}

	@Override
	public Observable<PintuanMerchantDTO> getPintuanMerchantInfo(@NonNull String merchantid, @NonNull String latitude, @NonNull String longitude, @NonNull String userid) {
		// latitude comes before longitude here, the reverse of the home calls, and is forwarded in
		// that order.
		return teamApi.getPintuanMerchantInfo(merchantid, latitude, longitude, userid);
	}

	@Override
	public Observable<List<PintuanJoinedPeopleEntity>> getPintuanJoinedPeopleList(@NonNull String spellgroupid, @NonNull String page, @NonNull String num) {
		// Paging is @NonNull and follows the spell-group id.
		return teamApi.getPintuanJoinedPeopleList(spellgroupid, page, num);
	}

	@Override
	public Observable<PintuanParamsDTO> getPintuanParams(@NonNull String spellgroupid) {
		// Takes only the spell-group id.
		return teamApi.getPintuanParams(spellgroupid);
	}

	@Override
	public Observable<PintuanJoinResultEntity> joinPintuan(@NonNull String spellgroupid, @NonNull String userid, @NonNull String specificationgroup, @NonNull String buynum) {
		// buynum and specificationgroup are forwarded as strings; no count check is made here.
		return teamApi.joinPintuan(spellgroupid, userid, specificationgroup, buynum);
	}

	/**
	 * The Alipay and WeChat variants take the same (userid, orderid) pair and return HuhaPayDTO.
	 * orderid is forwarded as the single String received.
	 */
	@Override
	public Observable<HuhaPayDTO> payPintuanAlipay(@NonNull String userid, @NonNull String orderid) {
		return teamApi.payPintuanAlipay(userid, orderid);
	}

	@Override
	public Observable<HuhaPayDTO> payPintuanWechat(@NonNull String userid, @NonNull String orderid) {
		return teamApi.payPintuanWechat(userid, orderid);
	}

	@Override
	public Observable<List<MerchantDetail_JutuanEntity>> myJoinAgg(@NonNull String userid, String page, String num, String jointype) {
		// jointype comes after page and num.
		return teamApi.myJoinAgg(userid, page, num, jointype);
	}

	@Override
	public Observable<String> publishJutuanProduct(@NonNull String userid, @NonNull String aggtitle, @NonNull String iscustomproduct, String productid, @NonNull String islimit, String limitcount, @NonNull String begtime, @NonNull String endtime, @NonNull String isphone, @NonNull String isqq, @NonNull String ismessage, @NonNull String iswechat, String customproductname, String hascustomprice, String customproductprice, String logopath, String aggdesc, @NonNull String cityid) {
		// Eighteen Strings passed by position. Flags such as islimit, isphone, isqq, ismessage,
		// iswechat and hascustomprice are text, and logopath is a String path, unlike the File
		// that postMerchantBangData takes.
		return teamApi.publishJutuanProduct(userid, aggtitle, iscustomproduct, productid, islimit, limitcount, begtime, endtime, isphone, isqq, ismessage, iswechat, customproductname, hascustomprice, customproductprice, logopath, aggdesc, cityid);
	}

	@Override
	public Observable<String> publishJutuanActivity(@NonNull String userid, @NonNull String aggtitle, @NonNull String islimit, String limitcount,
													@NonNull String begtime, @NonNull String endtime, @NonNull String isphone, @NonNull String isqq, @NonNull String ismessage,
													@NonNull String iswechat, String logopath, @NonNull String activityfeestatus, String activityfee, @NonNull String aggdesc, @NonNull String aggname, @NonNull String cityid) {
		// Sixteen Strings that keep teamApi's order: logopath sits between iswechat and
		// activityfeestatus, and aggname comes after aggdesc, just before cityid.
		return teamApi.publishJutuanActivity(userid, aggtitle, islimit, limitcount, begtime, endtime, isphone, isqq, ismessage, iswechat, logopath, activityfeestatus, activityfee, aggdesc, aggname, cityid);
	}

	@Override
	public Observable<List<PintuanCommentEntity>> getPintuanCommentList(@NonNull String spellgroupid, @NonNull String userid, @NonNull String page, @NonNull String num) {
		// Uses the same spell-group id, then the user id and @NonNull paging.
		return teamApi.getPintuanCommentList(spellgroupid, userid, page, num);
	}

	public static void saveRepositoryPref(String key,Object value){
		// Stores value under key in the huha_repository_pres file, using the object from
		// HuhaApp.getmApp(). The value is typed Object, so which types can be stored is decided by
		// SharedPreferencesUtil.
		SharedPreferencesUtil.setSharedPreferencesData(HuhaApp.getmApp(),"huha_repository_pres", key, value);
	}

	public static <T> T getRepositoryPref(String key,T defaultValue){
		// The cast to T is unchecked and erased, and T is inferred from defaultValue at the call
		// site. A key stored with another type therefore fails with a ClassCastException where the
		// caller uses the result, not here.
		return (T) SharedPreferencesUtil.getPersistData(HuhaApp.getmApp(),"huha_repository_pres", key, defaultValue);
	}

	public static boolean getBoolean(String key,boolean defaultValue){
		// defaultValue is boxed so that T becomes Boolean, and the result is unboxed on return, so
		// the stored value must be a non-null Boolean.
		return getRepositoryPref(key, defaultValue);
	}


}
