package com.fenvelio.gamestrategy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fenvelio.gamestrategy.service.ManageService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test helpers for the float windows: Robolectric's activity manager plays the phone's running
 * game, its window manager holds the windows the app adds.
 */
final class FloatWindows {

	private FloatWindows() {
	}

	/** Creates ManageService from the start GlobalApplication asked for (CommonUtility.checkService). */
	static ServiceController<ManageService> startMonitor() {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ManageService.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildService(ManageService.class, started).create();
	}

	/** Puts the launcher in front, waits until the monitor has closed every float window, stops it. */
	static void stopMonitor(ServiceController<ManageService> service) throws InterruptedException {
		front("com.android.launcher", 1);
		TestServer.waitUntil(() -> windows().isEmpty());
		service.destroy();
	}

	/** Puts pkg in front as the running task of process pid. */
	static void front(String pkg, int pid) {
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		shadowOf(am).setTasks(Collections.singletonList(task));
		shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[] {pkg})));
	}

	/** The windows on the screen, popups included. */
	static List<View> allWindows() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		return new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
	}

	/** The app's float windows on the screen (no popups, no activities). */
	static List<View> windows() {
		List<View> windows = allWindows();
		windows.removeIf(w -> !w.getClass().getName().startsWith("com.fenvelio.gamestrategy."));
		return windows;
	}

	/** The float window of this class, once one shows. */
	static <T extends View> T window(Class<T> type) throws InterruptedException {
		Object[] found = new Object[1];
		TestServer.waitUntil(() -> (found[0] = windows().stream().filter(type::isInstance).findFirst().orElse(null)) != null);
		return type.cast(found[0]);
	}

	/** The view with this id in any window, popups included, once one shows it. */
	static View find(int id) throws InterruptedException {
		View[] found = new View[1];
		TestServer.waitUntil(() -> allWindows().stream().anyMatch(w -> (found[0] = w.findViewById(id)) != null));
		return found[0];
	}

	static WindowManager.LayoutParams params(View window) {
		return (WindowManager.LayoutParams) window.getLayoutParams();
	}

	/** The first view of this class inside root. */
	static <T extends View> T inside(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = inside(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
