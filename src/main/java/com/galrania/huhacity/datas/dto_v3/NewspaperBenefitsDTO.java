/*
 * Wraps a package-private list of BenefitsEntity items named days, exposed through a plain getter
 * and setter.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.BenefitsEntity;

import java.util.List;

public class NewspaperBenefitsDTO {
    List<BenefitsEntity> days;

    public List<BenefitsEntity> getDays() {
        return days;
    }

    public void setDays(List<BenefitsEntity> days) {
        this.days = days;
    }
}
