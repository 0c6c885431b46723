/*
 * Holds one module of a list: an icon name, five picture paths each paired with an action string,
 * a list of ads and a list of nested sub-modules of the same type. The field names match the keys
 * of the sample in the comment above them. Through modulesub the modules form a tree, and toString
 * walks the tree by printing each child inside its parent's text. The class is Serializable, but
 * writing it out only succeeds when the list objects, and every AdvertisementEntity and sub-module
 * in them, can be serialized too.
 */
package com.galrania.huhacity.datas.entities;

import java.io.Serializable;
import java.util.List;

//模块列表
public class ModuleEntity implements Serializable {
	/**
	 * moduleads : [{"action":"","adsimage":"","adslink":"",
	 * "merchantid":"","productid":""}]
	 * moduleicon : module1
	 * modulesub : [{"moduleads":[{"action":"","adsimage":"","adslink":"","merchantid":"","productid":""},{"action":"","adsimage":"","adslink":"","merchantid":"","productid":""},{"action":"","adsimage":"","adslink":"","merchantid":"","productid":""},{"action":"","adsimage":"","adslink":"","merchantid":"","productid":""},{"action":"","adsimage":"","adslink":"","merchantid":"","productid":""},{"action":"","adsimage":"","adslink":"","merchantid":"","productid":""},{"action":"","adsimage":"","adslink":"","merchantid":"","productid":""},{"action":"","adsimage":"","adslink":"","merchantid":"","productid":""},{"action":"","adsimage":"","adslink":"","merchantid":"","productid":""},{"action":"","adsimage":"","adslink":"","merchantid":"","productid":""}],"moduleicon":"module1","pic1":"/usr/pic1/1.png","pic1action":"ts_fdj_tjdp","pic2":"/usr/pic2/2.png","pic2action":"ts_fdj_zwms","pic3":"/usr/pic3/3.png","pic3action":"ts_fdj_cylr","pic4":"/usr/pic4/4.png","pic4action":"ts_fdj_mszr","pic5":"/usr/pic5/5.png","pic5action":"ts_fdj_jbqs"}]
	 * pic1 : /usr/pic1/1.png
	 * pic1action : ts_fdj_tjdp
	 * pic2 : /usr/pic2/2.png
	 * pic2action : ts_fdj_zwms
	 * pic3 : /usr/pic3/3.png
	 * pic3action : ts_fdj_cylr
	 * pic4 : /usr/pic4/4.png
	 * pic4action : ts_fdj_mszr
	 * pic5 : /usr/pic5/5.png
	 * pic5action : ts_fdj_jbqs
	 */

	private String moduleicon;
	/**
	 * Picture path for slot 1; slots 2 to 5 follow the same pattern, each path followed by its own
	 * action field.
	 */
	private String pic1;
	/**
	 * Action string for slot 1. The actions are separate fields rather than one object per slot,
	 * so each slot is read through its own pair of getters.
	 */
	private String pic1action;
	private String pic2;
	private String pic2action;
	private String pic3;
	private String pic3action;
	private String pic4;
	private String pic4action;
	private String pic5;
	private String pic5action;
	// 广告
	private List<AdvertisementEntity> moduleads;
	// 子模块
	private List<ModuleEntity> modulesub;

	/**
	 * Returns the list held by this module rather than a copy, so changes the caller makes are
	 * seen here.
	 */
	public List<AdvertisementEntity> getModuleads() {
		return moduleads;
	}

	public void setModuleads(List<AdvertisementEntity> moduleads) {
		this.moduleads = moduleads;
	}

	public String getModuleicon() {
		return moduleicon;
	}

	public void setModuleicon(String moduleicon) {
		this.moduleicon = moduleicon;
	}

	/**
	 * Each sub-module may carry its own modulesub, so code that walks the tree has to recurse and
	 * must treat a null list as a leaf.
	 */
	public List<ModuleEntity> getModulesub() {
		return modulesub;
	}

	public void setModulesub(List<ModuleEntity> modulesub) {
		this.modulesub = modulesub;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public String getPic1action() {
		return pic1action;
	}

	public void setPic1action(String pic1action) {
		this.pic1action = pic1action;
	}

	public String getPic2() {
		return pic2;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}

	public String getPic2action() {
		return pic2action;
	}

	public void setPic2action(String pic2action) {
		this.pic2action = pic2action;
	}

	public String getPic3() {
		return pic3;
	}

	public void setPic3(String pic3) {
		this.pic3 = pic3;
	}

	public String getPic3action() {
		return pic3action;
	}

	public void setPic3action(String pic3action) {
		this.pic3action = pic3action;
	}

	public String getPic4() {
		return pic4;
	}

	public void setPic4(String pic4) {
		this.pic4 = pic4;
	}

	public String getPic4action() {
		return pic4action;
	}

	public void setPic4action(String pic4action) {
		this.pic4action = pic4action;
	}

	public String getPic5() {
		return pic5;
	}

	public void setPic5(String pic5) {
		this.pic5 = pic5;
	}

	public String getPic5action() {
		return pic5action;
	}

	public void setPic5action(String pic5action) {
		this.pic5action = pic5action;
	}

	@Override
	public String toString() {
		// Prints moduleads and modulesub through their own toString, so the output grows with tree
		// depth; a module reachable from its own modulesub would recurse without end.
		return "ModuleEntity{" +
				"moduleads=" + moduleads +
				", moduleicon='" + moduleicon + '\'' +
				", pic1='" + pic1 + '\'' +
				", pic1action='" + pic1action + '\'' +
				", pic2='" + pic2 + '\'' +
				", pic2action='" + pic2action + '\'' +
				", pic3='" + pic3 + '\'' +
				", pic3action='" + pic3action + '\'' +
				", pic4='" + pic4 + '\'' +
				", pic4action='" + pic4action + '\'' +
				", pic5='" + pic5 + '\'' +
				", pic5action='" + pic5action + '\'' +
				", modulesub=" + modulesub +
				'}';
	}
}
