package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the third-party sign-in and share service's entry point: the app's calls run on
 * this machine; nothing is set up or sent. Only the members the app calls.
 */
public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}
}
