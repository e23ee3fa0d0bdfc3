/*
 * A plain mutable holder for one comment: its number, its author as a FenSiBean, its parent
 * TaoLunBean, its text and three time strings, each with an unchecked getter and setter. Unlike
 * FenSiBean it does not implement Serializable.
 */
package com.galnovel.views.beans;

public class CommentBean {

	
	private int bianhao;
	
	private FenSiBean fensiBean;
	
	private TaoLunBean taoLunBean;
	private String content;
	/**
	 * prettyTime, timeNow and shijian are independent strings, and nothing here derives one from
	 * another.
	 */
	private String prettyTime;
	private String timeNow;

	private String shijian;

	public String getShijian() {
		return shijian;
	}

	public void setShijian(String shijian) {
		this.shijian = shijian;
	}

	public String getTimeNow() {
		return timeNow;
	}

	public void setTimeNow(String timeNow) {
		this.timeNow = timeNow;
	}

	public String getPrettyTime() {
		return prettyTime;
	}

	public void setPrettyTime(String prettyTime) {
		this.prettyTime = prettyTime;
	}

	public FenSiBean getFensiBean() {
		return fensiBean;
	}

	public void setFensiBean(FenSiBean fensiBean) {
		this.fensiBean = fensiBean;
	}

	public TaoLunBean getTaoLunBean() {
		return taoLunBean;
	}

	public void setTaoLunBean(TaoLunBean taoLunBean) {
		this.taoLunBean = taoLunBean;
	}

	public int getBianhao() {
		return bianhao;
	}

	public void setBianhao(int bianhao) {
		this.bianhao = bianhao;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	
}
