/*
 * Response body for the floating window, holding unread counts per message type and the messages
 * themselves.
 */
package com.fenvelio.gamestrategy.bean;

import java.util.List;

/**
 * 浮框消息响应体: 各类未读数量与消息列表
 */
public class FloatMessageRespBody extends Body {

	/**
	 * Each entry pairs a type with its count, both as strings.
	 */
	private List<MessageCount> messageCounts;
	private List<Message> messages;

	public List<MessageCount> getMessageCounts() {
		return messageCounts;
	}

	public void setMessageCounts(List<MessageCount> messageCounts) {
		this.messageCounts = messageCounts;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}
}
