/*
 * Opens the strategy home for the game at one position of the game adapter's package list. On a
 * big screen it records key 2 as 6 in indexMap and opens the big floating window with the game
 * column view. Otherwise it updates idMap by the adapter's mode and starts StrategyHomeActivity
 * with the game's gid, package and play URL.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.StrategyHomeActivity;
import com.fenvelio.gamestrategy.adapter.GameAdapter;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.MyWindowManager;

public class GameItemClickListener implements View.OnClickListener {
	
	final GameAdapter adapter;
	final int position;
	
	public GameItemClickListener(GameAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Any exception is swallowed, such as a position no longer in the list, so the click
		// simply stops at the step that failed.
		try {
			if (GameAdapter.isBigScreen(adapter)) {
				GlobalApplication.indexMap.put(2, 6);
				MyWindowManager.createBigWindow(GameAdapter.getContext(adapter), GameAdapter.getPkgList(adapter).get(position)
						.getPkg(), GameAdapter.getPkgList(adapter).get(position).getGid(), "", "", GameAdapter.getPkgList(adapter).get(position).getAppName(), 
						null, MyWindowManager.GAME_COLUMN_VIEW, true);
			} else {
				// Modes 0 and 1 drop key 2 and set key 3 to 6 or 7. Modes 2 and 3 keep key 2 and
				// set key 3 to 42 or 44. Any other mode leaves idMap alone but still starts the
				// activity.
				if (0 == GameAdapter.getMode(adapter)) {
					GlobalApplication.idMap.remove(2);
					GlobalApplication.idMap.put(3, 6);
				} else if (1 == GameAdapter.getMode(adapter)) {
					GlobalApplication.idMap.remove(2);
					GlobalApplication.idMap.put(3, 7);
				} else if (2 == GameAdapter.getMode(adapter)) {
					GlobalApplication.idMap.put(3, 42);
				} else if (3 == GameAdapter.getMode(adapter)) {
					GlobalApplication.idMap.put(3, 44);
				}
				Intent intent = new Intent();
				intent.setClass(GameAdapter.getContext(adapter), StrategyHomeActivity.class);
				intent.putExtra("gid", GameAdapter.getPkgList(adapter).get(position).getGid());
				intent.putExtra("pkg", GameAdapter.getPkgList(adapter).get(position).getPkg());
				intent.putExtra("playUrl", GameAdapter.getPkgList(adapter).get(position).getPlayUrl());
				GameAdapter.getContext(adapter).startActivity(intent);
			}
		} catch (Exception e) {
		}
	}
	
}
