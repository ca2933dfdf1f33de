/*
 * Feeds the guides from a successful reply into the nearby-person data view and shows its game
 * list; any other status shows the server message as a toast. Status 901 also clears the stored
 * session key and the login flag. The base handler is called last, whatever the outcome.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.NewGuideRespBody;
import com.fenvelio.gamestrategy.constom.FloatNearbyPersonDataView;
import com.fenvelio.gamestrategy.task.PersonPlayGameRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class FloatNearbyPersonGuideTask extends PersonPlayGameRequestTask {
	final FloatNearbyPersonDataView dataView;
	public FloatNearbyPersonGuideTask(FloatNearbyPersonDataView dataView, Context context, View requestView, boolean showDialog,
			String messageString) {
		super(context, requestView, showDialog, messageString);
		this.dataView = dataView;
	}

	@Override
	public void onPost(boolean isSuccess, Data<NewGuideRespBody> guideData, String exception) {
		// guideData is only read on success; otherwise only the base handler runs.
		if (isSuccess) {
			if (200 == guideData.getHead().getSt()) {
				FloatNearbyPersonDataView.setPkgs(dataView, guideData.getBody().getGuides());
				FloatNearbyPersonDataView.showGameList(dataView);
			} else{
				if (901 == guideData.getHead().getSt()) {
					PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
					PreferenceUtils.setBooleanValue("hasLogin", false);
				}
				CommonUtility.showToast(FloatNearbyPersonDataView.getViewContext(dataView), guideData.getHead().getMsg());
			}
		}
		super.onPost(isSuccess, guideData, exception);
	}
}
