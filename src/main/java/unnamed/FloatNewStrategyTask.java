/*
 * Loads new strategy guides into the strategy view: on status 200 the guide list and download-open
 * type are stored on the view and shown; other statuses toast the server message, with 901 also
 * clearing the session key and the login flag.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.NewGuideRespBody;
import com.fenvelio.gamestrategy.constom.FloatNewStrategy;
import com.fenvelio.gamestrategy.task.NewStrategyRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class FloatNewStrategyTask extends NewStrategyRequestTask {
	final FloatNewStrategy strategyView;
	public FloatNewStrategyTask(FloatNewStrategy strategyView, Context context, View requestView, boolean showDialog,
			String messageString, int type) {
		super(context, requestView, showDialog, messageString, type);
		this.strategyView = strategyView;
	}

	@Override
	public void onPost(boolean isSuccess, Data<NewGuideRespBody> guideData, String exception) {
		// The base handler runs first here, before the view is updated.
		super.onPost(isSuccess, guideData, exception);
		if (isSuccess) {
			if (200 == guideData.getHead().getSt()) {
				strategyView.pkgList = guideData.getBody().getGuides();
				strategyView.downOpenType = guideData.getBody().getDownOpenType();
				FloatNewStrategy.showPkgList(strategyView);
			} else {
				if (901 == guideData.getHead().getSt()) {
					PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
					PreferenceUtils.setBooleanValue("hasLogin", false);
				}
				CommonUtility.showToast(FloatNewStrategy.getViewContext(strategyView), guideData.getHead().getMsg());
			}
		}
		// Runs on success and failure alike, after any list update.
		strategyView.refreshEmptyView();
	}
}
