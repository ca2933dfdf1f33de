/*
 * Unread total for one message type; both values are strings, so the count has to be parsed before
 * any arithmetic.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 某类消息的未读数量
 */
public class MessageCount {

	private String type;
	private String count;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
