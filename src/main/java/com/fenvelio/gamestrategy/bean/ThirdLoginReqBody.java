/*
 * Request body for a third-party login, carrying the profile taken from the outside account plus
 * the account it binds to. All fields are plain strings on top of what Body already holds.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 第三方登录请求消息体
 */
public class ThirdLoginReqBody extends Body {

	private String nickname;
	private String photo;
	/**
	 * Account on the third-party side that this login is bound to.
	 */
	private String bindAccount;
	private String sex;
	private String mobile;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getBindAccount() {
		return bindAccount;
	}

	public void setBindAccount(String bindAccount) {
		this.bindAccount = bindAccount;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
