/*
 * Click listener for a game row's open button. It launches the package the adapter reports for
 * this row. If the launch throws, it resets the row's flag to 0, redraws the row through the
 * holder and shows a failure toast.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.adapter.GameAdapter;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 打开按钮的监听器
 */
public class InstalledPkgLaunchListener implements View.OnClickListener{
	final GameAdapter adapter;
	final InstalledPkgs pkgs;
	final GameViewHolder holder;

	public InstalledPkgLaunchListener(GameAdapter adapter,
			InstalledPkgs pkgs, GameViewHolder holder) {
		this.adapter = adapter;
		this.pkgs = pkgs;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Any exception from looking up or starting the launch intent falls through to the reset
		// below.
		try {
			Intent resolveIntent = GameAdapter.getContext(adapter).getPackageManager()
					.getLaunchIntentForPackage(adapter.getPackageName(pkgs));
			GameAdapter.getContext(adapter).startActivity(resolveIntent);
		} catch (Exception e) {
			// The flag is reset before refreshItem so the redrawn row reflects the failed launch.
			pkgs.setFlag(0);
			GameAdapter.refreshItem(adapter, pkgs, holder);
			CommonUtility.showToast(GameAdapter.getContext(adapter), GameAdapter.getContext(adapter).getString(R.string.game_apen_fail));
		}
	}
}
