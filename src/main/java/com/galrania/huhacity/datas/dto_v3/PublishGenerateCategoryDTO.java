/*
 * Carries generated publish data: a free count, a billed count, a list of ActivityTag, one
 * PublishPrice and a list of DynamicView under objs. The same five fields and accessors appear
 * again in the modify DTO, which also holds an existing record.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.ActivityTag;
import com.galrania.huhacity.datas.entities_v3.DynamicView;
import com.galrania.huhacity.datas.entities_v3.PublishPrice;

import java.util.List;

/**
 * data生成类
 *
 */
public class PublishGenerateCategoryDTO {
	/**
	 * 免费数量
	 */
	private int freenum;
	/**
	 * 计费数量
	 */
	private int mountnum;
	private List<ActivityTag> tags;
	/**
	 * A single price object rather than a list; null until set.
	 */
	private PublishPrice price;
	private List<DynamicView> objs;
	
	public int getFreenum() {
		return freenum;
	}
	public void setFreenum(int freenum) {
		this.freenum = freenum;
	}
	public int getMountnum() {
		return mountnum;
	}
	public void setMountnum(int mountnum) {
		this.mountnum = mountnum;
	}
	public List<ActivityTag> getTags() {
		return tags;
	}
	public void setTags(List<ActivityTag> tags) {
		this.tags = tags;
	}
	public PublishPrice getPrice() {
		return price;
	}
	public void setPrice(PublishPrice price) {
		this.price = price;
	}
	public List<DynamicView> getObjs() {
		return objs;
	}
	public void setObjs(List<DynamicView> objs) {
		this.objs = objs;
	}
	
}
