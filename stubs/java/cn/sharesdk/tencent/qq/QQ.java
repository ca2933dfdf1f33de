package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the sign-in service's QQ platform, signing in as a fixed test user.
 */
public class QQ extends Platform {

	public QQ(Context context) {
		super(context, "QQ", "qq-test-10001", "QQ测试用户", "f");
	}
}
