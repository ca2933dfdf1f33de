/*
 * Launches the game of one row. When the row's package is this app itself, OurGameActivity opens
 * the game path from the app's resources. For other packages the system launch intent is used. If
 * starting it throws, a failure toast shows, the package is removed from the adapter list,
 * switchMap and the game list store, and the list redraws.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.OurGameActivity;
import com.fenvelio.gamestrategy.adapter.GameAdapter;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 启动按钮点击监听器
 */
public class GameLaunchClickListener implements View.OnClickListener {
	
	final GameAdapter adapter;
	final InstalledPkgs pkg;
	final int position;
	
	public GameLaunchClickListener(GameAdapter adapter, InstalledPkgs pkg, int position) {
		this.adapter = adapter;
		this.pkg = pkg;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (GameAdapter.getContext(adapter).getPackageName().equals(pkg.getPkg())) {
			Intent intent = new Intent();
			intent.setClass(GameAdapter.getContext(adapter), OurGameActivity.class);
			intent.putExtra("htmlFileUrl", GameAdapter.getContext(adapter).getString(R.string.game_path));
			GameAdapter.getContext(adapter).startActivity(intent);
		} else {
			try {
				// getLaunchIntentForPackage returns null when the package has no launch activity,
				// for example after it was uninstalled.
				Intent intent = GameAdapter.getContext(adapter).getPackageManager().getLaunchIntentForPackage(pkg.getPkg());
				GameAdapter.getContext(adapter).startActivity(intent);
			} catch (Exception e) {
				CommonUtility.showToast(GameAdapter.getContext(adapter), GameAdapter.getContext(adapter).getString(R.string.open_fail));
				// Removal by position relies on the row still sitting at the index it had when
				// this listener was built.
				GameAdapter.getPkgList(adapter).remove(position);
				GlobalApplication.switchMap.remove(pkg.getPkg());
				GameListDao.getInstance().deletePackage(pkg.getPkg());
				adapter.notifyDataSetChanged();
			}
		}
	}
	
}
