/*
 * Hands a WebView download request to the system. On SDK versions above Froyo (API 8) the URL goes
 * to CommonUtility.systemDown. On Froyo or older it is opened with an ACTION_VIEW intent, so
 * another app handles it.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.DownloadListener;

import com.fenvelio.gamestrategy.activity.OurGameActivity;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;

/**
 * 文件下载监听
 * 
 */
public class FileDownloadListener implements DownloadListener {

	final OurGameActivity activity;

	public FileDownloadListener(OurGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		int version = MobileDeviceUtil.getInstance(
				activity.getApplicationContext()).getAndroidSDKVersion();
		// The test is strictly greater than, so Froyo itself takes the intent branch.
		if (version > Build.VERSION_CODES.FROYO) {
			CommonUtility.systemDown(url, activity);
		} else {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		}
	}
}
