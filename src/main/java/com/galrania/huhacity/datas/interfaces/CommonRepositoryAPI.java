package com.galrania.huhacity.datas.interfaces;

import android.support.annotation.NonNull;

import com.galrania.huhacity.datas.dto.CategoryDTO;
import com.galrania.huhacity.datas.dto_v3.PintuanPayInfoDTO;
import com.galrania.huhacity.datas.entities.CategoryEntity;

import java.util.List;

import rx.Observable;

/**
 * 数据仓库 --- 通用接口
 */

public interface CommonRepositoryAPI {

    /**
     * 检查手机号
     *
     * @param phoneNumber 手机号
     * @return String string
     */
    Observable<String> checkPhone(@NonNull String phoneNumber);


    /**
     * 发验证码
     *
     * @param mobile       手机号
     * @param validateType 验证类型：0（注册）1（找回密码）2（地址请求）
     * @param phoneAreaCode  区号
     */
    Observable<String> sendValidateCode(@NonNull String mobile, @NonNull String validateType, String phoneAreaCode);

    /**
     * 检查验证码和手机号码
     *
     * @param mobile       手机号码
     * @param validateType 验证类型：0（注册）1（找回密码）2（地址请求）
     * @param shortMsgCode 获得的验证码
     */
    Observable<String> validateShortMsg(@NonNull String mobile, @NonNull String validateType, @NonNull String shortMsgCode);


    /**
     * 收藏
     *
     * @param targetid 商品id/品趣会id
     * @param userid   用户id
     * @param colltype 收藏类型：1（商品）2（礼券）
     * @return Boolean
     */
    Observable<Boolean> doCollect(@NonNull String targetid, @NonNull String userid, @NonNull String colltype);

    /**
     * 取消收藏
     *
     * @param targetid 商品id/品趣会id
     * @param userid   用户id
     * @param colltype 收藏类型：1（商品）2（礼券）
     * @return Boolean
     */
    Observable<Boolean> cancelCollect(@NonNull String targetid, @NonNull String userid, @NonNull String colltype);

    /**
     * 点赞
     *
     * @param targetid  目标id
     * @param userid    用户id
     * @param favortype 点赞类型
     * @return Boolean
     */
    Observable<Boolean> favor(@NonNull String targetid, @NonNull String userid, @NonNull String favortype);

    /**
     * 取消点赞
     *
     * @param targetid  目标id
     * @param userid    用户id
     * @param favortype 点赞类型
     * @return Boolean
     */
    Observable<Boolean> cancelFavor(@NonNull String targetid, @NonNull String userid, @NonNull String favortype);


    /**
     * 获取一级子分类
     *
     * @param cityid       城市id
     * @param categoryid   当前分类id
     * @param hasspanship
     */
    Observable<List<CategoryEntity>> firstCategory(@NonNull String cityid, String categoryid, String hasspanship);

    /**
     * 根据分类id获取子类
     *
     * @param cityid       城市id
     * @param categoryid   分类id
     * @param hasspanship
     */
    Observable<CategoryDTO> childCategory(@NonNull String cityid, String categoryid, String hasspanship);


    /**
     * 获取拼团支付信息
     */
    Observable<PintuanPayInfoDTO> getPintuanPayInfo(@NonNull String joinid);

}
