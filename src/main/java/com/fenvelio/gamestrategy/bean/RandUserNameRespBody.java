/*
 * Response body with a generated login name and password, both as plain strings.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 随机账号响应消息体
 */
public class RandUserNameRespBody extends Body {

	private String loginName;
	private String pwd;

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
}
