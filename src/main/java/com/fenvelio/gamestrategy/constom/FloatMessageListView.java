/*
 * Shows the message list in a floating window. Messages are first read from LocalMessageDao. If
 * the stored preference messageType1 counts more than zero, a background MessageListTask starts
 * with the loading view shown; otherwise the local list is bound to the ListView at once.
 * refreshEmptyView decides what the list shows when empty, based on network state and that same
 * count. Static accessors let code outside the class read and replace the private list, loading
 * view and context, and rebind the adapter.
 */
package com.fenvelio.gamestrategy.constom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.adapter.MessageListAdapter;
import com.fenvelio.gamestrategy.bean.Message;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.MessageWindowManager;
import com.fenvelio.gamestrategy.util.MyWindowManager;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.List;

import unnamed.LocalMessageDao;
import unnamed.MessageListTask;

public class FloatMessageListView extends LinearLayout implements View.OnClickListener {

	private ListView listView;
	private RelativeLayout titleBar;
	private RelativeLayout onlyListRl;
	private TextView titleTv;
	private ImageView closeIv;
	private RelativeLayout loadingRl;
	private RelativeLayout netNullRl;
	private ImageView netNullIv;
	private TextView netNullTv;

	private List<Message> messages;
	public MessageListAdapter adapter;
	private Context context;
	private String sourceKey;
	
	
	public FloatMessageListView(Context context, String sourceKey) {
		super(context);
		this.context = context;
		this.sourceKey = sourceKey;
		LayoutInflater.from(context).inflate(R.layout.common_only_list_view, this);
		initViews();
		loadLocalMessages();
		// messageType1 is stored as a string and must parse as an integer. With the default "0"
		// the local messages are shown without any network request.
		String messageCount = PreferenceUtils.getStringValue("messageType1", "0");
		if(Integer.valueOf(messageCount) > 0) {
			loadRemoteMessages();
		} else {
			bindAdapter();
		}
	}

	public static RelativeLayout getLoadingView(FloatMessageListView view) {
		return view.loadingRl;
	}

	/**
	 * Returns its argument so a caller can store and use the list in one expression. The new list
	 * is shown only after showMessages rebinds the adapter.
	 */
	public static List<Message> setMessages(FloatMessageListView view, List<Message> messages) {
		view.messages = messages;
		return messages;
	}

	public static List<Message> getMessages(FloatMessageListView view) {
		return view.messages;
	}

	public static void showMessages(FloatMessageListView view) {
		view.bindAdapter();
	}

	public static Context getViewContext(FloatMessageListView view) {
		return view.context;
	}

	private void initViews() {
		listView = (ListView)findViewById(R.id.common_list_view);
		
		titleBar = (RelativeLayout)findViewById(R.id.home_title_bar);				
		titleBar.setVisibility(View.VISIBLE);
		onlyListRl = (RelativeLayout)findViewById(R.id.only_list_rl);
		onlyListRl.setBackgroundResource(R.drawable.common_float_bg);

		titleTv = (TextView)findViewById(R.id.title_left_tv);
		titleTv.setText(context.getString(R.string.message));

		closeIv = (ImageView)findViewById(R.id.close_iv);
		closeIv.setVisibility(View.VISIBLE);
		closeIv.setOnClickListener(this);
		
		loadingRl = (RelativeLayout)findViewById(R.id.loading_progress_rl);
		netNullRl = (RelativeLayout)findViewById(R.id.net_null_rl);
		netNullIv = (ImageView)findViewById(R.id.net_null_iv);
		netNullTv = (TextView)findViewById(R.id.net_null_tv);
		
		// This runs during setup, before any adapter exists, so the ListView already has its empty
		// view when data arrives.
		refreshEmptyView();
	}

	private void loadLocalMessages() {
		messages = LocalMessageDao.getInstance().loadMessages();
	}
		

	private void loadRemoteMessages() {
		loadingRl.setVisibility(View.VISIBLE);
		// The spinner is made visible before the task starts. The task receives this view and the
		// loading view.
		AsyncUtils.execute(new MessageListTask(this, context, loadingRl, false));
	}
	
	private void bindAdapter() {
		// A new adapter is built on every bind over the current messages field.
		adapter = new MessageListAdapter(context, messages);
		listView.setAdapter(adapter);
	}
	
	
	/**
	 * 根据网络情况显示
	 */
	public void refreshEmptyView() {
		if(CommonUtility.isNetworkAvailable(context)) {
			netNullIv.setBackgroundResource(R.drawable.message_list_null);
			String messageCount = PreferenceUtils.getStringValue("messageType1", "0");
			// With a positive count the empty view shows the list-empty text and can be tapped to
			// retry. With zero it shows the no-messages text, and this branch attaches no
			// listener.
			if(Integer.valueOf(messageCount) > 0) {
				netNullTv.setText(context.getString(R.string.list_null));
				netNullRl.setOnClickListener(this);
			} else {
				netNullTv.setText(context.getString(R.string.message_list_null));
			}
		} else {
			// Without a network the empty view shows the offline icon and text, and a tap retries
			// the load.
			netNullIv.setBackgroundResource(R.drawable.net_null_icon);
			netNullTv.setText(context.getString(R.string.net_not_available));
			netNullRl.setOnClickListener(this);
		}
		listView.setEmptyView(netNullRl);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_tv:
			// Removes the big message window with the flags (true, false), unlike the close icon,
			// and opens no small window.
			MessageWindowManager.removeBigWindow(context, MessageWindowManager.MAIN_BIG_FLOAT_VIEW, true,false);
			break;
		case R.id.close_iv:
			MessageWindowManager.removeBigWindow(context, MessageWindowManager.MAIN_BIG_FLOAT_VIEW, false, true);
			// The small window is created with sourceKey after the big window is removed.
			MyWindowManager.createSmallWindow(context, sourceKey);
			break;
		case R.id.net_null_rl:
			// Tapping the empty view reruns the remote load.
			loadRemoteMessages();
			break;
		default:
			break;
		}
		
	}
	
}
