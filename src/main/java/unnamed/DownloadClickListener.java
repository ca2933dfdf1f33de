/*
 * Handles the download button on the strategy home page, using the guide page the activity
 * currently holds. With no package listed, it only shows a toast. When the page's open type is
 * "1", it queues a download task and reports it. Otherwise it opens the page's market URL in
 * GuideDetailActivity. The guide page must be loaded before any click.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.GuideDetailActivity;
import com.fenvelio.gamestrategy.activity.StrategyHomeActivity;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 下载按钮点击:开始下载或打开市场页面
 */
public class DownloadClickListener implements View.OnClickListener {
	
	final StrategyHomeActivity activity;

	public DownloadClickListener( final StrategyHomeActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		// A null package list and an empty one both stop here, which keeps the get(0) below from
		// failing.
		if ( StrategyHomeActivity.getGuidePage( activity ).getPkgs() == null || StrategyHomeActivity.getGuidePage( activity ).getPkgs().size() <= 0  ) {
			CommonUtility.showToast( activity, activity.getString( R.string.down_pkg_null ) );
			return;
		}
		if ( "1".equals( StrategyHomeActivity.getGuidePage( activity ).getDownOpenType() ) ) {
			// The first listed package's name identifies the new task, and the returned task is
			// stored back on the activity.
			StrategyHomeActivity.setDownloadTask( activity, CommonUtility.addTask(
					StrategyHomeActivity.getGuidePage( activity ).getDownUrl(),
					StrategyHomeActivity.getGuidePage( activity ).getAppName(),
					activity,
					StrategyHomeActivity.getGuidePage( activity ).getLogoUrl(),
					0, 
					StrategyHomeActivity.getGuidePage( activity ).getPkgs().get( 0 ).getPkg(), 
					GlobalApplication.downloadTaskManager ) );

			GlobalApplication.idMap.put( 4, 13 );
			// 下载数据上报
			CommonUtility.setDownData( activity, StrategyHomeActivity.getGid( activity ), "", "" );
		} else {
			// Any open type other than "1", including null, comes here and opens the market page
			// under the app's name as its title.
			Intent intent = new Intent();
			intent.setClass( activity, GuideDetailActivity.class );
			intent.putExtra( "title", activity.getString( R.string.app_name ) );
			intent.putExtra( "url", StrategyHomeActivity.getGuidePage( activity ).getDownMarketUrl() );
			activity.startActivity( intent );
		}
	}

}
