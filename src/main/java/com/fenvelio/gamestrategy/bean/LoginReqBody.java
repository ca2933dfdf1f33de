/*
 * Session request body that pairs the device description with business info about the app build
 * and channel.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * session请求消息体
 */
public class LoginReqBody extends Body {

	private Device device;

	private Bizinfo bizInfo;

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public Bizinfo getBizInfo() {
		return bizInfo;
	}

	public void setBizInfo(Bizinfo bizInfo) {
		this.bizInfo = bizInfo;
	}
}
