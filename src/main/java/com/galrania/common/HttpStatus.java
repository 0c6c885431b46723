package com.galrania.common;

/**
 * 说明 : Http响应码常量
 *
 * @Class Name:HttpStatus
 *
 */
public interface HttpStatus {

    int SC_OK = 200;  // 服务器成功返回请求的数据

	int RC_DATA_CODE_FAILE = 102; // 数据代理调用代码错误

	/*
     * 说明 : 数据包络值
	 */
    int SC_FAILURE = 600; // 未知异常处理好代码
    String RESPONSE_REQUEST_TIMEOUT = "overtime";
    String RESPONSE_REQUEST_ILLAGEL = "illegal";
    /*
     * 说明 : 数据响应值
	 */
    int RC_DATA_FAILURE = 301; // 数据包络值
    int RC_DATA_CONFLICT = 302; // 请求资源冲突
    int RC_DATA_NOT_FOUND = 303; // 未找到请求的资源
    int RC_DATA_NOT_UPDATE = 304; // 请求的资源未更新
    int RC_DATA_ESCESS = 305;
    int RC_DATA_OVERTIME = 306; // token验证超时

    int RC_FILE_FAILURE = 401; // 文件IO异常
    /*
     * 说明 : 密钥包络值
	 */
    int RC_KEY_FAILURE = 501; // 密钥包络值
    int RC_KEY_ENCRYPT_FAILURE = 502; // 加密失败
    int RC_KEY_DECRYPT_FAILURE = 503; // 解密失败

    /*
     * 说明 : 地理编码
	 */
    int RC_GEOCODER_FAILURE = 701; // 地理编码失败
}
