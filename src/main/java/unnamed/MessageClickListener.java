package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.fenvelio.gamestrategy.activity.MainActivity;
import com.fenvelio.gamestrategy.activity.StrategyHomeActivity;
import com.fenvelio.gamestrategy.adapter.MessageListAdapter;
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
		if (!TextUtils.isEmpty(MessageListAdapter.getMessages(adapter).get(position).getType())) {
			Intent intent = null;
			if (1 == Integer.valueOf(MessageListAdapter.getMessages(adapter).get(position).getType())) {
				Class<?> cls;
				if (!TextUtils.isEmpty(MessageListAdapter.getMessages(adapter).get(position).getDataType()) &&
						2 == Integer.valueOf(MessageListAdapter.getMessages(adapter).get(position).getDataType())) {
					cls = StrategyHomeActivity.class;
				} else {
					cls = MainActivity.class;
				}
				intent = new Intent();
				intent.setClass(MessageListAdapter.getContext(adapter), cls);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("gid", MessageListAdapter.getMessages(adapter).get(position).getDataValue());
			} else if (2 == Integer.valueOf(MessageListAdapter.getMessages(adapter).get(position).getType())) {
				Uri openURL = Uri.parse(MessageListAdapter.getMessages(adapter).get(position).getDataValue() +
						"?__" + PreferenceUtils.getStringValue("sessin_i", "") + 
						"__" + PreferenceUtils.getDeviceId(MessageListAdapter.getContext(adapter)));
				intent = new Intent(android.content.Intent.ACTION_VIEW, openURL);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// 未知类型的消息没有可打开的页面
			if (intent != null) {
				MessageListAdapter.getContext(adapter).startActivity(intent);
			}
		}
	}
}
