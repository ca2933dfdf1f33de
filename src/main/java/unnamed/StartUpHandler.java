/*
 * Handler for the start-up page that acts on message code 2, which StartUpThread sends. It makes
 * sure at least two seconds have passed since the page's start time. It then opens the user guide
 * on first use, or the main page otherwise, passing the update info along. Finally it removes the
 * start-up activity from the screen manager.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenvelio.gamestrategy.activity.MainActivity;
import com.fenvelio.gamestrategy.activity.StartUpActivity;
import com.fenvelio.gamestrategy.activity.UserCourseActivity;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/**
 * 启动页处理器,至少停留2秒后进入引导页或主页
 */
public class StartUpHandler extends Handler {

	final StartUpActivity activity;

	public StartUpHandler( final StartUpActivity activity ) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage( Message msg ) {
		switch (msg.what) {
			case 2:
				long endTime = System.currentTimeMillis();
				// Example: if 500 ms have passed, the handler sleeps the remaining 1500 ms,
				// blocking the thread the handler runs on.
				if ( endTime - StartUpActivity.getStartTime( activity ) < 2000L) {
					try {
						Log.d( "time", "" + (2000L - ( endTime - StartUpActivity.getStartTime( activity ) )) );
						Thread.sleep( 2000L - ( endTime - StartUpActivity.getStartTime( activity ) ) );
					} catch ( InterruptedException e ) {
						e.printStackTrace();
					}
				}
				// 判断是否是第一次使用
				if ( PreferenceUtils.getBooleanValue( "isFirstUse", true ) ) {
					// 首次使用,进入引导页面
					Intent intent = new Intent();
					intent.putExtra( "updateInfo", StartUpActivity.getUpdateInfo( activity ) );
					intent.setClass( activity, UserCourseActivity.class );
					activity.startActivity( intent );
				} else {
					Intent intent = new Intent();
					intent.putExtra( "updateInfo", StartUpActivity.getUpdateInfo( activity ) );
					intent.setClass( activity, MainActivity.class );
					activity.startActivity( intent );
				}

				// Removed only after the next page has been launched.
				GlobalApplication.screenManager.popActivity( activity );
				break;
		}
	}

}
