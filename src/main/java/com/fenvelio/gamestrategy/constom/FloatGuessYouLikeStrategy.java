/*
 * Lists suggested games, each an `InstalledPkgs` entry carrying a download-state flag, in a
 * floating window. The constructor inflates the list layout, starts a `GuessLikeStrategyTask` and
 * installs itself as the single static `DownChangeReceiver.downChangeListener`. Other code fills
 * the public `installedPkgs` and `tag` and then calls `refreshAdapter` to bind them. Download
 * callbacks translate each event into a flag code through `updateFlag`, which marks the matching
 * game and redraws the list.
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

import unnamed.GuessLikeStrategyTask;

public class FloatGuessYouLikeStrategy extends LinearLayout implements
		View.OnClickListener, DownChangeListener {

	private ListView listView;
	public GameAdapter gameAdapter;
	private RelativeLayout loadingLayout;

	private RelativeLayout netNullLayout;
	private ImageView netNullIcon;
	private TextView netNullText;

	private Context context;

	private String requestTag, sourceTag;

	/**
	 * Both `tag` and `installedPkgs` are read by `bindAdapter`, so they must be assigned before
	 * `refreshAdapter` is called.
	 */
	public String tag;

	public ArrayList<InstalledPkgs> installedPkgs;

	public FloatGuessYouLikeStrategy(Context c, String source, String key) {
		super(c);
		context = c;
		requestTag = key;
		sourceTag = source;
		LayoutInflater.from(context).inflate(R.layout.common_only_list_view,
				this);
		initViews();
		loadData();
		// The listener slot is one static field, so the most recently constructed instance
		// receives all download events and replaces any earlier listener.
		registerDownListener();
	}
	public static void refreshAdapter(FloatGuessYouLikeStrategy view){
		view.bindAdapter();
	}
	public static Context contextOf(FloatGuessYouLikeStrategy view){
		return view.context;
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.common_list_view);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_progress_rl);
		netNullLayout = (RelativeLayout) findViewById(R.id.net_null_rl);
		netNullIcon = (ImageView) findViewById(R.id.net_null_iv);
		netNullText = (TextView) findViewById(R.id.net_null_tv);
		netNullLayout.setOnClickListener(this);
	}

	private void bindAdapter() {
		// A new adapter is built on each call. `installedPkgs` is handed over by reference, so the
		// flag changes made in `updateFlag` are what the adapter redraws.
		gameAdapter = new GameAdapter(context, installedPkgs, 1, true,
				listView, tag);
		listView.setAdapter(gameAdapter);
	}

	public void registerDownListener() {
		DownChangeReceiver.downChangeListener = this;
	}

	// Sets the download state flag on the game owning the given package.
	public void updateFlag(String pkg, int flag) {
		// Events that arrive before an adapter is bound are dropped entirely, not stored. Once
		// `gameAdapter` exists, the loop requires `installedPkgs` to be non-null, and `pkg` must
		// be non-null because `equals` is called on it.
		if (gameAdapter == null)
			return;
		// `finded` lets the outer loop stop after the inner break, so only the first game owning
		// the package is updated. For example, if games A and B both list "x", only A gets the new
		// flag.
		boolean finded = false;
		for (int i = 0; i < installedPkgs.size(); i++) {
			List<Pkgs> pkgs = installedPkgs.get(i).getPkgs();
			if (pkgs != null && pkgs.size() > 0) {
				for (int j = 0; j < pkgs.size(); j++) {
					if (pkg.equals(pkgs.get(j).getPkg())) {
						finded = true;
						installedPkgs.get(i).setFlag(flag);
						break;
					}
				}
			}
			if (finded) {
				break;
			}
		}
		// The adapter is notified even when no game matched, which costs a redraw but changes
		// nothing.
		gameAdapter.notifyDataSetChanged();
	}

	public void loadData() {
		// Unlike the gift list, the request uses fixed arguments "0" and 0 and neither key given
		// to the constructor.
		AsyncUtils.execute(new GuessLikeStrategyTask(this, context,
				loadingLayout, false, "0", 0));
	}

	public void updateEmptyView() {
		if (CommonUtility.isNetworkAvailable(context)) {
			netNullIcon.setBackgroundResource(R.drawable.list_null_icon);
			netNullText.setText(context.getString(R.string.list_null));
		} else {
			netNullIcon.setBackgroundResource(R.drawable.net_null_icon);
			netNullText.setText(context.getString(R.string.net_not_available));
		}
		listView.setEmptyView(netNullLayout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.net_null_rl:
			loadData();
			break;
		}
	}

	/**
	 * Flags used by these callbacks: create, connect and progress give 2; wait gives 1; success
	 * gives 3; install gives 4; failure gives 7; delete gives 0.
	 */
	@Override
	public void onDownCreat(String packageName) {
		updateFlag(packageName, 2);
	}

	@Override
	public void onDownConnect(String packageName) {
		updateFlag(packageName, 2);
	}

	/**
	 * Start and pause leave the game's flag as it was.
	 */
	@Override
	public void onDownStart(String packageName) {
	}

	@Override
	public void onDownProcessing(String packageName, long downloaded, long total,
			long speed) {
		// Progress fires repeatedly while downloading, so each update rescans the list and
		// notifies the adapter again.
		updateFlag(packageName, 2);
	}

	@Override
	public void onDownPause(String packageName) {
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
	public void onInstallSuccess(String packageName) {
		updateFlag(packageName, 4);
	}

	@Override
	public void onDownFailed(String packageName) {
		updateFlag(packageName, 7);
	}

	@Override
	public void onDownDelete(String packageName) {
		updateFlag(packageName, 0);
	}
}
