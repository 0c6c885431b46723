/*
 * Generic envelope for server responses whose status, result, object and message are filled by the
 * JSON parser that the xUtils annotation names. Callers check the transport outcome with isScOk,
 * which reads status. They check the business outcome with the other predicates, each of which
 * compares result against one HttpStatus constant, so a result code matching none of those
 * constants leaves every one of them false.
 */
package com.galrania.huhacity.dto;

import com.galrania.common.HttpStatus;
import com.galrania.huhacity.tools.xutils.HttpHelper;

import org.xutils.http.annotation.HttpResponse;

/**
 * Tells xUtils to build instances of this class from response bodies through
 * HttpHelper.JsonResponseParser.
 */
@HttpResponse(parser = HttpHelper.JsonResponseParser.class)
public class BaseType<T> {

	/**
	 * 服务器端请求本服务器返回的状态，取值为200成功
	 */
	private int status;

	/**
	 * 返回结果，描述服务器端请求本服务器所返回的结果(对返回结果进行分类，用不同号码描述)
	 */
	private int result;
	/**
	 * 返回对象
	 */
	private T object;
	/**
	 * 信息提示
	 */
	private String message;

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
	
	public String getMessage() {
		return message;
	}

	public T getObject() {
		return object;
	}

	public int getResult() {
		return result;
	}

	public int getStatus() {
		return status;
	}
	
	public boolean isConflict() {
		return this.result == HttpStatus.RC_DATA_CONFLICT;
	}
	
	public boolean isDataEscess() {
		return this.result == HttpStatus.RC_DATA_ESCESS;
	}
	
	public boolean isDataNotUpdate() {
		return this.result == HttpStatus.RC_DATA_NOT_UPDATE;
	}
	
	public boolean isDataOverTime() {
		return this.result == HttpStatus.RC_DATA_OVERTIME;
	}
	
	public boolean isFailure() {
		return this.result == HttpStatus.RC_DATA_FAILURE;
	}
	
	public boolean isFileFailure() {
		return this.result == HttpStatus.RC_FILE_FAILURE;
	}
	
	public boolean isGeocoderFailure() {
		return this.result == HttpStatus.RC_GEOCODER_FAILURE;
	}
	
	public boolean isKeyDecryptFailure() {
		return this.result == HttpStatus.RC_KEY_DECRYPT_FAILURE;
	}
	
	public boolean isKeyEncryptFailure() {
		return this.result == HttpStatus.RC_KEY_ENCRYPT_FAILURE;
	}
	
	public boolean isKeyFailure() {
		return this.result == HttpStatus.RC_KEY_FAILURE;
	}

	public boolean isNotFound() {
		return this.result == HttpStatus.RC_DATA_NOT_FOUND;
	}


	/**
	 * Unlike every other predicate here this one reads status, not result, so a response can pass
	 * isScOk and still match a failure check such as isFailure.
	 */
	public boolean isScOk() {
		return this.status == HttpStatus.SC_OK;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	public void setObject(T object) {
		this.object = object;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Includes hashCode() and Object's toString, which differ per instance, so two responses with
	 * equal fields still print differently.
	 */
	@Override
	public String toString() {
		return "AppType [status=" + status + ", result=" + result + ", object="
				+ object + ", message=" + message + ", hashCode()="
				+ hashCode() + ", toString()=" + super.toString() + "]";
	}

}
