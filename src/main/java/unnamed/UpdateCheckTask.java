/*
 * Handles the reply to a session request for ManagerActivity and uses it to offer an app update,
 * after the parent onPost has run. On status 200 the head's i value is saved as the session key
 * and the body's update info is stored on the activity. The update dialog is shown only when that
 * info is present and its update type is "1" or "2".
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.ManagerActivity;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.LoginRespBody;
import com.fenvelio.gamestrategy.task.SessionRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class UpdateCheckTask extends SessionRequestTask{

	final ManagerActivity activity;
	
	public UpdateCheckTask(ManagerActivity activity, Context context, View refresh, boolean enableCancel){
		super(context, refresh, enableCancel);
		this.activity = activity;
	}
	
	@Override
	public void onPost(boolean result, Data<LoginRespBody> data, String errMsg) {
		super.onPost(result, data, errMsg);
		if(result){
			if(200 == data.getHead().getSt()){
                PreferenceUtils.setStringValue(SessionHolder.sessionKey, data.getHead().getI());
				ManagerActivity.setUpdateInfo(activity, data.getBody().getUpdateInfo());
				if (ManagerActivity.getUpdateInfo(activity) != null && ("1".equals(ManagerActivity.getUpdateInfo(activity).getUpdatetype())
                		|| "2".equals(ManagerActivity.getUpdateInfo(activity).getUpdatetype()))){
                	ManagerActivity.showUpdateDialog(activity);
                }
			} else {
				if (901 == data.getHead().getSt()){
                	PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
                    PreferenceUtils.setBooleanValue("hasLogin", false);
                }
				// Every non-200 reply shows the not_need_up string rather than the server message;
				// on 901 the session state is cleared before the toast.
				CommonUtility.showToast(activity.getActivity(), activity.getString(R.string.not_need_up));
			}
		}
	}
	
    
}
