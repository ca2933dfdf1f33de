/*
 * Push response body listing the topic names returned for subscription.
 */
package com.fenvelio.gamestrategy.bean;

import java.util.List;

/**
 * 推送响应消息体: 要订阅的主题
 */
public class PushRespBody extends Body {

	private List<String> topics;

	public List<String> getTopics() {
		return topics;
	}

	public void setTopics(List<String> topics) {
		this.topics = topics;
	}
}
