/*
 * Requests the web game list and, after the parent task's onPost, stores the result on
 * WapGameListActivity. Status 200 sets the activity's games and download open type from the body.
 * Other statuses show the server's message, and 901 also clears the stored session key and the
 * hasLogin flag. refreshView runs in every case, so after a failure the view redraws with whatever
 * games it held before.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.activity.WapGameListActivity;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.NewGuideRespBody;
import com.fenvelio.gamestrategy.task.NewStrategyRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class WapGameListRequestTask extends NewStrategyRequestTask {

	final WapGameListActivity activity;

	public WapGameListRequestTask(WapGameListActivity activity, Context context, View emptyView,
		boolean showLoading, String url, int innerType) {
		super(context, emptyView, showLoading, url, innerType);
		this.activity = activity;
	}
	
	@Override
	public void onPost(boolean result, Data<NewGuideRespBody> resp, String errorMsg) {
		super.onPost(result, resp, errorMsg);
		if (result) {
			if (200 == resp.getHead().getSt()) {
				activity.games = resp.getBody().getGames();
				activity.downOpenType = resp.getBody().getDownOpenType();
			} else {
				if (901 == resp.getHead().getSt()) {
					PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
					PreferenceUtils.setBooleanValue("hasLogin", false);
				}
				CommonUtility.showToast(activity.getActivity(), resp.getHead().getMsg());
			}
		}
		WapGameListActivity.refreshView(activity);
	}

}
