/*
 * Opens a guide from a GuideListAdapter row, then records the click through GuideClickRecorder. If
 * the adapter is selectable it builds a strategy-detail big window through MyWindowManager.
 * Otherwise it starts GuideDetailActivity with the guide's fields as extras. Both paths end in the
 * same recorder call.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.fenvelio.gamestrategy.activity.GuideDetailActivity;
import com.fenvelio.gamestrategy.adapter.GuideListAdapter;
import com.fenvelio.gamestrategy.util.MyWindowManager;

/**
 * 攻略每一行的监听器
 */
public class GuideItemClickListener implements View.OnClickListener {
	final GuideListAdapter adapter;
	final int position;
	
	public GuideItemClickListener(GuideListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Selectable adapters show the guide in a floating window rather than a new activity.
		if (adapter.isSelectable()) {
			// An empty board id is filled from the tapped guide and stored on the adapter, so
			// later clicks and the recorder call below use it too.
			if (TextUtils.isEmpty(adapter.getBoardId())) {
				adapter.setBoardId(adapter.getGuides().get(position).getBoardid());
			}
			// The third argument packs four values joined by "*": board 12, guide 345, likes 6 and
			// app name Foo give "12*345*6*Foo".
			MyWindowManager.createBigWindow(adapter.getContext(), adapter.getAppId(), adapter.getGameId(),
					adapter.getBoardId()+"*"+adapter.getGuides().get(position).getId()+
					"*"+adapter.getGuides().get(position).getLikes()+"*"+adapter.getAppName(),
					adapter.getGuides().get(position).getGuideUrl(),
					adapter.getGuides().get(position).getTitle(),
					null, MyWindowManager.STRATEGY_DETAIL_VIEW, true);
		} else {
			// The activity path passes the same data as separate extras, with the guide id turned
			// into text.
			Intent intent = new Intent();
			intent.setClass(adapter.getContext(), GuideDetailActivity.class);
			intent.putExtra("title", adapter.getGuides().get(position).getTitle());
			intent.putExtra("url", adapter.getGuides().get(position).getGuideUrl());
			intent.putExtra("gid", adapter.getGameId());
			intent.putExtra("boardid", adapter.getBoardId());
			intent.putExtra("guideid", adapter.getGuides().get(position).getId()+"");
			intent.putExtra("likes", adapter.getGuides().get(position).getLikes());
			intent.putExtra("appName", adapter.getAppName());
			adapter.getContext().startActivity(intent);
		}
		// Runs after either branch, so each click is recorded. In the non-selectable branch the
		// board id may still be empty.
		GuideClickRecorder.getInstance().saveGuide(adapter.getGameId(),
				adapter.getGuides().get(position).getTitle(),
				adapter.getGuides().get(position).getGuideUpdateWord(),
				adapter.getGuides().get(position).getUpdateTime(),
				adapter.getGuides().get(position).getGuideUrl(),
				adapter.getBoardId(), adapter.getGuides().get(position).getId(),
				adapter.getGuides().get(position).getLikes()+"");
	}
}
