/*
 * Shows a list of game entries loaded by FloatNewStrategyTask and tracks their download and
 * install progress. The constructor builds the views, starts the network load and registers this
 * view as the receiver's download listener. Once the result is bound through showPkgList, each
 * download callback maps its event to a flag code. updateFlag writes that code onto the first
 * entry that owns the package and then refreshes the list. Events that arrive before an adapter
 * exists are dropped.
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
import com.fenvelio.gamestrategy.adapter.GameAdapter;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.Pkgs;
import com.fenvelio.gamestrategy.download.DownChangeListener;
import com.fenvelio.gamestrategy.service.DownChangeReceiver;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;
import java.util.List;

import unnamed.FloatNewStrategyTask;

public class FloatNewStrategy extends LinearLayout implements View.OnClickListener, DownChangeListener {

	private ListView listView;
	private RelativeLayout loadingRl;
	private RelativeLayout netNullRl;
	private ImageView netNullIv;
	private TextView netNullTv;

	/**
	 * Public so code outside the class can fill it. updateFlag reads it only once adapter is set.
	 */
	public ArrayList<InstalledPkgs> pkgList;
	private Context context;

	/**
	 * Passed unchanged to GameAdapter when the adapter is bound, so it must be set before
	 * showPkgList for it to take effect.
	 */
	public String downOpenType;
	private String userKey;
	private String fromTag;

	public GameAdapter adapter;

	public FloatNewStrategy(Context context, String userKey, String fromTag) {
		super(context);
		this.context = context;
		this.fromTag = fromTag;
		this.userKey = userKey;
		LayoutInflater.from(context).inflate(R.layout.common_only_list_view, this);
		initViews();
		loadFromNetwork();
		registerListener();
	}

	public static void showPkgList(FloatNewStrategy strategy) {
		strategy.bindAdapter();
	}

	public static Context getViewContext(FloatNewStrategy strategy) {
		return strategy.context;
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.common_list_view);

		loadingRl = (RelativeLayout) findViewById(R.id.loading_progress_rl);
		netNullRl = (RelativeLayout) findViewById(R.id.net_null_rl);
		netNullIv = (ImageView) findViewById(R.id.net_null_iv);
		netNullTv = (TextView) findViewById(R.id.net_null_tv);
		netNullRl.setOnClickListener(this);
	}

	
	/**
	 * 绑定首页适配器
	 */
	private void bindAdapter() {
		// A new adapter is created over the current pkgList on each bind. The list object is
		// shared, so flags written by updateFlag appear after notifyDataSetChanged.
		adapter = new GameAdapter(context, pkgList, 1, true, listView, downOpenType);
		listView.setAdapter(adapter);
	}
	
	
	/**
	 * APK下载安装状态监听
	 */
	public void registerListener() {
		// The receiver keeps one static listener, so this call replaces whichever view registered
		// before. FloatHomeView calls it again when this page is selected.
		DownChangeReceiver.downChangeListener = this;
	}
	
	
	/**
	 * 更新集合中APK当前的下载安装状态
	 * 
	 * @param packageName
	 * @param flag 0未下载， 1待下载，2下载中（包括初始化），3下载完成，4安装完成，7下载失败
	 */
	public void updateFlag(String packageName, int flag) {

		// packageName must be non-null. Entries are scanned in order, and the first one whose
		// package list contains the name gets the flag. For example, with entries A [x, y] and B
		// [z], the name z sets B's flag. With no match nothing changes, but the list is still
		// refreshed.
		if (adapter != null) {
			boolean changeState = false;
			for (int i = 0; i < pkgList.size(); i++) {
				List<Pkgs> pkgs = pkgList.get(i).getPkgs();
				if (pkgs != null && pkgs.size() > 0) {
					for (int j = 0; j < pkgs.size(); j++) {
						if (packageName.equals(pkgs.get(j).getPkg())) {
							pkgList.get(i).setFlag(flag);
							changeState = true;
							break;
						}
					}
				}

				// Leaves the outer loop after the first match, so a package listed under two
				// entries updates only the earlier one.
				if (changeState) {
					break;
				}
			}
			// 更新状态
			adapter.notifyDataSetChanged();
		}
	}
	
	

	/**
	 * 加载列表数据
	 */
	public void loadFromNetwork() {
		// The task receives this view, its context and the loading view; the remaining arguments
		// are passed as given.
		AsyncUtils.execute(new FloatNewStrategyTask(this, context, loadingRl, false, "-1", 0));
	}

	/**
	 * 根据网络情况显示
	 */
	public void refreshEmptyView() {
		if (CommonUtility.isNetworkAvailable(context)) {
			netNullIv.setBackgroundResource(R.drawable.list_null_icon);
			netNullTv.setText(context.getString(R.string.list_null));
		} else {
			netNullIv.setBackgroundResource(R.drawable.net_null_icon);
			netNullTv.setText(context.getString(R.string.net_not_available));
		}
		listView.setEmptyView(netNullRl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.net_null_rl:
			// Tapping the empty view reruns the network load.
			loadFromNetwork();
			break;
		default:
			break;
		}

	}

	
	/**
	 * 下载安装状态改变监听
	 */
	@Override
	public void onDownProcessing(String packageName, long downloaded, long total, long speed) {
		// Progress, connect and create events all map to flag 2, so the list redraws on every
		// progress callback.
		updateFlag(packageName, 2);
	}

	/**
	 * Pause and start events leave the stored flag unchanged.
	 */
	@Override
	public void onDownPause(String packageName) {
	}

	@Override
	public void onDownConnect(String packageName) {
		updateFlag(packageName, 2);
	}

	@Override
	public void onDownStart(String packageName) {
	}

	@Override
	public void onDownCreat(String packageName) {
		updateFlag(packageName, 2);
	}

	@Override
	public void onDownWait(String packageName) {
		updateFlag(packageName, 1);
	}

	@Override
	public void onDownSuccess(String packageName) {
		updateFlag(packageName, 3);
	}

	@Override
	public void onDownFailed(String packageName) {
		updateFlag(packageName, 7);
	}

	@Override
	public void onDownDelete(String packageName) {
		updateFlag(packageName, 0);
	}

	@Override
	public void onInstallSuccess(String packageName) {
		updateFlag(packageName, 4);
	}

}
