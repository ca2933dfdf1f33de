/*
 * Handles the session login reply at start-up. A reply with status 200 stores the session id and
 * saves the device id. It also keeps the update info and derives the download-button flag from it,
 * and may set the global scan flag. On first use it starts the uninstall observer, and finally it
 * checks whether the splash image needs updating. Whatever the outcome, it then starts the
 * activity's worker thread, so start-up goes on even when login fails.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.StartUpActivity;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.LoginRespBody;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.constant.UninstallObserver;
import com.fenvelio.gamestrategy.task.SessionRequestTask;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

public class SessionLoginTask extends SessionRequestTask {
	
	final StartUpActivity activity;

	public SessionLoginTask( final StartUpActivity activity, Context context, View blockingView, boolean block ) {
		super( context, blockingView, block );
		this.activity = activity;
	}
	
	@Override
	public void onPost( final boolean result, Data<LoginRespBody> data, String message ) {
		super.onPost( result, data, message );

		// A 200 reply needs a non-null body, because the device id is read from it before the null
		// check below.
		if ( result && ( 200 == data.getHead().getSt() ) ) {
			// 存入session
			PreferenceUtils.setStringValue( SessionHolder.sessionKey, data.getHead().getI() );
			// 保存device信息
			activity.saveDeviceFile( data.getBody().getDeviceid() );
			//将升级信息存入变量中
			StartUpActivity.setUpdateInfo( activity, data.getBody().getUpdateInfo() );
			// Only button value "2" shows the download button; a missing body or update info
			// clears the flag.
			if ( data.getBody() != null && data.getBody().getUpdateInfo() != null
					&& "2".equals( data.getBody().getUpdateInfo().getBtn() ) ) {
				PreferenceUtils.setBooleanValue( "isShowDownBtn", true );
			} else {
				PreferenceUtils.setBooleanValue( "isShowDownBtn", false );
			}
			
			// Only "1" sets the global flag; any other value leaves it as it was.
			if ( "1".equals( data.getBody().getScan() ) ) {
				// globalFlag asks the installed-game scan for a full scan; MainActivity clears it on exit.
				GlobalApplication.globalFlag = true;
			}
			// 以下操作只有在第一次使用的时候才去做，启动卸载监控
			if ( PreferenceUtils.getBooleanValue( "isFirstUse", true ) ) {
				// 将监听卸载数据初始化
				String url = IApiUrl.URL_BASE + IApiUrl.URL_UNINSTALL;
				// The session id, device id, package name, channel, version code and game id are
				// appended as query parameters, in that order, to the uninstall URL.
				StringBuffer sb = new StringBuffer();
				sb.append( "?" );
				sb.append( "i=" + data.getHead().getI() );
				sb.append( "&deviceid=" + data.getBody().getDeviceid() );
				sb.append( "&curpkg=" + activity.getPackageName() );
				sb.append( "&channelcode=" + activity.getString( R.string.channel ) );
				sb.append( "&versioncode=" + MobileDeviceUtil.getInstance( activity.getApplicationContext() ).getVersonCode() );
				sb.append( "&gameid=" + activity.getString( R.string.game_id ) );
				url += sb.toString();
				// The observer receives the app's lib directory path, the full URL and the SDK
				// level.
				UninstallObserver.startWork( "/data/data/" + activity.getPackageName() + "/lib", url, Build.VERSION.SDK_INT );
			}

			// Without update info there is no new splash address; checkSplashUpdate then keeps the
			// one stored.
			if ( StartUpActivity.getUpdateInfo( activity ) != null ) {
				StartUpActivity.setSplashUrl( activity, StartUpActivity.getUpdateInfo( activity ).getLeadLogoUrl() );
			}
			// 判断是否需要更新闪屏图片
			activity.checkSplashUpdate();
		}

		// Runs on every path; a Thread can be started only once, so a second call for the same
		// thread would throw.
		StartUpActivity.getWorkerThread( activity ).start();
	}
	
}
