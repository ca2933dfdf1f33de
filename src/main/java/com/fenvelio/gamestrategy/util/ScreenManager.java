/*
 * Keeps the opened Activities in a singleton stack. pushActivity records one, popActivity finishes
 * and removes one, and popAllActivityExceptOne finishes every activity whose class differs from
 * the one given.
 */
package com.fenvelio.gamestrategy.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 打开的Activity栈
 */
public class ScreenManager {

	private static ScreenManager instance;

	private Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		// No duplicate check is made, and Stack.remove later removes only the first matching
		// entry.
		activityStack.add(activity);
	}

	/** 结束并移除一个Activity */
	public void popActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			activityStack.remove(activity);
		}
	}

	/** 结束除cls类外的所有Activity, cls为null时全部结束 */
	public void popAllActivityExceptOne(Class<?> cls) {
		// The loop runs over a copy because popActivity removes entries from activityStack, which
		// would otherwise throw ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// The class must match exactly, so instances of subclasses of cls are finished too.
			if (cls == null || !cls.equals(activity.getClass())) {
				popActivity(activity);
			}
		}
	}
}
