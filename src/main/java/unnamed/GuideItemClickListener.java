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
		if (GuideListAdapter.isInWindow(adapter)) {
			if (TextUtils.isEmpty(GuideListAdapter.getKeyword(adapter))) {
				GuideListAdapter.setKeyword(adapter, GuideListAdapter.getGuides(adapter).get(position).getBoardid());
			}
			MyWindowManager.createBigWindow(GuideListAdapter.getContext(adapter), GuideListAdapter.getWindowView(adapter), GuideListAdapter.getGid(adapter),
					GuideListAdapter.getKeyword(adapter)+"*"+GuideListAdapter.getGuides(adapter).get(position).getId()+
					"*"+GuideListAdapter.getGuides(adapter).get(position).getLikes()+"*"+GuideListAdapter.getAppName(adapter),
					GuideListAdapter.getGuides(adapter).get(position).getGuideUrl(),
					GuideListAdapter.getGuides(adapter).get(position).getTitle(),
					null, 4, true);
		} else {
			Intent intent = new Intent();
			intent.setClass(GuideListAdapter.getContext(adapter), GuideDetailActivity.class);
			intent.putExtra("title", GuideListAdapter.getGuides(adapter).get(position).getTitle());
			intent.putExtra("url", GuideListAdapter.getGuides(adapter).get(position).getGuideUrl());
			intent.putExtra("gid", GuideListAdapter.getGid(adapter));
			intent.putExtra("boardid", GuideListAdapter.getKeyword(adapter));
			intent.putExtra("guideid", GuideListAdapter.getGuides(adapter).get(position).getId()+"");
			intent.putExtra("likes", GuideListAdapter.getGuides(adapter).get(position).getLikes());
			intent.putExtra("appName", GuideListAdapter.getAppName(adapter));
			GuideListAdapter.getContext(adapter).startActivity(intent);
		}
		GuideClickRecorder.getInstance().saveGuide(GuideListAdapter.getGid(adapter),
				GuideListAdapter.getGuides(adapter).get(position).getTitle(),
				GuideListAdapter.getGuides(adapter).get(position).getGuideUpdateWord(),
				GuideListAdapter.getGuides(adapter).get(position).getUpdateTime(),
				GuideListAdapter.getGuides(adapter).get(position).getGuideUrl(),
				GuideListAdapter.getKeyword(adapter), GuideListAdapter.getGuides(adapter).get(position).getId(),
				GuideListAdapter.getGuides(adapter).get(position).getLikes()+"");
	}
}
