/*
 * Handles the reply to an activation-code exchange started by GiftCodeExchangeListener. On status
 * 200 it puts the returned code into the listener's input field and the clipboard. Status 901
 * clears the stored session. Any other status shows the server message.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GetGiftCodeBody;
import com.fenvelio.gamestrategy.task.GetGiftCodeRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/**
 * 激活码兑换的任务
 */
class GiftCodeExchangeTask extends GetGiftCodeRequestTask {
	/**
	 * Gives access to the listener's EditText and Context, which this task reads directly.
	 */
	final GiftCodeExchangeListener listener;
	
	GiftCodeExchangeTask(GiftCodeExchangeListener listener, Context context, View mask,
			boolean showMask, String gameid, int packid) {
		super(context, mask, showMask, gameid, packid);
		this.listener = listener;
	}

	@Override
	public void onPost(boolean success, Data<GetGiftCodeBody> result, String errMsg) {
		if (success) {
			if (200 == result.getHead().getSt()) {
				// The same returned code fills the input field and the clipboard, so the user sees
				// what was copied.
				listener.codeInput.setText(result.getBody().getPackcode());
				CommonUtility.setClipBoard(listener.context, result.getBody().getPackcode());
			} else  if (901 == result.getHead().getSt()) {
				PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
				PreferenceUtils.setBooleanValue("hasLogin", false);
			}
			// This runs apart from the 901 branch, so a 901 reply also shows its message.
			if (result.getHead().getSt() != 200) {
				CommonUtility.showToast(listener.context, result.getHead().getMsg());
			}
		}
		// The base onPost runs last, after the fields and clipboard are updated.
		super.onPost(success, result, errMsg);
	}
}
