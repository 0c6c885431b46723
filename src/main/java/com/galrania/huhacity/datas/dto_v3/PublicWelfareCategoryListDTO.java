/*
 * Holds the lovecategorys list of PublicWelfareCategoryEntity; the setter keeps the caller's list
 * reference, so later changes to that list show through the getter.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.PublicWelfareCategoryEntity;

import java.util.List;

public class PublicWelfareCategoryListDTO {
	private List<PublicWelfareCategoryEntity> lovecategorys;

	public List<PublicWelfareCategoryEntity> getLovecategorys() {
		return lovecategorys;
	}

	public void setLovecategorys(List<PublicWelfareCategoryEntity> lovecategorys) {
		this.lovecategorys = lovecategorys;
	}
	
}
