/*
 * Handles the server reply to an avatar photo upload for a ManagerActivity screen. On status 200
 * the bitmap given at construction is shown in the activity's avatar view. On status 901 the
 * stored session key and login flag are cleared. The parent's onPost always runs last, after this
 * handling.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.fenvelio.gamestrategy.activity.ManagerActivity;
import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.UploadPhotoTask;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class AvatarUploadTask extends UploadPhotoTask {

	final ManagerActivity activity;
	/**
	 * Only used for display once the upload succeeds; the upload itself sends photoInfo.
	 */
	final Bitmap bitmap;
	
	public AvatarUploadTask(ManagerActivity activity,Context context, View refresh, boolean enableCancel, 
			byte[] photoInfo, Bitmap bitmap){
		super(context, refresh, enableCancel, photoInfo);
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void onPost(boolean result, Data<Body> data, String errMsg) {
		if(result){
            if(200 == data.getHead().getSt()){
            	ManagerActivity.getAvatarImage(activity).setImageBitmap(bitmap);
            } else {
            	if (901 == data.getHead().getSt()){
                	PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
                    PreferenceUtils.setBooleanValue("hasLogin", false);
                }
            }
		}
		super.onPost(result, data, errMsg);
	}

}
