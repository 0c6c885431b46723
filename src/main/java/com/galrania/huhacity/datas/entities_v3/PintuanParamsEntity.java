/*
 * A single specification option, holding only its display name.
 */
package com.galrania.huhacity.datas.entities_v3;

public class PintuanParamsEntity {

    private String paramsName;

    public String getParamsName() {
        return paramsName;
    }
}
