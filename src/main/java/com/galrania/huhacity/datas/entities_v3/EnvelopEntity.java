/*
 * Holds an amount and a paymentTime, both strings, so the amount needs parsing before any
 * arithmetic.
 */
package com.galrania.huhacity.datas.entities_v3;

public class EnvelopEntity {

    private String amount;
    private String paymentTime;

    public String getAmount() {
        return amount;
    }

    public String getPaymentTime() {
        return paymentTime;
    }
}
