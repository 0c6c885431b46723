package com.galrania.huhacity.datas;

import android.support.annotation.NonNull;

import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.MerchantDetailNewTicketDTO;
import com.galrania.huhacity.datas.interfaces.ApiService;
import com.galrania.huhacity.datas.interfaces.MerchantRepositoryAPI;

import javax.inject.Inject;

import rx.Observable;

public class MerchantRepository implements MerchantRepositoryAPI {
	@NonNull
	ApiService apiService;

	@Inject
	public MerchantRepository(@NonNull ApiService apiService) {
		this.apiService = apiService;
	}

	@Override
	public Observable<BaseType<MerchantDetailNewTicketDTO>> merchantAttention(String userid, String merchantid, String isreceiveticket) {
		// The call order is merchantid, userid, isreceiveticket, unlike this method's own parameter
		// order. All three are Strings, so a swap would still compile.
		return apiService.attentionMerchant(merchantid, userid, isreceiveticket);
	}
}
