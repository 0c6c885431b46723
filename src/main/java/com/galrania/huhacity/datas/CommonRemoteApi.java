/*
 * Gives the rest of the app one place for common server calls: phone checks, SMS verification
 * codes, collect and favor toggles, category lists and pintuan pay info. Each public method hands
 * its arguments straight to one ApiService method and returns the resulting Observable with the
 * response envelope already unwrapped. The four toggle methods also route through toBoolean, so
 * their callers see only success or an error. The class holds no state besides the injected
 * ApiService, so calls need no particular order.
 */
package com.galrania.huhacity.datas;

import android.support.annotation.NonNull;

import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto.CategoryDTO;
import com.galrania.huhacity.datas.dto_v3.PintuanPayInfoDTO;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.interfaces.ApiService;
import com.galrania.huhacity.datas.interfaces.CommonRepositoryAPI;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

/**
 * 通用接口：验证码、手机号检查、收藏、点赞、分类、拼团支付信息
 * Every call is composed with ResultTransformer, so callers get the unwrapped payload or one of
 * its typed exceptions.
 */
public class CommonRemoteApi implements CommonRepositoryAPI {

    /**
     * Set once in the constructor and final, so every method of one instance talks to the same
     * service.
     */
    @NonNull
    final ApiService apiService;

    @Inject
    public CommonRemoteApi(ApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public Observable<String> checkPhone(@NonNull String phoneNumber) {
        // The server's String payload is passed on as is, and the caller decides what it means.
        return apiService.checkPhone(phoneNumber).compose(ResultTransformer.<String>applyResultHandling());
    }

    @Override
    public Observable<String> sendValidateCode(@NonNull String mobile, @NonNull String validateType, String phoneAreaCode) {
        // The server takes only mobile and validatetype.
        return apiService.sendValidCode(mobile, validateType).compose(ResultTransformer.<String>applyResultHandling());
    }

    @Override
    public Observable<String> validateShortMsg(@NonNull String mobile, @NonNull String validateType, @NonNull String shortMsgCode) {
        // All three values go to the server unchanged, in the same order as the parameters.
        return apiService.validateShortMsg(mobile, validateType, shortMsgCode).compose(ResultTransformer.<String>applyResultHandling());
    }

    @Override
    public Observable<Boolean> doCollect(@NonNull String targetid, @NonNull String userid, @NonNull String colltype) {
        // Takes the same target, user and type triple as cancelCollect, so a toggle can pass
        // identical values to both.
        return toBoolean(apiService.doCollect(targetid, userid, colltype));
    }

    @Override
    public Observable<Boolean> cancelCollect(@NonNull String targetid, @NonNull String userid, @NonNull String colltype) {
        return toBoolean(apiService.cancelCollect(targetid, userid, colltype));
    }

    @Override
    public Observable<Boolean> favor(@NonNull String targetid, @NonNull String userid, @NonNull String favortype) {
        return toBoolean(apiService.favor(targetid, userid, favortype));
    }

    @Override
    public Observable<Boolean> cancelFavor(@NonNull String targetid, @NonNull String userid, @NonNull String favortype) {
        return toBoolean(apiService.cancelFavor(targetid, userid, favortype));
    }

    @Override
    public Observable<List<CategoryEntity>> firstCategory(@NonNull String cityid, String categoryid, String hasspanship) {
        // categoryid and hasspanship carry no @NonNull and are forwarded unchanged; the same three
        // arguments drive childCategory, which returns a CategoryDTO instead of a bare list.
        return apiService.firstCategory(cityid, categoryid, hasspanship).compose(ResultTransformer.<List<CategoryEntity>>applyResultHandling());
    }

    @Override
    public Observable<CategoryDTO> childCategory(@NonNull String cityid, String categoryid, String hasspanship) {
        return apiService.childCategory(cityid, categoryid, hasspanship).compose(ResultTransformer.<CategoryDTO>applyResultHandling());
    }

    @Override
    public Observable<PintuanPayInfoDTO> getPintuanPayInfo(@NonNull String joinid) {
        return apiService.getPintTuanPayInfo(joinid).compose(ResultTransformer.<PintuanPayInfoDTO>applyResultHandling());
    }

    /**
     * A successful response becomes true whatever its text; a failed one arrives through onError.
     */
    private static Observable<Boolean> toBoolean(Observable<BaseType<String>> response) {
        // Result handling runs before map, so the mapper only ever sees an unwrapped String and
        // error envelopes skip it; swapping the two would hand map the raw BaseType.
        return response.compose(ResultTransformer.<String>applyResultHandling())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return true;
                    }
                });
    }
}
