/*
 * Wraps every response body in a common envelope: an HTTP-level status, an operation result code,
 * the payload of type T, a gzip flag and a message. The predicate methods compare status or result
 * with HttpStatus constants, so callers branch on named cases instead of raw numbers. Status and
 * result are tested independently, so one response can make both isScOk and isFailure return true.
 */
package com.galrania.huhacity.datas.dto;

import com.galrania.common.HttpStatus;
import com.galrania.huhacity.tools.xutils.HttpHelper;

import org.xutils.http.annotation.HttpResponse;

/**
 * The annotation makes xUtils pass response bodies for this type to HttpHelper.JsonResponseParser
 * for conversion.
 */
@HttpResponse(parser = HttpHelper.JsonResponseParser.class)
public class BaseType<T> {
    private int status; // http响应码
    private int result;// 操作结果返回值
    private T object; // 将被转换的类型
    /**
     * Only the five-argument constructor and setIsgzip set this flag; the four-argument
     * constructor leaves it at 0.
     */
    private int isgzip;
    private String message;

    public int getIsgzip() {
        return isgzip;
    }

    public void setIsgzip(int isgzip) {
        this.isgzip = isgzip;
    }

    public BaseType() {
        super();
    }

    public BaseType(int status, int result, T object, String message) {
        super();
        this.status = status;
        this.result = result;
        this.object = object;
        this.message = message;
    }

    public BaseType(int status, int result, T object, int isgzip, String message) {
        super();
        this.status = status;
        this.result = result;
        this.object = object;
        this.isgzip = isgzip;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Only isScOk and isScError look at status; each of the other predicates looks at result
     * alone.
     */
    public boolean isScOk() {
        return status == HttpStatus.SC_OK;
    }

    public boolean isCodeError() {
        return result == HttpStatus.RC_DATA_CODE_FAILE;
    }

    public boolean isNotFound() {
        return result == HttpStatus.RC_DATA_NOT_FOUND;
    }

    public boolean isConflict() {
        return result == HttpStatus.RC_DATA_CONFLICT;
    }

    public boolean isFailure() {
        return result == HttpStatus.RC_DATA_FAILURE;
    }

    public boolean isScError() {
        return status == HttpStatus.SC_FAILURE;
    }

    public boolean isDataNotUpdate() {
        return result == HttpStatus.RC_DATA_NOT_UPDATE;
    }

    public boolean isDataEscess() {
        return result == HttpStatus.RC_DATA_ESCESS;
    }

    public boolean isDataOverTime() {
        return result == HttpStatus.RC_DATA_OVERTIME;
    }

    public boolean isFileFailure() {
        return result == HttpStatus.RC_FILE_FAILURE;
    }

    /**
     * Checks RC_KEY_FAILURE only; the encrypt and decrypt variants below test their own separate
     * codes, so this returns false for those results.
     */
    public boolean isKeyFailure() {
        // 无锁
        return result == HttpStatus.RC_KEY_FAILURE;
    }

    public boolean isKeyEncryptFailure() {
        // 加密无锁
        return result == HttpStatus.RC_KEY_ENCRYPT_FAILURE;
    }

    public boolean isKeyDecryptFailure() {
        // 解密无锁
        return result == HttpStatus.RC_KEY_DECRYPT_FAILURE;
    }

    public boolean isGeocoderFailure() {
        return result == HttpStatus.RC_GEOCODER_FAILURE;
    }

    @Override
    public String toString() {
        // The label reads AppType and isgzip is left out; neither hashCode nor toString of Object
        // is overridden above, so super.toString() yields the class name with a hash.
        return "AppType [status=" + status + ", result=" + result + ", object="
                + object + ", message=" + message + ", hashCode()="
                + hashCode() + ", toString()=" + super.toString() + "]";
    }
}
