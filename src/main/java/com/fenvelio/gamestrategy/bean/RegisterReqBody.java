/*
 * A single class serves registration, login and password change, so not every field is meaningful
 * for every request.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 注册请求消息体（登录与修改密码共用）
 */
public class RegisterReqBody extends Body {

	private String loginName;
	private String pwd;
	/**
	 * type is an int whose values are not defined in this class.
	 */
	private int type;
	private String source;
	/**
	 * oldpwd and confirmpwd matter only for a password change; this class never compares pwd with
	 * confirmpwd.
	 */
	private String oldpwd;
	private String confirmpwd;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getOldpwd() {
		return oldpwd;
	}

	public void setOldpwd(String oldpwd) {
		this.oldpwd = oldpwd;
	}

	public String getConfirmpwd() {
		return confirmpwd;
	}

	public void setConfirmpwd(String confirmpwd) {
		this.confirmpwd = confirmpwd;
	}
}
