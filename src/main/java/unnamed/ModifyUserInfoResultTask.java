/*
 * Handles the server reply to a user-info change for ManagerActivity, and runs the parent onPost
 * only after its own handling. On status 200 the returned user info is stored with the password
 * already saved in preferences under "password", and the activity's user display is refreshed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.LoginActivity;
import com.fenvelio.gamestrategy.activity.ManagerActivity;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.bean.UserLoginRespBody;
import com.fenvelio.gamestrategy.task.ModifyUserInfoTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class ModifyUserInfoResultTask extends ModifyUserInfoTask{

final ManagerActivity activity;
	
	public ModifyUserInfoResultTask(ManagerActivity activity, Context context, 
			View refresh, boolean enableCancel, UserInfo userInfo){
		super(context, refresh, enableCancel, userInfo);
		this.activity = activity;
	}
    
    @Override
    public void onPost(boolean result, Data<UserLoginRespBody> data, String errMsg) {
    	if(result){
			if(200 == data.getHead().getSt()){
				PreferenceUtils.setUserValue(data.getBody().getUserInfo(), 
							PreferenceUtils.getStringValue("password", ""), true);
				ManagerActivity.refreshUserInfo(activity);
            } else {
            	if (901 == data.getHead().getSt()){
                	PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
                    PreferenceUtils.setBooleanValue("hasLogin", false);
                }
            	// This is not an else-if, so statuses 901 and 511 are checked independently. For
            	// 511 the login flag is cleared and LoginActivity is started for result with
            	// request code 100. The server message is toasted for every non-200 status.
            	if(511 == data.getHead().getSt()){
                    PreferenceUtils.setBooleanValue("hasLogin", false);
                    Intent intent = new Intent();
                    intent.setClass(activity.getActivity(), LoginActivity.class);
                    activity.startActivityForResult(intent, 100);
                }
				CommonUtility.showToast(activity.getActivity(), data.getHead().getMsg());
			}
		}
    	super.onPost(result, data, errMsg);
	}
}
