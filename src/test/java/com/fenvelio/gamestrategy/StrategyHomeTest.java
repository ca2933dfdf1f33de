/*
 * Drives StrategyHomeActivity and StrategyListActivity under Robolectric against the test server,
 * including the GuideDetailActivity launch from a guide row. setUp clears preferences, stores a
 * fresh session and sets isShowDownBtn, and open builds a home and waits until its guide page and
 * columns list both exist. The offline tests press offline_btn and wait for one WebView per board
 * in the holder next to the pager. They then report page finishes through each WebView's client
 * and read the progress text, the hasOffLine<gid> flag and the CacheDao copy. Rows are read
 * through GameAreaTest's rows and rowText helpers, and TestServer.waitUntil drives the looper
 * between steps.
 */
package com.fenvelio.gamestrategy;

import static com.fenvelio.gamestrategy.GameAreaTest.rowText;
import static com.fenvelio.gamestrategy.GameAreaTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvelio.gamestrategy.activity.GuideDetailActivity;
import com.fenvelio.gamestrategy.activity.OurGameActivity;
import com.fenvelio.gamestrategy.activity.StrategyHomeActivity;
import com.fenvelio.gamestrategy.activity.StrategyListActivity;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.xunyou.ldxy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.CacheDao;
import unnamed.GuideClickRecorder;
import unnamed.SessionHolder;

