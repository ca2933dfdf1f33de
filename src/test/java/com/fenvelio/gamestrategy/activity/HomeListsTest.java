/*
 * Robolectric tests that drive the home tab's four pages against the local test server and check
 * what their list rows show. Each test starts the server, clears the stored preferences and opens
 * a fresh session, then builds the main screen through MainActivityTest.startMain and reaches the
 * pages through the fragment tagged "HomeActivity". Loads are asynchronous, so tests poll with
 * TestServer.waitUntil before asserting. The helpers render a row straight from a list's adapter
 * and read its action button. Some tests change static state first, such as IApiUrl.URL_BASE,
 * GlobalApplication.updateList or the package manager, so the screen reads it when it starts.
 */
package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.adapter.GameAdapter;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.cache.ImageLoaderManager;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.service.DownChangeReceiver;
import com.fenvelio.gamestrategy.service.MqttService;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.xunyou.ldxy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import unnamed.GameListDao;
import unnamed.SessionHolder;

/** The home tab's lists: new games, my games, web games, and the rows' rules. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

	/**
	 * The server starts first because openSession sends its request to it. Clearing the
	 * preferences keeps a session key, "hasLogin" or "pushTopics" left by an earlier test from
	 * changing what the screen does.
	 */
	@Before
	public void setUp() throws Exception {
		TestServer.start();
		PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).edit().clear().commit();
		MainActivityTest.openSession();
	}

	/**
	 * Returns null if no fragment carries that tag yet. The cast fails if the tagged fragment is
	 * of another type.
	 */
	private static HomeActivity home(MainActivity main) {
		return (HomeActivity) main.getSupportFragmentManager().findFragmentByTag("HomeActivity");
	}

	/**
	 * Passing null as the recycled view makes the adapter build a new row from its current data. A
	 * row the ListView has laid out might show an older state.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * A button that is hidden or gone reads as "". Tests therefore compare a row with no action
	 * against the empty string.
	 */
	private static String action(View row) {
		View button = row.findViewById(R.id.game_action_bt);
		return button.getVisibility() == View.VISIBLE ? ((TextView) button).getText().toString() : "";
	}

	/**
	 * Registering a launcher activity for com.example.starvoyage in the shadow package manager
	 * makes the app find it installed, so the server's scan can match it to game 101.
	 */
	@Test
	public void newGamesListWithLogosFromTheServer() throws Exception {
		// a first start with 星海远征 on the phone, before the scan's answer makes it a known game
		ComponentName installed = new ComponentName("com.example.starvoyage", "com.example.starvoyage.Main");
		// The MAIN action plus the LAUNCHER category are what a query for launchable apps matches.
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(installed);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(installed, launcher);
		MainActivity main = MainActivityTest.startMain(new Intent());
		NewStrategyActivity games = home(main).newStrategyFragment;
		// Waits until the adapter exists and holds the four games the test server returns for this
		// list.
		TestServer.waitUntil(() -> games.adapter != null && games.adapter.getCount() == 4);
		ListView list = (ListView) games.getView().findViewById(R.id.common_list_view);
		// not yet in memory, so it comes through the loader
		ImageLoaderManager images = ImageLoaderManager.getInstance(main);
		// Removing the first logo from the memory cache and clearing the soft cache forces the row
		// to fetch it through the loader, so the drawable change proves the network path.
		images.memoryCache.remove(games.installedPkgs.get(0).getLogoUrl());
		images.softCache.clear();
		ImageView logo = (ImageView) row(list, 0).findViewById(R.id.app_logo_im);
		// The drawable set when the row is bound is kept, and the wait ends when the loader
		// replaces it.
		Drawable placeholder = logo.getDrawable();
		TestServer.waitUntil(() -> logo.getDrawable() != placeholder);
		assertEquals(games.installedPkgs.get(0).getAppName(),
				((TextView) row(list, 0).findViewById(R.id.app_name)).getText().toString());
		// Finds the row of game 101. If no entry has that gid, get throws
		// IndexOutOfBoundsException and the test fails.
		int mine = 0;
		while (!"101".equals(games.installedPkgs.get(mine).getGid())) {
			mine++;
		}
		// The installed game's row offers "open" rather than a download step.
		assertEquals(main.getString(R.string.game_open), action(row(list, mine)));
	}

	@Test
	public void newGamesRetryFromTheEmptyView() throws Exception {
		// The original base URL is kept so it can be restored for the retry. Port 1 on the
		// loopback address refuses the connection, so the first load fails and the empty view
		// shows.
		String server = IApiUrl.URL_BASE;
		IApiUrl.URL_BASE = "http://127.0.0.1:1";
		MainActivity main = MainActivityTest.startMain(new Intent());
		NewStrategyActivity games = home(main).newStrategyFragment;
		TestServer.waitUntil(() -> games.adapter != null);
		View empty = games.getView().findViewById(R.id.net_null_rl);
		assertEquals(View.VISIBLE, empty.getVisibility());

		IApiUrl.URL_BASE = server;
		// The click on the empty view starts the load again, this time against the restored
		// server.
		empty.performClick();
		TestServer.waitUntil(() -> games.adapter.getCount() == 4);
		assertEquals(View.GONE, empty.getVisibility());
	}

	@Test
	public void aDownloadGoingOnAfterTheMainScreenClosedLeavesItsListAlone() throws Exception {
		// The test builds the activity through a controller, not startMain, so it keeps the handle
		// that destroy needs.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		NewStrategyActivity games = home(main.get()).newStrategyFragment;
		TestServer.waitUntil(() -> games.adapter != null && games.adapter.getCount() == 4);
		// After destroy, a download-state broadcast for a known package arrives with no screen
		// left to update. The static listener must already be null when it arrives.
		main.destroy();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManagerActivity.ACTION_DOWNLOAD_STATE)
				.putExtra("flag", "create").putExtra("packageName", "com.example.starvoyage"));
		TestServer.waitUntil(() -> true);
		assertNull(DownChangeReceiver.downChangeListener);
	}

	@Test
	public void anUnknownSessionIsDroppedAndItsMessageShown() throws Exception {
		// The server does not know the session "gone". With "hasLogin" also set, the test checks
		// that both are reset.
		PreferenceUtils.setStringValue(SessionHolder.sessionKey, "gone");
		PreferenceUtils.setBooleanValue("hasLogin", true);
		MainActivity main = MainActivityTest.startMain(new Intent());
		NewStrategyActivity games = home(main).newStrategyFragment;
		TestServer.waitUntil(() -> games.adapter != null);
		assertEquals(0, games.adapter.getCount());
		// The defaults "x" and true differ from the expected results. An empty string and false
		// can therefore only come from stored values, not from missing keys.
		assertEquals("", PreferenceUtils.getStringValue(SessionHolder.sessionKey, "x"));
		assertFalse(PreferenceUtils.getBooleanValue("hasLogin", true));
		assertEquals("会话已失效，请重新打开应用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myGamesMatchedByTheServerScanAreSavedWithTheirPushTopics() throws Exception {
		// Putting the package in updateList before start makes the scan report it. The server then
		// matches it to game 101 and hands out that game's topic.
		InstalledPkgs installed = new InstalledPkgs();
		installed.setPkg("com.example.starvoyage");
		installed.setAppName("Star");
		GlobalApplication.updateList.add(installed);
		MainActivity main = MainActivityTest.startMain(new Intent());
		LocalGameActivity mine = home(main).localGameFragment;

		// The expected value joins the general topic and the game's topic with "$".
		TestServer.waitUntil(() -> "gamestrategy/all$gamestrategy/game/101".equals(PreferenceUtils.getStringValue("pushTopics", "")));
		assertEquals(1, mine.gameAdapter.getCount());
		assertEquals("101", GlobalApplication.installedList.get(0).getGid());
		assertTrue(GameListDao.getInstance().listPackages().contains(installed));
		assertEquals("101", GlobalApplication.prefMap.get("com.example.starvoyage"));
		assertTrue(GlobalApplication.switchMap.get("com.example.starvoyage"));
		ArrayList<String> services = new ArrayList<String>();
		// getNextStartedService removes each intent it returns and gives null when none are left,
		// so this loop collects every service started so far.
		for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			services.add(s.getComponent().getClassName());
		}
		assertTrue(services.contains(MqttService.class.getName()));

		// a game that no longer starts leaves the list and the saved games
		ListView list = (ListView) mine.getView().findViewById(R.id.common_list_view);
		// Nothing registers this package as launchable in this test. Opening it fails, which shows
		// open_fail and removes the game from the in-memory list and the DAO.
		row(list, 0).findViewById(R.id.game_action_bt).performClick();
		assertEquals(main.getString(R.string.open_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(0, GlobalApplication.installedList.size());
		assertFalse(GameListDao.getInstance().listPackages().contains(installed));
	}

	/**
	 * With no installed games, the "my games" page shows its empty view, and the view's button
	 * moves the user to the games tab.
	 */
	@Test
	public void noGamesOffersTheGamesTab() throws Exception {
		MainActivity main = MainActivityTest.startMain(new Intent());
		LocalGameActivity mine = home(main).localGameFragment;
		TestServer.waitUntil(() -> mine.gameAdapter != null);
		View empty = mine.getView().findViewById(R.id.home_list_null_rl);
		// The empty view can appear after the adapter is set, so the test waits for it as well.
		TestServer.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
		empty.findViewById(R.id.to_load_game_bt).performClick();
		TestServer.waitUntil(() -> true);
		assertTrue(((RadioButton) main.findViewById(R.id.bottom_bar_game_rb)).isChecked());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("GameAreaActivity").isVisible());
	}

	@Test
	public void aSingleGameBuildOpensItsStrategyHome() throws Exception {
		// The meta-data goes on the app's own ApplicationInfo, where the main screen reads GAME_ID
		// when it starts.
		ApplicationInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
		app.metaData.putString("GAME_ID", "102");
		MainActivity main = MainActivityTest.startMain(new Intent());
		// With GAME_ID set to "102", the main screen starts StrategyHomeActivity with that value
		// as the "gid" extra.
		Intent strategy = shadowOf(main).getNextStartedActivity();
		assertEquals(StrategyHomeActivity.class.getName(), strategy.getComponent().getClassName());
		assertEquals("102", strategy.getStringExtra("gid"));
	}

	@Test
	public void webGamesPlayWithTheDeviceId() throws Exception {
		MainActivity main = MainActivityTest.startMain(new Intent());
		main.findViewById(R.id.wap_game_rl).performClick();
		// "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
		// pages. Position 2 is the page the web-games tab selects.
		Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.home_switch_viewPager + ":2");
		WapGameListActivity web = (WapGameListActivity) page;
		TestServer.waitUntil(() -> web.gameAdapter != null && web.gameAdapter.getCount() == 1);
		ListView list = (ListView) web.getView().findViewById(R.id.common_list_view);
		View row = row(list, 0);
		assertEquals(main.getString(R.string.game_open), action(row));
		row.findViewById(R.id.game_action_bt).performClick();
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(OurGameActivity.class.getName(), play.getComponent().getClassName());
		// The play URL is the game's playUrl with "?m=" and the device id appended.
		assertEquals(web.games.get(0).getPlayUrl() + "?m=" + PreferenceUtils.getDeviceId(main), play.getStringExtra("htmlFileUrl"));
	}

	/**
	 * Builds a GameAdapter outside any activity to check each download flag on its own. The
	 * expected results are: 0 offers download; 1 shows game_wait and no button; 2 shows
	 * downloading; 3 offers install; 7 offers download and shows down_fail. A flag of 0 on a
	 * package marked true in switchMap offers open.
	 */
	@Test
	public void rowsOfferTheStepTheDownloadStateAllows() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		GlobalApplication.switchMap.put("com.example.installed", true);
		ArrayList<InstalledPkgs> list = new ArrayList<InstalledPkgs>();
		int[] flags = { 0, 1, 2, 3, 7, 0 };
		for (int flag : flags) {
			InstalledPkgs game = new InstalledPkgs();
			// list.size() before each add numbers the packages com.example.game0 to game5. The
			// sixth is then renamed to the package entered in switchMap.
			game.setPkg("com.example.game" + list.size());
			game.setFlag(flag);
			list.add(game);
		}
		list.get(5).setPkg("com.example.installed");
		ListView view = new ListView(app);
		view.setAdapter(new GameAdapter(app, list, 1, false, view, "1"));
		// Both tables run parallel to flags. A null entry means the button or status text must be
		// hidden, which reads as "".
		String[] actions = { "game_down", null, null, "game_install", "game_down", "game_open" };
		String[] states = { null, "game_wait", "downloading", null, "down_fail", null };
		for (int i = 0; i < flags.length; i++) {
			View row = row(view, i);
			TextView state = (TextView) row.findViewById(R.id.game_status_tv);
			assertEquals(actions[i] == null ? "" : app.getString(id(app, actions[i])), action(row));
			assertEquals(states[i] == null ? "" : app.getString(id(app, states[i])),
					state.getVisibility() == View.VISIBLE ? state.getText().toString() : "");
		}
	}

	/**
	 * Resolves a string resource by name so the tables can hold names. getIdentifier returns 0 for
	 * an unknown name, and getString then throws.
	 */
	private static int id(Context app, String name) {
		return app.getResources().getIdentifier(name, "string", app.getPackageName());
	}
}
