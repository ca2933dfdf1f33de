/*
 * Sends a guide like through LikeGameRequestTask and, when the request succeeds, updates
 * GuideDetailActivity to show the liked state.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.LikeGameRequestTask;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class LikeGuideTask extends LikeGameRequestTask{
	final GuideDetailActivity activity;
	LikeGuideTask(GuideDetailActivity activity,Context context,View myloadingView,boolean needLoading, String gid, String boardid, String gmid,int checkType){
		super(context, myloadingView, needLoading,gid,boardid,gmid,checkType);
		this.activity = activity;
	}
	
	@Override
    public void onPost(boolean result, Data<Body> data, String msg) {
		// On success, the icon becomes good_hover and the count shows likes plus one (7 becomes 8)
		// without changing the field. The preference "like"+guideId is also set to guideId, so the
		// screen then treats the guide as liked. A failure changes nothing.
		if(result) {
			Drawable drawable= activity.getResources().getDrawable(R.drawable.good_hover);
	  		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	  		activity.goodView.setCompoundDrawables(drawable, null, null, null);
	  		activity.goodView.setText((activity.likes + 1) + "");
			PreferenceUtils.setStringValue("like" + activity.guideId,activity.guideId);
		}
    }
}
