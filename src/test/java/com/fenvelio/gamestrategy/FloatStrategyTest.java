/*
 * Robolectric tests that drive the strategy windows the float button opens, using the test
 * server's game data and the app's real views. setUp starts the server, clears preferences, lets
 * the splash screen obtain a session, switches the float button on for the game, and only then
 * creates the monitoring service from the start request already recorded. Each test brings the
 * game to the front with openStrategy, moves through the windows by clicking, and polls with
 * TestServer.waitUntil, because lists, likes and codes arrive from background requests. tearDown
 * puts the launcher in front and waits until the monitor has removed every window before it
 * destroys the service, so no window is left over for the next test.
 */
package com.fenvelio.gamestrategy;

import static com.fenvelio.gamestrategy.FloatWindows.find;
import static com.fenvelio.gamestrategy.FloatWindows.front;
import static com.fenvelio.gamestrategy.FloatWindows.inside;
import static com.fenvelio.gamestrategy.FloatWindows.startMonitor;
import static com.fenvelio.gamestrategy.FloatWindows.stopMonitor;
import static com.fenvelio.gamestrategy.FloatWindows.window;
import static com.fenvelio.gamestrategy.FloatWindows.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.activity.LoginActivity;
import com.fenvelio.gamestrategy.activity.StartUpActivity;
import com.fenvelio.gamestrategy.activity.VideoViewPlayingActivity;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constom.FloatGameColumnView;
import com.fenvelio.gamestrategy.constom.FloatGiftDetailView;
import com.fenvelio.gamestrategy.constom.FloatGiftListView;
import com.fenvelio.gamestrategy.constom.FloatGuessYouLikeStrategy;
import com.fenvelio.gamestrategy.constom.FloatHomeColumnView;
import com.fenvelio.gamestrategy.constom.FloatHomeView;
import com.fenvelio.gamestrategy.constom.FloatNewStrategy;
import com.fenvelio.gamestrategy.constom.FloatStrategyDetailView;
import com.fenvelio.gamestrategy.constom.FloatStrategyListView;
import com.fenvelio.gamestrategy.constom.FloatWindowButton;
import com.fenvelio.gamestrategy.service.ManageService;
import com.fenvelio.gamestrategy.task.RegisterRequestTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.GameListDao;
import unnamed.SessionHolder;

