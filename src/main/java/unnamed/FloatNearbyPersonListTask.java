/*
 * Applies the nearby-user reply to the list view: the loading view is hidden first, then the round
 * users are set and shown on status 200, or the server message is toasted otherwise. Status 901
 * also clears the stored session key and the login flag.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.NearByUserRespBody;
import com.fenvelio.gamestrategy.constom.FloatNearbyPersonListView;
import com.fenvelio.gamestrategy.task.NearbyPersonRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class FloatNearbyPersonListTask extends NearbyPersonRequestTask {
	final FloatNearbyPersonListView listView;
	public FloatNearbyPersonListTask(FloatNearbyPersonListView listView, Context context,
			View requestView, boolean showDialog, String messageString) {
		super(context, requestView, showDialog, messageString);
		this.listView = listView;
	}
	@Override
	public void onPost(boolean isSuccess, Data<NearByUserRespBody> data, String exception) {
		// Hidden before the success check, so the loading view also goes away when the request
		// fails.
		FloatNearbyPersonListView.getLoadingView(listView).setVisibility(View.GONE);
		if (isSuccess) {
			if (200 == data.getHead().getSt()) {
				FloatNearbyPersonListView.setUsers(listView, data.getBody().getRoundUsers());
				FloatNearbyPersonListView.showUsers(listView);
			} else {
				if (901 == data.getHead().getSt()) {
					PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
					PreferenceUtils.setBooleanValue("hasLogin", false);
				}
				CommonUtility.showToast(FloatNearbyPersonListView.getViewContext(listView), data.getHead().getMsg());
			}
		}
		// Runs for every outcome, after any user update, and before the base handler.
		listView.refreshEmptyView();
		super.onPost(isSuccess, data, exception);
	}

}
