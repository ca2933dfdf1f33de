/*
 * Drives the games tab, the category game list and the search screen through Robolectric against
 * the local server that TestServer starts, and checks what the adapters bind. Each test starts
 * from setUp, which starts the server, wipes the app's preferences and stores a fresh session
 * token under SessionHolder.sessionKey, so every screen that posts carries a token the server
 * knows. The static helpers post and session speak the app's JSON envelope directly, while rowText
 * and rows read list contents back through the adapters. gamesTab and categoryList build a screen
 * and block until its first server answer has been bound.
 */
package com.fenvelio.gamestrategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvelio.gamestrategy.activity.CategoryAppListActivity;
import com.fenvelio.gamestrategy.activity.DownloadManagerActivity;
import com.fenvelio.gamestrategy.activity.MainActivity;
import com.fenvelio.gamestrategy.activity.SearchActivity;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.service.DownChangeReceiver;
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

import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.SessionHolder;

/**
 * The games tab against the server replacement: categories, a category's game list page by page,
 * the search box and the search screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAreaTest {

	@Before
	public void setUp() throws Exception {
		// Started before the preference wipe because session() below already posts to it.
		TestServer.start();
		// Clearing first drops login flags and any token left by an earlier test; commit rather
		// than apply finishes the wipe before the new token is written.
		PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).edit().clear().commit();
		// The token is fetched live, so each test runs on a session of its own.
		PreferenceUtils.setStringValue(SessionHolder.sessionKey, session());
	}

	/** POSTs the app's envelope to the server replacement, as the app's tasks do. */
	static JSONObject post(String path, String body, String token) throws Exception {
		// The URL is built from IApiUrl.URL_BASE at call time, so a test that repoints that static
		// field also redirects these helper calls.
		HttpURLConnection c = (HttpURLConnection) new URL(IApiUrl.URL_BASE + path).openConnection();
		c.setDoOutput(true);
		// The body is spliced in unescaped, so callers pass ready JSON text; writing to the output
		// stream with doOutput set makes the request a POST.
		c.getOutputStream().write(("{\"head\":{\"i\":\"" + token + "\"},\"body\":" + body + "}").getBytes("UTF-8"));
		// Reading the input stream sends the request; an error status surfaces as an IOException
		// rather than as a parsed object.
		return JSON.parseObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}

	/** A new session on the server replacement, as the splash gets it. */
	static String session() throws Exception {
		// An empty token asks the server for a new session, and the new token comes back in
		// head.i, the same field later requests carry it in.
		return post("/api/session", "{}", "").getJSONObject("head").getString("i");
	}

	/** The text of row i of a list or grid, as the adapter binds it. */
	static String rowText(AbsListView list, int i, int id) {
		// A null convertView makes the adapter inflate and bind a fresh row, so the text comes
		// from the adapter and not from whatever child the list has laid out.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	/** Rows of a list without its header and footer views. */
	static int rows(ListView list) {
		Adapter adapter = list.getAdapter();
		// -1 means no data adapter yet (none set, or a header/footer wrapper with nothing inside),
		// which the waits treat as not loaded; 0 is a loaded empty list. Counting the wrapped
		// adapter leaves out header and footer, e.g. one game plus the footer counts 1, not 2.
		return adapter == null ? -1 : adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() == null ? -1
				: ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter.getCount();
	}

	private static View gamesTab() throws Exception {
		// setup() runs create, start and resume, so the main screen is fully shown before the tab
		// is chosen.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bottom_bar_game_rb).performClick();
		// A one-element array lets the lambda hand the fragment's view back out.
		View[] tab = new View[1];
		// Holds until the fragment is attached, its view exists and the grid has categories, i.e.
		// the server's answer has been bound; the assignment inside the condition keeps the view
		// seen last.
		TestServer.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("GameAreaActivity") != null
				&& (tab[0] = main.getSupportFragmentManager().findFragmentByTag("GameAreaActivity").getView()) != null
				&& ((GridView) tab[0].findViewById(R.id.game_area_grid_view)).getCount() > 0);
		return tab[0];
	}

	private static CategoryAppListActivity categoryList(Intent intent) throws Exception {
		CategoryAppListActivity activity = Robolectric.buildActivity(CategoryAppListActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.common_list_view);
		// rows turns non-negative once the adapter is set, which here marks the first page's
		// answer.
		TestServer.waitUntil(() -> rows(list) >= 0);
		return activity;
	}

	@Test
	public void categoriesOpenTheirGameListAndTheSearchBoxOpensSearch() throws Exception {
		View tab = gamesTab();
		GridView grid = (GridView) tab.findViewById(R.id.game_area_grid_view);
		// Three categories come from the server data; row 0 is the first of them.
		assertEquals(3, grid.getCount());
		assertEquals("角色扮演", rowText(grid, 0, R.id.app_name));

		// Clicking the bound row at position 0 goes through the grid's item click listener, which
		// records the category screen's intent instead of starting it.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent next = TestServer.nextStartedActivity();
		assertEquals(CategoryAppListActivity.class.getName(), next.getComponent().getClassName());
		// The recorded intent is built into a real activity, so the extras the tab put in are what
		// drive this screen.
		CategoryAppListActivity games = categoryList(next);
		ListView list = (ListView) games.findViewById(R.id.common_list_view);
		assertEquals("角色扮演", ((TextView) games.findViewById(R.id.title_left_tv)).getText().toString());
		assertEquals(1, rows(list));
		assertEquals("星海远征", rowText(list, 0, R.id.app_name));
		// The last child is the list's footer; with one game, less than a full page, it shows the
		// all-loaded text.
		assertEquals(games.getString(R.string.load_all), ((TextView) list.getChildAt(list.getChildCount() - 1)).getText());

		((EditText) tab.findViewById(R.id.search_edit)).setText("农场");
		// The word typed into the tab's box travels on as the search extra.
		tab.findViewById(R.id.search_btn).performClick();
		next = TestServer.nextStartedActivity();
		assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("农场", next.getStringExtra("search"));
	}

	@Test
	public void scrollingToTheEndOfAFullPageAppendsTheNextPage() throws Exception {
		// Category 2 is opened directly with the same extras the tab would add.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryAppListActivity.class)
				.putExtra("categoryId", "2").putExtra("title", "休闲益智");
		CategoryAppListActivity games = categoryList(intent);
		ListView list = (ListView) games.findViewById(R.id.common_list_view);
		assertEquals(2, rows(list));
		// as the task leaves it after a full page of 40
		CategoryAppListActivity.setHasMore(games, true);
		CategoryAppListActivity.setLoadState(games, 0);
		// Advancing the page makes the scroll below ask for the following page.
		CategoryAppListActivity.increasePage(games);
		// Calls the listener registered on the list directly with the idle state, as a finished
		// scroll would.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TextView footer = (TextView) list.getChildAt(list.getChildCount() - 1);
		// The footer switches to the loading text at once, before the request answers.
		assertEquals(games.getString(R.string.loading_more), footer.getText().toString());
		// Waits on the footer text rather than on the row count, since the count is two both
		// before and after this page.
		TestServer.waitUntil(() -> games.getString(R.string.load_all).equals(footer.getText().toString()));
		assertEquals(2, rows(list));
		assertEquals("方块农场", rowText(list, 0, R.id.app_name));
	}

	@Test
	public void searchListsTheMatchingGamesAndAnEmptyWordStaysOnTheTab() throws Exception {
		// Built from a bare intent carrying only the search extra, as the tab sends it.
		ActivityController<SearchActivity> farm = Robolectric.buildActivity(SearchActivity.class,
				new Intent().putExtra("search", "农场")).setup();
		SearchActivity search = farm.get();
		ListView list = (ListView) search.findViewById(R.id.common_list_view);
		TestServer.waitUntil(() -> rows(list) >= 0);
		assertEquals(1, rows(list));
		assertEquals("方块农场", rowText(list, 0, R.id.app_name));
		// closed, the screen takes no more download news
		farm.destroy();
		// A download-state broadcast sent after destroy; the receiver's static searchListener must
		// be null by then.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManagerActivity.ACTION_DOWNLOAD_STATE)
				.putExtra("flag", "create").putExtra("packageName", "com.example.blockfarm"));
		// An always-true condition gives the broadcast one pass of TestServer.waitUntil before the
		// listener is checked.
		TestServer.waitUntil(() -> true);
		assertNull(DownChangeReceiver.searchListener);

		search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("search", "没有这个游戏")).setup().get();
		ListView none = (ListView) search.findViewById(R.id.common_list_view);
		TestServer.waitUntil(() -> rows(none) >= 0);
		// An unknown word gives a loaded but empty list (0, not -1), and the no-result panel with
		// the search-empty text.
		assertEquals(0, rows(none));
		assertEquals(View.VISIBLE, search.findViewById(R.id.net_null_rl).getVisibility());
		assertEquals(search.getString(R.string.search_list_null),
				((TextView) search.findViewById(R.id.net_null_tv)).getText().toString());

		View tab = gamesTab();
		// Intents started earlier are cleared so the null check below sees only what this click
		// starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		((EditText) tab.findViewById(R.id.search_edit)).setText("  ");
		// A word of only spaces is refused with a toast and starts nothing.
		tab.findViewById(R.id.search_btn).performClick();
		assertEquals(tab.getContext().getString(R.string.search_null), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
