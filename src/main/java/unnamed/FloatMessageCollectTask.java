/*
 * Handles the reply of a float-window data request by storing per-type message counts in
 * preferences and refreshing the button's message icon; other statuses show the server message as
 * a toast instead. The base handler runs last, after this work.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.FloatMessageRespBody;
import com.fenvelio.gamestrategy.constom.FloatWindowButton;
import com.fenvelio.gamestrategy.task.FloatDataCollectTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class FloatMessageCollectTask extends FloatDataCollectTask {

	final FloatWindowButton button;
	public FloatMessageCollectTask(FloatWindowButton button, Context context, View requestView, boolean showDialog,
			String requestType, String messageString) {
		super(context, requestView, showDialog, requestType, messageString);
		this.button = button;
	}

	@Override
	public void onPost(boolean isSuccess, Data<FloatMessageRespBody> data, String exception) {
		// The reply is only read when the request succeeded; a failed request goes straight to the
		// base handler.
		if (isSuccess) {
			if (200 == data.getHead().getSt()) {
				// The list is stored on the button before the loop, so the button holds it even
				// when it is empty or null.
				button.messageCounts = data.getBody().getMessageCounts();
				if (button.messageCounts != null && button.messageCounts.size() > 0) {
					for (int n = 0; n < button.messageCounts.size(); n++) {
						// Each count is saved under "messageType" plus its type, e.g. type 3 gives
						// the key "messageType3".
						PreferenceUtils.setStringValue("messageType" + button.messageCounts.get(n).getType(), button.messageCounts.get(n).getCount());
						button.updateMessageIcon();
					}
				}
			} else{
				// Status 901 also clears the stored session key and the login flag before the
				// toast.
				if (901 == data.getHead().getSt()) {
					PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
					PreferenceUtils.setBooleanValue("hasLogin", false);
				}
				CommonUtility.showToast(FloatWindowButton.contextOf(button), data.getHead().getMsg());
			}
		}
		super.onPost(isSuccess, data, exception);
	}
}
