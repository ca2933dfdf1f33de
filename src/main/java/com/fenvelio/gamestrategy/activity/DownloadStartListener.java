/*
 * Handles downloads that the guide page's WebView hands off: on devices newer than API level 8
 * (Froyo) the URL goes to CommonUtility.systemDown with the activity; on older ones it is opened
 * with an ACTION_VIEW intent so another app can fetch it.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.DownloadListener;

import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;

	class DownloadStartListener implements DownloadListener {
		final GuideDetailActivity activity;
		DownloadStartListener(GuideDetailActivity activity){
		this.activity = activity;
	}
		
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			if (MobileDeviceUtil.getInstance(activity.getApplicationContext()).getAndroidSDKVersion()>Build.VERSION_CODES.FROYO){
				CommonUtility.systemDown(url, activity);
			} else {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);				
			}
		}
	}
