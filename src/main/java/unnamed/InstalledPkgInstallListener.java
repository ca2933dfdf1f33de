/*
 * Click listener for a game row's install button. It tries to install the app from a file named
 * after the app. If installApp reports failure, it resets the matching entries in
 * GlobalApplication.downloadInfos and the row's flag, refreshes the row and shows a toast. It then
 * deletes from DownloadTaskDao every stored task whose gid matches the row's package.
 */
package unnamed;

import android.view.View;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.adapter.GameAdapter;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;

/**
 * 安装按钮的监听器
 */
public class InstalledPkgInstallListener implements View.OnClickListener{
	final GameAdapter adapter;
	final InstalledPkgs pkgs;
	final GameViewHolder holder;

	public InstalledPkgInstallListener(GameAdapter adapter,
			InstalledPkgs pkgs, GameViewHolder holder) {
		this.adapter = adapter;
		this.pkgs = pkgs;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The file name is the app name plus ".apk", for example "Foo" gives "Foo.apk". Nothing
		// below runs when installApp returns true.
		if (!CommonUtility.installApp(GameAdapter.getContext(adapter), pkgs.getAppName() + ".apk")) {
			// Every download info whose package name equals the download package is set back to
			// state 0, not just the first.
			for (int i = 0; i < GlobalApplication.downloadInfos.size(); i++) {
				if (GlobalApplication.downloadInfos.get(i).getPackageName().equals(pkgs.getDownPkg())) {
					GlobalApplication.downloadInfos.get(i).setState(0);
				}
			}
			// The flag is reset before refreshItem, so the row is redrawn from the reset value.
			pkgs.setFlag(0);
			GameAdapter.refreshItem(adapter, pkgs, holder);
			CommonUtility.showToast(GameAdapter.getContext(adapter), GameAdapter.getContext(adapter).getString(R.string.game_install_fail));
			// With no task manager, the stored tasks are left untouched.
			if (GlobalApplication.downloadTaskManager != null) {
				ArrayList<DownloadTask> list = GlobalApplication.downloadTaskManager.getTaskList();
				int size = list.size();
				for (int j = 0; j < size; j++) {
					DownloadTask task = list.get(j);
					// Matches on the adapter's package name for these packages, which may differ
					// from the download package used above.
					if (adapter.getPackageName(pkgs).equals(task.getGid())) {
						DownloadTaskDao.getInstance().deleteTask(task);
					}
				}
			}
		}
	}
}
