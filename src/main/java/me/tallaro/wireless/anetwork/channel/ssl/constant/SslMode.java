/*
 * Maps each SSL connection mode to a fixed int code, unencrypted transport as 0 and 0-RTT as 1,
 * read back through intValue.
 */
package me.tallaro.wireless.anetwork.channel.ssl.constant;

/**
 * SSL连接模式
 */
public enum SslMode {

    /**
     * 非安全传输
     */
    SSL_NOT_ENCRYPT(0),

    /**
     * 0-RTT模式
     */
    SSL_0_RTT(1);

    private int value = 0;

    /**
     * 构造方法
     *
     * @param value
     */
    private SslMode(int value) {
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
