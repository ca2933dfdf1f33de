/*
 * Opens the target of a message in a MessageListAdapter row. Type 1 starts an in-app screen with
 * the message data as "gid". Type 2 opens the data as a URL, adding session and device values only
 * when the URL's host matches IApiUrl.URL_BASE. Empty or other types open nothing.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.fenvelio.gamestrategy.activity.MainActivity;
import com.fenvelio.gamestrategy.activity.StrategyHomeActivity;
import com.fenvelio.gamestrategy.adapter.MessageListAdapter;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/**
 * 消息每一项的监听器
 */
public class MessageClickListener implements View.OnClickListener {
	final MessageListAdapter adapter;
	final int position;
	
	public MessageClickListener(MessageListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// An empty type stops here. A non-empty type that is not a number makes Integer.valueOf
		// throw NumberFormatException.
		if (!TextUtils.isEmpty(adapter.getMessages().get(position).getType())) {
			Intent intent = null;
			if (1 == Integer.valueOf(adapter.getMessages().get(position).getType())) {
				Class<?> cls;
				// Data type 2 picks StrategyHomeActivity; an empty or other data type picks
				// MainActivity.
				if (!TextUtils.isEmpty(adapter.getMessages().get(position).getDataType()) &&
						2 == Integer.valueOf(adapter.getMessages().get(position).getDataType())) {
					cls = StrategyHomeActivity.class;
				} else {
					cls = MainActivity.class;
				}
				intent = new Intent();
				intent.setClass(adapter.getContext(), cls);
				// FLAG_ACTIVITY_NEW_TASK lets the adapter's Context start the activity even when
				// it is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("gid", adapter.getMessages().get(position).getDataValue());
			} else if (2 == Integer.valueOf(adapter.getMessages().get(position).getType())) {
				Uri openURL = Uri.parse(adapter.getMessages().get(position).getDataValue());
				// 会话和设备号只带给应用自己服务器的页面
				if (TextUtils.equals(openURL.getHost(), Uri.parse(IApiUrl.URL_BASE).getHost())) {
					openURL = Uri.parse(adapter.getMessages().get(position).getDataValue() +
							"?__" + PreferenceUtils.getStringValue("sessin_i", "") + 
							"__" + PreferenceUtils.getDeviceId(adapter.getContext()));
				}
				// URLs on any other host are opened unchanged, without those values.
				intent = new Intent(android.content.Intent.ACTION_VIEW, openURL);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// 未知类型的消息没有可打开的页面
			if (intent != null) {
				adapter.getContext().startActivity(intent);
			}
		}
	}
}
