/*
 * Robolectric tests of the message, nearby-player, screenshot and settings windows shown over a
 * game, run without ManageService: a ForegroundAppMonitor is created directly and one tick is run
 * by hand each time with a chosen package in front. setUp asks the test server for a new session
 * over HTTP, then stores its token, game 101's id and an unread count of "0" the way the app
 * would. Helpers build on each other: button() shows the float button and waits for the unread
 * count to change, menu() clicks a popup item, nearby() and cropWindow() open the nearby and crop
 * windows. After every test, closeWindows removes each kind of window through its own manager, so
 * the window list starts empty.
 */
package com.fenvelio.gamestrategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.activity.FloatManagerActivity;
import com.fenvelio.gamestrategy.activity.MainActivity;
import com.fenvelio.gamestrategy.activity.StartUpActivity;
import com.fenvelio.gamestrategy.activity.StrategyHomeActivity;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.constom.FloatCropperImageView;
import com.fenvelio.gamestrategy.constom.FloatMessageListView;
import com.fenvelio.gamestrategy.constom.FloatNearbyPersonDataView;
import com.fenvelio.gamestrategy.constom.FloatNearbyPersonListView;
import com.fenvelio.gamestrategy.constom.FloatWindowButton;
import com.fenvelio.gamestrategy.constom.cropper.CropImageView;
import com.fenvelio.gamestrategy.util.MessageWindowManager;
import com.fenvelio.gamestrategy.util.MyWindowManager;
import com.fenvelio.gamestrategy.util.NearbyWindowManager;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.ShotWindowManager;
import com.xunyou.ldxy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import unnamed.EdgeSide;
import unnamed.ForegroundAppMonitor;
import unnamed.GameListDao;
import unnamed.LocalMessageDao;
import unnamed.SessionHolder;

