/*
 * Handles the reply to the login request built from user, password, icon and sex for
 * LoginActivity, after the parent onPost has run. On status 200 it toasts success, stores the
 * returned user info with whatever is currently in the activity's password field, sets result code
 * 100 and finishes the activity. Any other status toasts the server message, and status 901 first
 * clears the stored session key and login flag.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.LoginActivity;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.UserLoginRespBody;
import com.fenvelio.gamestrategy.task.ThirdLoginRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class ThirdLoginTask extends ThirdLoginRequestTask{

	final LoginActivity activity;
	
	public ThirdLoginTask(LoginActivity activity,Context context, View refresh, boolean enableCancel, String user, String password, String icon , String sex){
		super(context, refresh, enableCancel, user, password, icon, sex);
		this.activity = activity;
	}
	
	@Override
	public void onPost(boolean result, Data<UserLoginRespBody> data,
			String errMsg) {
		super.onPost(result, data, errMsg);
		if(result){
			if(200 == data.getHead().getSt()){
                CommonUtility.showToast(activity, activity.getString(R.string.login_success));
                // The stored password comes from the edit field, not from the password passed to
                // the constructor.
                PreferenceUtils.setUserValue(data.getBody().getUserInfo(), LoginActivity.getPasswordEdit(activity).getText().toString(), true);
                activity.setResult(100);
                activity.finish();
            } else {
            	if (901 == data.getHead().getSt()){
                	PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
                    PreferenceUtils.setBooleanValue("hasLogin", false);
                }
                CommonUtility.showToast(activity, data.getHead().getMsg());
            }
		}
	}
	
    
}
