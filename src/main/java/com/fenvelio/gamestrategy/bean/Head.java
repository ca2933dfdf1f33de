/*
 * Header shared by all envelopes: the status is an int, while the message and session id are
 * strings.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 报文头: st 状态码(200成功), msg 提示信息, i 会话标识
 */
public class Head {

	private int st;

	private String msg;

	private String i;

	public int getSt() {
		return st;
	}

	public void setSt(int st) {
		this.st = st;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getI() {
		return i;
	}

	public void setI(String i) {
		this.i = i;
	}
}
