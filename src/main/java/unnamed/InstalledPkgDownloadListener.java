/*
 * Click listener for a game row's download button. With at least one package and download-open
 * type "1", it queues a download task for the first package and records download data. With
 * another type it opens the market page in GuideDetailActivity. With no packages it shows a toast.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.GuideDetailActivity;
import com.fenvelio.gamestrategy.adapter.GameAdapter;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 下载按钮的监听器
 */
public class InstalledPkgDownloadListener implements View.OnClickListener{
	final GameAdapter adapter;
	final InstalledPkgs pkgs;

	public InstalledPkgDownloadListener(GameAdapter adapter, InstalledPkgs pkgs) {
		this.adapter = adapter;
		this.pkgs = pkgs;
	}

	@Override
	public void onClick(View v) {
		
		// A null or empty package list stops before any download or page is started.
		if (pkgs.getPkgs() != null && pkgs.getPkgs().size() > 0) {
			if ("1".equals(GameAdapter.getDownOpenType(adapter))) {
				// Only the first package's name is given to the download task, together with the
				// shared downloadTaskManager.
				CommonUtility.addTask(pkgs.getDownUrl(), pkgs.getAppName(),
						GameAdapter.getContext(adapter), pkgs.getLogoUrl(), 0, pkgs.getPkgs().get(0).getPkg(), GlobalApplication.downloadTaskManager);
				GlobalApplication.idMap.put(4, 13);
				// Records download data for the game id, with both other fields empty.
				CommonUtility.setDownData(GameAdapter.getContext(adapter), pkgs.getGid(), "", "");
			} else {
				Intent intent = new Intent();
				intent.setClass(GameAdapter.getContext(adapter), GuideDetailActivity.class);
				intent.putExtra("title", GameAdapter.getContext(adapter).getString(R.string.app_name));
				// Any type other than "1" shows the market URL inside the app's guide-detail
				// screen, titled with the app name.
				intent.putExtra("url", pkgs.getDownMarketUrl());
				// The adapter's Context may not be an Activity, and FLAG_ACTIVITY_NEW_TASK lets
				// startActivity work from any Context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				GameAdapter.getContext(adapter).startActivity(intent);
			}
		} else {
			CommonUtility.showToast(GameAdapter.getContext(adapter), GameAdapter.getContext(adapter).getString(R.string.down_pkg_null));
		}
	}
}
