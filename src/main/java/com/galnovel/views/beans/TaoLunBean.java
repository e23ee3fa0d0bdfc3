/*
 * Holds one discussion's id, text, time strings, picture URLs and poster as a plain bean that is
 * filled through setters. Its identity rests on id alone, so list and set lookups match beans by
 * id.
 */
package com.galnovel.views.beans;

import java.io.Serializable;

/**
 * One discussion of the list. Serializable, so the detail screen gets it in its intent; two beans
 * with the same id are the same discussion.
 */
@SuppressWarnings("serial")
public class TaoLunBean implements Serializable {

	/**
	 * The only field that equals and hashCode read; the other fields may differ between beans that
	 * compare equal.
	 */
	private int id;
	private String title;
	private String neirong;
	private String shijian;
	private String timeNow;
	private String prettyShiJian;
	private String suolueTuURL;
	private String datuURL;
	/**
	 * Serialization of the whole bean reaches this object too, so it must be serializable or null,
	 * or writing the bean to an intent throws NotSerializableException.
	 */
	private FenSiBean fensiBean;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNeirong() {
		return neirong;
	}

	public void setNeirong(String neirong) {
		this.neirong = neirong;
	}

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

	public String getPrettyShiJian() {
		return prettyShiJian;
	}

	public void setPrettyShiJian(String prettyShiJian) {
		this.prettyShiJian = prettyShiJian;
	}

	public String getSuolueTuURL() {
		return suolueTuURL;
	}

	public void setSuolueTuURL(String suolueTuURL) {
		this.suolueTuURL = suolueTuURL;
	}

	public String getDatuURL() {
		return datuURL;
	}

	public void setDatuURL(String datuURL) {
		this.datuURL = datuURL;
	}

	public FenSiBean getFensiBean() {
		return fensiBean;
	}

	public void setFensiBean(FenSiBean fensiBean) {
		this.fensiBean = fensiBean;
	}

	/**
	 * Two beans with id 7 but different titles are equal, so ArrayList.contains or remove matches
	 * either of them.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof TaoLunBean && ((TaoLunBean) o).id == id;
	}

	@Override
	public int hashCode() {
		// Returns the id unchanged, which keeps hashCode consistent with equals: equal ids give
		// equal hashes.
		return id;
	}
}
