/*
 * Holds an int status plus a message. A non-empty message from setMessage overrides the
 * constructor message in getMessage and toString, for example "status: 404, msg: missing".
 */
package com.galrania.huhacity.exceptions;

import android.text.TextUtils;

/**
 * 服务器响应异常
 */
public class ServerStatusException extends BaseException {
    private static final long serialVersionUID = 1L;
    private int status;
    private String customMessage;

    public ServerStatusException(int status, String message) {
        super(message);
        this.status = status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * This does not change the constructor message; clearing the override with null or an empty
     * string restores it.
     */
    public void setMessage(String message) {
        this.customMessage = message;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String getMessage() {
        return !TextUtils.isEmpty(customMessage) ? customMessage : super.getMessage();
    }


    @Override
    public String toString() {
        return "status: " + status + ", msg: " + getMessage();
    }
}
