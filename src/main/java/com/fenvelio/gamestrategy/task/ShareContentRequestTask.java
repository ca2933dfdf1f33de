/*
 * Requests share content from the server as a BaseTask subclass. getServerUrl names the endpoint,
 * builder supplies the request, and parser turns the JSON reply into Data of ShareContentRespBody.
 * onPost does nothing with the result.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.ShareContentRespBody;
import com.fenvelio.gamestrategy.constant.IApiUrl;

import unnamed.ShareContentTypeRef;

/**
 * 分享内容请求
 */
public class ShareContentRequestTask extends BaseTask<Data<ShareContentRespBody>> {

    private Context context;

    public ShareContentRequestTask(Context context, View loading, boolean isAnim) {
        super(context, loading, isAnim);
        this.context = context;
    }

    @Override
    public String getCacheId() {
        // A fixed cache id of "-1", where the login and upload tasks return null.
        return "-1";
    }

    @Override
    public String getServerUrl() {
        return IApiUrl.URL_BASE + IApiUrl.URL_SHARE_CONTENT;
    }

    @Override
    public Data<ShareContentRespBody> parser(String data) {
        // The type reference carries the full generic type so fastjson can build the nested
        // ShareContentRespBody; it is given this task.
        return JSON.parseObject(data, new ShareContentTypeRef(this));
    }

    @Override
    public Data builder() {
        // Sends no body: the request is a bare Data envelope.
        return new Data();
    }

    @Override
    public void onPost(boolean isSucc, Data<ShareContentRespBody> t, String msg) {

    }

}
