/*
 * A Serializable user profile holding an id, nickname, location, gender code and time string, with
 * plain getters and setters. nicheng and weizhi start as empty strings, so they stay non-null
 * unless a setter is given null.
 */
package com.galnovel.views.beans;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized form depends on Java's computed default for
 * this class.
 */
@SuppressWarnings("serial")


public class FenSiBean  implements Serializable  {

	private int zuozheId;
	
	private String nicheng = "";

	private String weizhi = "";
	private int xingbie;
	private String shijian;

	public int getZuozheId() {
		return zuozheId;
	}

	public void setZuozheId(int zuozheId) {
		this.zuozheId = zuozheId;
	}

	public String getNicheng() {
		return nicheng;
	}

	public void setNicheng(String nicheng) {
		this.nicheng = nicheng;
	}

	public String getWeizhi() {
		return weizhi;
	}

	public void setWeizhi(String weizhi) {
		this.weizhi = weizhi;
	}

	public int getXingbie() {
		return xingbie;
	}

	public void setXingbie(int xingbie) {
		this.xingbie = xingbie;
	}

	public String getShijian() {
		return shijian;
	}

	public void setShijian(String shijian) {
		this.shijian = shijian;
	}

}
