/*
 * Base for a Runnable that performs one HTTP exchange over a shared HttpURLConnection field. A
 * subclass calls attempt to open the connection, then sendBody to write a request body, getBody to
 * read the response, and onFinish to disconnect. attempt must run first because the other steps
 * use the connection it stores; status is left for subclasses to record their progress.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 在线程中执行一次HTTP请求的基类: attempt建立连接, sendBody写出请求体, getBody读出应答体, 结束后onFinish
 */
public abstract class BaseTask implements Runnable {

	protected HttpRequest request;

	/** 请求进行到的阶段, 由子类记录 */
	protected int status;

	protected HttpURLConnection connection;

	/** 连接request的地址, 有请求体时为POST */
	protected void attempt() throws ResponseException, IOException {
		// openConnection also succeeds for non-HTTP schemes, so the type check turns such a URL
		// into a ResponseException instead of a ClassCastException.
		URLConnection urlConnection = new URL(request.getUrl()).openConnection();
		if (!(urlConnection instanceof HttpURLConnection)) {
			throw new ResponseException("not an http url: " + request.getUrl());
		}
		connection = (HttpURLConnection) urlConnection;
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		// Only a non-empty body enables output and switches to POST; otherwise HttpURLConnection
		// keeps its default GET.
		if (request.getBody() != null && request.getBody().length > 0) {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
		}
		connection.connect();
	}

	/** 写出请求体, 返回写出的内容 */
	protected byte[] sendBody(byte[] body) throws IOException {
		OutputStream out = connection.getOutputStream();
		try {
			out.write(body);
		} finally {
			// Closing in finally ends the request body even when write throws.
			out.close();
		}
		return body;
	}

	/** 读出应答体 */
	protected byte[] getBody() throws IOException {
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int n;
			// Reads in 4 KB chunks until end of stream, so the whole response is held in memory.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}

	/** 请求结束(成功或失败)后关闭连接 */
	protected void onFinish() {
		if (connection != null) {
			connection.disconnect();
		}
	}
}
