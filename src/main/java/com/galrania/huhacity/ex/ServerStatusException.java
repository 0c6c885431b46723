/*
 * Carries a numeric server status along with the message, so callers can branch on getStatus.
 * getMessage and toString present both values.
 */
package com.galrania.huhacity.ex;

import android.text.TextUtils;

/**
 * @Description: 返回状态异常
 * 
 */
public class ServerStatusException extends BaseException {

	private static final long serialVersionUID = 1L;
	private int status;
	private String customMessage;

	public ServerStatusException(int status, String excepMessage) {
		super(excepMessage);
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public String getMessage() {
		// TextUtils.isEmpty covers both null and "", so the constructor's message is used unless
		// customMessage has text.
		if (!TextUtils.isEmpty(customMessage)) return customMessage;
		return super.getMessage();
	}

	@Override
	public String toString() {
		// For example, status 500 with message "x" gives "status: 500, msg: x".
		return "status: " + status + ", msg: " + getMessage();
	}

}
