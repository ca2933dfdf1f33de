/*
 * Response body for login, register and profile edits that returns the user's profile; the same
 * type carries raw image bytes in data when a photo is uploaded.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 登录/注册/修改资料的响应消息体（上传头像时作请求体，data 为图片字节）
 */
public class UserLoginRespBody extends Body {

	private UserInfo userInfo;
	private byte[] data;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
