/*
 * Holds one key and its keyvalue string, both read-only.
 */
package com.galrania.huhacity.datas.entities_v3;

public class DynamicView {

    private String key;
    private String keyvalue;

    public String getKey() {
        return key;
    }

    public String getKeyvalue() {
        return keyvalue;
    }
}
