/*
 * Result of joining a group deal: a join id string and an integer status code.
 */
package com.galrania.huhacity.datas.entities_v3;

public class PintuanJoinResultEntity {

    private String joinid;
    private int status;

    public String getJoinid() {
        return joinid;
    }

    public int getStatus() {
        return status;
    }
}
