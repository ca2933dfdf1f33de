/*
 * Push service that connects to the MQTT server and subscribes to the topics saved in preferences
 * on each start command, then shows every incoming message as a notification. Connecting happens
 * on a new thread, and subscribe is synchronized so overlapping starts share one client. Messages
 * arrive through the MqttCallback methods on the client's thread, and onDestroy disconnects.
 */
package com.fenvelio.gamestrategy.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.StartUpActivity;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * 推送服务: 连接MQTT服务器, 订阅本地游戏的推送主题(pushTopics, 以$分隔), 收到的消息以通知显示
 */
public class MqttService extends Service implements MqttCallback {

	private static final String TAG = "MqttService";

	/**
	 * Created lazily on first subscribe and kept for later start commands.
	 */
	private MqttClient client;

	/** 通知id, 从2开始, 1是下载通知 */
	private int notifyId = 2;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String topics = PreferenceUtils.getStringValue("pushTopics", "");
		// Connecting blocks on the network, so it runs off the main thread.
		new Thread() {
			@Override
			public void run() {
				subscribe(topics);
			}
		}.start();
		// Asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	/**
	 * Each call reconnects only if needed and subscribes again; a failure is logged and leaves the
	 * client to be retried on the next start.
	 */
	private synchronized void subscribe(String topics) {
		try {
			if (client == null) {
				client = new MqttClient(IApiUrl.MQTT_HOST, MqttClient.generateClientId(), new MemoryPersistence());
				client.setCallback(this);
			}
			if (!client.isConnected()) {
				MqttConnectOptions options = new MqttConnectOptions();
				// Paho counts this timeout in seconds, so it is 10 s.
				options.setConnectionTimeout(10);
				client.connect(options);
			}
			if (!TextUtils.isEmpty(topics)) {
				// The pattern is escaped because $ is special in regex; "a$b" yields topics a and
				// b.
				client.subscribe(topics.split("\\$"));
			}
		} catch (Exception e) {
			// 连不上服务器时不推送, 应用照常运行
			BDebug.d(TAG, e.toString());
		}
	}

	@Override
	public void messageArrived(String topic, MqttMessage message) throws Exception {
		String text = new String(message.getPayload(), "UTF-8");
		Notification notification = new Notification(R.drawable.ic_launcher, text, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Tapping any notification opens StartUpActivity.
		PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(this, StartUpActivity.class), 0);
		notification.setLatestEventInfo(this, getString(R.string.app_name), text, intent);
		GlobalApplication.notificationManager.notify(notifyId++, notification);
	}

	@Override
	public void connectionLost(Throwable cause) {
		BDebug.d(TAG, "connection lost " + cause);
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}

	@Override
	public void onDestroy() {
		try {
			if (client != null && client.isConnected()) {
				client.disconnect();
			}
		} catch (Exception e) {
			BDebug.d(TAG, e.toString());
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
