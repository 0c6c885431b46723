/*
 * Wraps a list of PublishConvenienceEntity in the field infs, exposed through getInfs and setInfs
 * with no copying or checks.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.PublishConvenienceEntity;

import java.util.List;

public class PublishConvenienceDTO {
	private List<PublishConvenienceEntity> infs;

	public List<PublishConvenienceEntity> getInfs() {
		return infs;
	}

	public void setInfs(List<PublishConvenienceEntity> infs) {
		this.infs = infs;
	}
	
}
