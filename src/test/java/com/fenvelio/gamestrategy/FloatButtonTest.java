package com.fenvelio.gamestrategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.fenvelio.gamestrategy.constom.FloatHomeView;
import com.fenvelio.gamestrategy.constom.FloatWindowButton;
import com.fenvelio.gamestrategy.service.ManageService;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.xunyou.ldxy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The floating button over a running game: ManageService (started by GlobalApplication through
 * CommonUtility.checkService) watches the foreground app with ForegroundAppMonitor; Robolectric's
 * activity manager plays the phone's running tasks and its window manager holds the windows.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatButtonTest {

	static final String GAME = "com.example.starvoyage";
	static final String FARM = "com.example.blockfarm";

	Application app;
	ServiceController<ManageService> service;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
		// PreferenceUtils keeps one SharedPreferences for the whole JVM: start from a fresh install
		PreferenceUtils.getInstance(app).edit().clear().commit();
		// the float switch of both games is on, as the float manager screen stores it
		PreferenceUtils.setBooleanValue(GAME, true);
		PreferenceUtils.setBooleanValue(FARM, true);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ManageService.class.getName(), started.getComponent().getClassName());
		service = Robolectric.buildService(ManageService.class, started).create();
	}

	@After
	public void tearDown() throws Exception {
		// the launcher in front closes whatever the test left open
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
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[] {pkg});
		shadowOf(am).setProcesses(Collections.singletonList(process));
	}

	/** The windows on the screen, popup menus included. */
	static List<View> allWindows() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		return new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
	}

	/** The app's float windows on the screen (popup menus left out). */
	static List<View> windows() {
		List<View> windows = allWindows();
		windows.removeIf(w -> w.getClass().getName().startsWith("android.widget.PopupWindow"));
		return windows;
	}

	/** The window of the given class once it shows. */
	static <T extends View> T window(Class<T> type) throws InterruptedException {
		Object[] found = new Object[1];
		TestServer.waitUntil(() -> (found[0] = windows().stream().filter(type::isInstance).findFirst().orElse(null)) != null);
		return type.cast(found[0]);
	}

	/** The view with this id in any window, once one shows it. */
	static View find(int id) throws InterruptedException {
		View[] found = new View[1];
		TestServer.waitUntil(() -> allWindows().stream().map(w -> found[0] = w.findViewById(id)).anyMatch(v -> v != null));
		return found[0];
	}

	static WindowManager.LayoutParams params(View window) {
		return (WindowManager.LayoutParams) window.getLayoutParams();
	}

	@Test
	public void buttonFollowsTheGameInFront() throws Exception {
		front(GAME, 4321);
		FloatWindowButton button = window(FloatWindowButton.class);
		assertEquals(1, windows().size());

		// another game with its switch on: the button is made anew for it
		front(FARM, 4322);
		TestServer.waitUntil(() -> windows().size() == 1 && windows().get(0) != button);
		assertTrue(windows().get(0) instanceof FloatWindowButton);

		// a game whose switch is off: no window
		PreferenceUtils.setBooleanValue(GAME, false);
		front(GAME, 4321);
		TestServer.waitUntil(() -> windows().isEmpty());
	}

	@Test
	public void draggedButtonKeepsItsPlacePerGame() throws Exception {
		front(GAME, 4321);
		FloatWindowButton button = window(FloatWindowButton.class);
		View ball = button.findViewById(R.id.float_button);
		long t = SystemClock.uptimeMillis();
		ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 210, 310, 0));
		int x = params(button).x, y = params(button).y;
		assertEquals(x, PreferenceUtils.getIntValue(GAME + "xPosi", -1));
		assertEquals(y, PreferenceUtils.getIntValue(GAME + "yPosi", -1));
		assertTrue(x > 150 && y > 250);

		// back to this game after another one: the new button stands where it was dragged to
		front(FARM, 4322);
		TestServer.waitUntil(() -> windows().size() == 1 && windows().get(0) != button);
		assertEquals(0, params(windows().get(0)).x);
		front(GAME, 4321);
		TestServer.waitUntil(() -> windows().size() == 1 && params(windows().get(0)).x == x);
		assertEquals(y, params(windows().get(0)).y);
	}

	@Test
	public void menuOpensTheStrategyWindowAndHidesTheButtonForThisRun() throws Exception {
		front(GAME, 4321);
		FloatWindowButton button = window(FloatWindowButton.class);
		button.findViewById(R.id.float_button).performClick();
		find(R.id.strategy_tv).performClick();
		window(FloatHomeView.class);
		TestServer.waitUntil(() -> windows().size() == 1);
		assertNull(windows().stream().filter(w -> w instanceof FloatWindowButton).findFirst().orElse(null));

		// close: the strategy window goes, the button comes back
		find(R.id.close_iv).performClick();
		window(FloatWindowButton.class).findViewById(R.id.float_button).performClick();
		find(R.id.exit_interim_tv).performClick();
		TestServer.waitUntil(() -> windows().stream().noneMatch(w -> w instanceof FloatWindowButton));
		// the same game run stays without it; a new run of the game shows it again
		SystemClock.sleep(1200);
		TestServer.waitUntil(() -> true);
		assertTrue(windows().stream().noneMatch(w -> w instanceof FloatWindowButton));
		front(GAME, 5000);
		assertNotNull(window(FloatWindowButton.class));
	}
}
