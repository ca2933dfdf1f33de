/*
 * Uploads the crash logs that CrashHandler saved. sendCrashlogs lists the crash directory on the
 * calling thread and returns at once if nothing is there. Otherwise a new background thread sends
 * each file's raw bytes as the body of its own POST to URL_CRASH. A file is deleted only after a
 * 200 answer, and a failure on one file is printed before the loop moves on, so unsent logs remain
 * for the next call.
 */
package com.fenvelio.gamestrategy.util;

import android.content.Context;

import com.fenvelio.gamestrategy.constant.IApiUrl;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传保存的崩溃日志到IApiUrl.URL_CRASH, 上传成功的日志删除
 */
public class CrashSend {

	private Context context;

	public CrashSend(Context context) {
		this.context = context;
	}

	public void sendCrashlogs() {
		final File[] logs = CrashHandler.getCrashDir(context).listFiles();
		// listFiles returns null when the directory cannot be read, which is treated like an empty
		// directory.
		if (logs == null || logs.length == 0) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				for (File log : logs) {
					try {
						// The buffer is sized from the file length, cast to int.
						byte[] content = new byte[(int) log.length()];
						FileInputStream in = new FileInputStream(log);
						in.read(content);
						in.close();
						HttpURLConnection connection = (HttpURLConnection) new URL(IApiUrl.URL_BASE + IApiUrl.URL_CRASH).openConnection();
						connection.setRequestMethod("POST");
						connection.setDoOutput(true);
						OutputStream out = connection.getOutputStream();
						out.write(content);
						out.close();
						// Any status other than 200, including other 2xx codes, keeps the file for
						// a later upload.
						if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
							log.delete();
						}
						connection.disconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
}
