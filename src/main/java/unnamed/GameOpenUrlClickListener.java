/*
 * Opens a row's play URL in OurGameActivity, passing it as htmlFileUrl exactly as the package
 * record stores it. Unlike GamePlayClickListener, it appends no device id.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.OurGameActivity;
import com.fenvelio.gamestrategy.adapter.GameAdapter;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;

public class GameOpenUrlClickListener implements View.OnClickListener {
	
	final GameAdapter adapter;
	final InstalledPkgs pkg;
	
	public GameOpenUrlClickListener(GameAdapter adapter, InstalledPkgs pkg) {
		this.adapter = adapter;
		this.pkg = pkg;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(GameAdapter.getContext(adapter), OurGameActivity.class);
		intent.putExtra("htmlFileUrl", pkg.getPlayUrl());
		GameAdapter.getContext(adapter).startActivity(intent);
	}
	
}
