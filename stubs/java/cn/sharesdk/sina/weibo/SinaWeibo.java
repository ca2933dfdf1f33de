package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the sign-in service's Sina Weibo platform, signing in as a fixed test user.
 */
public class SinaWeibo extends Platform {

	public SinaWeibo(Context context) {
		super(context, "SinaWeibo", "weibo-test-10001", "微博测试用户", "m");
	}
}
