package com.fenvelio.gamestrategy;

import static com.fenvelio.gamestrategy.FloatWindows.find;
import static com.fenvelio.gamestrategy.FloatWindows.front;
import static com.fenvelio.gamestrategy.FloatWindows.params;
import static com.fenvelio.gamestrategy.FloatWindows.startMonitor;
import static com.fenvelio.gamestrategy.FloatWindows.stopMonitor;
import static com.fenvelio.gamestrategy.FloatWindows.window;
import static com.fenvelio.gamestrategy.FloatWindows.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenvelio.gamestrategy.constom.FloatHomeView;
import com.fenvelio.gamestrategy.constom.FloatWindowButton;
import com.fenvelio.gamestrategy.service.ManageService;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.xunyou.ldxy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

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
		service = startMonitor();
	}

	@After
	public void tearDown() throws Exception {
		stopMonitor(service);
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
		assertTrue(windows().get(0) instanceof FloatHomeView);

		// close: the strategy window goes, the button comes back
		find(R.id.close_iv).performClick();
		window(FloatWindowButton.class).findViewById(R.id.float_button).performClick();
		find(R.id.exit_interim_tv).performClick();
		TestServer.waitUntil(() -> windows().stream().noneMatch(w -> w instanceof FloatWindowButton));
		// the same game run stays without it; a new run of the game shows it again
		long later = System.currentTimeMillis() + 1500;
		TestServer.waitUntil(() -> System.currentTimeMillis() > later);
		assertTrue(windows().stream().noneMatch(w -> w instanceof FloatWindowButton));
		front(GAME, 5000);
		assertNotNull(window(FloatWindowButton.class));
	}
}
