/*
 * Handles the password-change reply for ModifyPasswordDialog: the dialog is dismissed first, then
 * success logs the user out locally and opens the login screen, while other statuses toast the
 * server message. The base handler runs last.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.LoginActivity;
import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.task.ModifyPasswordRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class ModifyPasswordTask extends ModifyPasswordRequestTask {
	final ModifyPasswordDialog dialog;
	ModifyPasswordTask(ModifyPasswordDialog dialog, Context context, View requestView, 
			boolean showDialog, String oldPassword, String password, String confirmPassword) {
		super(context, requestView, showDialog, oldPassword, password, confirmPassword);
		this.dialog = dialog;
	}
	
	@Override
	public void onPost(boolean isSuccess, Data<Body> data, String message) {
		dialog.dismiss();
		if (isSuccess) {
			if (200 == data.getHead().getSt()) {
				// After a successful change the login flag is cleared and a UserInfo holding only
				// the stored user name is saved, with an empty string and false passed to
				// setUserValue.
				PreferenceUtils.setBooleanValue("hasLogin", false);
				
				UserInfo userInfo = new UserInfo();
				userInfo.setLoginName(PreferenceUtils.getStringValue("userName", ""));
				PreferenceUtils.setUserValue(userInfo, "", false);
				CommonUtility.showToast(dialog.context, dialog.context.getString(R.string.modify_password_success));
				Intent intent = new Intent();
				intent.setClass(dialog.context, LoginActivity.class);
				// Started through the fragment with request code 200, so the result comes back to
				// that fragment.
				dialog.fragment.startActivityForResult(intent, 200);
			} else {
				// 901 and 511 are separate checks, and the toast follows either one.
				if (901 == data.getHead().getSt()) {
					PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
					PreferenceUtils.setBooleanValue("hasLogin", false);
				}
				if (511 == data.getHead().getSt()) {
					PreferenceUtils.setBooleanValue("hasLogin", false);
					Intent intent = new Intent();
					intent.setClass(dialog.context, LoginActivity.class);
					// Lets the login screen start even when the dialog's context is not an
					// Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					dialog.context.startActivity(intent);
				}
				CommonUtility.showToast(dialog.context, data.getHead().getMsg());
			}
		}
		super.onPost(isSuccess, data, message);
	}
}
