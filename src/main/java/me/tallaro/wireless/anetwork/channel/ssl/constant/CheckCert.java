/*
 * Pairs each certificate check result with a fixed int code, usable as 0 and not usable as -1,
 * which intValue returns.
 */
package me.tallaro.wireless.anetwork.channel.ssl.constant;

/**
 * 验证证书是否可用
 */
public enum CheckCert {

    /**
     * 证书可用
     */
    USEABLE(0),
    /**
     * 证书不可用
     */
    NOT_USEABLE(-1);

    /**
     * 证书状态枚举值
     */
    private int value = 0;

    /**
     * 证书状态构造方法
     *
     * @param value
     */
    private CheckCert(int value) {
        this.value = value;
    }

    /**
     * 获得枚举int值
     *
     * @return
     */
    public int intValue() {

        return value;

    }

}
