/*
 * Generic envelope: head holds the status code, message and session id, and body holds the typed
 * payload, e.g. Data<LoginReqBody>.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 请求与响应的报文: head + body
 */
public class Data<T> {

	private Head head;

	private T body;

	public Head getHead() {
		return head;
	}

	public void setHead(Head head) {
		this.head = head;
	}

	public T getBody() {
		return body;
	}

	public void setBody(T body) {
		this.body = body;
	}
}
