/*
 * Drives the loading and error overlays of GuideDetailActivity's WebView and keeps navigation on
 * the guide's own host. hasError is cleared in onPageStarted, set in onReceivedError and read in
 * onPageFinished. A failed load therefore ends with netNullLayout visible, while a clean one hides
 * it. Links to any other host go out through an ACTION_VIEW intent.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.util.CommonUtility;

	class GuidePageClient extends WebViewClient {
		boolean hasError;
		final GuideDetailActivity activity;
		GuidePageClient(GuideDetailActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			activity.loadingLayout.setVisibility(View.GONE);
			if(hasError) {
				activity.netNullLayout.setVisibility(View.VISIBLE);
			} else {
				activity.netNullLayout.setVisibility(View.GONE);
			}
			super.onPageFinished(view, url);
			
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 其他网站的链接交给浏览器, 页面接口(mgd)只留给攻略所在的网站
			if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(activity.url).getHost())) {
				return false;
			}
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			hasError = false;
			activity.loadingLayout.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}
		
		 
	    /** 
	     * 通知主application 有错误产生 
	     */  
	    @Override  
	    public void onReceivedError(WebView view,int errorCode,  
	            String description, String failingUrl) {  
	    	hasError = true;
	    	activity.loadingLayout.setVisibility(View.GONE);
	    	// With a connection, the failure is shown as an empty result; without one, it is shown
	    	// as the no-network message.
	    	if(CommonUtility.isNetworkAvailable(activity)) {
	    		activity.netNullImage.setBackgroundResource(R.drawable.list_null_icon);
	    		activity.netNullText.setText(activity.getString(R.string.search_list_null));
	    	} else {
	    		activity.netNullImage.setBackgroundResource(R.drawable.net_null_icon);
	    		activity.netNullText.setText(activity.getString(R.string.net_not_available));
	    	}
	    	activity.netNullLayout.setVisibility(View.VISIBLE);
	        super.onReceivedError(view, errorCode, description, failingUrl);  
	    }  
	}
