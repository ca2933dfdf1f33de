/*
 * Detects that the app's data directory has gone and then makes one HTTP request to a given
 * address. A background thread polls the directory's existence and requests the URL once it
 * disappears.
 */
package com.fenvelio.gamestrategy.constant;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 卸载监听: 应用的数据目录被删除(应用被卸载)后请求一次给定的地址
 */
public class UninstallObserver {

	private static final long CHECK_INTERVAL = 5000L;

	/**
	 * @param libDir 应用的lib目录, 监听它所在的数据目录
	 * @param url 卸载后请求的地址
	 * @param sdkVersion 系统版本
	 */
	public static void startWork(String libDir, final String url, int sdkVersion) {
		// Takes the parent of the lib directory, which is the directory that is watched.
		final File appDir = new File(libDir).getParentFile();
		// 没有可监听的目录
		if (appDir == null || !appDir.exists()) {
			return;
		}
		// The thread ends after a single request; any exception, including an interrupted sleep or
		// a failed connection, is printed and the thread stops without retrying.
		Thread watcher = new Thread() {
			@Override
			public void run() {
				try {
					// Polls every CHECK_INTERVAL milliseconds (5 s), so the request goes out up to
					// about 5 s after the directory is removed.
					while (appDir.exists()) {
						Thread.sleep(CHECK_INTERVAL);
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					// Asking for the response code is what actually sends the request; the body is
					// never read.
					connection.getResponseCode();
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// As a daemon thread it does not keep the process alive on its own.
		watcher.setDaemon(true);
		watcher.start();
	}
}
