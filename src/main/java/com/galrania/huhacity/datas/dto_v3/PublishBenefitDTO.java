/*
 * Wraps a list of PublishBenefitEntity kept in the field days, exposed through getDays and
 * setDays.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.PublishBenefitEntity;

import java.util.List;

public class PublishBenefitDTO {
	private List<PublishBenefitEntity> days;

	public List<PublishBenefitEntity> getDays() {
		return days;
	}

	public void setDays(List<PublishBenefitEntity> days) {
		this.days = days;
	}
	
}
