/*
 * Fetches the guide list for one board, and in onPost feeds the result into StrategyListActivity
 * after the parent task's own handling. Status 200 sets the list tag to the app name, replaces the
 * guides and refreshes the list. Any other status shows the server's message. The empty state is
 * updated in every case, including a failed request.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.activity.StrategyListActivity;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GuideListRespBody;
import com.fenvelio.gamestrategy.task.GuideListRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class StrategyListGuideTask extends GuideListRequestTask {

	final StrategyListActivity activity;
	
	public StrategyListGuideTask(StrategyListActivity activity, Context context, View emptyView, 
		boolean showLoading, String gid, String boardId) {
		super(context, emptyView, showLoading, gid, boardId);
		this.activity = activity;
	}

	@Override
	public void onPost(boolean result, Data<GuideListRespBody> resp, String errorMsg) {
		super.onPost(result, resp, errorMsg);
		if (result) {
			if (200 == resp.getHead().getSt()) {
				GuideListRespBody body = resp.getBody();
				activity.listTag = body.getAppName();
				StrategyListActivity.setGuides(activity, body.getGuides());
				StrategyListActivity.refreshList(activity);
			} else {
				// Status 901 also clears the stored session key and the hasLogin flag before the
				// toast shows.
				if (901 == resp.getHead().getSt()) {
					PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
					PreferenceUtils.setBooleanValue("hasLogin", false);
				}
				CommonUtility.showToast(activity, resp.getHead().getMsg());
			}
		}
		activity.showEmptyState();
	}
	
}
