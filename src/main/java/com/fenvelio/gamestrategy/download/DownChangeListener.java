/*
 * Callbacks for download state changes, each keyed by the package name of the app, plus one for
 * when the app finishes installing.
 */
package com.fenvelio.gamestrategy.download;

/**
 * 下载状态变化的回调, 参数为应用包名
 */
public interface DownChangeListener {

	void onDownCreat(String pkg);

	void onDownConnect(String pkg);

	void onDownStart(String pkg);

	/** 下载中: 已下载字节数, 总字节数, 速度 */
	void onDownProcessing(String pkg, long downloaded, long total, long speed);

	void onDownPause(String pkg);

	void onDownWait(String pkg);

	void onDownSuccess(String pkg);

	void onDownFailed(String pkg);

	void onDownDelete(String pkg);

	void onInstallSuccess(String pkg);
}
