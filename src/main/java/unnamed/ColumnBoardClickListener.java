/*
 * Opens the guide list for one board of the column adapter when its row is clicked, either in a
 * floating window or in a full activity. The board is looked up on each click by the stored
 * position in the adapter's guide board list, so that position must still index the list. Both
 * paths pass the same game id, package, board id and guides. Both also pass a title built from the
 * adapter title, then ">>", then the board title.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.StrategyListActivity;
import com.fenvelio.gamestrategy.adapter.ColumnAdapter;
import com.fenvelio.gamestrategy.bean.GuideBoard;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.MyWindowManager;

import java.io.Serializable;

/**
 * 攻略分类页点击监听器
 */
public class ColumnBoardClickListener implements View.OnClickListener {
	
	final ColumnAdapter adapter;
	final int position;
	
	public ColumnBoardClickListener(ColumnAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// On a big screen no activity starts: indexMap gets key 5 set to 14, and the board's
		// guides go to MyWindowManager as a strategy list view.
		if (ColumnAdapter.isBigScreen(adapter)) {
			GlobalApplication.indexMap.put(5, 14);
			MyWindowManager.createBigWindow(ColumnAdapter.getContext(adapter), ColumnAdapter.getPkg(adapter), ColumnAdapter.getGid(adapter), 
				((GuideBoard) ColumnAdapter.getGuideBoards(adapter).get(position)).getId(), "", 
				ColumnAdapter.getTitle(adapter) + ">>" + ((GuideBoard) ColumnAdapter.getGuideBoards(adapter).get(position)).getTitle(), 
				((GuideBoard) ColumnAdapter.getGuideBoards(adapter).get(position)).getGuides(), 
				MyWindowManager.STRATEGY_LIST_VIEW, true);
		} else {
			Intent intent = new Intent();
			intent.setClass(ColumnAdapter.getContext(adapter), StrategyListActivity.class);
			intent.putExtra("gid", ColumnAdapter.getGid(adapter));
			intent.putExtra("pkg", ColumnAdapter.getPkg(adapter));
			intent.putExtra("guides", (Serializable) ((GuideBoard) ColumnAdapter.getGuideBoards(adapter).get(position)).getGuides());
			intent.putExtra("title", ColumnAdapter.getTitle(adapter) + ">>" + ((GuideBoard) ColumnAdapter.getGuideBoards(adapter).get(position)).getTitle());
			intent.putExtra("boardId", ((GuideBoard) ColumnAdapter.getGuideBoards(adapter).get(position)).getId());
			ColumnAdapter.getContext(adapter).startActivity(intent);
			// After the activity starts, key 4 is dropped from idMap and key 5 is set to 14; the
			// big screen path writes this pair to indexMap instead.
			GlobalApplication.idMap.remove(4);
			GlobalApplication.idMap.put(5, 14);
		}
	}
	
}
