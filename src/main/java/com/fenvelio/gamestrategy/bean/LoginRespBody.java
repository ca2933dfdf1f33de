/*
 * Session response body carrying the device id, a text rescan flag and update information.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * session响应消息体
 */
public class LoginRespBody extends Body {

	/**
	 * Kept as a string, like Device's own deviceid field.
	 */
	private String deviceid;

	/**
	 * "1" 需要重新扫描已安装的游戏
	 */
	private String scan;

	/**
	 * Nested object read as a whole; this class adds no checks of its own.
	 */
	private UpdateInfo updateInfo;

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getScan() {
		return scan;
	}

	public void setScan(String scan) {
		this.scan = scan;
	}

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(UpdateInfo updateInfo) {
		this.updateInfo = updateInfo;
	}
}
