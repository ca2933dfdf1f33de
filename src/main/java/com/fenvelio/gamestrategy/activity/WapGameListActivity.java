/*
 * Fragment that shows the web-game list on a cached root view. onCreateView inflates the layout
 * only once and returns the same rootView afterwards. Loading happens only through loadGames,
 * which hands this fragment, its host activity and the loading layout to a WapGameListRequestTask.
 * refreshView rebuilds the GameAdapter from the public games and downOpenType fields, so these
 * must be set before it runs; tapping the empty view reloads.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.adapter.GameAdapter;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;

import unnamed.WapGameListRequestTask;

/**
 * 网页游戏列表, 首页第三页; 页面被选中时加载
 */
public class WapGameListActivity extends BaseFrament {
	public ArrayList<InstalledPkgs> games;
	public String downOpenType;
	public GameAdapter gameAdapter;
	private View rootView;
	private ListView listView;
	private RelativeLayout loadingLayout, netNullLayout;
	private ImageView netNullIcon;
	private TextView netNullText;

	private void initViews(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.common_only_list_view, container, false);
		listView = (ListView) rootView.findViewById(R.id.common_list_view);
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_progress_rl);
		netNullLayout = (RelativeLayout) rootView.findViewById(R.id.net_null_rl);
		netNullIcon = (ImageView) rootView.findViewById(R.id.net_null_iv);
		netNullText = (TextView) rootView.findViewById(R.id.net_null_tv);
		netNullLayout.setOnClickListener(this);
	}

	public static void refreshView(WapGameListActivity activity) {
		activity.setupAdapter();
	}

	private void setupAdapter() {
		// Mode 2 with bigScreen false makes rows use the web-game branch of GameAdapter, where a
		// play URL opens through GamePlayClickListener.
		gameAdapter = new GameAdapter(getActivity(), games, 2, false, listView, downOpenType);
		listView.setAdapter(gameAdapter);
		// The empty-view content is chosen from the network state at refresh time, so an empty
		// list reads as no data when online and as no network when offline.
		if (CommonUtility.isNetworkAvailable(getActivity())) {
			netNullIcon.setBackgroundResource(R.drawable.list_null_icon);
			netNullText.setText(getString(R.string.list_null));
		} else {
			netNullIcon.setBackgroundResource(R.drawable.net_null_icon);
			netNullText.setText(getString(R.string.net_not_available));
		}
		listView.setEmptyView(netNullLayout);
	}

	/** "-2" 为网页游戏列表, 第1页 */
	public void loadGames() {
		AsyncUtils.execute(new WapGameListRequestTask(this, getActivity(), loadingLayout, false, "-2", 1));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.net_null_rl:
			loadGames();
			break;
		}
		super.onClick(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			initViews(inflater, container);
		}
		return rootView;
	}
}
