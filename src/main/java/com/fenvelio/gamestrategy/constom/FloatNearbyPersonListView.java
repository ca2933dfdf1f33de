/*
 * Shows the list of nearby users in a floating window. On creation it reads a per-source marker
 * from preferences, then starts FloatNearbyPersonListTask with that marker while the loading view
 * is shown. setUsers and showUsers let outside code store the result and bind it to the ListView.
 * refreshEmptyView chooses an empty-list or offline message for the empty view, and a tap on that
 * view always reruns the load.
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
import com.fenvelio.gamestrategy.adapter.NearbyPersonListAdapter;
import com.fenvelio.gamestrategy.bean.RoundUserInfo;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.MyWindowManager;
import com.fenvelio.gamestrategy.util.NearbyWindowManager;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.List;

import unnamed.FloatNearbyPersonListTask;

public class FloatNearbyPersonListView extends LinearLayout implements View.OnClickListener {

	private ListView listView;
	private RelativeLayout titleBar;
	private RelativeLayout onlyListRl;
	private TextView titleTv;
	private ImageView closeIv;
	private RelativeLayout loadingRl;
	private RelativeLayout netNullRl;
	private ImageView netNullIv;
	private TextView netNullTv;

	private List<RoundUserInfo> users;
	public NearbyPersonListAdapter adapter;
	private Context context;
	private String sourceKey;
	private String topMark; // 默认-1
	
	
	public FloatNearbyPersonListView(Context context, String sourceKey) {
		super(context);
		this.context = context;
		this.sourceKey = sourceKey;
		LayoutInflater.from(context).inflate(R.layout.common_only_list_view, this);
		// The key joins "top==" with sourceKey, so source key "abc" reads "top==abc". When nothing
		// is stored, the marker is "-1".
		topMark = PreferenceUtils.getStringValue("top=="+sourceKey, "-1");
		initViews();
		loadUsers();
	}

	public static RelativeLayout getLoadingView(FloatNearbyPersonListView view) {
		return view.loadingRl;
	}

	/**
	 * Returns its argument. The list is shown only after showUsers builds a new adapter.
	 */
	public static List<RoundUserInfo> setUsers(FloatNearbyPersonListView view, List<RoundUserInfo> users) {
		view.users = users;
		return users;
	}

	public static void showUsers(FloatNearbyPersonListView view) {
		view.bindAdapter();
	}

	public static Context getViewContext(FloatNearbyPersonListView view) {
		return view.context;
	}

	private void initViews() {
		listView = (ListView)findViewById(R.id.common_list_view);
		
		titleBar = (RelativeLayout)findViewById(R.id.home_title_bar);				
		titleBar.setVisibility(View.VISIBLE);
		onlyListRl = (RelativeLayout)findViewById(R.id.only_list_rl);
		onlyListRl.setBackgroundResource(R.drawable.common_float_bg);

		titleTv = (TextView)findViewById(R.id.title_left_tv);
		titleTv.setText(context.getString(R.string.nearby_person));

		closeIv = (ImageView)findViewById(R.id.close_iv);
		closeIv.setVisibility(View.VISIBLE);
		closeIv.setOnClickListener(this);
		
		loadingRl = (RelativeLayout)findViewById(R.id.loading_progress_rl);
		netNullRl = (RelativeLayout)findViewById(R.id.net_null_rl);
		netNullIv = (ImageView)findViewById(R.id.net_null_iv);
		netNullTv = (TextView)findViewById(R.id.net_null_tv);
		// The empty view gets its tap listener once here, so every state it shows can retry the
		// load.
		netNullRl.setOnClickListener(this);
	}
	
	
	private void loadUsers() {
		// The spinner is shown before the task starts. The task receives loadingRl together with
		// the marker.
		loadingRl.setVisibility(View.VISIBLE);
		AsyncUtils.execute(new FloatNearbyPersonListTask(this, context, loadingRl, false, topMark));
	}
	
	private void bindAdapter() {
		adapter = new NearbyPersonListAdapter(context, users);
		listView.setAdapter(adapter);
	}
	
	
	/**
	 * 根据网络情况显示
	 */
	public void refreshEmptyView() {
		if(CommonUtility.isNetworkAvailable(context)) {
			netNullIv.setBackgroundResource(R.drawable.list_null_icon);
			netNullTv.setText(context.getString(R.string.list_null));
		} else {
			netNullIv.setBackgroundResource(R.drawable.net_null_icon);
			netNullTv.setText(context.getString(R.string.net_not_available));
		}
		// The ListView shows netNullRl only while its adapter is unset or empty.
		listView.setEmptyView(netNullRl);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_tv:
			// A title click removes the main big window with the flags (true, false) and opens no
			// small window.
			NearbyWindowManager.removeBigWindow(context, NearbyWindowManager.MAIN_BIG_FLOAT_VIEW, true,false);
			break;
		case R.id.close_iv:
			// Close uses the flags (false, true), then opens the small window with sourceKey.
			NearbyWindowManager.removeBigWindow(context, NearbyWindowManager.MAIN_BIG_FLOAT_VIEW, false,true);
			MyWindowManager.createSmallWindow(context, sourceKey);
			break;
		case R.id.net_null_rl:
			loadUsers();
			break;
		default:
			break;
		}
		
	}
	
}
