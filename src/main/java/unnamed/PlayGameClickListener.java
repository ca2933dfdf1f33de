/*
 * Opens the strategy home for one played game on a click, passing that game's gid and play URL
 * from its InstalledPkgs.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.StrategyHomeActivity;
import com.fenvelio.gamestrategy.adapter.PersonPlayGameAdapter;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;

/**
 * 玩家玩过的游戏的监听器: 打开该游戏的攻略首页
 */
public class PlayGameClickListener implements View.OnClickListener {
	final PersonPlayGameAdapter adapter;
	final InstalledPkgs pkgs;

	public PlayGameClickListener(PersonPlayGameAdapter adapter, InstalledPkgs pkgs) {
		this.adapter = adapter;
		this.pkgs = pkgs;
	}

	@Override
	public void onClick(View v) {
		// The float windows hold a non-activity context, so the page starts in a new task.
		Intent intent = new Intent();
		intent.setClass(adapter.getContext(), StrategyHomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The extra keys are the plain strings "gid" and "playUrl"; the screen that starts must
		// read the same names.
		intent.putExtra("gid", pkgs.getGid());
		intent.putExtra("playUrl", pkgs.getPlayUrl());
		adapter.getContext().startActivity(intent);
	}
}
