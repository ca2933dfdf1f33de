package com.fenvelio.gamestrategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.util.CrashSend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Crash logs (is_debug N): an uncaught exception is written to the app's crash folder, and a start
 * sends the saved logs to the server replacement, keeping them while the server is down. The only
 * test of its class: the app installs its crash handler once per process.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

	@Test
	public void aCrashIsLoggedThenSentByAStartAndKeptWhileTheServerIsDown() throws Exception {
		String server = TestServer.start();
		Application app = RuntimeEnvironment.getApplication();
		String marker = "crash" + System.nanoTime();
		Thread crash = new Thread(() -> {
			throw new IllegalStateException(marker);
		});
		crash.start();
		crash.join();
		File[] logs = new File(app.getFilesDir(), "crash").listFiles();
		assertEquals(1, logs.length);

		// a start's sending, as GlobalApplication.onCreate does it
		IApiUrl.URL_BASE = "http://127.0.0.1:9";
		new CrashSend(app).sendCrashlogs();
		Thread.sleep(1000);
		assertEquals(1, logs[0].getParentFile().listFiles().length);
		IApiUrl.URL_BASE = server;
		new CrashSend(app).sendCrashlogs();
		TestServer.waitUntil(() -> !logs[0].exists());
		assertTrue(TestServer.log().contains(marker));
	}
}
