/*
 * Immutable event pairing a payment result code with a message string, both set at construction.
 */
package com.galrania.huhacity.events;

/**
 * 支付结果
 */
public class PayResultEvent {
    private int resultCode;
    private String message;

    /**
     * @param resultCode 0 成功，-2 取消，其他失败
     */
    public PayResultEvent(int resultCode, String message) {
        this.resultCode = resultCode;
        this.message = message;
    }

    /**
     * Check for 0 and -2 before treating a code as a failure.
     */
    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }
}
