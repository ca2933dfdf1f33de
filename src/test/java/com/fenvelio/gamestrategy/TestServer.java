package com.fenvelio.gamestrategy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.fenvelio.gamestrategy.constant.IApiUrl;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Starts the server replacement (stubs/server.py) and the MQTT broker once per test JVM on free
 * ports, points the app at them, and runs the main looper while the app's tasks finish.
 */
public final class TestServer {

	private TestServer() {
	}

	/**
	 * Starts the server if this JVM has none yet, sets IApiUrl.URL_BASE to it and returns it; mounts
	 * the SD card.
	 */
	public static synchronized String start() throws Exception {
		String base = System.getProperty("test.server");
		if (base == null) {
			int port = freePort();
			Process server = new ProcessBuilder("python3", "stubs/server.py", "--port", "" + port)
					.redirectErrorStream(true).redirectOutput(new File("target/test-server.log")).start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			awaitPort(port, server, "target/test-server.log");
			base = "http://127.0.0.1:" + port;
			System.setProperty("test.server", base);
		}
		IApiUrl.URL_BASE = base;
		// the app's files on the SD card go to Robolectric's folder, not to the machine's /system
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return base;
	}

	/** Starts an MQTT broker (Debian's mosquitto) once per test JVM and points IApiUrl.MQTT_HOST at it. */
	public static synchronized String startBroker() throws Exception {
		String host = System.getProperty("test.broker");
		if (host == null) {
			int port = freePort();
			Process broker = new ProcessBuilder("mosquitto", "-p", "" + port).redirectErrorStream(true)
					.redirectOutput(new File("target/test-broker.log")).start();
			Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
			awaitPort(port, broker, "target/test-broker.log");
			host = "tcp://127.0.0.1:" + port;
			System.setProperty("test.broker", host);
		}
		IApiUrl.MQTT_HOST = host;
		return host;
	}

	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static void awaitPort(int port, Process process, String log) throws Exception {
		for (int i = 0; ; i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				return;
			} catch (Exception e) {
				if (i > 100 || !process.isAlive()) {
					throw new IllegalStateException("did not start, see " + log);
				}
				Thread.sleep(100);
			}
		}
	}

	/** What the server replacement has printed so far, the logs and reports it stored among it. */
	public static String log() {
		try {
			return new String(Files.readAllBytes(Paths.get("target/test-server.log")), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The next activity the app started, once it has started one. */
	public static Intent nextStartedActivity() throws InterruptedException {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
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
