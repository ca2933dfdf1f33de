/*
 * Uploads photo bytes to the server and parses the reply as Data of Body. The constructor keeps
 * the byte array. builder wraps the array in a UserLoginRespBody through setData and puts that
 * inside a Data envelope. parser decodes the JSON reply through a type reference. No cache id is
 * given and onPost is empty.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.UserLoginRespBody;
import com.fenvelio.gamestrategy.constant.IApiUrl;

import unnamed.UploadPhotoTypeRef;

/*******************************************************************************
 * Description: 上传照片
 *
 ******************************************************************************/
public class UploadPhotoTask extends BaseTask<Data<Body>> {

    private Context mContext;
	/**
	 * The caller's array is stored as given, not copied here, so changes made to it before builder
	 * runs reach the request.
	 */
	private byte[] photoData;

	public UploadPhotoTask(Context context, View loading, boolean isAnim,
                          byte[] photoData) {
        super(context, loading, isAnim);
        mContext = context;
        this.photoData = photoData;
	}

    @Override
	public Data builder() {
		Data requestData = new Data();
		UserLoginRespBody requestBody = new UserLoginRespBody();
		// The raw photo bytes travel as the data field of the request body object.
		requestBody.setData(photoData);
		requestData.setBody(requestBody);
		return requestData;
	}

    @Override
	public Data<Body> parser(String data) {
		return JSON.parseObject(data,
				new UploadPhotoTypeRef(this));
	}

    @Override
    public String getCacheId() {
        return null;
    }

    @Override
    public String getServerUrl() {
        return IApiUrl.URL_BASE + IApiUrl.URL_UPLOAD_PHOTO;
    }

    @Override
    public void onPost(boolean isSucc, Data<Body> t, String msg) {
	}

}
