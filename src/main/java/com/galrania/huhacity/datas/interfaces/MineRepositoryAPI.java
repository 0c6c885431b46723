package com.galrania.huhacity.datas.interfaces;

import android.support.annotation.NonNull;

import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.EnvelopEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantEntity;
import com.galrania.huhacity.datas.entities_v3.MessageCenterEntity;
import com.galrania.huhacity.datas.entities_v3.MineTeamEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanMineEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanTabTeamListEntity;
import com.galrania.huhacity.datas.entities_v3.UnMessageEntity;

import java.util.List;

import rx.Observable;

/**
 * 登录注册及个人中心的仓库API
 */
public interface MineRepositoryAPI {
    /**
     * -@登录
     */
    Observable<UserEntity> login(String mobilephone, String password, String publicKey);
    /**
     * -@短信登录
     */
    Observable<UserEntity> loginByPhone(String mobilephone, String validateCode, String publicKey);
    /**
     * -@第三方登录
     */
    Observable<UserEntity> loginThird(String openid, String nickname, String userIcon,
                                      String loginType, String publicKey);
    /**
     * -@注册
     */
    Observable<UserEntity> register(@NonNull String mobilephone, @NonNull String password,
                                            @NonNull String phoneAreaCode, @NonNull String publicKey);

    /**
     * -@ 我的消息分类查询
     */
    Observable<List<MessageCenterEntity>> messagePoint(@NonNull String uid);

    /**
     * -@ 我的消息详情
     */
    Observable<List<UnMessageEntity>> messaGedetail(@NonNull String userid, @NonNull String type,
                                                    String page, String num);

    /**
     * -@获取我的拼团列表
     */
    Observable<List<PintuanMineEntity>> findMySpellGroup(String userid, String page, String num);
    /**
     * -@获取我的网店
     */
    Observable<List<MineTeamEntity>> getMyCollectionAgg(String userid, String page, String num);
    /**
     * -@获取我的节卷
     */
    Observable<List<EnvelopEntity>> getEnvlops(String userid, String page, String num);
    /**
     * -@获取关注商家
     */
    Observable<List<MerchantEntity>> attentionMerchants(@NonNull String cityid, @NonNull String userid,
                                                        String longitude, String latitude, String page, String num);
    /**
     * -@获取我收藏的拼团列表
     */
    Observable<List<PintuanTabTeamListEntity>> findMyFavor(String userid, String page, String num);

    /**
     * -@取消关注
     */
    Observable<Boolean> cancelAttention(@NonNull String merchantid, @NonNull String userid);


}
