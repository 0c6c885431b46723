// Stand-in for the Alipay SDK (billing, nothing is ever paid): every payment comes back unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /**
     * The status Alipay reports when the payment was not completed.
     */
    private static final String STATUS_NOT_PAID = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once with the result string Alipay hands back, in its
     * "resultStatus={...};memo={...};result={...}" form, here with a status other than 9000.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + STATUS_NOT_PAID + "};memo={支付未完成};result={}";
    }
}
