/*
 * Robolectric tests of the main screen: the bottom tabs, the update dialog, the title buttons, the
 * stored share texts, leaving with the back key and the home tab's pages. It also holds
 * openSession and startMain, which the other test classes call. openSession runs the session
 * request against the test server and stores the token it returns. startMain builds MainActivity
 * through its whole start-up, and tests poll TestServer.waitUntil for asynchronous work before
 * asserting.
 */
package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.bean.UpdateInfo;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.xunyou.ldxy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DownloadTask;
import unnamed.DownloadTaskManager;
import unnamed.SessionHolder;

/** The main screen: bottom tabs, update dialog, title buttons, share texts, leaving; the home tab's pages. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Same order as the other suites: the server must be up before openSession sends its request,
	 * and the cleared preferences start each test without login or stored flags.
	 */
	@Before
	public void setUp() throws Exception {
		TestServer.start();
		PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).edit().clear().commit();
		openSession();
	}

	/** Stores a session as the splash's session request does. */
	static void openSession() throws Exception {
		// A one-element array lets the anonymous callback hand back the token, because an inner
		// class can only use effectively final locals.
		String[] token = new String[1];
		// The request task is subclassed so that onPost records the "i" value of the response head
		// instead of doing the task's own handling. The waitUntil below blocks until onPost has
		// run.
		AsyncUtils.execute(new com.fenvelio.gamestrategy.task.SessionRequestTask(RuntimeEnvironment.getApplication(), null, false) {
			@Override
			public void onPost(boolean ok, com.fenvelio.gamestrategy.bean.Data<com.fenvelio.gamestrategy.bean.LoginRespBody> data, String error) {
				token[0] = data.getHead().getI();
			}
		}, new Void[0]);
		TestServer.waitUntil(() -> token[0] != null);
		// The token goes under the same key the app reads its session from.
		PreferenceUtils.setStringValue(SessionHolder.sessionKey, token[0]);
	}

	static MainActivity startMain(Intent intent) throws Exception {
		// setup() takes the activity through create, start and resume, so its fragments and first
		// requests already exist when it returns.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		TestServer.waitUntil(() -> true);
		return main;
	}

	@Test
	public void bottomTabsSwitchFragments() throws Exception {
		MainActivity main = startMain(new Intent());
		FragmentManager fm = main.getSupportFragmentManager();
		assertTrue(fm.findFragmentByTag("HomeActivity").isVisible());

		// Each pair holds the radio button's id name and the tag of the fragment it shows. Each id
		// is resolved by name at run time.
		String[][] tabs = { { "bottom_bar_game_rb", "GameAreaActivity" }, { "bottom_bar_manage_rb", "ManagerActivity" },
				{ "bottom_bar_gift_rb", "GiftMainActivity" } };
		for (String[] tab : tabs) {
			main.findViewById(main.getResources().getIdentifier(tab[0], "id", main.getPackageName())).performClick();
			// the tab's list, if it loads one, has loaded before the next tab replaces it
			TestServer.waitUntil(() -> {
				// The fragment can still be missing just after the click, so its lookup is
				// null-checked before its view is read.
				View view = fm.findFragmentByTag(tab[1]) == null ? null : fm.findFragmentByTag(tab[1]).getView();
				View loading = view == null ? null : view.findViewById(R.id.loading_progress_rl);
				return view != null && (loading == null || loading.getVisibility() != View.VISIBLE);
			});
			assertTrue(tab[1], fm.findFragmentByTag(tab[1]).isVisible());
			assertFalse(fm.findFragmentByTag("HomeActivity").isVisible());
			// Each tab replaces the one before it, so the back stack stays at two entries rather
			// than growing. Going back home brings it to one.
			assertEquals(2, fm.getBackStackEntryCount());
		}
		main.findViewById(R.id.bottom_bar_home_rb).performClick();
		TestServer.waitUntil(() -> true);
		assertTrue(fm.findFragmentByTag("HomeActivity").isVisible());
		assertEquals(1, fm.getBackStackEntryCount());
	}

	@Test
	public void updateDialogAndTitleButtons() throws Exception {
		// This flag makes the title's download button visible. Update type "2" is a forced update.
		PreferenceUtils.setBooleanValue("isShowDownBtn", true);
		UpdateInfo info = new UpdateInfo();
		info.setUpdatetype("2");
		info.setInfo("2.0");
		// The update URL is built on the address TestServer.start returns.
		info.setUpdateUrl(TestServer.start() + "/apk/game.apk");
		MainActivity main = startMain(new Intent().putExtra("updateInfo", info));

		// a forced update (type 2) has no cancel button; its button opens the update URL
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(View.GONE, dialog.findViewById(R.id.cancle_bt).getVisibility());
		dialog.findViewById(R.id.sure_bt).performClick();
		assertFalse(dialog.isShowing());
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(info.getUpdateUrl(), view.getDataString());

		View downloads = main.findViewById(R.id.close_iv);
		assertEquals(View.VISIBLE, downloads.getVisibility());
		downloads.performClick();
		assertEquals(DownloadManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Without "hasLogin", the personal-center button opens the login screen with a login_first
		// toast. With it, the button opens MyGiftActivity.
		main.findViewById(R.id.personal_center_iv).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(main.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
		PreferenceUtils.setBooleanValue("hasLogin", true);
		main.findViewById(R.id.personal_center_iv).performClick();
		assertEquals(MyGiftActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// the share texts are kept per share type
		TestServer.waitUntil(() -> !"".equals(PreferenceUtils.getStringValue("shareType2", "")));
		assertTrue(PreferenceUtils.getStringValue("shareType3", "").contains("{0}"));
	}

	@Test
	public void noUpdateDialogOrDownloadButtonUnlessAsked() throws Exception {
		UpdateInfo info = new UpdateInfo();
		info.setUpdatetype("0");
		// Update type "0" shows no dialog. "isShowDownBtn", cleared in setUp, leaves the download
		// button INVISIBLE.
		MainActivity main = startMain(new Intent().putExtra("updateInfo", info));
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.close_iv).getVisibility());
	}

	@Test
	public void backTwiceLeavesAndRestartsPausedDownloads() throws Exception {
		MainActivity main = startMain(new Intent());
		// A fresh manager replaces any left by an earlier test. The task is given wifi-only and
		// state 5, and after leaving neither may remain.
		GlobalApplication.downloadTaskManager = new DownloadTaskManager(main.getApplicationContext());
		DownloadTask task = GlobalApplication.downloadTaskManager.createTask(TestServer.start() + "/apk/game.apk",
				main.getFilesDir().getPath(), "game.apk", 1, "", "com.example.starvoyage");
		task.setWifiOnly(true);
		task.setState(5);
		GlobalApplication.downloadTaskManager.getTaskList().add(task);

		// The first back press only shows warn_close and the screen stays. The second, within the
		// interval the app allows, finishes it.
		main.onBackPressed();
		assertEquals(main.getString(R.string.warn_close), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertTrue(GlobalApplication.idMap.isEmpty());
		assertFalse(task.isWifiOnly());
		assertNotEquals(5, task.getState());
	}

	@Test
	public void homeTabsSwitchPages() throws Exception {
		MainActivity main = startMain(new Intent());
		ViewPager pager = (ViewPager) main.findViewById(R.id.home_switch_viewPager);
		// The tabs, their underline checkboxes and the pager positions are parallel arrays.
		// Clicking tab i selects page pages[i] and checks line i alone.
		int[] tabs = { R.id.home_local_game_rl, R.id.wap_game_rl, R.id.home_gift_rl, R.id.home_new_strategy_rl };
		int[] lines = { R.id.home_local_game_line_cb, R.id.wap_game_tv_line_cb, R.id.home_gift_line_cb,
				R.id.home_new_strategy_line_cb };
		int[] pages = { 1, 2, 3, 0 };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			TestServer.waitUntil(() -> true);
			assertEquals(pages[i], pager.getCurrentItem());
			for (int j = 0; j < lines.length; j++) {
				assertEquals(i == j, ((CheckBox) main.findViewById(lines[j])).isChecked());
			}
		}
	}
}