/**
 * The float windows the button opens over 星海远征 (gid 101 in the server replacement's data):
 * strategy home with its three pages, guide lists and guides, gifts, and the offline download.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatStrategyTest {

	/**
	 * Package the tests treat as the running game; the same string is the per-game switch key and
	 * part of the stored game-id key.
	 */
	static final String GAME = "com.example.starvoyage";

	Application app;
	ServiceController<ManageService> service;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
		// Preferences survive between tests in one process, so they are wiped first; otherwise a
		// session or offline flag from an earlier test would change what the splash and windows
		// do.
		PreferenceUtils.getInstance(app).edit().clear().commit();
		// the splash gets the session the server asks for
		Robolectric.buildActivity(StartUpActivity.class).setup();
		// The monitor must not start before the session exists, because the windows' requests
		// carry it.
		TestServer.waitUntil(() -> !PreferenceUtils.getStringValue(SessionHolder.sessionKey, "").isEmpty());
		PreferenceUtils.setBooleanValue(GAME, true);
		// startMonitor reads the service start that the application asked for, so it has to run
		// after the splash set-up above.
		service = startMonitor();
	}

	@After
	public void tearDown() throws Exception {
		stopMonitor(service);
	}

	/** Game in front, button menu, strategy: the home window; gid as the game scan stores it, or none. */
	FloatHomeView openStrategy(String gid) throws Exception {
		// A null gid leaves the key unset, which takes the home window down the installed-games
		// path instead of a single game's boards.
		if (gid != null) {
			PreferenceUtils.setStringValue("top==" + GAME, gid);
		}
		// Process id 4321 is only a value for the running-process entry; the test depends on the
		// package name.
		front(GAME, 4321);
		window(FloatWindowButton.class).findViewById(R.id.float_button).performClick();
		// strategy_tv sits in the button's popup menu, which find searches along with the float
		// windows.
		find(R.id.strategy_tv).performClick();
		return window(FloatHomeView.class);
	}

	/** The column page of the home window once its boards are listed. */
	static FloatHomeColumnView columns(FloatHomeView home) throws Exception {
		FloatHomeColumnView columns = inside(home, FloatHomeColumnView.class);
		// columnAdapter stays null until the board list has arrived, so waiting on it waits for
		// the network load.
		TestServer.waitUntil(() -> columns.columnAdapter != null);
		return columns;
	}

	static ListView list(View window) {
		return (ListView) window.findViewById(R.id.common_list_view);
	}

	/** Row (or header) n of the window's list as the list shows it. */
	static View row(View window, int n) {
		// The position counts header views, so with one header, n = 1 is the first board.
		return list(window).getAdapter().getView(n, null, list(window));
	}

	static int count(View window) {
		ListAdapter adapter = list(window).getAdapter();
		// Returns -1 when no adapter is set, as on a failed load, and otherwise the rows without
		// headers: one header plus two boards gives 3 - 1 = 2.
		return adapter == null ? -1 : adapter.getCount() - list(window).getHeaderViewsCount();
	}

	static String text(View window, int id) {
		return ((TextView) window.findViewById(id)).getText().toString();
	}

	@Test
	public void strategyHomeShowsColumnsNewGamesAndGuessYouLike() throws Exception {
		FloatHomeView home = openStrategy("101");
		FloatHomeColumnView columns = columns(home);
		// Game 101 has two boards on the server: 1011 and 1012.
		assertEquals(2, columns.columnAdapter.getCount());
		// 101 has packs: the gift row heads the list
		assertEquals(View.VISIBLE, row(columns, 0).findViewById(R.id.gift_rl).getVisibility());
		// the third tab brings the pager to the guess-you-like page
		home.findViewById(R.id.home_gift_rl).performClick();
		// The guess-you-like page is built only once its tab is chosen, so the test waits for it
		// to appear inside the pager.
		TestServer.waitUntil(() -> inside(home, FloatGuessYouLikeStrategy.class) != null);
		assertTrue(((CheckBox) home.findViewById(R.id.home_gift_line_cb)).isChecked());
		FloatNewStrategy news = inside(home, FloatNewStrategy.class);
		FloatGuessYouLikeStrategy guess = inside(home, FloatGuessYouLikeStrategy.class);
		// The new-games page is expected to list 4 entries, and guess-you-like at least one.
		TestServer.waitUntil(() -> count(news) == 4 && count(guess) > 0);
	}

	@Test
	public void withoutGameIdTheInstalledGamesLeadToAGamesColumns() throws Exception {
		InstalledPkgs game = new InstalledPkgs();
		game.setPkg(GAME);
		game.setGid("101");
		game.setAppName("星海远征");
		// With no stored gid the home window lists the games from this table, so this row is its
		// only entry.
		GameListDao.getInstance().insertPackage(game);
		FloatHomeColumnView columns = inside(openStrategy(null), FloatHomeColumnView.class);
		assertEquals(1, count(columns));
		row(columns, 0).performClick();
		FloatGameColumnView gameColumns = window(FloatGameColumnView.class);
		assertEquals("星海远征", text(gameColumns, R.id.title_left_tv));
		TestServer.waitUntil(() -> count(gameColumns) == 2);
		gameColumns.findViewById(R.id.title_left_tv).performClick();
		// The back title closes the game's columns and leaves the home window as the only float
		// window.
		TestServer.waitUntil(() -> windows().size() == 1 && windows().get(0) instanceof FloatHomeView);
	}

	@Test
	public void guideListGuideAndHistoryThroughTheWindowStack() throws Exception {
		FloatHomeView home = openStrategy("101");
		// row 0 is the header with the gift row
		row(columns(home), 1).performClick();
		FloatStrategyListView guides = window(FloatStrategyListView.class);
		assertEquals("新手攻略", text(guides, R.id.title_left_tv));
		// Board 1011 holds four guides, the same count the offline test loads.
		TestServer.waitUntil(() -> count(guides) == 4);
		row(guides, 0).performClick();
		FloatStrategyDetailView guide = window(FloatStrategyDetailView.class);
		assertEquals("每日任务", text(guide, R.id.title_left_tv));
		WebView page = (WebView) guide.findViewById(R.id.common_web_view);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/guides/10114.html"));
		// a link to another site opens in the browser, away from the page's bridge; the guide's own stay
		WebViewClient client = shadowOf(page).getWebViewClient();
		shadowOf(app).clearNextStartedActivities();
		// true means the WebView does not load the link itself; the app starts an activity for it
		// instead.
		assertTrue(client.shouldOverrideUrlLoading(page, "http://other.example/ad.html"));
		assertEquals("http://other.example/ad.html", TestServer.nextStartedActivity().getDataString());
		// A guide of the same site returns false, so the WebView loads it and the page's script
		// bridge stays available.
		assertFalse(client.shouldOverrideUrlLoading(page, shadowOf(page).getLastLoadedUrl().replace("10114", "10113")));

		// like, share, video
		guide.findViewById(R.id.good_tv).performClick();
		// The like count shown on the button is replaced by the server's answer, which is 3 here.
		TestServer.waitUntil(() -> "3".equals(text(guide, R.id.good_tv)));
		guide.findViewById(R.id.personal_center_iv).performClick();
		assertNotNull(find(R.id.qq_tv));
		Object js = shadowOf(page).getJavascriptInterface("mgd");
		// Reflection is used because the bridge object's type is not visible to the test, and
		// setAccessible lets invoke succeed when that class is not public.
		Method playVideo = js.getClass().getMethod("playVideo", String.class);
		playVideo.setAccessible(true);
		playVideo.invoke(js, "http://127.0.0.1/video.mp4");
		Intent video = TestServer.nextStartedActivity();
		assertEquals(VideoViewPlayingActivity.class.getName(), video.getComponent().getClassName());

		// back to the list, then close: the button comes back and the home is kept
		guide.findViewById(R.id.title_left_tv).performClick();
		// Back from the guide removes it, so only one float window is shown at a time.
		TestServer.waitUntil(() -> windows().size() == 1 && windows().get(0) == guides);
		guides.findViewById(R.id.close_iv).performClick();
		window(FloatWindowButton.class).findViewById(R.id.float_button).performClick();
		find(R.id.strategy_tv).performClick();
		// Closing the list brings back the button, and opening the strategy again reuses the same
		// home window instance.
		assertSame(home, window(FloatHomeView.class));
		// closed from the home it is made anew, with the read guide in its history
		home.findViewById(R.id.close_iv).performClick();
		FloatHomeView fresh = openStrategy("101");
		assertNotSame(home, fresh);
		View history = row(columns(fresh), 0).findViewById(R.id.history_rl);
		assertEquals(View.VISIBLE, history.getVisibility());
		history.performClick();
		// The history row opens a list that holds only the guide read above, 10114.
		TestServer.waitUntil(() -> windows().get(0) instanceof FloatStrategyListView
				&& count(windows().get(0)) == 1);
	}

	@Test
	public void giftCodeNeedsLoginThenIsCopied() throws Exception {
		// The package is also mapped to gid 101 in the application's in-memory map, next to the
		// preference set by openStrategy.
		GlobalApplication.prefMap.put(GAME, "101");
		row(columns(openStrategy("101")), 0).findViewById(R.id.gift_rl).performClick();
		FloatGiftListView gifts = window(FloatGiftListView.class);
		TestServer.waitUntil(() -> count(gifts) == 2);
		row(gifts, 0).findViewById(R.id.gift_item_rl).performClick();
		FloatGiftDetailView gift = window(FloatGiftDetailView.class);
		assertEquals("星海远征", text(gift, R.id.app_name));

		// not logged in: the login screen opens
		gift.findViewById(R.id.open_btn).performClick();
		assertEquals(LoginActivity.class.getName(), TestServer.nextStartedActivity().getComponent().getClassName());
		assertEquals(app.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());

		// logged in (a new account, as the register screen makes it): the code is got and copied
		RegisterRequestTask register = new RegisterRequestTask(app, null, false, "float" + System.nanoTime() % 1000000, "123456", 0);
		AsyncUtils.execute(register, new Void[0]);
		TestServer.waitUntil(() -> register.getStatus() == AsyncTask.Status.FINISHED);
		// The open button checks this flag; it was false on the first click, which sent the user
		// to login.
		PreferenceUtils.setBooleanValue("hasLogin", true);
		gift.findViewById(R.id.open_btn).performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// The code comes from a background request, so the test polls until the clipboard holds
		// something.
		TestServer.waitUntil(() -> clipboard.hasPrimaryClip());
		String code = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
		assertTrue(code.startsWith("SV-NEW-"));
		// The same code is shown in the window's field, whose row becomes visible only once a code
		// exists.
		assertEquals(code, text(gift, R.id.code_et));
		assertEquals(View.VISIBLE, gift.findViewById(R.id.code_rl).getVisibility());
		gift.findViewById(R.id.title_left_tv).performClick();
		TestServer.waitUntil(() -> windows().size() == 1 && windows().get(0) == gifts);
	}

	@Test
	public void offlineDownloadShowsProgressAndServesTheListWithoutNetwork() throws Exception {
		FloatHomeColumnView columns = columns(openStrategy("101"));
		TextView offline = (TextView) columns.findViewById(R.id.float_offline_tv);
		offline.performClick();
		assertEquals(app.getString(R.string.offline_downing), offline.getText().toString());
		LinearLayout loaders = (LinearLayout) columns.findViewById(R.id.web_view_ll);
		// One loader WebView is added per board, and the wait covers the second one receiving its
		// first URL.
		TestServer.waitUntil(() -> loaders.getChildCount() == 2
				&& shadowOf((WebView) loaders.getChildAt(1)).getLastLoadedUrl() != null);
		// the phone's WebViews load the pages: board 1011 has 4 guides, board 1012 has 2
		List<String> shown = new ArrayList<>();
		for (int board = 0; board < 2; board++) {
			// Robolectric's WebView never finishes a page by itself, so the test calls
			// onPageFinished for each guide; every finish makes the loader load the next URL,
			// which is read fresh each time round.
			WebView loader = (WebView) loaders.getChildAt(board);
			for (int page = 0; page < (board == 0 ? 4 : 2); page++) {
				String url = shadowOf(loader).getLastLoadedUrl();
				shadowOf(loader).getWebViewClient().onPageFinished(loader, url);
				// the same page reporting its finish again (a redirect or a frame) is not the next one
				shadowOf(loader).getWebViewClient().onPageFinished(loader, url);
				// The condition is already true; the call only gives queued work a chance to run
				// before the label is read.
				TestServer.waitUntil(() -> true);
				shown.add(offline.getText().toString());
			}
		}
		// finished pages of 6: not done while the last one is loading
		assertEquals("16.67%", shown.get(0));
		// Progress is finished pages over all 6: 1/6 gives 16.67% and 5/6 gives 83.33%; the sixth
		// finish shows the done text, not 100%.
		assertEquals("83.33%", shown.get(4));
		assertEquals(app.getString(R.string.offline_finish), shown.get(5));
		// The completion flag is stored under the game's id, here hasOffLine101.
		assertTrue(PreferenceUtils.getBooleanValue("hasOffLine101", false));

		// without network the board's list comes from the offline copy: all 4 guides, not the newest 3
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what makes the list below come from the offline copy.
		shadowOf(cm).setActiveNetworkInfo(null);
		row(columns, 1).performClick();
		assertEquals(4, count(window(FloatStrategyListView.class)));
	}

	@Test
	public void unknownGameShowsTheServersMessageAndTheEmptyView() throws Exception {
		// Gid 999 is not in the server's data, so the board request fails with the server's
		// message shown as a toast.
		FloatHomeColumnView columns = inside(openStrategy("999"), FloatHomeColumnView.class);
		TestServer.waitUntil(() -> "游戏不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertSame(columns.findViewById(R.id.net_null_rl), list(columns).getEmptyView());
		// -1 from count means no adapter was ever set on the list.
		assertEquals(-1, count(columns));
		// no game page to share: the app itself is offered
		columns.findViewById(R.id.float_share_iv).performClick();
		assertNotNull(find(R.id.qq_tv));
	}
}
