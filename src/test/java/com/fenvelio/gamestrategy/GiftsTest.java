/*
 * Exercises the gift screens through Robolectric against TestServer's local server: the gift tab's
 * pack list with its claim button, code dialog and code swap, the pack detail screen with its copy
 * and game buttons, and the user's own packs with copy and delete. Tests log in by fetching a
 * fresh session and storing the token and the hasLogin flag where the app reads them, and
 * logged-in sessions also register a new account, so each test claims codes as a different user.
 * Some tests also post straight to the server, acting as other users or setting up state the
 * screens then load. One test puts a local HTTP front before the server to hold back the gift
 * list's answer.
 */
package com.fenvelio.gamestrategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvelio.gamestrategy.activity.GiftDetailActivity;
import com.fenvelio.gamestrategy.activity.GiftMainActivity;
import com.fenvelio.gamestrategy.activity.LoginActivity;
import com.fenvelio.gamestrategy.activity.MainActivity;
import com.fenvelio.gamestrategy.activity.MyGiftActivity;
import com.fenvelio.gamestrategy.adapter.GiftMianAdapter;
import com.fenvelio.gamestrategy.bean.Pack;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.sun.net.httpserver.HttpServer;
import com.xunyou.ldxy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import unnamed.SessionHolder;

/**
 * Gifts against the server replacement: the gift tab's list and its code dialog, the gift detail,
 * my gifts, and the server's refusals. Packs of data.json: 1 (5 codes) for the list, 2 (2 codes) is
 * drained here, 4 (game 102) for the detail, 5 for my gifts.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest {

	@Before
	public void setUp() throws Exception {
		// Preferences are not wiped here; each test sets the token and the login flag itself
		// through login.
		TestServer.start();
	}

	/** POSTs the app's envelope to the server replacement, as the app's tasks do. */
	private static JSONObject post(String path, String body, String token) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(IApiUrl.URL_BASE + path).openConnection();
		c.setDoOutput(true);
		// The same envelope the app sends: the token in head.i, the body spliced in as raw JSON.
		c.getOutputStream().write(("{\"head\":{\"i\":\"" + token + "\"},\"body\":" + body + "}").getBytes("UTF-8"));
		return JSON.parseObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}

	/** A new session on the server, with user also a new account logged in on it. */
	private static String session(boolean user) throws Exception {
		// nanoTime gives a device id and login name that differ per call in practice, so each call
		// makes an account that has claimed nothing yet.
		String id = "gifts" + System.nanoTime();
		// The device id goes with the session request, and the empty token asks for a new session.
		String token = post("/api/session", "{\"device\":{\"deviceid\":\"" + id + "\"}}", "")
				.getJSONObject("head").getString("i");
		if (user) {
			// The password is fixed and the reply is ignored; the token returned stays the same.
			post("/api/reg", "{\"loginName\":\"" + id + "\",\"pwd\":\"123456\"}", token);
		}
		return token;
	}

	/** A new session (with user, logged in) stored as the app stores it. */
	private static String login(boolean user) throws Exception {
		String token = session(user);
		PreferenceUtils.setStringValue(SessionHolder.sessionKey, token);
		// The flag follows user, so login(false) gives a guest who still holds a valid session.
		PreferenceUtils.setBooleanValue("hasLogin", user);
		return token;
	}

	/** The main screen with its gift tab chosen, once the packs are shown. */
	private static GiftMainActivity openGiftTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bottom_bar_gift_rb).performClick();
		GiftMainActivity[] gifts = new GiftMainActivity[1];
		// Waits for the fragment, its adapter and at least one pack; the assignment inside the
		// condition hands the fragment out of the lambda.
		TestServer.waitUntil(() -> (gifts[0] = (GiftMainActivity) main.getSupportFragmentManager()
				.findFragmentByTag("GiftMainActivity")) != null && gifts[0].adapter != null && gifts[0].adapter.getCount() > 0);
		return gifts[0];
	}

	private static int position(GiftMainActivity gifts, int packId) {
		// Finds a pack by id rather than by index, so the tests do not depend on the order the
		// server lists packs in.
		List<Pack> packs = GiftMianAdapter.getPacks(gifts.adapter);
		for (int i = 0; i < packs.size(); i++) {
			if (packs.get(i).getId() == packId) {
				return i;
			}
		}
		throw new AssertionError("pack " + packId + " not listed");
	}

	/** The list row the adapter binds for a pack, as the list shows it. */
	private static View row(GiftMainActivity gifts, int packId) {
		ListView list = (ListView) gifts.getView().findViewById(R.id.common_list_view);
		// A null convertView inflates a fresh row bound to the pack's current state, so reading
		// the row again after a change shows the new status text.
		return gifts.adapter.getView(position(gifts, packId), null, list);
	}

	private static String shownCode() throws Exception {
		// Waits until a dialog is showing, then reads the code field of the latest one.
		TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.code_et)).getText().toString();
	}

	private static String clipboard() {
		ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// The text of the first item of the primary clip, where the copy buttons put the code.
		return cm.getPrimaryClip().getItemAt(0).getText().toString();
	}

	@Test
	public void giftTabListsPacksAndItsStatusButtonShowsTheCode() throws Exception {
		login(true);
		GiftMainActivity gifts = openGiftTab();
		assertEquals(5, gifts.adapter.getCount());
		// the server's page of 5 is under 40: the list's foot says all is loaded
		ListView list = (ListView) gifts.getView().findViewById(R.id.common_list_view);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.load_all),
				((TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getText().toString());
		// Pack 1 still has codes and this new account has not claimed it, so its button offers the
		// claim.
		TextView status = (TextView) row(gifts, 1).findViewById(R.id.open_btn);
		assertEquals("立即领取", status.getText().toString());

		// The claim goes to the server and the answer opens the dialog with the new code; the
		// pack's status then reads 1 and a freshly bound row shows the claimed text.
		status.performClick();
		assertTrue(shownCode().startsWith("SV-NEW-"));
		assertEquals(1, GiftMianAdapter.getPacks(gifts.adapter).get(position(gifts, 1)).getStatus());
		assertEquals("已领取", ((TextView) row(gifts, 1).findViewById(R.id.open_btn)).getText().toString());
	}

	@Test
	public void giftListAnsweringAfterTheTabIsLeftKeepsTheOtherTab() throws Exception {
		login(false);
		// a front to the server replacement that holds the gift list's answer back until released
		String base = IApiUrl.URL_BASE;
		// Released only once the games tab is showing, so the list's answer arrives after the gift
		// tab has been left.
		CountDownLatch release = new CountDownLatch(1);
		HttpServer front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		front.createContext("/", exchange -> {
			byte[] request = exchange.getRequestBody().readAllBytes();
			try {
				// Only the all-packs path is held; the session and every other call pass straight
				// through.
				if (exchange.getRequestURI().getPath().equals(IApiUrl.URL_ALLPACK)) {
					release.await();
				}
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			// Forwards to the real server with path and query unchanged, copying the body only
			// when there is one, then relays the status and the bytes.
			HttpURLConnection c = (HttpURLConnection) new URL(base + exchange.getRequestURI()).openConnection();
			if (request.length > 0) {
				c.setDoOutput(true);
				c.getOutputStream().write(request);
			}
			byte[] answer = c.getInputStream().readAllBytes();
			exchange.sendResponseHeaders(c.getResponseCode(), answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		// A thread per exchange, so the held list request does not block the other calls the
		// screens make in the meantime.
		front.setExecutor(Executors.newCachedThreadPool());
		front.start();
		// Port 0 took a free port; the app's requests go through the front until the finally block
		// restores the base.
		IApiUrl.URL_BASE = "http://127.0.0.1:" + front.getAddress().getPort();
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			FragmentManager fm = main.getSupportFragmentManager();
			main.findViewById(R.id.bottom_bar_gift_rb).performClick();
			GiftMainActivity[] gifts = new GiftMainActivity[1];
			// Waits only for the fragment and its adapter, not for rows, since the list's answer
			// is still held.
			TestServer.waitUntil(() -> (gifts[0] = (GiftMainActivity) fm.findFragmentByTag("GiftMainActivity")) != null
					&& gifts[0].adapter != null);
			// Choosing the games tab takes the gift fragment off screen while its request is
			// pending.
			main.findViewById(R.id.bottom_bar_game_rb).performClick();
			TestServer.waitUntil(() -> fm.findFragmentByTag("GameAreaActivity") != null && fm.findFragmentByTag("GameAreaActivity").isVisible());

			// The late answer must fill the adapter without bringing the gift tab back or hiding
			// the games tab.
			release.countDown();
			TestServer.waitUntil(() -> gifts[0].adapter.getCount() > 0);
			assertFalse(gifts[0].isAdded());
			assertTrue(fm.findFragmentByTag("GameAreaActivity").isVisible());
		} finally {
			// Released again in case an assertion failed before the first release, so the front's
			// blocked thread can end; counting down a latch already at zero does nothing.
			release.countDown();
			front.stop(0);
			// Restoring the static base keeps later tests talking to the server directly.
			IApiUrl.URL_BASE = base;
		}
	}

	@Test
	public void withoutLoginTheStatusButtonOpensLogin() throws Exception {
		login(false);
		GiftMainActivity gifts = openGiftTab();
		row(gifts, 1).findViewById(R.id.open_btn).performClick();
		assertEquals(LoginActivity.class.getName(), TestServer.nextStartedActivity().getComponent().getClassName());
		// The default of true shows the flag is really stored as false, not merely absent.
		assertFalse(PreferenceUtils.getBooleanValue("hasLogin", true));
	}

	@Test
	public void noCodesLeftIsRefusedThenTheRowWashesACode() throws Exception {
		login(true);
		GiftMainActivity gifts = openGiftTab();
		// Status 4 is what the tab shows for pack 2 while it still has codes.
		assertEquals(4, GiftMianAdapter.getPacks(gifts.adapter).get(position(gifts, 2)).getStatus());
		// other users take pack 2's last codes while this list still offers it
		while (post("/api/getpack", "{\"id\":\"2\"}", session(true)).getJSONObject("head").getIntValue("st") == 200) {
		}
		// Earlier toasts are cleared so the wait below sees only this click's toast.
		ShadowToast.reset();
		row(gifts, 2).findViewById(R.id.open_btn).performClick();
		TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("礼包已领完，可以淘号", ShadowToast.getTextOfLatestToast());
		// The server's refusal text is shown as it stands and no code dialog opens.
		assertNull(ShadowDialog.getLatestDialog());

		// Reloads the packs; the wait is for pack 2 to come back with status 3, and the count of
		// five shows the list was replaced, not appended to.
		gifts.loadGifts(gifts.getActivity(), "-1", true);
		TestServer.waitUntil(() -> GiftMianAdapter.getPacks(gifts.adapter).get(position(gifts, 2)).getStatus() == 3);
		assertEquals(5, gifts.adapter.getCount());
		row(gifts, 2).findViewById(R.id.open_btn).performClick();
		String washed = shownCode();
		// With status 3 the button hands out one of the codes already given away, which carry the
		// SV-VIP- prefix.
		assertTrue(washed.startsWith("SV-VIP-"));

		// 换一个: another of the codes handed out, in the field and on the clipboard
		EditText field = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.code_et);
		ShadowDialog.getLatestDialog().findViewById(R.id.exchange_bt).performClick();
		// Waits for the field to change from the first code shown; the new one is also put on the
		// clipboard.
		TestServer.waitUntil(() -> !washed.equals(field.getText().toString()));
		assertTrue(field.getText().toString().startsWith("SV-VIP-"));
		assertEquals(field.getText().toString(), clipboard());
	}

	@Test
	public void detailGetsACodeCopiesItAndLaunchesTheGame() throws Exception {
		login(true);
		// isShowDownBtn shows the game button; prefMap links the package to game 102, the game of
		// pack 4.
		PreferenceUtils.setBooleanValue("isShowDownBtn", true);
		GlobalApplication.prefMap.put("com.example.blockfarm", "102");
		ComponentName game = new ComponentName("com.example.blockfarm", "com.example.blockfarm.Main");
		// A launcher activity is registered for the package so the package manager can resolve a
		// launch intent for it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(game);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(game, launcher);

		// Clicking the row records the detail intent; building the activity from it carries the
		// pack's extras.
		row(openGiftTab(), 4).findViewById(R.id.gift_item_rl).performClick();
		GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class, TestServer.nextStartedActivity()).setup().get();
		assertEquals("方块农场礼包", ((TextView) detail.findViewById(R.id.title_left_tv)).getText().toString());
		// The code area stays hidden until a code is claimed.
		assertEquals(View.GONE, detail.findViewById(R.id.code_rl).getVisibility());

		detail.findViewById(R.id.open_btn).performClick();
		String code = shownCode();
		assertTrue(code.startsWith("BF-FARM-"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.code_rl).getVisibility());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		detail.findViewById(R.id.copy_btn).performClick();
		assertEquals(code, clipboard());

		TextView gameButton = (TextView) detail.findViewById(R.id.to_load_game_bt);
		assertEquals("打开", gameButton.getText().toString());
		gameButton.performClick();
		// The open button starts the game's registered launcher activity.
		assertEquals(game, TestServer.nextStartedActivity().getComponent());
	}

	@Test
	public void detailInstallsTheDownloadedGameOrFallsBackToDownload() throws Exception {
		login(true);
		PreferenceUtils.setBooleanValue("isShowDownBtn", true);
		// An empty file named after the game in the app's download folder is enough for the detail
		// to offer the install.
		File apk = new File(CommonUtility.getAppDownPath(RuntimeEnvironment.getApplication()), "方块农场.apk");
		apk.getParentFile().mkdirs();
		apk.createNewFile();
		row(openGiftTab(), 4).findViewById(R.id.gift_item_rl).performClick();
		GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class, TestServer.nextStartedActivity()).setup().get();
		TextView gameButton = (TextView) detail.findViewById(R.id.to_load_game_bt);
		assertEquals("安装", gameButton.getText().toString());
		gameButton.performClick();
		// The install intent carries the APK MIME type.
		assertEquals("application/vnd.android.package-archive", TestServer.nextStartedActivity().getType());

		// the file is gone: the install fails and the button offers the download again
		apk.delete();
		gameButton.performClick();
		assertEquals("安装失败，请重新下载", ShadowToast.getTextOfLatestToast());
		assertEquals("下载", gameButton.getText().toString());
	}

	@Test
	public void detailAsksForLoginThenForTheGame() throws Exception {
		login(false);
		row(openGiftTab(), 4).findViewById(R.id.gift_item_rl).performClick();
		GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class, TestServer.nextStartedActivity()).setup().get();
		// As a guest the claim button opens login instead of asking for a code.
		detail.findViewById(R.id.open_btn).performClick();
		assertEquals(LoginActivity.class.getName(), TestServer.nextStartedActivity().getComponent().getClassName());

		// logged in, but the game is not installed: a popup offers its download, no code is asked for
		login(true);
		detail.findViewById(R.id.open_btn).performClick();
		// The shadow application keeps the latest popup window; it showing while the code area
		// stays hidden means no claim was made.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertEquals(View.GONE, detail.findViewById(R.id.code_rl).getVisibility());
	}

	@Test
	public void myGiftsCopyACodeAndDeleteTheChosenPack() throws Exception {
		String token = login(true);
		// Claims packs 4 and 5 for this account through the server, keeping pack 5's code to
		// compare with the list.
		post("/api/getpack", "{\"id\":\"4\"}", token);
		String code = post("/api/getpack", "{\"id\":\"5\"}", token).getJSONObject("body").getString("packcode");
		MyGiftActivity my = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
		ListView list = (ListView) my.findViewById(R.id.common_list_view);
		// Waits until both claimed packs are listed.
		TestServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);
		// Row 0 shows the code claimed last, so the list puts pack 5 first.
		assertEquals(code, ((EditText) row.findViewById(R.id.code_et)).getText().toString());
		row.findViewById(R.id.copy_btn).performClick();
		assertEquals(code, clipboard());

		// Edit mode shows a checkbox on each row; the row is fetched from the adapter again to see
		// it.
		my.findViewById(R.id.edit_gift_tv).performClick();
		row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.select_cb).getVisibility());
		((CheckBox) row.findViewById(R.id.select_cb)).performClick();
		// The delete button's label counts the chosen packs.
		TextView delete = (TextView) my.findViewById(R.id.delete_gift_bt);
		assertEquals("删除 (1)", delete.getText().toString());
		// the row shown again for the other pack, as the list reuses it: the chosen pack stays chosen
		list.getAdapter().getView(1, row, list);
		assertEquals("删除 (1)", delete.getText().toString());
		// The deletion goes to the server; the list drops to one row, and the server's own list
		// confirms one pack remains.
		delete.performClick();
		TestServer.waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals(1, post("/api/mypack", "{}", token).getJSONObject("body").getJSONArray("packs").size());
	}

	@Test
	public void myGiftsWithoutLoginOpenLogin() throws Exception {
		login(false);
		MyGiftActivity my = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
		// As a guest, setup alone starts login, finishes the screen and shows the prompt, with no
		// wait on the server.
		assertEquals(LoginActivity.class.getName(), TestServer.nextStartedActivity().getComponent().getClassName());
		assertTrue(my.isFinishing());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}
}
