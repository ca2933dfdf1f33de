/*
 * Carries one request's URL and body; the getters return the same references the constructor
 * received.
 */
package unnamed;

/**
 * 一次HTTP请求: 地址和请求体(没有请求体为GET, 有则POST)
 */
public class HttpRequest {

	private String url;

	private byte[] body;

	public HttpRequest(String url, byte[] body) {
		this.url = url;
		this.body = body;
	}

	public String getUrl() {
		return url;
	}

	public byte[] getBody() {
		return body;
	}
}
