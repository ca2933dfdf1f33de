/*
 * Opens a row's web game in OurGameActivity, with htmlFileUrl built from the play URL, then "?m=",
 * then the device id. A play URL p and device id d give p?m=d. A play URL that already holds a
 * query still gets a second "?".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.OurGameActivity;
import com.fenvelio.gamestrategy.adapter.GameAdapter;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class GamePlayClickListener implements View.OnClickListener {
	
	final GameAdapter adapter;
	final InstalledPkgs pkg;
	
	public GamePlayClickListener(GameAdapter adapter, InstalledPkgs pkg) {
		this.adapter = adapter;
		this.pkg = pkg;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(GameAdapter.getContext(adapter), OurGameActivity.class);
		intent.putExtra("htmlFileUrl", pkg.getPlayUrl() + "?m=" + PreferenceUtils.getDeviceId(GameAdapter.getContext(adapter)));
		GameAdapter.getContext(adapter).startActivity(intent);
	}
	
}
