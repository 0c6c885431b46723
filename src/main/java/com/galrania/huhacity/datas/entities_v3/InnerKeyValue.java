/*
 * Stores a key and a value set by the constructor and reachable only from the same package.
 */
package com.galrania.huhacity.datas.entities_v3;

/**
 * 一个简单的键值实体类
 */
public class InnerKeyValue {
    String key;
    String value;

    public InnerKeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
