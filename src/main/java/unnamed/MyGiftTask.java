/*
 * Handles the server reply listing the user's gift packs for MyGiftActivity, after the parent
 * onPost has run. A status-200 reply with a non-null body and pack list replaces the activity's
 * giftPacks and shows them. Any other reply toasts the server message. onRequestFinished is called
 * on the activity at the end of every reply, successful or not.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.LoginActivity;
import com.fenvelio.gamestrategy.activity.MyGiftActivity;
import com.fenvelio.gamestrategy.bean.AllPackRespBody;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.MyGiftRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.List;

public class MyGiftTask extends MyGiftRequestTask{

final MyGiftActivity activity;
	
	public MyGiftTask(MyGiftActivity activity,Context context, View refresh, boolean enableCancel, List operate){
		super(context, refresh, enableCancel, operate);
		this.activity = activity;
	}
    
    
    @Override
    public void onPost(boolean result, Data<AllPackRespBody> data, String errMsg) {
    	super.onPost(result, data, errMsg);
		if(result){
			// A 200 reply whose body or pack list is null falls into the else branch and is shown
			// like an error.
			if((200 == data.getHead().getSt()) && (data.getBody() != null) 
					&& (data.getBody().getPacks() != null) ){
				activity.giftPacks = data.getBody().getPacks();
				MyGiftActivity.showGifts(activity);
			} else {
				if (901 == data.getHead().getSt()){
                	PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
                    PreferenceUtils.setBooleanValue("hasLogin", false);
                }
				// For 511 the activity starts LoginActivity for result and then finishes itself.
				if(511 == data.getHead().getSt()){
		            PreferenceUtils.setBooleanValue("hasLogin", false);
		            Intent intent = new Intent();
		            intent.setClass(activity, LoginActivity.class);
		            activity.startActivityForResult(intent, 100);
		            activity.finish();
				}
				CommonUtility.showToast(activity, data.getHead().getMsg());
			}
		}
		activity.onRequestFinished();
	}
    
}
