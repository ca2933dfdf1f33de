/*
 * Plain holder for one nearby player as the client gets it. Every field, distance included, is
 * kept as a String with a matching getter and setter, so any parsing or formatting of distance is
 * left to whoever reads it.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 附近的玩家
 */
public class RoundUserInfo {

	private String deviceid;
	private String nickname;
	private String loginName;
	/**
	 * Distance stays as text here; nothing in this class turns it into a number.
	 */
	private String distance;
	private String photo;
	private String sex;

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
