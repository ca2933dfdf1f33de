/*
 * Describes the running app and is sent inside the session request next to the device description.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 业务信息: 来源、当前包名、版本、渠道
 */
public class Bizinfo {

	private String source;
	private String curpkg;
	/**
	 * Integer build number, kept separately from the readable versionName.
	 */
	private int versionCode;
	private String versionName;
	/**
	 * Channel is plain text and is sent as set, with no check here.
	 */
	private String channel;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCurpkg() {
		return curpkg;
	}

	public void setCurpkg(String curpkg) {
		this.curpkg = curpkg;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
