package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service's MobclickAgent: the app's calls run, nothing is recorded or
 * sent. Only the members the app calls.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
