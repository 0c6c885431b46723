/*
 * Message-only exception that extends Throwable directly rather than Exception, so catch
 * (Exception) blocks do not catch it.
 */
package com.galrania.huhacity.exceptions;

/**
 * ClassName:DataNotUpdateException
 * Package:com.galrania.huhacity.exceptions
 * 初始数据请求
 */
public class DataNotUpdateException extends Throwable {
    public DataNotUpdateException(String msg) {
        super(msg);
    }
}
