/*
 * Client-side copy of the signed-in user's profile. All fields are strings except hasLogin, which
 * is a primitive boolean and so reads false until it is set.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 用户信息
 */
public class UserInfo {

	private String id;
	private String loginName;
	private String photo;
	private String nickname;
	private String sex;
	/**
	 * Birthday is kept as text; no format is enforced here.
	 */
	private String birthday;
	private boolean hasLogin;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * The getter is named isHasLogin, following the boolean getter convention on the field name
	 * hasLogin.
	 */
	public boolean isHasLogin() {
		return hasLogin;
	}

	public void setHasLogin(boolean hasLogin) {
		this.hasLogin = hasLogin;
	}
}
