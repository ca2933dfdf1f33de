/*
 * A screen shows one WebView page whose URL comes from the intent extra "htmlFileUrl". initWebView
 * sets up storage, caching, JavaScript and the empty-state views. loadPage then installs the
 * clients and loads the page. Static getters let other code reach the private loading and
 * empty-state views. Tapping the empty-state layout reloads the page.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.util.CommonUtility;

import unnamed.FileDownloadListener;
import unnamed.GameWebViewClient;
import unnamed.UrlOverrideWebViewClient;

public class OurGameActivity extends Activity implements View.OnClickListener {
	private WebView webView;
	private WebSettings webSettings;
	private RelativeLayout loadingLayout;
	private RelativeLayout netNullLayout;
	private ImageView netNullIcon;
	private TextView netNullText;

	public static RelativeLayout getLoadingLayout(OurGameActivity activity) {
		return activity.loadingLayout;
	}

	public static RelativeLayout getNetNullLayout(OurGameActivity activity) {
		return activity.netNullLayout;
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.my_webview);
		webSettings = webView.getSettings();
		webSettings.setDomStorageEnabled(true);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_progress_rl);
		// 1024 * 1024 * 8 is 8,388,608 bytes of app cache, kept in the app's private "cache"
		// directory.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = getApplicationContext().getDir("cache",
				Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setJavaScriptEnabled(true);

		// This replaces the mode set just above. Offline, cached content is used even if stale,
		// and the network is only a fallback. Connectivity is checked once, so a later change does
		// not switch the mode.
		if (CommonUtility.isNetworkAvailable(this)) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		// loadPage, called right after in onCreate, replaces this client with a GameWebViewClient.
		webView.setWebViewClient(new UrlOverrideWebViewClient(this));
		netNullLayout = (RelativeLayout) findViewById(R.id.web_net_null_rl);
		netNullIcon = (ImageView) findViewById(R.id.net_null_iv);
		netNullText = (TextView) findViewById(R.id.net_null_tv);

		netNullLayout.setOnClickListener(this);
	}

	public static ImageView getNetNullIcon(OurGameActivity activity) {
		return activity.netNullIcon;
	}

	public static TextView getNetNullText(OurGameActivity activity) {
		return activity.netNullText;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.web_net_null_rl:
			loadPage();
			break;
		}
	}

	/**
	 * Each call installs fresh clients and a download listener before loading. A retry from the
	 * empty state therefore starts with the same setup as the first load.
	 */
	private void loadPage() {
		webView.setWebChromeClient(new WebChromeClient());
		webView.setDownloadListener(new FileDownloadListener(this));
		webView.setWebViewClient(new GameWebViewClient(this));
		webView.loadUrl(getIntent().getStringExtra("htmlFileUrl"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.our_game);
		// initWebView must run first because loadPage uses webView.
		initWebView();
		loadPage();
	}

}
