/*
 * Holds an info id and its title picture, both read-only.
 */
package com.galrania.huhacity.datas.entities_v3;

public class MerchantDetail_NewestInfoEntity {

    private String infoid;
    private String titlepic;

    public String getInfoid() {
        return infoid;
    }

    public String getTitlepic() {
        return titlepic;
    }
}
