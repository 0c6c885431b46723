/*
 * Implements HomeRepositoryAPI on top of the injected ApiService. Most methods forward their
 * arguments to the endpoint of the same purpose. They either return the raw BaseType envelope or
 * unwrap it with ResultTransformer.applyResultHandling and then pull out the inner list the caller
 * needs. Two methods also keep local state. getHomePage keeps the default home page as a
 * serialized file in the app cache directory. loadCity mirrors the area, city and county hierarchy
 * in the xUtils database and syncs it with the server through an "area_version" preference; that
 * value is reset to "0" whenever the stored copy is empty or cannot be saved, so the next request
 * asks for the full list.
 */
package com.galrania.huhacity.datas;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.FileUtils;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.dto.AreasDTO;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto.HomePageDTO;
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
import com.galrania.huhacity.datas.dto_v3.MineChannelDTO;
import com.galrania.huhacity.datas.dto_v3.PublicWelfareCategoryListDTO;
import com.galrania.huhacity.datas.dto_v3.PublicWelfareDetailDTO;
import com.galrania.huhacity.datas.dto_v3.PublicWelfareListDTO;
import com.galrania.huhacity.datas.dto_v3.PublicWelfarePeoplesDTO;
import com.galrania.huhacity.datas.dto_v3.TicketAttentionDTO;
import com.galrania.huhacity.datas.entities.AreaEntity;
import com.galrania.huhacity.datas.entities.ChannelCategoryEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.CountyEntity;
import com.galrania.huhacity.datas.entities_v3.ChannelEntity;
import com.galrania.huhacity.datas.entities_v3.ChargePhoneEntity;
import com.galrania.huhacity.datas.entities_v3.ExhibitionCategoryEntity;
import com.galrania.huhacity.datas.entities_v3.ExhibitionEntity;
import com.galrania.huhacity.datas.entities_v3.ExhibitionJoinedDTO;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_AllCommentEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantEntity;
import com.galrania.huhacity.datas.entities_v3.YouhuiBianminEntity;
import com.galrania.huhacity.datas.interfaces.ApiService;
import com.galrania.huhacity.datas.interfaces.HomeRepositoryAPI;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.PreferenceUtil;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.logger.LogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.xutils.ex.DbException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomeRepositoryImpl implements HomeRepositoryAPI {

    /**
     * The only dependency of this repository; every network call in it goes through this service.
     */
    @NonNull
    final ApiService apiService;

    /**
     * Built by the dependency injector, which supplies the ApiService.
     */
    @Inject
    public HomeRepositoryImpl(ApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * Returns the raw BaseType envelope without result handling, so the caller must check the
     * response status itself.
     */
    @Override
    public Observable<BaseType<List<YouhuiBianminEntity>>>
    getDayInfs(String type, String cityid, String userid, String longitude, String latitude, String isdistinctrank, String categoryid, String tagid, String areaid, String searchtext, String page, String num) {
        return apiService.getDayInfs(type, cityid, userid, longitude, latitude, isdistinctrank, categoryid, tagid, areaid, searchtext, page, num);
    }

    @Override
    public Observable<BaseType<TicketAttentionDTO>>
    getAttentionTicket(String cityid, String userid, String categoryid, String areaid, String circleid, String sort, String longitude, String latitude, String page, String num) {
        return apiService.getAttentionTicket(cityid, userid, categoryid, areaid, circleid, sort, longitude, latitude, page, num);
    }

    /**
     * Unwraps the envelope with ResultTransformer, so subscribers receive the HotProductListDTO
     * body directly.
     */
    @Override
    public Observable<HotProductListDTO>
    getProductList(String sort, String userid, String cityid, String longitude, String latitude, String page, String num, String categoryid, String searchtext) {
        return apiService.getProductList(sort, cityid, userid, longitude, latitude, page, num, categoryid, searchtext).compose(ResultTransformer.<HotProductListDTO>applyResultHandling());
    }

    /**
     * Serves the default page from disk when possible. Example: forceLoading=false and
     * limitcount="0" with a readable cache file emits the cached DTO and makes no request.
     * limitcount="1" always hits the network and never writes the cache. forceLoading=true with
     * "0" hits the network and overwrites the cache.
     */
    @Override
    public Observable<HomePageDTO> getHomePage(final boolean forceLoading, final String userid, final String torespid,
                                               final String limitcount, String lon, String lat) {
        Observable<HomePageDTO> observable = null;
        // Only the default page ("0") is cached on disk
        if (!forceLoading && "0".equals(limitcount)) {
            // A null result here means no usable cache, which sends control to the network branch
            // below.
            observable = loadHomePageCache();
        }
        if (observable == null) {
            // No schedulers are set here, so the request and the cache write inside this map run
            // on whatever scheduler the subscriber chooses.
            observable = apiService.getHomePage(userid, torespid, limitcount, lon, lat).map(new Func1<BaseType<HomePageDTO>, HomePageDTO>() {
                @Override
                public HomePageDTO call(BaseType<HomePageDTO> response) {
                    HomePageDTO homePageDTO = response.getObject();
                    // Only the default page is written, so paged results never replace the cached
                    // first page.
                    if ("0".equals(limitcount)) {
                        saveHomePageCache(homePageDTO);
                    }
                    return homePageDTO;
                }
            });
        }
        return observable;
    }

    /**
     * When fromServerImmediately is false, the areas come from the database. Otherwise the stored
     * "area_version" is sent to the server, and the reply either replaces the local tables or says
     * the data has not changed.
     */
    @Override
    public Observable<List<AreaEntity>> loadCity(boolean fromServerImmediately, @NonNull final String version) {
        Observable<List<AreaEntity>> observable = null;
        if (!fromServerImmediately) {
            try {
                // loadAreasFromDb runs at once on the calling thread, because just takes an
                // already computed value; the schedulers only affect delivery. An empty table
                // makes this emit null rather than fall through to the network branch.
                observable = Observable.just(loadAreasFromDb()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            } catch (DbException e) {
                // A database failure is turned into an error Observable. That keeps observable
                // non-null, so the server branch below runs only when fromServerImmediately is
                // true.
                observable = Observable.error(e);
            }
        }
        if (null == observable) {
            // The stored version lets the server tell whether the client's copy is current; "0" is
            // the value this class writes whenever the local data is missing or failed to save.
            String areaVersion = PreferenceUtil.getString(HuhaApp.getmApp(), "area_version", "0");
            observable = apiService.loadCity(areaVersion).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Func1<BaseType<AreasDTO>, List<AreaEntity>>() {
                @Override
                public List<AreaEntity> call(BaseType<AreasDTO> response) {
                    final AreasDTO areasDto = response.getObject();
                    // New data: the tables are cleared, and the new version is stored before the
                    // asynchronous save finishes. A failed save resets the version to "0" so the
                    // next call downloads everything again.
                    if (!response.isDataNotUpdate()) {
                        clearAreaTables();
                        PreferenceUtil.putString(HuhaApp.getmApp(), "area_version", String.valueOf(areasDto.getVersion()));
                        // The save is handed to TaskHelper.autoPost, so this map returns the
                        // server's list without waiting for the database write.
                        TaskHelper.autoPost(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AreaEntity.saveAll(DBHelper.getInstance(), areasDto.getAreas());
                                } catch (DbException e) {
                                    e.printStackTrace();
                                    LogManager.getLogger().warn("save areas data to db error!");
                                    PreferenceUtil.putString(HuhaApp.getmApp(), "area_version", "0");
                                }
                            }
                        });
                    } else {
                        // The server reported no change, so the stored hierarchy is returned. If
                        // reading it throws, control falls through to the list from the response
                        // instead.
                        try {
                            return loadAreasFromDb();
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    return areasDto.getAreas();
                }
            });
        }
        return observable;
    }

    /**
     * Unwraps the MineChannelDTO and emits only its category list.
     */
    @Override
    public Observable<List<ChannelCategoryEntity>> getMineChanel(@NonNull String userid, @NonNull String cityid) {
        return apiService.getChannel(userid, cityid).compose(ResultTransformer.<MineChannelDTO>applyResultHandling()).map(new Func1<MineChannelDTO, List<ChannelCategoryEntity>>() {
            @Override
            public List<ChannelCategoryEntity> call(MineChannelDTO response) {
                return response.getCategorys();
            }
        });
    }

    /**
     * Sends the channel change and emits the category list the server returns after the update, in
     * the same shape as getMineChanel.
     */
    @Override
    public Observable<List<ChannelCategoryEntity>> updateChannel(@NonNull String userid, @NonNull String cityid, String categoryid, String channelid) {
        return apiService.updateChannel(userid, cityid, categoryid, channelid).compose(ResultTransformer.<MineChannelDTO>applyResultHandling()).map(new Func1<MineChannelDTO, List<ChannelCategoryEntity>>() {
            @Override
            public List<ChannelCategoryEntity> call(MineChannelDTO response) {
                return response.getCategorys();
            }
        });
    }

    /**
     * Reads from the getMyOrderInfor endpoint and emits only the infoslist of the unwrapped
     * ChannelListDTO.
     */
    @Override
    public Observable<List<ChannelEntity>> getChannelList(@NonNull String userid, @Nullable String cityid, String categoryid, @Nullable String page, @Nullable String num) {
        return apiService.getMyOrderInfor(userid, cityid, categoryid, page, num).compose(ResultTransformer.<ChannelListDTO>applyResultHandling()).map(new Func1<ChannelListDTO, List<ChannelEntity>>() {
            @Override
            public List<ChannelEntity> call(ChannelListDTO response) {
                return response.getInfoslist();
            }
        });
    }

    /**
     * Emits the unwrapped BusinessStatesEntryDTO, or an error from ResultTransformer when the
     * envelope is not a success.
     */
    @Override
    public Observable<BusinessStatesEntryDTO> getBangEntryData(@NonNull String userid) {
        return apiService.getBangEntryData(userid).compose(ResultTransformer.<BusinessStatesEntryDTO>applyResultHandling());
    }

    @Override
    public Observable<String> createBang(@NonNull String userid) {
        return apiService.createBang(userid).compose(ResultTransformer.<String>applyResultHandling());
    }

    /**
     * Builds a multipart part map. Each non-null optional field becomes one part, and null
     * optional fields are left out of the request entirely. The emitted Boolean is true when the
     * unwrapped server result string is non-null.
     */
    @Override
    public Observable<Boolean> postMerchantBangData(@NonNull String userid, @NonNull String merchantname, @NonNull String areaname, @NonNull String merchantattr, String merchantaddress, @NonNull String mobilephone, String telephone, String otherphone, @NonNull String mainbusiness, @NonNull String categoryid, String circleid, File logo, String salesmancode, @NonNull String nickName) {
        Map<String, RequestBody> param = new HashMap<>();
        // A null media type creates a plain part that carries only the string value.
        param.put("userid", RequestBody.create(null, userid));
        if (merchantname != null) {
            param.put("merchantname", RequestBody.create(null, merchantname));
        }
        param.put("areaname", RequestBody.create(null, areaname));
        param.put("merchantattr", RequestBody.create(null, merchantattr));
        if (merchantaddress != null) {
            param.put("merchantaddress", RequestBody.create(null, merchantaddress));
        }
        param.put("mobilephone", RequestBody.create(null, mobilephone));
        if (telephone != null) {
            param.put("telephone", RequestBody.create(null, telephone));
        }
        if (otherphone != null) {
            param.put("otherphone", RequestBody.create(null, otherphone));
        }
        param.put("mainbusiness", RequestBody.create(null, mainbusiness));
        param.put("categoryid", RequestBody.create(null, categoryid));
        if (circleid != null) {
            param.put("circleid", RequestBody.create(null, circleid));
        }
        // The logo part is always labelled image/png, whatever the actual format of the file.
        if (logo != null) {
            // The key carries the multipart file name for the upload
            param.put("logo\"; filename=\"icon.png", RequestBody.create(MediaType.parse("image/png"), logo));
        }
        if (salesmancode != null) {
            param.put("salesmancode", RequestBody.create(null, salesmancode));
        }
        param.put("nickname", RequestBody.create(null, nickName));
        return apiService.postMerchantBangData(param)
                .compose(ResultTransformer.<String>applyResultHandling())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // Maps any non-null body to true; an error from ResultTransformer skips
                        // this map entirely and reaches the subscriber's error path.
                        return s != null;
                    }
                });
    }

    /**
     * Emits the unwrapped BusinessStatesDTO from the myInviteBang endpoint for the given page.
     */
    @Override
    public Observable<BusinessStatesDTO> getBusinessStatesList(@NonNull String userid, @NonNull String page, @NonNull String num) {
        return apiService.myInviteBang(userid, page, num).compose(ResultTransformer.<BusinessStatesDTO>applyResultHandling());
    }

    /**
     * Emits the unwrapped PublicWelfareListDTO; location and category are passed through as given.
     */
    @Override
    public Observable<PublicWelfareListDTO> getLoves(@NonNull String userid, @Nullable String cityid, String categoryid, @Nullable String page, @Nullable String num, String longitude, String latitude) {
        return apiService.getLoves(userid, cityid, categoryid, page, num, longitude, latitude).compose(ResultTransformer.<PublicWelfareListDTO>applyResultHandling());
    }

    /**
     * Returns the raw envelope, unlike most neighbouring methods, so status handling is left to
     * the caller.
     */
    @Override
    public Observable<BaseType<PublicWelfareCategoryListDTO>> getLoveCategorys(@NonNull String commonwealid, @Nullable String page, @Nullable String num) {
        return apiService.getLoveCategorys(commonwealid, page, num);
    }

    /**
     * Emits the unwrapped list of participants for one public welfare entry.
     */
    @Override
    public Observable<PublicWelfarePeoplesDTO> getLovePeoples(@NonNull String commonwealid, @NonNull String page, @NonNull String num) {
        return apiService.getLovePeoples(commonwealid, page, num).compose(ResultTransformer.<PublicWelfarePeoplesDTO>applyResultHandling());
    }

    /**
     * Passes every field straight through and returns the raw BaseType<String>, so the caller must
     * read the status itself.
     */
    @Override
    public Observable<BaseType<String>> postLove(@NonNull String userid, @NonNull String cityid, @NonNull String categoryid, @NonNull String sendusername, @NonNull String begtime, @NonNull String endtime,
                                                 @NonNull String commonwealtitle, String helppeople, String helpway, @NonNull String introduce, @NonNull String address, @NonNull String areaid,
                                                 @NonNull String areaname, @NonNull String joinnum, @NonNull String qqnumber, @NonNull String mobilephone, @NonNull String wechat,
                                                 @NonNull String ispersonal, String pictures, String detailpics) {
        return apiService.postLove(userid, cityid, categoryid, sendusername, begtime, endtime, commonwealtitle, helppeople, helpway, introduce, address, areaid, areaname, joinnum, qqnumber, mobilephone, wechat, ispersonal, pictures, detailpics);
    }

    /**
     * Emits the unwrapped detail of one public welfare entry for the given user and location.
     */
    @Override
    public Observable<PublicWelfareDetailDTO> getLoveDetail(@NonNull String userid, @NonNull String commonwealid, @NonNull String longitude, @NonNull String latitude) {
        return apiService.getLoveDetail(userid, commonwealid, longitude, latitude).compose(ResultTransformer.<PublicWelfareDetailDTO>applyResultHandling());
    }

    /**
     * Emits the unwrapped result string from the join call; a non-success envelope becomes an
     * error.
     */
    @Override
    public Observable<String> joinLove(@NonNull String userid, @NonNull String commonwealid) {
        return apiService.joinLove(userid, commonwealid).compose(ResultTransformer.<String>applyResultHandling());
    }

    /**
     * Mirror of joinLove for leaving an entry, with the same unwrapping.
     */
    @Override
    public Observable<String> outLove(@NonNull String userid, @NonNull String commonwealid) {
        return apiService.outLove(userid, commonwealid).compose(ResultTransformer.<String>applyResultHandling());
    }

    /**
     * Emits the unwrapped HuhaPayDTO that the caller then uses for payment.
     */
    @Override
    public Observable<HuhaPayDTO> trafficRecharge(@NonNull String phoneno, @NonNull String pid, @NonNull String userid, @NonNull String acprice, @NonNull String inprice, @NonNull String paytype, @NonNull String pname) {
        return apiService.trafficRecharge(phoneno, pid, userid, acprice, inprice, paytype, pname).compose(ResultTransformer.<HuhaPayDTO>applyResultHandling());
    }

    /**
     * Emits the unwrapped list of data plans available for the given phone number.
     */
    @Override
    public Observable<List<ChargeFlowDTO>> getTrafficType(@NonNull String phoneno) {
        return apiService.getTrafficType(phoneno).compose(ResultTransformer.<List<ChargeFlowDTO>>applyResultHandling());
    }

    /**
     * Emits the unwrapped HuhaPayDTO for a phone top-up of the chosen card amount.
     */
    @Override
    public Observable<HuhaPayDTO> phoneRecharge(@NonNull String phoneno, @NonNull String cardnum, @NonNull String userid, @NonNull String paytype) {
        return apiService.phoneRecharge(phoneno, cardnum, userid, paytype).compose(ResultTransformer.<HuhaPayDTO>applyResultHandling());
    }

    /**
     * Queries the phone number before a top-up and emits the unwrapped ChargePhoneEntity.
     */
    @Override
    public Observable<ChargePhoneEntity> prePhoneRecharge(@NonNull String phoneno) {
        return apiService.prePhoneRecharge(phoneno).compose(ResultTransformer.<ChargePhoneEntity>applyResultHandling());
    }

    /**
     * Emits the unwrapped ExhibitionDTO for the city.
     */
    @Override
    public Observable<ExhibitionDTO> exhibitionView(@NonNull String cityid) {
        return apiService.exhibitionView(cityid).compose(ResultTransformer.<ExhibitionDTO>applyResultHandling());
    }

    /**
     * Same DTO type as exhibitionView, but filtered by category and paged.
     */
    @Override
    public Observable<ExhibitionDTO> exhibitionInfors(@NonNull String cityid, String categoryid, @NonNull String page, @NonNull String num, String userid) {
        return apiService.exhibitionInfors(cityid, categoryid, page, num, userid).compose(ResultTransformer.<ExhibitionDTO>applyResultHandling());
    }

    /**
     * Unwraps the HotExhibitionDTO and emits only its exhibition list.
     */
    @Override
    public Observable<List<ExhibitionEntity>> exhibitions(@NonNull String cityid, @NonNull String categoryid, @NonNull String page, @NonNull String num, String longitude, String latitude, String userid) {
        return apiService.exhibitions(cityid, categoryid, page, num, longitude, latitude, userid)
                .compose(ResultTransformer.<HotExhibitionDTO>applyResultHandling())
                .map(new Func1<HotExhibitionDTO, List<ExhibitionEntity>>() {
                    @Override
                    public List<ExhibitionEntity> call(HotExhibitionDTO response) {
                        return response.getExhibitions();
                    }
                });
    }

    /**
     * Emits the unwrapped detail of a single exhibition.
     */
    @Override
    public Observable<ExhibitionDetailDTO> exhibitionDetail(@NonNull String exhibitionid, String userid, String longitude, String latitude) {
        return apiService.exhibitionDetail(exhibitionid, userid, longitude, latitude).compose(ResultTransformer.<ExhibitionDetailDTO>applyResultHandling());
    }

    /**
     * Emits only the comment list of the unwrapped evaluation DTO, for the requested page.
     */
    @Override
    public Observable<List<MerchantDetail_AllCommentEntity>> exhibitionComments(@NonNull String exhibitionid, String page, String num, String userid) {
        return apiService.exhibitionComments(exhibitionid, page, num, userid)
                .compose(ResultTransformer.<ExhibitionEvaluationDTO>applyResultHandling())
                .map(new Func1<ExhibitionEvaluationDTO, List<MerchantDetail_AllCommentEntity>>() {
                    @Override
                    public List<MerchantDetail_AllCommentEntity> call(ExhibitionEvaluationDTO response) {
                        return response.getComments();
                    }
                });
    }

    /**
     * Emits only the list of merchants that joined the exhibition.
     */
    @Override
    public Observable<List<MerchantEntity>> joinExhMerchant(@NonNull String exhibitionid, String longitude, String latitude, String page, String num) {
        return apiService.joinExhMerchant(exhibitionid, longitude, latitude, page, num)
                .compose(ResultTransformer.<ExhibitionJoinedDTO>applyResultHandling())
                .map(new Func1<ExhibitionJoinedDTO, List<MerchantEntity>>() {
                    @Override
                    public List<MerchantEntity> call(ExhibitionJoinedDTO response) {
                        return response.getExhibitionjoins();
                    }
                });
    }

    /**
     * Takes no parameters and emits only the category list of the unwrapped DTO.
     */
    @Override
    public Observable<List<ExhibitionCategoryEntity>> exhibitionCategories() {
        return apiService.exhibitionCategories().compose(ResultTransformer.<ExhibitionCategoryEntityDTO>applyResultHandling())
                .map(new Func1<ExhibitionCategoryEntityDTO, List<ExhibitionCategoryEntity>>() {
                    @Override
                    public List<ExhibitionCategoryEntity> call(ExhibitionCategoryEntityDTO response) {
                        return response.getCategorys();
                    }
                });
    }

    /**
     * Rebuilds the three-level tree from the database. Each stored area gets its cities attached,
     * and each city gets its counties. Returns null when the area table is empty, and resets the
     * stored version in that case so the next server sync asks for the full data.
     */
    private List<AreaEntity> loadAreasFromDb() throws DbException {
        List<AreaEntity> areaList = new ArrayList<>();
        List<AreaEntity> areas = DBHelper.getInstance().findAll(AreaEntity.class);
        if (!CollectionUtils.isEmpty(areas)) {
            areaList.addAll(areas);
            for (AreaEntity area : areaList) {
                // The cast requires getCities to return an ArrayList; any other List type would
                // throw ClassCastException here.
                area.setCitys((ArrayList<CityEntity>) area.getCities(DBHelper.getInstance()));
                for (CityEntity city : area.getCitys()) {
                    city.setCountys((ArrayList<CountyEntity>) city.getCounties(DBHelper.getInstance()));
                }
            }
        } else {
            // Nothing stored: reset the version so the server sends the full list
            PreferenceUtil.putString(HuhaApp.getmApp(), "area_version", "0");
        }

        // areaList is empty only when the else branch ran, so this returns null exactly when no
        // areas were stored.
        return CollectionUtils.isEmpty(areaList) ? nullAreaList() : areaList;
    }

    /**
     * Always returns null; it is the empty-table result of loadAreasFromDb.
     */
    private List<AreaEntity> nullAreaList() {
        return null;
    }

    /**
     * Deletes every row from all three tables before a new hierarchy is saved. Failures are only
     * printed, so rows that failed to delete can remain next to the new data.
     */
    private void clearAreaTables() {
        try {
            DBHelper.getInstance().delete(AreaEntity.class);
            DBHelper.getInstance().delete(CityEntity.class);
            DBHelper.getInstance().delete(CountyEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the DTO to "home_page.obj" under the app cache directory, deleting any existing file
     * first so the write starts from an empty path.
     */
    private void saveHomePageCache(HomePageDTO homePageDTO) {
        String path = String.format("%s/%s", HuhaApp.getmApp().getCacheDir(), "home_page.obj");
        if (FileUtils.exists(path)) {
            FileUtils.delete(path);
        }
        AppHelper.saveObject(homePageDTO, path);
    }

    /**
     * Reads the same file that saveHomePageCache writes. It returns null whenever readObject
     * yields anything other than a HomePageDTO, including null, which tells getHomePage to load
     * from the network.
     */
    private Observable<HomePageDTO> loadHomePageCache() {
        Object object = AppHelper.readObject(String.format("%s/%s", HuhaApp.getmApp().getCacheDir(), "home_page.obj"));
        if (object instanceof HomePageDTO) {
            return Observable.just((HomePageDTO) object);
        }
        return null;
    }
}
