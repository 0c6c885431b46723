/*
 * Sends the personal-page requests to the injected ApiService and passes each reply through
 * ResultTransformer.applyResultHandling. That step unwraps the server envelope into its payload,
 * turns failure codes into typed errors, runs the request on the io scheduler and delivers results
 * on the Android main thread. When the service replies with a wrapper DTO, the method adds a map
 * step that extracts the inner list. cancelAttention reduces its reply to true. The service is the
 * only state the class keeps, so its methods do not depend on each other or on call order.
 */
package com.galrania.huhacity.datas;

import android.support.annotation.NonNull;

import com.galrania.huhacity.datas.dto.MineTeamDTO;
import com.galrania.huhacity.datas.dto_v3.MerchantListDTO;
import com.galrania.huhacity.datas.dto_v3.MessageCenterDTO;
import com.galrania.huhacity.datas.dto_v3.MessageCenterDetailDTO;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.EnvelopEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantEntity;
import com.galrania.huhacity.datas.entities_v3.MessageCenterEntity;
import com.galrania.huhacity.datas.entities_v3.MineTeamEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanMineEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanTabTeamListEntity;
import com.galrania.huhacity.datas.entities_v3.UnMessageEntity;
import com.galrania.huhacity.datas.interfaces.ApiService;
import com.galrania.huhacity.datas.interfaces.MineRepositoryAPI;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

/**
 * 页面：我 的 HTTP 模块
 */
public class MineRepositoryImpl implements MineRepositoryAPI {

    /**
     * Set once through the constructor and shared by every method. Each method builds a fresh
     * request chain from it on each call.
     */
    @NonNull
    final ApiService apiService;

    /**
     * The javax.inject-based injector calls this constructor and supplies the ApiService instance.
     */
    @Inject
    public MineRepositoryImpl(ApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public Observable<UserEntity> register(@NonNull String mobilephone, @NonNull String password, @NonNull String phoneAreaCode,
                                           @NonNull String publicKey) {
        // All four values go to the service unchanged. The payload is emitted as the UserEntity,
        // or the subscriber gets an error if the envelope reports a failure.
        return apiService.register(mobilephone, password, phoneAreaCode, publicKey).compose(ResultTransformer.applyResultHandling());
    }

    @Override
    public Observable<UserEntity> login(String mobilephone, String password, String publicKey) {
        return apiService.loginDefault(mobilephone, password, publicKey).compose(ResultTransformer.applyResultHandling());
    }

    @Override
    public Observable<UserEntity> loginByPhone(String mobilephone, String validateCode, String publicKey) {
        // The last two service arguments are passed as null, so callers of this method cannot set
        // them.
        return apiService.loginByPhone(mobilephone, validateCode, publicKey, null, null).compose(ResultTransformer.applyResultHandling());
    }

    @Override
    public Observable<UserEntity> loginThird(String openid, String nickname, String userIcon, String loginType,
                                             String publicKey) {
        // As in loginByPhone, the two trailing service arguments are fixed to null.
        return apiService.loginThird(openid, nickname, userIcon, loginType, publicKey, null, null).compose(ResultTransformer
                                                                                                    .applyResultHandling());
    }

    @Override
    public Observable<List<MerchantEntity>> attentionMerchants(@NonNull String cityid, @NonNull String userid,
                                                               String longitude, String latitude, String page,
                                                               String num) {
        // The map step sits after compose, so it runs on the main thread. It receives the already
        // unwrapped MerchantListDTO and emits only its merchant list.
        return apiService.attentionMerchants(cityid, userid, longitude, latitude, page, num)
            .compose(ResultTransformer.applyResultHandling())
            .map(new Func1<MerchantListDTO, List<MerchantEntity>>() {
                @Override
                public List<MerchantEntity> call(MerchantListDTO merchantListDTO) {
                    return merchantListDTO.getMerchants();
                }
            });
    }

    @Override
    public Observable<Boolean> cancelAttention(@NonNull String merchantid, @NonNull String userid) {
        // The server's string payload is discarded and every successful reply becomes true. A
        // failed reply arrives through onError instead, so this Observable never emits false.
        return apiService.cancelAttention(merchantid, userid).compose(ResultTransformer.applyResultHandling())
            .map(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String s) {
                    return true;
                }
            });
    }

    @Override
    public Observable<List<MessageCenterEntity>> messagePoint(@NonNull String userid) {
        // Emits the message list taken from the MessageCenterDTO payload, not the DTO itself.
        return apiService.messagePoint(userid).compose(ResultTransformer.applyResultHandling())
            .map(new Func1<MessageCenterDTO, List<MessageCenterEntity>>() {
                @Override
                public List<MessageCenterEntity> call(MessageCenterDTO messageCenterDTO) {
                    return messageCenterDTO.getMessages();
                }
            });
    }

    @Override
    public Observable<List<UnMessageEntity>> messaGedetail(@NonNull String userid, @NonNull String type,
                                                           String page, String num) {
        // Follows the same pattern as messagePoint, but the detail DTO yields UnMessageEntity
        // items for one message type and one page.
        return apiService.messaGedetail(userid, type, page, num).compose(ResultTransformer.applyResultHandling())
            .map(new Func1<MessageCenterDetailDTO, List<UnMessageEntity>>() {
                @Override
                public List<UnMessageEntity> call(MessageCenterDetailDTO messageCenterDTO) {
                    return messageCenterDTO.getMessages();
                }
            });
    }

    @Override
    public Observable<List<MineTeamEntity>> getMyCollectionAgg(String userid, String page, String num) {
        // The service endpoint is myCollectionAgg, and the map keeps only the aggs list of the
        // MineTeamDTO.
        return apiService.myCollectionAgg(userid, page, num).compose(ResultTransformer.applyResultHandling())
            .map(new Func1<MineTeamDTO, List<MineTeamEntity>>() {
                @Override
                public List<MineTeamEntity> call(MineTeamDTO mineTeamDTO) {
                    return mineTeamDTO.getAggs();
                }
            });
    }

    @Override
    public Observable<List<PintuanMineEntity>> findMySpellGroup(String userid, String page, String num) {
        // The service receives num before page, the reverse of this method's parameter order. The
        // payload is already the list, so no map step follows.
        return apiService.findMySpellGroup(userid, num, page).compose(ResultTransformer.applyResultHandling());
    }

    @Override
    public Observable<List<PintuanTabTeamListEntity>> findMyFavor(String userid, String page, String num) {
        // Passes num before page to the service, as findMySpellGroup does.
        return apiService.findMyFavor(userid, num, page).compose(ResultTransformer.applyResultHandling());
    }

    @Override
    public Observable<List<EnvelopEntity>> getEnvlops(String userid, String page, String num) {
        // Here page precedes num, the same order as the parameters.
        return apiService.getEnvlops(userid, page, num).compose(ResultTransformer.applyResultHandling());
    }

}
