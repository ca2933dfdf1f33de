/*
 * Debug log output that is written only while GlobalApplication.isDebug is set.
 */
package com.fenvelio.gamestrategy.util;

import android.util.Log;

import com.fenvelio.gamestrategy.config.GlobalApplication;

/**
 * 调试日志, 只在GlobalApplication.isDebug时输出
 */
public class BDebug {

	public static void d(String tag, String msg) {
		if (GlobalApplication.isDebug) {
			// Appending "" turns a null msg into the text "null", so Log.d never receives a null
			// message.
			Log.d(tag, msg + "");
		}
	}
}
