/*
 * Installs the APK named after the guide page's app name. When installation reports failure, it
 * resets the download state everywhere it is kept: the global download info list, the activity's
 * state and progress view, and the task store. It then shows a failure toast.
 */
package unnamed;

import android.view.View;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.StrategyHomeActivity;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;

/**
 * 安装按钮点击:安装失败时重置下载状态
 */
public class InstallClickListener implements View.OnClickListener {
	
	final StrategyHomeActivity activity;

	public InstallClickListener( final StrategyHomeActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		// 安装
		boolean result = CommonUtility.installApp( activity, StrategyHomeActivity.getGuidePage( activity ).getAppName() + ".apk" );
		// A false result is treated as a missing file, so each matching entry goes back to state 0
		// and the download can start over.
		if ( !result ) {
			// 没有找到文件的情况,重置下载状态
			for ( int i = 0; i < GlobalApplication.downloadInfos.size(); i++ ) {
				if ( GlobalApplication.downloadInfos.get( i ).getPackageName().equals( StrategyHomeActivity.getPkg( activity ) ) ) {
					GlobalApplication.downloadInfos.get( i ).setState( 0 );
				}
			}
			StrategyHomeActivity.setDownloadState( activity, 0 );
			StrategyHomeActivity.updateDownloadView( activity, 0L, 0L, 0L );
			CommonUtility.showToast( activity, activity.getString( R.string.game_install_fail ) );
			// 本地管理的下载队列中也删除
			if ( GlobalApplication.downloadTaskManager != null ) {
				ArrayList<DownloadTask> downloadTasks = GlobalApplication.downloadTaskManager.getTaskList();
				for ( int i = 0, length = downloadTasks.size(); i < length; i++ ) {
					DownloadTask task = downloadTasks.get( i );
					// Tasks are matched by their gid against the activity's package name, and each
					// match is removed through the DAO.
					if ( task.getGid().equals( StrategyHomeActivity.getPkg( activity ) ) ) {
						DownloadTaskDao.getInstance().removeTask( task );
					}
				}
			}
		}
	}

}
