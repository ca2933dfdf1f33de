/*
 * A WebChromeClient for a home column's WebView that handles only the app cache quota callback and
 * leaves everything else to the base client.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

import com.fenvelio.gamestrategy.constom.FloatHomeColumnView;

public class FloatHomeChromeClient extends WebChromeClient{

    final FloatHomeColumnView homeView;

    public FloatHomeChromeClient(FloatHomeColumnView homeView) {
        super();
        this.homeView = homeView;
    }

    /**
     * 应用缓存达到上限时将配额提高到所需大小的两倍
     */
    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
            WebStorage.QuotaUpdater quotaUpdater) {
        // Example: a required size of 3 MB sets the quota to 6 MB; the current quota argument is
        // not used.
        quotaUpdater.updateQuota(requiredStorage * 2);
        super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }
}