/**
 * The floating windows over a game (game 101 of data.json) against the server replacement: the
 * message badge and window, nearby players, the screenshot crop and share, and the per-game
 * switches.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowsTest {

	private static final String GAME = "com.example.starvoyage";

	private Application app;

	/**
	 * Ticked by hand through tick(); no timer runs it in these tests.
	 */
	private ForegroundAppMonitor monitor;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		// the windows animate their root views, which Robolectric's own runner cannot do
		ShadowView.setUseRealViewAnimations(true);
		app = RuntimeEnvironment.getApplication();
		// Created after the application exists because the monitor is built from the application
		// context.
		monitor = new ForegroundAppMonitor(app);
		// a new session on the server (its messages all unread), stored as the app stores it
		HttpURLConnection c = (HttpURLConnection) new URL(IApiUrl.URL_BASE + "/api/session").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write("{\"head\":{},\"body\":{}}".getBytes("UTF-8"));
		String token = JSON.parseObject(new String(c.getInputStream().readAllBytes(), "UTF-8"))
				.getJSONObject("head").getString("i");
		PreferenceUtils.setStringValue(SessionHolder.sessionKey, token);
		PreferenceUtils.setStringValue("top==" + GAME, "101");
		// "0" is the starting value button() waits to see replaced, which signals that the unread
		// count has come back.
		PreferenceUtils.setStringValue("messageType1", "0");
	}

	@After
	public void closeWindows() {
		// as the monitor's CloseAllWindowsTask does
		MyWindowManager.removeSmallWindow(app);
		// The numeric and boolean arguments are passed as the monitor's close task passes them;
		// each call removes one manager's window if shown.
		MessageWindowManager.removeBigWindow(app, 1, false, true);
		ShotWindowManager.removeBigWindow(app, 1, false, true);
		NearbyWindowManager.removeBigWindow(app, 2, false, true);
	}

	/** The shown float window of the given class, or null. */
	private <T extends View> T window(Class<T> type) {
		// Unlike FloatWindows.window this does not wait: it returns the first match at once, or
		// null, which the tests use to check that a window is gone.
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		for (View view : windows.getViews()) {
			if (type.isInstance(view)) {
				return type.cast(view);
			}
		}
		return null;
	}

	/** One tick of the foreground monitor (ManageService's timer) with pkg's activity in front. */
	private void tick(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
		// run() is called directly so one foreground check happens synchronously, and idling the
		// main looper then runs the window adds or removes it posted.
		monitor.run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The floating button the monitor shows over the game, with its unread count loaded. */
	private FloatWindowButton button() throws Exception {
		// The per-game switch has to be on before the tick, or the monitor shows no button over
		// the game.
		PreferenceUtils.setBooleanValue(GAME, true);
		tick(GAME);
		FloatWindowButton button = window(FloatWindowButton.class);
		// This waits until the count is no longer "0", so the server must report unread messages
		// for the session; setUp's fresh session has 3.
		TestServer.waitUntil(() -> !"0".equals(PreferenceUtils.getStringValue("messageType1", "0")));
		return button;
	}

	/** Clicks an item of the button's menu. */
	private void menu(FloatWindowButton button, int item) {
		button.findViewById(R.id.float_button).performClick();
		// The menu is a popup window, so the item is looked up in the latest popup's content and
		// not in the button.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	@Test
	public void badgeCountsUnreadMessagesAndTheWindowOpensThem() throws Exception {
		FloatWindowButton button = button();
		assertEquals("3", PreferenceUtils.getStringValue("messageType1", "0"));
		assertEquals(View.VISIBLE, button.findViewById(R.id.new_message).getVisibility());
		// Messages already stored by earlier tests stay in the local table, so counts below are
		// relative to this number.
		int stored = LocalMessageDao.getInstance().loadMessages().size();

		menu(button, R.id.message_tv);
		assertTrue(MessageWindowManager.isWindowShowing());
		assertNull(window(FloatWindowButton.class));
		FloatMessageListView messages = window(FloatMessageListView.class);
		TestServer.waitUntil(() -> messages.adapter != null);
		// The three unread messages are appended to the stored ones and also saved, so both counts
		// grow by exactly 3.
		assertEquals(stored + 3, messages.adapter.getCount());
		assertEquals(stored + 3, LocalMessageDao.getInstance().loadMessages().size());

		ListView list = (ListView) messages.findViewById(R.id.common_list_view);
		// message 1: a game's strategy page
		View row = messages.adapter.getView(stored, null, list);
		assertEquals("星海远征攻略更新", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
		row.performClick();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(StrategyHomeActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("101", page.getStringExtra("gid"));
		// message 2: a link, with the session and device id
		messages.adapter.getView(stored + 1, null, list).performClick();
		Intent link = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// A link to the server gets "?__", the session token, "__" and the device id appended.
		assertEquals(IApiUrl.URL_BASE + "/guides/10211.html?__" + PreferenceUtils.getStringValue(SessionHolder.sessionKey, "")
				+ "__" + PreferenceUtils.getDeviceId(app), link.getDataString());
		// a link to another site goes without them
		messages.adapter.getMessages().get(stored + 1).setDataValue("http://other.example/event.html");
		// Only the message's data is changed; getView is called again so the row's click uses the
		// new link.
		messages.adapter.getView(stored + 1, null, list).performClick();
		assertEquals("http://other.example/event.html", shadowOf(app).getNextStartedActivity().getDataString());

		messages.findViewById(R.id.close_iv).performClick();
		assertFalse(MessageWindowManager.isWindowShowing());
		// Closing the message window brings back the button, which was hidden while the window was
		// open.
		assertNotNull(window(FloatWindowButton.class));
	}

	/** The nearby window from the button's menu, once its list has arrived. */
	private FloatNearbyPersonListView nearby() throws Exception {
		menu(button(), R.id.nearby_person_tv);
		FloatNearbyPersonListView people = window(FloatNearbyPersonListView.class);
		TestServer.waitUntil(() -> people.adapter != null);
		// Game 101 has two nearby players on the server, with or without a phone location.
		assertEquals(2, people.adapter.getCount());
		return people;
	}

	private static String rowText(FloatNearbyPersonListView people, int position, int id) {
		View row = people.adapter.getView(position, null, (ListView) people.findViewById(R.id.common_list_view));
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void nearbyPlayersOfTheGameAndOnePlayersGames() throws Exception {
		// the phone's last known place, next to 舰长
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		// Longitude 116.381, latitude 39.901 is the place set as the network provider's last fix.
		here.setLongitude(116.381);
		here.setLatitude(39.901);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		FloatNearbyPersonListView people = nearby();
		// the players of game 101, nearest first
		assertEquals("舰长", rowText(people, 0, R.id.app_name));
		// A close player's distance is shown as whole metres, such as "350m", and a farther one in
		// km with one decimal, such as "2.4km".
		assertTrue(rowText(people, 0, R.id.time_tv).matches("\\d+m"));
		assertEquals("星际旅人", rowText(people, 1, R.id.app_name));
		assertTrue(rowText(people, 1, R.id.time_tv).matches("\\d+\\.\\dkm"));

		people.adapter.getView(1, null, (ListView) people.findViewById(R.id.common_list_view)).performClick();
		FloatNearbyPersonDataView person = window(FloatNearbyPersonDataView.class);
		TestServer.waitUntil(() -> person.adapter != null);
		assertEquals("玩过的游戏（2）", ((TextView) person.findViewById(R.id.total_game_num_tv)).getText().toString());
		// Grid position 1 is the player's second game, gid 104.
		View game = person.adapter.getView(1, null, (GridView) person.findViewById(R.id.game_area_grid_view));
		assertEquals("三国策略", ((TextView) game.findViewById(R.id.app_name)).getText().toString());
		game.findViewById(R.id.app_logo_im).performClick();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(StrategyHomeActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("104", page.getStringExtra("gid"));

		// back shows the list again; its close brings back the button over the game
		person.findViewById(R.id.title_left_tv).performClick();
		assertNull(window(FloatNearbyPersonDataView.class));
		assertNotNull(window(FloatNearbyPersonListView.class));
		people.findViewById(R.id.close_iv).performClick();
		// Closing the nearby list restores the button, as the message window does.
		assertNull(window(FloatNearbyPersonListView.class));
		assertNotNull(window(FloatWindowButton.class));
	}

	@Test
	public void withoutALocationTheNearbyPlayersStillShow() throws Exception {
		nearby();
	}

	@Test
	public void screenshotAsksForRootThenTheCropIsSavedAndShared() throws Exception {
		menu(button(), R.id.intercept_screen_tv);
		// The capture runs through su; with none present no crop window opens.
		shadowOf(Looper.getMainLooper()).idle();
		// no su on this machine: nothing is captured and the button stays
		assertFalse(ShotWindowManager.isWindowShowing());
		assertNotNull(window(FloatWindowButton.class));

		ApplicationInfo info = new ApplicationInfo();
		info.packageName = GAME;
		info.name = GAME + ".VoyageApplication";
		info.nonLocalizedLabel = "星海远征";
		PackageInfo installed = new PackageInfo();
		installed.packageName = GAME;
		installed.applicationInfo = info;
		// The package is installed with a label so the share text can begin with the game's name.
		shadowOf(app.getPackageManager()).installPackage(installed);
		// what the button does with a captured screen
		cropWindow(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
		window(FloatCropperImageView.class).findViewById(R.id.personal_center_iv).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.qq_tv).performClick();
		assertFalse(ShotWindowManager.isWindowShowing());
		Intent chooser = shadowOf(app).getNextStartedActivity();
		// The started activity is a chooser, and the actual send intent is carried in its
		// EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("星海远征"));
		Bitmap saved = BitmapFactory.decodeFile(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// The crop was never moved, so the saved image keeps the full 200 by 100 of the captured
		// bitmap.
		assertEquals(200, saved.getWidth());
		assertEquals(100, saved.getHeight());
	}

	/** A start from the launcher icon; returns the main screen it opens. */
	private static MainActivity start() throws Exception {
		// Marked as not the first use so that the next activity the splash starts is the main
		// screen built below.
		PreferenceUtils.setBooleanValue("isFirstUse", false);
		Robolectric.buildActivity(StartUpActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		// The main screen is built from the intent the splash started, taken off Robolectric's
		// started-activity queue.
		return Robolectric.buildActivity(MainActivity.class, TestServer.nextStartedActivity()).setup().get();
	}

	@Test
	public void theManageTabOpensTheFloatSwitchesAndTheDesktopChoiceLasts() throws Exception {
		// a first start: nothing stored yet, the phone's launcher (a system app), and the game known
		// from an earlier scan
		PreferenceUtils.getInstance(app).edit().clear().commit();
		// Preferences are cleared again so the switches show their first-start defaults.
		String desktop = "com.example.launcher";
		PackageInfo system = new PackageInfo();
		system.packageName = desktop;
		system.applicationInfo = new ApplicationInfo();
		system.applicationInfo.packageName = desktop;
		// A source path under /system together with FLAG_SYSTEM makes the launcher look like a
		// system app.
		system.applicationInfo.sourceDir = "/system/app/Launcher.apk";
		system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
		shadowOf(app.getPackageManager()).installPackage(system);
		ComponentName launcher = new ComponentName(desktop, desktop + ".Home");
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
		// A MAIN/HOME/DEFAULT filter is what marks this activity as the desktop, which becomes the
		// second switch row.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, home);
		InstalledPkgs game = new InstalledPkgs();
		game.setPkg(GAME);
		game.setGid("101");
		game.setAppName("星海远征");
		GameListDao.getInstance().insertPackage(game);

		MainActivity main = start();
		main.findViewById(R.id.bottom_bar_manage_rb).performClick();
		// The condition is already true; the call only lets the tab switch settle before the
		// fragment is looked up.
		TestServer.waitUntil(() -> true);
		main.getSupportFragmentManager().findFragmentByTag("ManagerActivity").getView().findViewById(R.id.float_manager_tv).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(FloatManagerActivity.class.getName(), open.getComponent().getClassName());
		ListView list = (ListView) Robolectric.buildActivity(FloatManagerActivity.class, open).setup().get()
				.findViewById(R.id.common_list_view);
		// One row for the scanned game and one for the desktop.
		assertEquals(2, list.getAdapter().getCount());
		CheckBox gameSwitch = (CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.float_switch_cb);
		CheckBox desktopSwitch = (CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.float_switch_cb);
		// a first start: games on, the desktop off
		assertTrue(gameSwitch.isChecked());
		assertFalse(desktopSwitch.isChecked());

		// The click turns the game off, so a tick with the game in front shows no button.
		gameSwitch.performClick();
		tick(GAME);
		assertNull(window(FloatWindowButton.class));
		desktopSwitch.performClick();
		tick(desktop);
		assertNotNull(window(FloatWindowButton.class));

		// both choices last through a new start
		start();
		tick(GAME);
		assertNull(window(FloatWindowButton.class));
		tick(desktop);
		assertNotNull(window(FloatWindowButton.class));
	}

	@Test
	public void anUnknownSessionClearsTheStoredOneAndShowsNoBadge() throws Exception {
		// A token the server never issued.
		PreferenceUtils.setStringValue(SessionHolder.sessionKey, "stale");
		PreferenceUtils.setBooleanValue("hasLogin", true);
		PreferenceUtils.setBooleanValue(GAME, true);
		ShadowToast.reset();
		tick(GAME);
		TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("会话已失效，请重新打开应用", ShadowToast.getTextOfLatestToast());
		// Defaults that differ from the expected values show that the keys were actually rewritten
		// to "" and false, not just left unset.
		assertEquals("", PreferenceUtils.getStringValue(SessionHolder.sessionKey, "x"));
		assertFalse(PreferenceUtils.getBooleanValue("hasLogin", true));
		// With the session gone no unread count is fetched, so the badge stays hidden.
		assertEquals(View.GONE, window(FloatWindowButton.class).findViewById(R.id.new_message).getVisibility());
	}

	@Test
	public void withNoUnreadCountTheWindowShowsStoredMessagesOnly() throws Exception {
		// a first window reads the unread messages and stores them
		FloatWindowButton button = button();
		menu(button, R.id.message_tv);
		TestServer.waitUntil(() -> window(FloatMessageListView.class).adapter != null);
		int stored = LocalMessageDao.getInstance().loadMessages().size();
		window(FloatMessageListView.class).findViewById(R.id.close_iv).performClick();

		// "0" unread makes the window skip the message request and show only what is stored.
		PreferenceUtils.setStringValue("messageType1", "0");
		menu(window(FloatWindowButton.class), R.id.message_tv);
		FloatMessageListView messages = window(FloatMessageListView.class);
		assertEquals(stored, messages.adapter.getCount());
		// No request is made, so the loading view is never shown.
		assertEquals(View.GONE, messages.findViewById(R.id.loading_progress_rl).getVisibility());
		assertEquals(app.getString(R.string.message_list_null),
				((TextView) messages.findViewById(R.id.net_null_tv)).getText().toString());
	}

	@Test
	public void theCropWindowKeepsItsSizeWhenMovedAndStaysOnTheBitmap() throws Exception {
		CropImageView cropper = cropWindow(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
		// EdgeSide keeps the crop edges as shared static state, so their values are read only
		// after cropWindow has laid the view out.
		float left = EdgeSide.LEFT.getPosition(), top = EdgeSide.TOP.getPosition();
		float right = EdgeSide.RIGHT.getPosition(), bottom = EdgeSide.BOTTOM.getPosition();
		// the bottom-right corner to the middle: the top-left quarter
		drag(cropper, right, bottom, (left + right) / 2, (top + bottom) / 2);
		// The bitmap is 200 wide, and half of the crop gives 100.
		assertEquals(100, cropper.getCroppedBitmap().getWidth());
		// its inside dragged far right and down: the same size, moved into the bottom-right corner
		drag(cropper, (left * 3 + right) / 4, (top * 3 + bottom) / 4, right * 2, bottom * 2);
		assertEquals(right, EdgeSide.RIGHT.getPosition(), 0.01);
		assertEquals(bottom, EdgeSide.BOTTOM.getPosition(), 0.01);
		assertEquals(100, cropper.getCroppedBitmap().getWidth());
		// The size stays half the bitmap: 100 by 50 of 200 by 100.
		assertEquals(50, cropper.getCroppedBitmap().getHeight());
		// and far left and up: the same size, in the top-left corner
		drag(cropper, (EdgeSide.LEFT.getPosition() + right) / 2, (EdgeSide.TOP.getPosition() + bottom) / 2, -right, -bottom);
		assertEquals(left, EdgeSide.LEFT.getPosition(), 0.01);
		assertEquals(top, EdgeSide.TOP.getPosition(), 0.01);
		assertEquals(100, cropper.getCroppedBitmap().getWidth());
		// a corner past the opposite one keeps the smallest size
		drag(cropper, EdgeSide.LEFT.getPosition(), EdgeSide.TOP.getPosition(), right * 2, bottom * 2);
		// Dragging the top-left corner past the bottom-right one leaves the width at MIN_SIZE and
		// does not flip it.
		assertEquals(EdgeSide.MIN_SIZE, EdgeSide.RIGHT.getPosition() - EdgeSide.LEFT.getPosition(), 0.01);
	}

	/** The crop window the button opens with a captured screen, laid out. */
	private CropImageView cropWindow(Bitmap shot) {
		// Opens the same window the button opens after a capture, without needing su.
		ShotWindowManager.createBigWindow(app, GAME, "", shot, 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		CropImageView cropper = (CropImageView) window(FloatCropperImageView.class).findViewById(R.id.shot_screen_iv);
		// A width above zero shows that the idle above has run the layout, which the crop edges
		// depend on.
		assertTrue(cropper.getWidth() > 0);
		return cropper;
	}

	private static void drag(View view, float fromX, float fromY, float toX, float toY) {
		// Down, move and up share one down time, with event times 20 ms apart, so the view sees a
		// single gesture.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, toY, 0));
	}
}
