/*
 * Handles the server reply for a page of guides for NewStrategyActivity, after the parent onPost
 * has run. On status 200 the returned guides replace the activity's installedPkgs field and the
 * body's down-open type goes into listTag. Otherwise the server message is toasted, and status 901
 * also clears the stored session key and login flag.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.activity.NewStrategyActivity;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.NewGuideRespBody;
import com.fenvelio.gamestrategy.task.NewStrategyRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class NewStrategyTask extends NewStrategyRequestTask {

	final NewStrategyActivity activity;

	public NewStrategyTask(NewStrategyActivity activity, Context context,
			View refresh, boolean enableCancel, String categoryId, int currentCount) {
		super(context, refresh, enableCancel, categoryId, currentCount);
		this.activity = activity;
	}

	@Override
	public void onPost(boolean result, Data<NewGuideRespBody> data,
			String errMsg) {
		super.onPost(result, data, errMsg);
		if (result) {
			if (200 == data.getHead().getSt()) {
				activity.installedPkgs = data.getBody().getGuides();
				activity.listTag = data.getBody().getDownOpenType();
			} else {
				if (901 == data.getHead().getSt()) {
					PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
					PreferenceUtils.setBooleanValue(
							"hasLogin", false);
				}
				CommonUtility.showToast(activity.getActivity(), data.getHead()
						.getMsg());
			}
		}
		// Runs on every reply, failed ones included, so the adapter is refreshed with whatever
		// list the activity currently holds.
		NewStrategyActivity.refreshAdapter(activity);
	}

}
