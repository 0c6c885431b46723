/*
 * Message-only exception passed through BaseException's constructor, so callers can catch this
 * case separately.
 */
package com.galrania.huhacity.exceptions;

/**
 * ClassName:RcConflictException
 * Package:com.galrania.huhacity.exceptions
 * 降价通知提醒冲突异常
 */
public class RcConflictException extends BaseException {

    public RcConflictException(String msg) {
        super(msg);
    }
}
