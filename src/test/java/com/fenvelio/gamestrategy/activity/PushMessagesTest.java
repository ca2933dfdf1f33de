/*
 * Robolectric tests of push messages. A game matched by the server scan yields MQTT topics, and
 * the push service turns messages on them into notifications. setUp starts the HTTP test server
 * and a local broker, opens a session and records every uncaught exception from any thread.
 * pushServiceStarted runs the main screen until the topics are stored and returns the intent the
 * app used to start MqttService. Each test replays that intent in a service built by Robolectric.
 */
package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.app.NotificationManager;

import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.service.MqttService;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Push messages: the topics of the player's games are subscribed and their messages notified. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

	/**
	 * Filled by the default handler installed in setUp, so a crash on a background thread such as
	 * the MQTT client's shows up here.
	 */
	private final List<Throwable> crashes = new ArrayList<Throwable>();

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		TestServer.startBroker();
		MainActivityTest.openSession();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
	}

	/** My games match an installed game on the server, which hands out its topics; the service starts. */
	private static Intent pushServiceStarted() throws Exception {
		// Only the package name is set. The server's scan maps com.example.starvoyage to game 101
		// and its topics.
		InstalledPkgs installed = new InstalledPkgs();
		installed.setPkg("com.example.starvoyage");
		GlobalApplication.updateList.add(installed);
		MainActivityTest.startMain(new Intent());
		TestServer.waitUntil(() -> !PreferenceUtils.getStringValue("pushTopics", "").isEmpty());
		// Drains the started-service queue and returns the first MqttService intent. The loop ends
		// at null, after which the AssertionError fails the test.
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (MqttService.class.getName().equals(started.getComponent().getClassName())) {
				return started;
			}
		}
		throw new AssertionError("MqttService was not started");
	}

	@Test
	public void aMessageOnAGamesTopicShowsAsANotification() throws Exception {
		// create() then startCommand(0, 1) runs the service with the intent from the main screen,
		// as the system would.
		Robolectric.buildService(MqttService.class, pushServiceStarted()).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// MemoryPersistence keeps the publisher's in-flight state off the disk.
		MqttClient publisher = new MqttClient(IApiUrl.MQTT_HOST, "test-publisher", new MemoryPersistence());
		publisher.connect();
		// the subscription is made on the service's own thread: publish until the message arrives
		TestServer.waitUntil(() -> {
			try {
				// QoS 1 and not retained. Publishing on every poll covers messages sent before the
				// service finished subscribing, which would otherwise be lost.
				publisher.publish("gamestrategy/game/101", "新攻略上线".getBytes("UTF-8"), 1, false);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return !shadowOf(manager).getAllNotifications().isEmpty();
		});
		publisher.disconnect();
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("新攻略上线", shadowOf(notification).getContentText().toString());
	}

	@Test
	public void aBrokerThatCannotBeReachedLeavesTheAppRunning() throws Exception {
		// Port 9 on the loopback address refuses connections. The two-second sleep gives the
		// connect attempt time to fail on its own thread, and the app must record no uncaught
		// exception.
		IApiUrl.MQTT_HOST = "tcp://127.0.0.1:9";
		Robolectric.buildService(MqttService.class, pushServiceStarted()).create().startCommand(0, 1);
		Thread.sleep(2000);
		assertTrue(crashes.isEmpty());
	}
}
