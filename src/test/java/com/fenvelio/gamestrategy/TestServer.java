package com.fenvelio.gamestrategy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvelio.gamestrategy.constant.IApiUrl;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * Starts the server replacement (stubs/server.py) once per test JVM on a free port, points the
 * app at it, and runs the main looper while the app's tasks finish.
 */
public final class TestServer {

	private TestServer() {
	}

	/** Starts the server if this JVM has none yet, sets IApiUrl.URL_BASE to it and returns it. */
	public static synchronized String start() throws Exception {
		String base = System.getProperty("test.server");
		if (base == null) {
			int port;
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			Process server = new ProcessBuilder("python3", "stubs/server.py", "--port", "" + port)
					.redirectErrorStream(true).redirectOutput(new File("target/test-server.log")).start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			for (int i = 0; ; i++) {
				try (Socket socket = new Socket("127.0.0.1", port)) {
					break;
				} catch (Exception e) {
					if (i > 100 || !server.isAlive()) {
						throw new IllegalStateException("server did not start, see target/test-server.log");
					}
					Thread.sleep(100);
				}
			}
			base = "http://127.0.0.1:" + port;
			System.setProperty("test.server", base);
		}
		IApiUrl.URL_BASE = base;
		return base;
	}

	/** Runs the main looper until done is true; fails after 20 s. */
	public static void waitUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			Thread.sleep(20);
		}
	}
}
