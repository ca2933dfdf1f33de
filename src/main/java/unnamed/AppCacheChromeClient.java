/*
 * Answers the WebView's app-cache quota request by granting twice the storage it needs, then
 * passes the call on to the default WebChromeClient.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

import com.fenvelio.gamestrategy.activity.StrategyHomeActivity;

public class AppCacheChromeClient extends WebChromeClient {
	
	final StrategyHomeActivity activity;
	
	public AppCacheChromeClient( final StrategyHomeActivity activity ) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
		// Example: a 5 MB requirement is answered with a 10 MB quota.
		quotaUpdater.updateQuota( requiredStorage * 2 );// 增加2倍缓存
		
		super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
	}
	
}
