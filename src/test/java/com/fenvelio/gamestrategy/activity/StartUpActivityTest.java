/*
 * Robolectric tests of the launcher start. The splash requests a session, then opens the user
 * course on a first use or the main screen otherwise. Offline, it shows a network dialog whose
 * buttons carry on, open the wireless settings or close. A separate test checks the uninstall
 * observer, which reports to the server once a watched folder is deleted. setUp marks each run as
 * a first use with an empty session, and nextScreen reads the next activity the splash starts, as
 * TestServer reports it.
 */
package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.widget.TextView;

import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.constant.UninstallObserver;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.xunyou.ldxy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import unnamed.SessionHolder;

/** The start from the launcher: splash, session, scan, then the course or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartUpActivityTest {

	@Before
	public void setUp() throws Exception {
		// Only these two preferences are reset, with "isFirstUse" true so the course is the
		// default next screen.
		TestServer.start();
		PreferenceUtils.setBooleanValue("isFirstUse", true);
		PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
	}

	/**
	 * The MAIN action and LAUNCHER category make the intent match a start from the home screen.
	 */
	private static ActivityController<StartUpActivity> launch() {
		return Robolectric.buildActivity(StartUpActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
	}

	private static String nextScreen() throws InterruptedException {
		return TestServer.nextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstStartOpensTheCourseAndKeepsTheSession() throws Exception {
		StartUpActivity splash = launch().get();
		assertEquals(UserCourseActivity.class.getName(), nextScreen());
		assertFalse(PreferenceUtils.getStringValue(SessionHolder.sessionKey, "").isEmpty());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void startAfterFirstUseOpensTheMainScreen() throws Exception {
		PreferenceUtils.setBooleanValue("isFirstUse", false);
		launch();
		assertEquals(MainActivity.class.getName(), nextScreen());
	}

	@Test
	public void failedSessionStillGoesOnWithoutAToken() throws Exception {
		// Port 9 on the loopback address refuses the session request. The start still goes on, and
		// the stored session stays "".
		IApiUrl.URL_BASE = "http://127.0.0.1:9";
		launch();
		assertEquals(UserCourseActivity.class.getName(), nextScreen());
		assertEquals("", PreferenceUtils.getStringValue(SessionHolder.sessionKey, ""));
	}

	@Test
	public void theUninstallReportGoesOutOnceTheDataFolderIsGone() throws Exception {
		// the splash watches /data/data/<pkg>/lib's folder, which Robolectric lacks: a folder of the test's
		File data = new File(RuntimeEnvironment.getApplication().getFilesDir(), "watched");
		// mkdirs must succeed, so neither folder exists before the test.
		File lib = new File(data, "lib");
		assertTrue(lib.mkdirs());
		// nanoTime makes the device id unique, so an earlier run's entry in the server log cannot
		// satisfy the check.
		String device = "gone" + System.nanoTime();
		UninstallObserver.startWork(lib.getPath(), IApiUrl.URL_BASE + IApiUrl.URL_UNINSTALL + "?deviceid=" + device, Build.VERSION.SDK_INT);
		// While the folder exists, one second must pass with no report in the server log.
		Thread.sleep(1000);
		assertFalse(TestServer.log().contains(device));
		// lib goes before data because File.delete cannot remove a folder that is not empty. The
		// && stops at the first failure.
		assertTrue(lib.delete() && data.delete());
		// The report counts as sent once the server logs it as stored with this exact JSON body.
		TestServer.waitUntil(() -> TestServer.log().contains("stored /api/uninstall {\"deviceid\": \"" + device + "\"}"));
	}

	/** Starts with no network and checks the network dialog the splash shows. */
	private static StartUpActivity startOffline() {
		// A null active network makes the splash find no connection and show its dialog.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		StartUpActivity splash = launch().get();
		assertEquals(splash.getString(R.string.net_fail), ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.dialog_title)).getText().toString());
		return splash;
	}

	@Test
	public void offlineDialogConfirmGoesOn() throws Exception {
		startOffline();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_bt).performClick();
		// Confirming the dialog goes on with the start as if the network were there, reaching the
		// course.
		assertEquals(UserCourseActivity.class.getName(), nextScreen());
	}

	@Test
	public void backFromTheSettingsWithANetworkTheStartGoesOn() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real network is kept before nulling it so it can be restored while the splash is
		// stopped.
		NetworkInfo network = cm.getActiveNetworkInfo();
		ActivityController<StartUpActivity> splash = Robolectric.buildActivity(StartUpActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		shadowOf(cm).setActiveNetworkInfo(null);
		splash.setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.net_set_bt).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(splash.get()).getNextStartedActivity().getAction());
		splash.pause().stop();
		shadowOf(cm).setActiveNetworkInfo(network);
		// Coming back from the settings with a network, the splash closes the dialog and finishes
		// the start, session included.
		splash.restart().start().resume();
		assertFalse(dialog.isShowing());
		assertEquals(UserCourseActivity.class.getName(), nextScreen());
		assertFalse(PreferenceUtils.getStringValue(SessionHolder.sessionKey, "").isEmpty());
	}

	@Test
	public void offlineDialogCancelClosesTheApp() {
		StartUpActivity splash = startOffline();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Cancel closes the dialog and finishes the splash, which leaves the app.
		dialog.findViewById(R.id.cancle_bt).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(splash.isFinishing());
	}
}
