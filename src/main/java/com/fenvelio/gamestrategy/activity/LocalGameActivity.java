/*
 * Lists installed games from the shared GlobalApplication.installedList as a fragment page. On the
 * first onCreateView it may open another screen, depending on a manifest value and resources. It
 * then binds GameAdapter to the list and starts a scan when the list is empty or update entries
 * exist. addMatchedGames copies matched packages into the shared list and several stores, and
 * refreshGames lets other classes rebind the adapter.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.adapter.GameAdapter;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.ArrayList;

import unnamed.GameListDao;
import unnamed.LocalGamePushTask;
import unnamed.LocalGameScanTask;

/**
 * 本地游戏界面
 * 
 */
public class LocalGameActivity extends BaseFrament {

	private View rootView;
	private ListView listView;
	private RelativeLayout emptyView;
	private Button toLoadButton;
	private RelativeLayout loadingView;
	
	public GameAdapter gameAdapter;
		

	private void initViews(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.common_only_list_view, container, false);
		listView = (ListView) rootView.findViewById(R.id.common_list_view);
		
		emptyView = (RelativeLayout) rootView.findViewById(R.id.home_list_null_rl);
		toLoadButton = (Button) rootView.findViewById(R.id.to_load_game_bt);
		loadingView = (RelativeLayout) rootView.findViewById(R.id.loading_progress_rl);
		toLoadButton.setOnClickListener(this);
	}
	
	/**
	 * Static entry for other classes: it rebuilds the adapter over the current installed list,
	 * which also starts another LocalGamePushTask.
	 */
	public static  void refreshGames(LocalGameActivity localGame) {
		localGame.bindAdapter();
	}
	private void loadInstalledGames() {
        AsyncUtils.execute(new LocalGamePushTask(this,getActivity(), null,false));
    }  


	private void bindAdapter() {
		// The adapter is given GlobalApplication.installedList, the list addMatchedGames appends
		// to; the empty view shows while it has no rows.
		gameAdapter=new GameAdapter(getActivity(),GlobalApplication.installedList, 0, false, listView, "");
		gameAdapter.initData();
		listView.setAdapter(gameAdapter);
		listView.setEmptyView(emptyView);
		loadInstalledGames();
	}
	
	public void  scanInstalledGames() {
		AsyncUtils.execute(new LocalGameScanTask(this,getActivity(), loadingView, false));
	}
	/**
	 * 增加升级
	 * @param matchedgames
	 */
	public void addMatchedGames(ArrayList<InstalledPkgs> matchedgames) {
		// Adds a matched game only when its package also appears in updateList and the game is not
		// yet in installedList, judged by contains. Example: with updateList {a} and matched {a,
		// b}, only a is added. Each addition is also inserted into GameListDao and mapped from
		// package to gid in prefMap and in the preference "top=="+package. It is flagged true in
		// switchMap and in a boolean preference keyed by the package.
		if(GlobalApplication.updateList != null && GlobalApplication.updateList.size() > 0) {
			int j = GlobalApplication.updateList.size();
			for (int m = 0; m < j; m++) {
				for (int i = 0; i < matchedgames.size(); i++) {
					if ( GlobalApplication.updateList.get(m).getPkg().equals(matchedgames.get(i).getPkg()) && !GlobalApplication.installedList.contains(matchedgames.get(i))) {
					    GlobalApplication.installedList.add(matchedgames.get(i));
					    GameListDao.getInstance().insertPackage(matchedgames.get(i));
					    GlobalApplication.prefMap.put(matchedgames.get(i).getPkg(), matchedgames.get(i).getGid());
					    PreferenceUtils.setStringValue("top==" + matchedgames.get(i).getPkg(),matchedgames.get(i).getGid());
						GlobalApplication.switchMap.put(matchedgames.get(i).getPkg(),true);
						PreferenceUtils.setBooleanValue(matchedgames.get(i).getPkg(), true);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_load_game_bt:
			MainActivity.selectGameTab();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			initViews(inflater, container);

			String appGid = CommonUtility.getMetaDataValue(getActivity(), getString(R.string.mainfest_gid));
			String isOurApp = getString(R.string.is_our_game); 
			// When the meta-data gid is empty or "-1", nothing is launched. Otherwise an
			// is_our_game value of "Y" opens OurGameActivity with game_path, and any other value
			// opens StrategyHomeActivity with that gid, on top of this page.
			if(!TextUtils.isEmpty(appGid) && !"-1".equals(appGid)) {
				if("Y".equals(isOurApp)) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), OurGameActivity.class);
					intent.putExtra("htmlFileUrl", getString(R.string.game_path));
					getActivity().startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), StrategyHomeActivity.class);
					intent.putExtra("gid", appGid);
					getActivity().startActivity(intent);
				}
			}
			
			// && binds tighter than ||, so the scan runs when updateList has entries or
			// installedList is empty. The adapter is bound first in both branches, so the list
			// shows right away.
			if(GlobalApplication.updateList != null && GlobalApplication.updateList.size() > 0 || GlobalApplication.installedList.size() == 0 ) {
				bindAdapter();
    			scanInstalledGames();
    		} else {
    			bindAdapter();
    		}
		}
		return rootView;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if(isVisibleToUser){
			BDebug.d("visible", "inset   true");
		}
		else{BDebug.d("visible", "inset   false");}
		super.setUserVisibleHint(isVisibleToUser);
	}

}
