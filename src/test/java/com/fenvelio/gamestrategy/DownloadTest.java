/*
 * Drives the app's download code end to end in Robolectric, against the local test server's apk
 * and, in the queue test, a socket server that never finishes sending. setUp resets the statics
 * that outlive each test and runs the splash for a session. It then makes DownloadService anew and
 * wipes saved tasks from memory and the database, so each test starts with no tasks. Tests check
 * task states, the per-package DownloadInfo listeners, list rows, notifications and started
 * intents, waiting with TestServer.waitUntil for the download threads. tearDown stops every task
 * and waits until none is in state 2 or 4, then closes the slow server's sockets.
 */
package com.fenvelio.gamestrategy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.activity.DownloadManagerActivity;
import com.fenvelio.gamestrategy.activity.MainActivity;
import com.fenvelio.gamestrategy.activity.StartUpActivity;
import com.fenvelio.gamestrategy.activity.StrategyHomeActivity;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.download.DownloadService;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.xunyou.ldxy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DownloadBlock;
import unnamed.DownloadInfo;
import unnamed.DownloadTaskDao;
import unnamed.DownloadTask;

/**
 * Downloads against the server replacement's apk: from a game's strategy home to the install
 * intent, the download manager (resume, install, delete), the queue of three with pause, an
 * installed game, and the failures (server gone, no network, apk missing at install).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	/**
	 * Package name that the download from gid 101's strategy home is expected to report through
	 * its listener.
	 */
	private static final String PKG = "com.example.starvoyage";

	private Application app;

	/**
	 * The apk bytes that each download is compared against; the path is relative to the working
	 * directory, so tests run from the project root.
	 */
	private byte[] apk;

	/**
	 * Sockets the slow server accepted, kept so tearDown can close them; copy-on-write because the
	 * accept thread adds while tearDown iterates.
	 */
	private final List<Socket> silent = new CopyOnWriteArrayList<Socket>();

	/**
	 * Stays null unless the queue test opened it.
	 */
	private ServerSocket silentServer;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
		apk = Files.readAllBytes(Paths.get("stubs/www/apk/game.apk"));
		// The splash gives the session. The app's statics outlive each test's application
		// (DownloadTaskDao keeps the first one's context), so the apk folder is the SD card's.
		GlobalApplication.downloadTaskManager = null;
		// Listeners left from an earlier test's tasks would otherwise answer listener() lookups.
		GlobalApplication.downloadInfos.clear();
		Robolectric.buildActivity(StartUpActivity.class).setup();
		TestServer.nextStartedActivity();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		startDownloadService();
		// Each task is deleted from the database before the list is cleared, since a restarted
		// service loads saved tasks back, as the resume test shows.
		for (DownloadTask task : GlobalApplication.downloadTaskManager.getTaskList()) {
			DownloadTaskDao.getInstance().deleteTask(task);
		}
		GlobalApplication.downloadTaskManager.getTaskList().clear();
	}

	@After
	public void tearDown() throws Exception {
		// downloads still connecting stop and report before the next test
		for (DownloadTask task : GlobalApplication.downloadTaskManager.getTaskList()) {
			GlobalApplication.downloadTaskManager.stopTask(task);
		}
		// Only tasks in state 2 or 4 hold up the next test.
		TestServer.waitUntil(() -> GlobalApplication.downloadTaskManager.getTaskList().stream()
				.noneMatch(task -> task.getState() == 2 || task.getState() == 4));
		// Closing a socket makes its writer thread's next write fail into the swallowed exception
		// and end; closing the server ends the accept loop the same way.
		for (Socket socket : silent) {
			socket.close();
		}
		if (silentServer != null) {
			silentServer.close();
		}
	}

	/** What the system does with the service the splash starts (after a restart too). */
	private void startDownloadService() {
		// Without this, the manager from the earlier start would stay in place, and the resume
		// test needs a fresh one that reads the saved task.
		GlobalApplication.downloadTaskManager = null;
		Robolectric.buildService(DownloadService.class).create();
	}

	private StrategyHomeActivity openStrategyHome() throws Exception {
		Intent intent = new Intent(app, StrategyHomeActivity.class).putExtra("gid", "101");
		StrategyHomeActivity activity = Robolectric.buildActivity(StrategyHomeActivity.class, intent).setup().get();
		Button button = (Button) activity.findViewById(R.id.to_load_game_bt);
		// The button is only clicked once the guide page has loaded and the button shows the
		// download label.
		TestServer.waitUntil(() -> StrategyHomeActivity.getGuidePage(activity) != null
				&& app.getString(R.string.game_down).equals(button.getText().toString()));
		return activity;
	}

	private File apkFile(String name) {
		// Same folder the app downloads into, so the name 星海远征 gives 星海远征.apk there.
		return new File(CommonUtility.getAppDownPath(app), name + ".apk");
	}

	private void assertInstallIntent(File file) throws Exception {
		// Expects the next started activity to be a package-archive VIEW of exactly this file's
		// URI.
		Intent install = TestServer.nextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(file), install.getData());
	}

	private DownloadInfo listener(String pkg) {
		// Linear search by package name; returns null if nothing matches.
		for (DownloadInfo info : GlobalApplication.downloadInfos) {
			if (info.getPackageName().equals(pkg)) {
				return info;
			}
		}
		return null;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void downloadFromStrategyHomeInstallsAndAMissingApkOffersTheDownloadAgain() throws Exception {
		StrategyHomeActivity activity = openStrategyHome();
		Button button = (Button) activity.findViewById(R.id.to_load_game_bt);
		button.performClick();
		// The label turns to install only after the whole apk is on disk.
		TestServer.waitUntil(() -> app.getString(R.string.game_install).equals(button.getText().toString()));

		File file = apkFile("星海远征");
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		assertInstallIntent(file);
		// Listener state 3 is what this finished download reports.
		assertEquals(3, listener(PKG).getState());
		// another game's download connecting leaves this game's button alone
		app.sendBroadcast(new Intent(DownloadManagerActivity.ACTION_DOWNLOAD_STATE)
				.putExtra("flag", "connect").putExtra("packageName", "com.example.blockfarm"));
		// An always-true wait lets the broadcast be delivered before the button is checked.
		TestServer.waitUntil(() -> true);
		assertEquals(View.VISIBLE, button.getVisibility());
		DownloadTask saved = DownloadTaskDao.getInstance().loadTasks().get(0);
		assertTrue(saved.isFinished());
		// The saved finished task's fileId is expected to equal the apk's length in bytes.
		assertEquals(apk.length, saved.getFileId());

		// the apk went away before the user tapped install: the task is dropped, download offered again
		assertTrue(file.delete());
		button.performClick();
		// The toast and the reset label are checked right after the click, with no wait.
		assertEquals(app.getString(R.string.game_install_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(app.getString(R.string.game_down), button.getText().toString());
		assertEquals(0, listener(PKG).getState());
		assertTrue(DownloadTaskDao.getInstance().loadTasks().isEmpty());
	}

	@Test
	public void installedGameShowsOpen() throws Exception {
		StrategyHomeActivity activity = openStrategyHome();
		// A package-added broadcast with a package: URI is enough for the open label and the
		// switchMap entry.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
		TestServer.waitUntil(() -> true);
		Button button = (Button) activity.findViewById(R.id.to_load_game_bt);
		assertEquals(app.getString(R.string.game_open), button.getText().toString());
		assertTrue(GlobalApplication.switchMap.containsKey(PKG));
	}

	@Test
	public void managerResumesSavedTaskFromItsOffsetThenInstallsAndDeletes() throws Exception {
		// a download paused after 1000 bytes and kept in the database, then the app restarts
		String url = TestServer.start() + "/apk/game.apk";
		DownloadTask task = GlobalApplication.downloadTaskManager.createTask(url, CommonUtility.getAppDownPath(app), "星海远征.apk", 1, "", PKG);
		task.getSegments().add(new DownloadBlock(task, 0L, -1L, 1000L));
		task.setState(5);
		DownloadTaskDao.getInstance().addTask(task);
		File file = apkFile("星海远征");
		// setLength(0) drops any file left from another test; the 1000 zero bytes must survive the
		// resume, and the rest must be appended from offset 1000, as the byte checks below
		// confirm.
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			out.setLength(0);
			out.write(new byte[1000]);
		}
		// Restart: the new service loads the paused task back from the database.
		startDownloadService();

		// the main screen's download button opens the manager
		Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.close_iv).performClick();
		// close_iv on the main screen is expected to start DownloadManagerActivity, as checked
		// next.
		Intent open = TestServer.nextStartedActivity();
		assertEquals(DownloadManagerActivity.class.getName(), open.getComponent().getClassName());
		Activity manager = Robolectric.buildActivity(DownloadManagerActivity.class, open).setup().get();
		ListView downloading = (ListView) manager.findViewById(R.id.common_list_view);
		ListView completed = (ListView) manager.findViewById(R.id.completed_lv);
		TestServer.waitUntil(() -> downloading.getChildCount() == 1);
		assertEquals(app.getString(R.string.game_pause), text(downloading.getChildAt(0), R.id.app_size));
		assertEquals(0, completed.getAdapter().getCount());

		// Resuming to the end moves the row to the completed list and fires the install intent on
		// its own.
		downloading.getChildAt(0).findViewById(R.id.task_control_start_bt).performClick();
		TestServer.waitUntil(() -> completed.getChildCount() == 1);
		assertEquals(0, downloading.getAdapter().getCount());
		byte[] data = Files.readAllBytes(file.toPath());
		assertArrayEquals(new byte[1000], Arrays.copyOf(data, 1000));
		assertArrayEquals(Arrays.copyOfRange(apk, 1000, apk.length), Arrays.copyOfRange(data, 1000, data.length));
		assertInstallIntent(file);

		// The completed row's install button starts the same install intent again.
		completed.getChildAt(0).findViewById(R.id.install_bt).performClick();
		assertInstallIntent(file);

		// Selecting the row and then deleting removes the file, the in-memory task and the
		// database row.
		completed.getChildAt(0).findViewById(R.id.select_cb).performClick();
		manager.findViewById(R.id.delete_bt).performClick();
		TestServer.waitUntil(() -> completed.getAdapter().getCount() == 0);
		assertFalse(file.exists());
		assertTrue(GlobalApplication.downloadTaskManager.getTaskList().isEmpty());
		assertTrue(DownloadTaskDao.getInstance().loadTasks().isEmpty());
	}

	@Test
	public void threeDownloadAtOnceAndPausingOneStartsTheWaitingOne() throws Exception {
		// a slow server: the header of a large file, then a byte every 200 ms
		silentServer = new ServerSocket(0);
		new Thread(() -> {
			try {
				while (true) {
					Socket socket = silentServer.accept();
					silent.add(socket);
					new Thread(() -> {
						try {
							OutputStream out = socket.getOutputStream();
							// Claims a 100000-byte range but trickles one zero byte every 200 ms,
							// so a download would take about 100000 * 0.2 = 20000 s and never ends
							// during the test.
							out.write(("HTTP/1.1 206 Partial Content\r\nContent-Range: bytes 0-99999/100000\r\n"
									+ "Content-Length: 100000\r\n\r\n").getBytes());
							while (true) {
								out.write(0);
								out.flush();
								Thread.sleep(200);
							}
						} catch (Exception e) {
						}
					}).start();
				}
			} catch (Exception e) {
			}
		}).start();
		// Port 0 gave a free port; every task's URL points at the slow server.
		String url = "http://127.0.0.1:" + silentServer.getLocalPort() + "/apk/game.apk";
		DownloadTask[] tasks = new DownloadTask[4];
		for (int i = 0; i < 4; i++) {
			// Four tasks to one URL with distinct names and packages pkg0 to pkg3.
			tasks[i] = CommonUtility.addTask(url, "g" + i, app, "", 0, "pkg" + i, GlobalApplication.downloadTaskManager);
		}
		TestServer.waitUntil(() -> true);
		// The fourth task, beyond the three that run at once, stays at state 1, and its listener
		// reports the same.
		assertEquals(1, tasks[3].getState());
		assertEquals(1, listener("pkg3").getState());
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// Notification 1's title counts the running downloads, 3 while the fourth waits, and
		// tapping it opens the download manager.
		TestServer.waitUntil(() -> notifications.getNotification(1) != null
				&& "3项任务正在下载".equals(shadowOf(notifications.getNotification(1)).getContentTitle().toString()));
		assertEquals(DownloadManagerActivity.class.getName(),
				shadowOf(notifications.getNotification(1).contentIntent).getSavedIntent().getComponent().getClassName());

		// the user pauses the first in the download manager's list
		Activity manager = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
		ListView downloading = (ListView) manager.findViewById(R.id.common_list_view);
		TestServer.waitUntil(() -> downloading.getChildCount() > 0);
		downloading.getChildAt(0).findViewById(R.id.task_control_start_bt).performClick();
		// Pausing the first row sets tasks[0] to 5 and starts the waiting tasks[3], which reaches
		// 4; their listeners report 5 and 2.
		TestServer.waitUntil(() -> tasks[0].getState() == 5 && tasks[3].getState() == 4);
		assertEquals(5, listener("pkg0").getState());
		assertEquals(2, listener("pkg3").getState());
		assertEquals(app.getString(R.string.game_pause), text(downloading.getChildAt(0), R.id.app_size));
	}

	@Test
	public void failsWhenTheServerIsGoneAndWithoutNetwork() throws Exception {
		int port;
		// Opening and then closing a server socket leaves a port with nothing listening, so the
		// download's connection is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		DownloadTask task = CommonUtility.addTask("http://127.0.0.1:" + port + "/apk/game.apk", "g", app, "", 0, "pkg", GlobalApplication.downloadTaskManager);
		// The listener reaches 7 while the task and its saved copy stay at 6.
		TestServer.waitUntil(() -> listener("pkg").getState() == 7);
		assertEquals(6, task.getState());
		assertEquals(6, DownloadTaskDao.getInstance().loadTasks().get(0).getState());

		// With no active network, addTask returns null and shows the network toast, leaving only
		// the failed task in the list.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(CommonUtility.addTask(TestServer.start() + "/apk/game.apk", "g2", app, "", 0, "pkg2", GlobalApplication.downloadTaskManager));
		TestServer.waitUntil(() -> true);
		assertEquals(app.getString(R.string.data_load_fail_please_check_network_settings), ShadowToast.getTextOfLatestToast());
		assertEquals(1, GlobalApplication.downloadTaskManager.getTaskList().size());
	}
}
