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
	 * Every public method forwards to exactly one delegate and adds no caching, threading or
	 * argument checks. Almost every parameter is a plain String, so arguments passed in the wrong
	 * order still compile. When a delegate signature changes, check each forwarding call by
	 * parameter name, not by type.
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

	/**
	 * Verification code, phone check, collect, favor, pintuan pay info and category calls go to
	 * commonApi.
	 */
	@Override
	public Observable<String> sendValidateCode(@NonNull String accountType, @NonNull String account, @NonNull String validType) {
		return commonApi.sendValidateCode(accountType,account,validType);
	}

	@Override
	public Observable<String> validateShortMsg(@NonNull String validAccount, @NonNull String validateCode, @NonNull String validAccountType) {
		return commonApi.validateShortMsg(validAccount,validateCode,validAccountType);
	}

	@Override
	public Observable<String> checkPhone(@NonNull String mobilephone) {
		return commonApi.checkPhone(mobilephone);
	}

	/**
	 * doCollect/cancelCollect and favor/cancelFavor take the same three values in the same order;
	 * each pair differs only in the remote call made.
	 */
	@Override
	public Observable<Boolean> doCollect(@NonNull String targetType, @NonNull String type, @NonNull String targetId) {
		return commonApi.doCollect(targetType,type,targetId);
	}

	@Override
	public Observable<Boolean> cancelCollect(@NonNull String targetType, @NonNull String type, @NonNull String targetId) {
		return commonApi.cancelCollect(targetType,type,targetId);
	}

	@Override
	public Observable<Boolean> favor(@NonNull String targetType, @NonNull String type, @NonNull String targetId) {
		return commonApi.favor(targetType,type,targetId);
	}

	@Override
	public Observable<Boolean> cancelFavor(@NonNull String targetType, @NonNull String type, @NonNull String targetId) {
		return commonApi.cancelFavor(targetType,type,targetId);
	}

	@Override
	public Observable<PintuanPayInfoDTO> getPintuanPayInfo(@NonNull String type) {
		return commonApi.getPintuanPayInfo(type);
	}

	@Override
	public Observable<List<CategoryEntity>> firstCategory(@NonNull String type, String regionId, String layerType) {
		return commonApi.firstCategory(type, regionId, layerType);
	}

	@Override
	public Observable<CategoryDTO> childCategory(@NonNull String type, String regionId, String parentId) {
		return commonApi.childCategory(type,regionId,parentId);
	}

	/**
	 * Account, attention, message and mine-page list calls go to userApi.
	 */
	@Override
	public Observable<UserEntity> register(@NonNull String mobilephone, @NonNull String password, @NonNull String phoneAreaCode,
										   @NonNull String publicKey) {
		return userApi.register(mobilephone,password,phoneAreaCode,publicKey);
	}

	@Override
	public Observable<UserEntity> login(String mobilephone, String password, String umengToken) {
		return userApi.login(mobilephone, password, umengToken);
	}

	@Override
	public Observable<UserEntity> loginByPhone(String mobilephone, String validateCode, String umengToken) {
		return userApi.loginByPhone(mobilephone,validateCode,umengToken);
	}

	@Override
	public Observable<UserEntity> loginThird(String headImg, String nickName, String type, String openId, String umengToken) {
		return userApi.loginThird(headImg, nickName, type, openId, umengToken);
	}

	@Override
	public Observable<List<MerchantEntity>> attentionMerchants(@NonNull String latitude, @NonNull String longitude, String type, String typeChild, String typeParent,
															   String innertype) {
		return userApi.attentionMerchants(latitude, longitude, type, typeChild, typeParent, innertype);
	}

	@Override
	public Observable<Boolean> cancelAttention(@NonNull String merchantId, @NonNull String ticketId) {
		return userApi.cancelAttention(merchantId,ticketId);
	}

	@Override
	public Observable<List<MessageCenterEntity>> messagePoint(@NonNull String userId) {
		return userApi.messagePoint(userId);
	}

	/**
	 * Paging values such as currentPage are Strings throughout this class, so callers pass them
	 * already formatted.
	 */
	@Override
	public Observable<List<UnMessageEntity>> messaGedetail(@NonNull String currentPage, @NonNull String userId, String beginTime, String endTime) {
		return userApi.messaGedetail(currentPage, userId, beginTime, endTime);
	}

	@Override
	public Observable<List<MineTeamEntity>> getMyCollectionAgg(String ownerId, String mobilePhone, String type) {
		return userApi.getMyCollectionAgg(ownerId,mobilePhone,type);
	}

	@Override
	public Observable<List<PintuanMineEntity>> findMySpellGroup(String currentPage, String ownerId, String byType) {
		return userApi.findMySpellGroup(currentPage,ownerId,byType);
	}

	@Override
	public Observable<List<PintuanTabTeamListEntity>> findMyFavor(String currentPage, String ownerId, String type) {
		return userApi.findMyFavor(currentPage,ownerId,type);
	}

	@Override
	public Observable<List<EnvelopEntity>> getEnvlops(String currentPage, String ownerId, String behaviorState) {
		return userApi.getEnvlops(currentPage,ownerId,behaviorState);
	}

	/**
	 * From here to exhibitionCategories every call goes to homeApi. getDayInfs takes longitude
	 * before latitude, while getAttentionTicket and getProductList take latitude first.
	 */
	@Override
	public Observable<BaseType<List<YouhuiBianminEntity>>> getDayInfs(String begin, String channelId, String categoryId, String type, String longitude, String latitude,
																	  String pageCount, String isNeedChild, String cityCode, String isAttentionNeed, String nowPage, String userId) {
		return homeApi.getDayInfs(begin, channelId, categoryId, type, longitude, latitude, pageCount, isNeedChild, cityCode, isAttentionNeed, nowPage, userId);
	}

	@Override
	public Observable<BaseType<TicketAttentionDTO>> getAttentionTicket(String isRefresh,String channelId,String nowPage, String latitude, String longitude, String sortType,
																	   String isHot, String cityCode,String categoryId, String userId) {
		return homeApi.getAttentionTicket(isRefresh,channelId,nowPage, latitude, longitude, sortType, isHot, cityCode,categoryId, userId);
	}

	@Override
	public Observable<HotProductListDTO> getProductList(String currentPage, String categoryId, String innerTypeId, String attentionState, String cityCode,
														String latitude, String longitude, String sortType, String channelId) {
		return homeApi.getProductList(currentPage, categoryId, innerTypeId, attentionState, cityCode, latitude, longitude, sortType, channelId);
	}

	/**
	 * forceRefresh is forwarded unchanged. This class stores no results, so whether it bypasses
	 * anything is decided in homeApi.
	 */
	@Override
	public Observable<HomePageDTO> getHomePage(boolean forceRefresh,String begin, String channelId, String categoryId, String type, String longitude) {
		return homeApi.getHomePage(forceRefresh,begin, channelId, categoryId, type, longitude);
	}

	@Override
	public Observable<List<AreaEntity>> loadCity(boolean forceRefresh,String cityName) {
		return homeApi.loadCity(forceRefresh,cityName);
	}

	@Override
	public Observable<List<ChannelCategoryEntity>> getMineChanel(@NonNull String ownerId, @NonNull String version) {
		return homeApi.getMineChanel(ownerId, version);
	}

	@Override
	public Observable<List<ChannelCategoryEntity>> updateChannel(@NonNull String userid, @NonNull String cityid, String categoryid, String channelid) {
		return homeApi.updateChannel(userid, cityid, categoryid, channelid);
	}

	@Override
	public Observable<List<ChannelEntity>> getChannelList(@NonNull String parentId, @Nullable String getKnowChannel, String pageSize, @Nullable String currentPage, @Nullable String updateTime) {
		return homeApi.getChannelList(parentId, getKnowChannel, pageSize, currentPage, updateTime);
	}

	@Override
	public Observable<BusinessStatesEntryDTO> getBangEntryData(@NonNull String merchantId) {
		return homeApi.getBangEntryData(merchantId);
	}

	@Override
	public Observable<String> createBang(@NonNull String merchantId) {
		return homeApi.createBang(merchantId);
	}

	/**
	 * imageFile and imageFileData are both forwarded and this layer does not choose between them.
	 * All fourteen arguments must stay in homeApi.postMerchantBangData's order.
	 */
	@Override
	public Observable<Boolean> postMerchantBangData(@NonNull String linkMan, @NonNull String phone, @NonNull String peopleNumber, @NonNull String email, String idCard,
													@NonNull String merchantName, String userId, String merchantId, @NonNull String address, @NonNull String longitude,
													String latitude, File imageFile, String imageFileData, @NonNull String readme) {
		return homeApi.postMerchantBangData(linkMan, phone, peopleNumber, email, idCard, merchantName, userId, merchantId, address, longitude, latitude, imageFile, imageFileData, readme);
	}

	@Override
	public Observable<BusinessStatesDTO> getBusinessStatesList(@NonNull String currentPage, @NonNull String version, @NonNull String channelCode) {
		return homeApi.getBusinessStatesList(currentPage, version, channelCode);
	}

	@Override
	public Observable<PublicWelfareListDTO> getLoves(@NonNull String beginTime, @Nullable String attentionState, String merchantId, @Nullable String countNumberState,
													 @Nullable String likeName, String categoryId, String userId) {
		return homeApi.getLoves(beginTime, attentionState, merchantId, countNumberState, likeName, categoryId, userId);
	}

	@Override
	public Observable<BaseType<PublicWelfareCategoryListDTO>> getLoveCategorys(@NonNull String parentDictId, @Nullable String countNumberState, @Nullable String beginNumber) {
		return homeApi.getLoveCategorys(parentDictId, countNumberState, beginNumber);
	}

	@Override
	public Observable<PublicWelfarePeoplesDTO> getLovePeoples(@NonNull String merchantId, @NonNull String loveId, @NonNull String blockNumber) {
		return homeApi.getLovePeoples(merchantId, loveId, blockNumber);
	}

	/**
	 * Twenty String arguments. The tail join_max, type_most, type_middle, type_least, video,
	 * userName must keep exactly this order, because a shift moves values silently when every type
	 * is String.
	 */
	@Override
	public Observable<BaseType<String>> postLove(@NonNull String merchantId, @NonNull String userId, @NonNull String name, @NonNull String target, @NonNull String type,
												 @NonNull String image, @NonNull String dateTime, String description, String money, @NonNull String categoryId, @NonNull String address,
												 @NonNull String longitude, @NonNull String latitude, @NonNull String participate, @NonNull String join_max, @NonNull String type_most, @NonNull String type_middle,
												 @NonNull String type_least, String video, String userName) {
		return homeApi.postLove(merchantId, userId, name, target, type, image, dateTime, description, money, categoryId, address, longitude, latitude, participate, join_max, type_most, type_middle, type_least,
				video, userName);
	}

	@Override
	public Observable<PublicWelfareDetailDTO> getLoveDetail(@NonNull String currentPage, @NonNull String publicWelfareId, @NonNull String blockNumber, @NonNull String userId) {
		return homeApi.getLoveDetail(currentPage, publicWelfareId, blockNumber, userId);
	}

	@Override
	public Observable<String> joinLove(@NonNull String userId, @NonNull String loveId) {
		return homeApi.joinLove(userId, loveId);
	}

	@Override
	public Observable<String> outLove(@NonNull String userId, @NonNull String loveId) {
		return homeApi.outLove(userId, loveId);
	}

	/**
	 * trafficRecharge and phoneRecharge both yield a HuhaPayDTO, the same type the pintuan Alipay
	 * and WeChat calls return.
	 */
	@Override
	public Observable<HuhaPayDTO> trafficRecharge(@NonNull String phone, @NonNull String userId, @NonNull String flowName, @NonNull String moneyFlow, @NonNull String detailId, @NonNull String city, @NonNull String version) {
		return homeApi.trafficRecharge(phone, userId, flowName, moneyFlow, detailId, city, version);
	}

	@Override
	public Observable<List<ChargeFlowDTO>> getTrafficType(@NonNull String city) {
		return homeApi.getTrafficType(city);
	}

	@Override
	public Observable<HuhaPayDTO> phoneRecharge(@NonNull String phone, @NonNull String userId, @NonNull String rechargeMoney, @NonNull String rechargeOption) {
		return homeApi.phoneRecharge(phone, userId, rechargeMoney, rechargeOption);
	}

	@Override
	public Observable<ChargePhoneEntity> prePhoneRecharge(@NonNull String phone) {
		return homeApi.prePhoneRecharge(phone);
	}

	@Override
	public Observable<ExhibitionDTO> exhibitionView(@NonNull String userId) {
		return homeApi.exhibitionView(userId);
	}

	@Override
	public Observable<ExhibitionDTO> exhibitionInfors(@NonNull String city, String industry, @NonNull String nearByKmFrom,@NonNull String regionCode, String userId) {
		return homeApi.exhibitionInfors(city, industry, nearByKmFrom, regionCode, userId);
	}

	/**
	 * exhibitions, like getAttentionTicket, takes latitude before longitude.
	 */
	@Override
	public Observable<List<ExhibitionEntity>> exhibitions(@NonNull String industry, @NonNull String latitude, @NonNull String longitude, @NonNull String merchantId,
														  String categoryId, String operation, String currentPage) {
		return homeApi.exhibitions(industry, latitude, longitude, merchantId,categoryId, operation, currentPage);
	}

	@Override
	public Observable<ExhibitionDetailDTO> exhibitionDetail(@NonNull String exhibitionId, String userId, String merchantCode, String queryMerchantType) {
		return homeApi.exhibitionDetail(exhibitionId, userId, merchantCode, queryMerchantType);
	}

	@Override
	public Observable<List<MerchantDetail_AllCommentEntity>> exhibitionComments(@NonNull String exhibitionId, String currentPage, String operation, String userId) {
		return homeApi.exhibitionComments(exhibitionId, currentPage, operation, userId);
	}

	@Override
	public Observable<List<MerchantEntity>> joinExhMerchant(@NonNull String exhibitionId, String city, String categoryId, String currentPage, String queryOption) {
		return homeApi.joinExhMerchant(exhibitionId, city, categoryId, currentPage, queryOption);
	}

	@Override
	public Observable<List<ExhibitionCategoryEntity>> exhibitionCategories() {
		return homeApi.exhibitionCategories();
	}
	
	/**
	 * Served by merchantApi, the only MerchantRepositoryAPI method here. The three values are
	 * forwarded in their received positions.
	 */
	@Override
	public Observable<BaseType<MerchantDetailNewTicketDTO>> merchantAttention(String merchantId,String userId, String userPhone) {
		return merchantApi.merchantAttention(merchantId,userId, userPhone);
	}

	/**
	 * Team, pintuan and jutuan calls from here on go to teamApi.
	 */
	@Override
	public Observable<BaseType<JutuanTribeEntity>> getJutuanTribeInfo(String merchantId, String userId) {
		return teamApi.getJutuanTribeInfo(merchantId, userId);
	}

	@Override
	public Observable<TeamDTO> getTeamList(@NonNull String userid, @NonNull String aggtype, @NonNull String productid,
										   @NonNull String searchtext, @NonNull String page, @NonNull String num, @NonNull String iscollection, @NonNull String cityid) {
		return teamApi.getTeamList(userid, aggtype, productid, searchtext, page, num, iscollection, cityid);
	}

	@Override
	public Observable<PintuanAdAndCategotyDTO> getPintuanAdAndCategory(@NonNull String latitude) {
		return teamApi.getPintuanAdAndCategory(latitude);
	}

	/**
	 * currentPage and nowPage are separate arguments and both are forwarded; neither is derived
	 * from the other here.
	 */
	@Override
	public Observable<List<PintuanTabTeamListEntity>> getPintuanList(@NonNull String currentPage, @NonNull String isRefresh, @NonNull String searchOptType, @NonNull String nowPage) {
		return teamApi.getPintuanList(currentPage, isRefresh, searchOptType, nowPage);
	}

	@Override
	public Observable<PintuanDetailDTO> getPintuanDetail(@NonNull String sn, @NonNull String userId) {
		return teamApi.getPintuanDetail(sn, userId);
	}

	@Override
	public Observable<TeamJutuanProductDTO> getJutuanProductList(@NonNull String currentPage, @NonNull String operation, @NonNull String tribeId, @NonNull String forType) {
		return teamApi.getJutuanProductList(currentPage, operation, tribeId, forType);
	}

	@Override
	public Observable<TeamJutuanActivityDTO> getJutuanActivityList(@NonNull String currentPage, @NonNull String operation, @NonNull String tribeId, @NonNull String forType) {
		return teamApi.getJutuanActivityList(currentPage, operation, tribeId, forType);
	}

	@Override
	public Observable<PintuanMerchantDTO> getPintuanMerchantInfo(@NonNull String currentPage, @NonNull String refType, @NonNull String refId, @NonNull String userId) {
		return teamApi.getPintuanMerchantInfo(currentPage, refType, refId, userId);
	}

	@Override
	public Observable<List<PintuanJoinedPeopleEntity>> getPintuanJoinedPeopleList(@NonNull String currentPage, @NonNull String salesHeadId, @NonNull String userId) {
		return teamApi.getPintuanJoinedPeopleList(currentPage, salesHeadId, userId);
	}

	@Override
	public Observable<PintuanParamsDTO> getPintuanParams(@NonNull String type) {
		return teamApi.getPintuanParams(type);
	}

	@Override
	public Observable<PintuanJoinResultEntity> joinPintuan(@NonNull String type, @NonNull String userId, @NonNull String mobile, @NonNull String behavior) {
		return teamApi.joinPintuan(type, userId, mobile, behavior);
	}

	/**
	 * The Alipay and WeChat variants take the same (type, ids) pair and return HuhaPayDTO. ids is
	 * forwarded as the single String received.
	 */
	@Override
	public Observable<HuhaPayDTO> payPintuanAlipay(@NonNull String type, @NonNull String ids) {
		return teamApi.payPintuanAlipay(type, ids);
	}

	@Override
	public Observable<HuhaPayDTO> payPintuanWechat(@NonNull String type, @NonNull String ids) {
		return teamApi.payPintuanWechat(type, ids);
	}

	@Override
	public Observable<List<MerchantDetail_JutuanEntity>> myJoinAgg(@NonNull String currentPage, String operation, String tribeId, String userId) {
		return teamApi.myJoinAgg(currentPage, operation, tribeId, userId);
	}

	@Override
	public Observable<String> publishJutuanProduct(@NonNull String productName, @NonNull String image, @NonNull String beforeShelve, String priceVipStart, @NonNull String priceVipEnd, String countLimitMax, @NonNull String money, @NonNull String tribeId, @NonNull String userId, @NonNull String videoImageName, @NonNull String lat, @NonNull String lng, String address, String area, String detailAddress, String city, String cityCode, @NonNull String goodId) {
		return teamApi.publishJutuanProduct(productName, image, beforeShelve, priceVipStart, priceVipEnd, countLimitMax, money, tribeId, userId, videoImageName, lat, lng, address, area, detailAddress, city, cityCode, goodId);
	}

	@Override
	public Observable<String> publishJutuanActivity(@NonNull String productName, @NonNull String image, @NonNull String beforeShelve, String priceVipStart,
													@NonNull String priceVipEnd, @NonNull String tribeId, @NonNull String userId, @NonNull String videoImageName, @NonNull String lat,
													@NonNull String lng, String address, @NonNull String area, String detailAddress, @NonNull String city, @NonNull String cityCode, @NonNull String activityId) {
		return teamApi.publishJutuanActivity(productName, image, beforeShelve, priceVipStart, priceVipEnd, tribeId, userId, videoImageName, lat, lng, address, area, detailAddress, city, cityCode, activityId);
	}

	@Override
	public Observable<List<PintuanCommentEntity>> getPintuanCommentList(@NonNull String spellgroupid, @NonNull String userid, @NonNull String page, @NonNull String num) {
		return teamApi.getPintuanCommentList(spellgroupid, userid, page, num);
	}

	/**
	 * Writes to the "huha_repository_pres" preferences file through the application instance from
	 * HuhaApp. getRepositoryPref must use the same file name to read the value back.
	 */
	public static void saveRepositoryPref(String key,Object value){
		SharedPreferencesUtil.setSharedPreferencesData(HuhaApp.getmApp(),"huha_repository_pres", key, value);
	}

	/**
	 * The cast to T is unchecked. If the stored value's type differs from defaultValue's, the
	 * ClassCastException appears where the caller assigns the result, not here. Read a key with
	 * the type it was saved with: save 3 as an Integer and read it with defaultValue 0, not 0L.
	 */
	public static <T> T getRepositoryPref(String key,T defaultValue){
		return (T) SharedPreferencesUtil.getPersistData(HuhaApp.getmApp(),"huha_repository_pres", key, defaultValue);
	}

	public static boolean getBoolean(String key,boolean defaultValue){
		return getRepositoryPref(key, defaultValue);
	}


}
