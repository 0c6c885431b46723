/*
 * Wraps a package-private list of InformationEntity items named infos, stored and returned by
 * reference through its accessors.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.InformationEntity;

import java.util.List;

public class NewspaperInformationDTO {
    List<InformationEntity> infos;

    public List<InformationEntity> getInfos() {
        return infos;
    }

    public void setInfos(List<InformationEntity> infos) {
        this.infos = infos;
    }
}
