package com.miletra.kaixin.extend;

/**
 * One version of the app: the installed one, or the one the update file offers.
 */
public class ApkInfo {

	private String name;
	private String version;
	private String desc;
	private String url;
	private String detail_url;

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}
}
