/*
 * Declares merchantAttention, which returns an RxJava Observable of a BaseType-wrapped
 * MerchantDetailNewTicketDTO.
 */
package com.galrania.huhacity.datas.interfaces;

import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.MerchantDetailNewTicketDTO;

import rx.Observable;

public interface MerchantRepositoryAPI {

    /**
     * -@商家关注
     */
    Observable<BaseType<MerchantDetailNewTicketDTO>> merchantAttention(String userid, String merchantid, String isreceiveticket);
}
