/*
 * Asks for the games played on one device. builder sends only the device id in a
 * CategoryAppsReqBody, the body type the search and category list tasks also use, and the reply is
 * parsed as Data<NewGuideRespBody> through PersonPlayGameTypeRef. getCacheId returns the fixed
 * "-1", the same value several other tasks in this package return.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.CategoryAppsReqBody;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.NewGuideRespBody;
import com.fenvelio.gamestrategy.constant.IApiUrl;

import unnamed.PersonPlayGameTypeRef;

public class PersonPlayGameRequestTask extends BaseTask<Data<NewGuideRespBody>> {

    private Context context;
    private String deviceId;

    public PersonPlayGameRequestTask(Context context, View refreshView, boolean showLoading, String deviceId) {
        super(context, refreshView, showLoading);
        this.context = context;
        this.deviceId = deviceId;
    }

    @Override
    public Data builder() {
        Data data = new Data();

        CategoryAppsReqBody reqBody = new CategoryAppsReqBody();
        // No category, pager or search word is set, only the device id.
        reqBody.setDeviceid(deviceId);
        data.setBody(reqBody);

        return data;
    }

    @Override
    public Data<NewGuideRespBody> parser(String content) {
        return JSON.parseObject(content, new PersonPlayGameTypeRef(this));
    }

    @Override
    public void onPost(boolean success, Data<NewGuideRespBody> data, String error) {
    }

    @Override
    public String getCacheId() {
        return "-1";
    }

    @Override
    public String getServerUrl() {
        return IApiUrl.URL_BASE + IApiUrl.URL_USER_PLAY_GAMES;
    }
}
