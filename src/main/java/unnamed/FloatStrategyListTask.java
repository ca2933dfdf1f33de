/*
 * Fills the strategy list view from a guide-list reply: on status 200 the board name and guides
 * are taken from the body and the adapter is refreshed; any other status toasts the server
 * message, and 901 also clears the session key and the login flag. The base handler runs first.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GuideListRespBody;
import com.fenvelio.gamestrategy.constom.FloatStrategyListView;
import com.fenvelio.gamestrategy.task.GuideListRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class FloatStrategyListTask extends GuideListRequestTask {
	final FloatStrategyListView listView;
	public FloatStrategyListTask(FloatStrategyListView listView, Context context, View requestView, boolean showDialog,
			String messageString, String appCode) {
		super(context, requestView, showDialog, messageString, appCode);
		this.listView = listView;
	}
	@Override
	public void onPost(boolean isSuccess, Data<GuideListRespBody> guideData, String exception) {
		super.onPost(isSuccess, guideData, exception);
		if (isSuccess) {
			if (200 == guideData.getHead().getSt()) {
				// The body is read once and used for both the board name and the guide list.
				GuideListRespBody body = guideData.getBody();
				listView.boardName = body.getAppName();
				FloatStrategyListView.setGuides(listView, body.getGuides());
				FloatStrategyListView.refreshAdapter(listView);
			} else {
				if (901 == guideData.getHead().getSt()) {
					PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
					PreferenceUtils.setBooleanValue("hasLogin", false);
				}
				CommonUtility.showToast(FloatStrategyListView.contextOf(listView), guideData.getHead().getMsg());
			}
		}
		// Called for every outcome, including a failed request.
		listView.showEmptyView();
	}
}
