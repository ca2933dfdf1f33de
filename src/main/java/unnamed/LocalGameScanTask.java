/*
 * Handles the server reply to an installed-app scan for LocalGameActivity. The parent onPost runs
 * first. On status 200 the scanned package list is passed to addMatchedGames, and on status 901
 * the stored session key and login flag are cleared. refreshGames is called in every case,
 * including a failed request, so the activity's game list is redrawn after each reply.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.activity.LocalGameActivity;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.ScanRespBody;
import com.fenvelio.gamestrategy.task.ScanAppRequestTask;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.ArrayList;

/**
 * 
 * 扫描请求响应事件处理
 *
 */
public class LocalGameScanTask extends ScanAppRequestTask{

	final LocalGameActivity activity;

    public LocalGameScanTask(LocalGameActivity activity,Context context, View refresh, boolean enableCancel){
    	super(context, refresh, enableCancel);
    	this.activity = activity;
    }
    
   @Override
    public void onPost(boolean result, Data<ScanRespBody> data, String errMsg) {
    	super.onPost(result, data, errMsg);
    	if(result){
    		if(200 == data.getHead().getSt()){
    			ArrayList<InstalledPkgs> pkgs = (ArrayList<InstalledPkgs>) data.getBody().getScanedPkgs();
    			activity.addMatchedGames(pkgs);
    		} else if (901 == data.getHead().getSt()){
            	PreferenceUtils.setStringValue(SessionHolder.sessionKey, "");
                PreferenceUtils.setBooleanValue("hasLogin", false);
            }
    	}
    	LocalGameActivity.refreshGames(activity);
    }
}
