/*
 * Handles the game button on the strategy home page through three cases checked in order. If the
 * installed package found by the activity is this app, the game path from resources opens in
 * OurGameActivity. Otherwise a non-empty play URL opens as a web game with the device id appended
 * as m. Failing both, the installed package is launched through its launch intent.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.OurGameActivity;
import com.fenvelio.gamestrategy.activity.StrategyHomeActivity;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/**
 * 游戏攻略首页游戏按钮点击监听器
 */
public class StrategyHomeGameClickListener implements View.OnClickListener {

	final StrategyHomeActivity activity;
	
	public StrategyHomeGameClickListener(StrategyHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.getPackageName().equals(activity.findInstalledPkg())) {//如果是本应用自身
			Intent intent = new Intent();
			intent.setClass(activity, OurGameActivity.class);
			intent.putExtra("htmlFileUrl", activity.getString(R.string.game_path));
			activity.startActivity(intent);
		} else if (!TextUtils.isEmpty(StrategyHomeActivity.getPlayUrl(activity))) {//如果是网页游戏
			Intent intent = new Intent();
			intent.setClass(activity, OurGameActivity.class);
			intent.putExtra("htmlFileUrl", StrategyHomeActivity.getPlayUrl(activity) + "?m=" + PreferenceUtils.getDeviceId(activity));
			activity.startActivity(intent);
		} else {
			try {
				Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.findInstalledPkg());
				activity.startActivity(intent);
			} catch (Exception e) {
				// If launching fails, the download state is reset to 0 and the download view is
				// redrawn with three zero values before the failure toast shows.
				StrategyHomeActivity.setDownloadState(activity, 0);
				StrategyHomeActivity.updateDownloadView(activity, 0L, 0L, 0L);
				CommonUtility.showToast(activity, activity.getString(R.string.game_apen_fail));
			}
		}
	}

}