/**
 * A game's strategy home against the server replacement: game info, columns, gift tab, the play
 * button, share, the offline copy of its guides, a board's guide list and a guide opened from it.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyHomeTest {

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).edit().clear().commit();
		PreferenceUtils.setStringValue(SessionHolder.sessionKey, GameAreaTest.session());
		// Stored before any home is opened, alongside the session, so it is already in preferences
		// when an activity reads its settings.
		PreferenceUtils.setBooleanValue("isShowDownBtn", true);
	}

	private static StrategyHomeActivity open(Intent intent) throws Exception {
		StrategyHomeActivity home = Robolectric.buildActivity(StrategyHomeActivity.class, intent).setup().get();
		// The guide page and the columns fragment's list arrive asynchronously, so the loop idles
		// until both exist, failing after the 20 s limit in waitUntil.
		TestServer.waitUntil(() -> StrategyHomeActivity.getGuidePage(home) != null && columns(home) != null);
		return home;
	}

	private static StrategyHomeActivity open(String gid) throws Exception {
		// An explicit Intent carrying only the game id; the other open overload takes extra fields
		// such as playUrl.
		return open(new Intent(RuntimeEnvironment.getApplication(), StrategyHomeActivity.class).putExtra("gid", gid));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The columns tab's list (page 0 of the pager). */
	private static ListView columns(StrategyHomeActivity home) {
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
		// position 0 gives the columns page.
		Fragment page = home.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.home_switch_viewPager + ":0");
		// Returns null until the fragment is added and its view is created, which lets open's wait
		// poll this method.
		return page == null || page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.common_list_view);
	}

	@Test
	public void homeShowsTheGameItsColumnsGiftTabAndShares() throws Exception {
		StrategyHomeActivity home = open("101");
		View root = home.getWindow().getDecorView();
		// The title, version, size and column rows all come from the server's data for game 101.
		assertEquals("星海远征", text(root, R.id.title_left_tv));
		assertEquals("版本：2.3.1", text(root, R.id.detial_version_name));
		assertEquals("12.6M", text(root, R.id.app_size));
		assertEquals(home.getString(R.string.game_down), text(root, R.id.to_load_game_bt));
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_option_rl).getVisibility());
		ListView columns = columns(home);
		assertEquals(2, rows(columns));
		assertEquals("新手攻略", rowText(columns, 0, R.id.app_name));
		assertEquals("每日任务", rowText(columns, 0, R.id.app_desc));

		home.findViewById(R.id.personal_center_iv).performClick();
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Tapping share shows a popup; its qq_tv entry starts a chooser whose wrapped send Intent
		// carries text that begins with the game's name.
		share.getContentView().findViewById(R.id.qq_tv).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("星海远征"));
	}

	@Test
	public void aWebGameHasNoGiftTabAndItsButtonOpensThePlayPage() throws Exception {
		String playUrl = IApiUrl.URL_BASE + "/game/index.html";
		StrategyHomeActivity home = open(new Intent(RuntimeEnvironment.getApplication(), StrategyHomeActivity.class)
				.putExtra("gid", "103").putExtra("playUrl", playUrl));
		// For game 103, sent with a playUrl, the gift tab is hidden and the columns list has one
		// row.
		assertEquals(View.GONE, home.findViewById(R.id.home_option_rl).getVisibility());
		assertEquals(1, rows(columns(home)));
		home.findViewById(R.id.to_load_game_bt).performClick();
		Intent play = shadowOf(home).getNextStartedActivity();
		assertEquals(OurGameActivity.class.getName(), play.getComponent().getClassName());
		// The play page gets the playUrl with a query that begins "?m="; only that prefix is
		// checked, so the value after it can differ from run to run.
		assertTrue(play.getStringExtra("htmlFileUrl").startsWith(playUrl + "?m="));
	}

	@Test
	public void anUnknownGameShowsTheServersMessageAndTheRetryView() throws Exception {
		StrategyHomeActivity home = Robolectric.buildActivity(StrategyHomeActivity.class,
				new Intent().putExtra("gid", "999")).setup().get();
		// An unknown game id, 999, makes the home show its retry view; the server's message then
		// appears as a toast.
		TestServer.waitUntil(() -> home.findViewById(R.id.net_null_rl).getVisibility() == View.VISIBLE);
		assertEquals("游戏不存在", ShadowToast.getTextOfLatestToast());
	}

	/** The page's holder of the offline WebViews (the columns page has one of its own). */
	private static ViewGroup webViews(StrategyHomeActivity home) {
		View pager = home.findViewById(R.id.home_switch_viewPager);
		ViewGroup parent = (ViewGroup) pager.getParent();
		// The holder is taken to be the pager's next sibling in the same parent, so it depends on
		// that layout order.
		return (ViewGroup) parent.getChildAt(parent.indexOfChild(pager) + 1);
	}

	/** Lets a board's WebView finish the page it is loading, reported twice as a redirect or a frame may. */
	private static void finishPage(StrategyHomeActivity home, int board) throws Exception {
		// The board argument is the WebView's index among the holder's children, i.e. the order in
		// which the boards were added.
		WebView web = (WebView) webViews(home).getChildAt(board);
		String url = shadowOf(web).getLastLoadedUrl();
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		// The same finish is reported twice on purpose; each call of this helper must still
		// advance the progress by only one page.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		// Idles once, so work queued by the finishes, such as storing the page, runs before the
		// caller checks.
		TestServer.waitUntil(() -> true);
	}

	private static StrategyHomeActivity startOffline(String gid, int boards) throws Exception {
		StrategyHomeActivity home = open(gid);
		home.findViewById(R.id.offline_btn).performClick();
		// Right after the tap, the button reads offline_downing, before any page has loaded.
		assertEquals(home.getString(R.string.offline_downing), text(home.getWindow().getDecorView(), R.id.offline_btn));
		// Waits until the holder holds exactly boards WebViews and the last one has started
		// loading; boards must be at least 1, or getChildAt(-1) returns null.
		TestServer.waitUntil(() -> webViews(home).getChildCount() == boards
				&& shadowOf((WebView) webViews(home).getChildAt(boards - 1))
						.getLastLoadedUrl() != null);
		return home;
	}

	@Test
	public void theOfflineCopyIsStoredAndReadWithoutTheNetwork() throws Exception {
		StrategyHomeActivity home = startOffline("102", 2);
		// Game 102's first board starts with guide 10212.
		assertEquals(IApiUrl.URL_BASE + "/guides/10212.html",
				shadowOf((WebView) webViews(home).getChildAt(0)).getLastLoadedUrl());
		// board 1021's 2 pages of the 3: not done while 1022's page is loading
		finishPage(home, 0);
		finishPage(home, 0);
		// After two finishes on board 0, two pages of three are done: 2 / 3 = 66.67 %, shown with
		// two decimals.
		assertEquals("66.67%", text(home.getWindow().getDecorView(), R.id.offline_btn));
		// The flag stays false while any page is still outstanding.
		assertFalse(PreferenceUtils.getBooleanValue("hasOffLine102", false));
		finishPage(home, 1);
		assertEquals(home.getString(R.string.offline_finish), text(home.getWindow().getDecorView(), R.id.offline_btn));
		// Finishing board 1's only page completes 3 of 3, so the button reads offline_finish and
		// hasOffLine102 is set.
		assertTrue(PreferenceUtils.getBooleanValue("hasOffLine102", false));
		// The stored copy is keyed by game id and the offline URL; 10221 appears in it, taken from
		// the second board.
		assertTrue(CacheDao.getInstance().loadCache("102", IApiUrl.URL_BASE + IApiUrl.URL_GUIDE_OFFLINE).contains("10221"));

		Context app = RuntimeEnvironment.getApplication();
		// A null active network makes the app see no connection, so the list below can only be
		// filled from the stored copy.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		StrategyListActivity list = Robolectric.buildActivity(StrategyListActivity.class, new Intent()
				.putExtra("gid", "102").putExtra("boardId", "1021").putExtra("title", "方块农场>>种植技巧")).setup().get();
		ListView guides = (ListView) list.findViewById(R.id.common_list_view);
		assertEquals(2, rows(guides));
		assertEquals("浇水时间", rowText(guides, 0, R.id.app_name));
	}

	@Test
	public void tappingTheProgressCancelsTheOfflineCopy() throws Exception {
		// Game 101 also has two boards; one finished page leaves the button showing a percentage.
		StrategyHomeActivity home = startOffline("101", 2);
		finishPage(home, 0);
		TextView button = (TextView) home.findViewById(R.id.offline_btn);
		assertTrue(button.getText().toString().contains("%"));
		// Tapping while it shows progress cancels the copy: the label resets, every offline
		// WebView is removed and a cancel toast appears.
		button.performClick();
		assertEquals(home.getString(R.string.off_line_strategy), button.getText().toString());
		assertEquals(0, webViews(home).getChildCount());
		assertEquals(home.getString(R.string.offline_cancle_toast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aBoardListsItsGuidesAndAGuideOpensAndIsRemembered() throws Exception {
		StrategyHomeActivity home = open("101");
		ListView columns = columns(home);
		// Builds the second column's row through the adapter and clicks it; the app answers by
		// starting StrategyListActivity for board 1012.
		columns.getAdapter().getView(1, null, columns).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(StrategyListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1012", next.getStringExtra("boardId"));

		StrategyListActivity list = Robolectric.buildActivity(StrategyListActivity.class, next).setup().get();
		ListView guides = (ListView) list.findViewById(R.id.common_list_view);
		// Waits until the list activity's listTag is set before reading its title and rows.
		TestServer.waitUntil(() -> list.listTag != null);
		assertEquals("星海远征副本攻略", text(list.getWindow().getDecorView(), R.id.title_left_tv));
		assertEquals(2, rows(guides));
		assertEquals("黑洞边缘", rowText(guides, 0, R.id.app_name));

		// Clicking the first guide row starts GuideDetailActivity with that guide's URL, id and
		// the game's name as extras.
		guides.getAdapter().getView(0, null, guides).performClick();
		Intent guide = shadowOf(list).getNextStartedActivity();
		assertEquals(GuideDetailActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals(IApiUrl.URL_BASE + "/guides/10122.html", guide.getStringExtra("url"));
		assertEquals("10122", guide.getStringExtra("guideid"));
		assertEquals("星海远征", guide.getStringExtra("appName"));
		// The click is also recorded, and the opened guide heads the list kept for game 101.
		assertEquals("黑洞边缘", GuideClickRecorder.getInstance().loadGuides("101").get(0).getTitle());
	}
}
