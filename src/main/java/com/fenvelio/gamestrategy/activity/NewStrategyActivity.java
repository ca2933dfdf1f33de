/*
 * A list fragment shows game entries from installedPkgs through a GameAdapter, and it updates each
 * entry's status flag as download events arrive. onCreateView builds the view once, registers this
 * fragment as the static DownChangeReceiver listener and starts an async NewStrategyTask.
 * refreshAdapter rebuilds the adapter from whatever installedPkgs holds at that moment. Download
 * callbacks go through updateFlag, which needs a live adapter. onDestroyView clears the list, the
 * adapter, the view and the registration, so the next view starts fresh.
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
import com.fenvelio.gamestrategy.bean.Pkgs;
import com.fenvelio.gamestrategy.download.DownChangeListener;
import com.fenvelio.gamestrategy.service.DownChangeReceiver;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;
import java.util.List;

import unnamed.NewStrategyTask;

public class NewStrategyActivity extends BaseFrament implements
		DownChangeListener {
	public ArrayList<InstalledPkgs> installedPkgs;
	public GameAdapter adapter;
	public String listTag;
	private View rootView;
	private ListView listView;
	private RelativeLayout loadingLayout, netNullLayout;
	private ImageView netNullIcon;
	private TextView netNullText;

	/**
	 * attachToRoot is false because the fragment returns rootView itself. Tapping the empty-state
	 * layout reaches onClick, which loads the data again.
	 */
	private void initViews(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater
				.inflate(R.layout.common_only_list_view, container, false);
		listView = (ListView) rootView.findViewById(R.id.common_list_view);
		loadingLayout = (RelativeLayout) rootView
				.findViewById(R.id.loading_progress_rl);
		netNullLayout = (RelativeLayout) rootView.findViewById(R.id.net_null_rl);
		netNullIcon = (ImageView) rootView.findViewById(R.id.net_null_iv);
		netNullText = (TextView) rootView.findViewById(R.id.net_null_tv);
		netNullLayout.setOnClickListener(this);
	}

	public static void refreshAdapter(NewStrategyActivity activity) {
		activity.setupAdapter();
	}

	/**
	 * A new adapter is built on each call. The empty view's icon and text depend on connectivity
	 * at the time of the call. For example, offline with no rows, the list shows net_null_icon and
	 * net_not_available.
	 */
	private void setupAdapter() {
		adapter = new GameAdapter(getActivity(), installedPkgs,
				1, false, listView, listTag);
		listView.setAdapter(adapter);
		if (CommonUtility.isNetworkAvailable(getActivity())) {
			netNullIcon.setBackgroundResource(R.drawable.list_null_icon);
			netNullText.setText(getString(R.string.list_null));
		} else {
			netNullIcon.setBackgroundResource(R.drawable.net_null_icon);
			netNullText.setText(getString(R.string.net_not_available));
		}
		// The list shows netNullLayout only while the adapter has no rows.
		listView.setEmptyView(netNullLayout);
	}

	public void registerDownListener() {
		// The field is static and holds one listener. A later registration from any fragment
		// replaces this one.
		DownChangeReceiver.downChangeListener = this;
	}

	/**
	 * Only the first group whose Pkgs contain a matching package name gets the flag, and then both
	 * loops stop. The list is refreshed even with no match. pkg must be non-null. Without an
	 * adapter there is no view, so nothing happens.
	 */
	public void updateFlag(String pkg, int flag) {
		if (null != adapter) {
			for (int i = 0; i < installedPkgs.size(); i++) {
				List<Pkgs> pkgs = installedPkgs.get(i).getPkgs();
				boolean contains = false;
				if (null != pkgs && pkgs.size() > 0) {
					for (int j = 0; j < pkgs.size(); j++) {
						if (pkg.equals(pkgs.get(j).getPkg())) {
							installedPkgs.get(i).setFlag(flag);
							contains = true;
							break;
						}
					}
				}
				if (contains) {
					break;
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	public void loadData() {
		// The expression -1 + "" passes the string "-1".
		AsyncUtils.execute(new NewStrategyTask(this, getActivity(),
				loadingLayout, false, -1 + "", 0));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.net_null_rl:
			loadData();
			break;
		}
		// super.onClick runs for every id, after this class handles its own.
		super.onClick(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once per view lifetime; onDestroyView drops it, so a new view loads again.
		if (null == rootView) {
			// Any exception during setup is swallowed. If inflation fails, rootView stays null and
			// null is returned.
			try {
				initViews(inflater, container);
				registerDownListener();
				loadData();
			} catch (Exception e) {}
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		if (null != installedPkgs) {
			installedPkgs.clear();
			installedPkgs = null;
		}
		// the list is gone: no adapter for updateFlag, a new view that loads again, and the
		// receiver's listener back to none until that view registers it
		adapter = null;
		rootView = null;
		// The check clears the field only while it still points at this fragment, so a listener
		// registered by someone else stays in place.
		if (DownChangeReceiver.downChangeListener == this) {
			DownChangeReceiver.downChangeListener = null;
		}
		super.onDestroyView();
	}

	/**
	 * Connect, pause, progress and start leave flags unchanged. The other callbacks set these
	 * codes: wait 1, create 2, success 3, install 4, failed 7, delete 0.
	 */
	@Override
	public void onDownConnect(String pkg) {}

	@Override
	public void onDownPause(String pkg) {}

	@Override
	public void onDownProcessing(String pkg, long downloaded, long total, long speed) {}

	@Override
	public void onDownStart(String pkg) {}

	@Override
	public void onDownSuccess(String pkg) {
		updateFlag(pkg, 3);
	}

	@Override
	public void onDownWait(String pkg) {
		updateFlag(pkg, 1);
	}

	@Override
	public void onDownCreat(String pkg) {
		updateFlag(pkg, 2);
	}

	@Override
	public void onDownFailed(String pkg) {
		updateFlag(pkg, 7);
	}

	@Override
	public void onDownDelete(String pkg) {
		updateFlag(pkg, 0);
	}

	@Override
	public void onInstallSuccess(String pkg) {
		updateFlag(pkg, 4);
	}

}
