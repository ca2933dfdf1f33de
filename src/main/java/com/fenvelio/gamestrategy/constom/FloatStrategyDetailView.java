/*
 * Shows one guide page inside a floating window. The constructor stores the guide's fields,
 * inflates the layout, wires the web view and header controls, then calls loadPage. loadPage swaps
 * in a second WebViewClient. That client keeps same-host links in the web view, sends other hosts
 * to an outside viewer, and toggles the loading and no-network layers. Page scripts call back
 * through a MyJsObject registered as "mgd". A successful like is remembered in preferences under
 * "like" + guideId, and both loadPage and onClick read that key to pick the icon or refuse a
 * second like.
 */
package com.fenvelio.gamestrategy.constom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.VideoViewPlayingActivity;
import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.LikeGameRequestTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.MyWindowManager;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.ShareUtils;

/**
 * 浮动攻略详情
 * 
 */
public class FloatStrategyDetailView extends LinearLayout implements View.OnClickListener {

	private String url;
	private String title;
	/**小窗口类型**/
	private String smallWindowTag;
	private String shareUrl;
	private String guideBoardId;
	private String guideId;
	private ImageView closeView;
	private TextView titleView;
	private LinearLayout contentLayout;
	private WebView webView;
	/**加载的提示层**/
	RelativeLayout loadingLayout;
	private ImageView shareView;
	/**赞的数目**/
	int likeCount;
	TextView goodView;
	private String shareTitle;
	/**无网的提示层**/
	RelativeLayout netNullLayout;
	/**无网状态显示的图片**/
	ImageView netNullIcon;
	/**无网状态显示的文本**/
	TextView netNullText;
	Handler handler = new Handler();
	Context context;

	public FloatStrategyDetailView(Context context, String url, String title,
			String smallWindowTag, String shareUrl, String guideBoardId,
			String guideId, String likeCount, String shareTitle) {
		super(context);
		this.context = context;
		this.url = url;
		this.title = title;
		this.smallWindowTag = smallWindowTag;
		this.shareUrl = shareUrl;
		this.guideBoardId = guideBoardId;
		this.guideId = guideId;
		this.shareTitle = shareTitle;
		// An empty or null count becomes 0, so the like label starts at "0"; a non-numeric string
		// makes Integer.valueOf throw NumberFormatException and the view is not built.
		this.likeCount = Integer
				.valueOf(TextUtils.isEmpty(likeCount) ? "0" : likeCount);
		// Inflating with this as root attaches the layout's views to this LinearLayout, so
		// initViews must run after it for findViewById to find them.
		LayoutInflater.from(context).inflate(R.layout.guide_detail_web, this);
		initViews();
		loadPage();
	}

	/**
	 * 初始化
	 */
	@SuppressLint("JavascriptInterface")
	private void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.guide_detail_ll);
		contentLayout
				.setBackgroundResource(R.drawable.common_float_bg);
		// 1.初始化WebView
		webView = (WebView) findViewById(R.id.common_web_view);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// loadPage, which runs right after initViews, sets another WebViewClient that replaces
		// this one.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// Exposes MyJsObject to page scripts under the global name mgd; scripts can only reach it
		// because JavaScript is enabled above.
		webView.addJavascriptInterface(new MyJsObject(this), "mgd");
		// Network state is read once, when the view is built: online uses normal caching, offline
		// prefers any cached copy even if stale, so a page seen before can still open.
		if (CommonUtility.isNetworkAvailable(context)) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		closeView = (ImageView) findViewById(R.id.close_iv);
		closeView.setVisibility(View.VISIBLE);
		closeView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_left_tv);
		titleView.setOnClickListener(this);
		titleView.setText(title);
		CommonUtility.setBackImg(context, titleView);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_progress_rl);
		shareView = (ImageView) findViewById(R.id.personal_center_iv);
		shareView.setBackgroundResource(R.drawable.share_selector);
		shareView.setVisibility(View.VISIBLE);
		shareView.setOnClickListener(this);
		goodView = (TextView) findViewById(R.id.good_tv);
		goodView.setVisibility(View.VISIBLE);
		goodView.setOnClickListener(this);
		netNullLayout = (RelativeLayout) findViewById(R.id.web_net_null_rl);
		netNullIcon = (ImageView) findViewById(R.id.net_null_iv);
		netNullText = (TextView) findViewById(R.id.net_null_tv);
		netNullLayout.setOnClickListener(this);
	}

	/**
	 * 设置界面
	 */
	private void loadPage() {
		// The stored value equals guideId only after likeGuide succeeded; the default "-1" makes a
		// guide never liked pick the plain icon.
		if (guideId.equals(PreferenceUtils.getStringValue("like" + guideId, "-1"))) {
			Drawable nav_up = getResources().getDrawable(R.drawable.good_hover);
			// setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
			// own minimum width and height.
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
					nav_up.getMinimumHeight());
			goodView.setCompoundDrawables(nav_up, null, null, null);
		} else {
			Drawable nav_up = getResources().getDrawable(R.drawable.good);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
					nav_up.getMinimumHeight());
			goodView.setCompoundDrawables(nav_up, null, null, null);
		}
		goodView.setText(likeCount + "");
		// loadPage also runs when the no-network layer is tapped, so each retry reloads url and
		// installs fresh listeners and a new client whose loadFailed starts false.
		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				// Above FROYO the file is handed to CommonUtility.systemDown; otherwise the URL
				// opens with ACTION_VIEW, and NEW_TASK is needed because context need not be an
				// Activity.
				if (MobileDeviceUtil
						.getInstance(context.getApplicationContext())
						.getAndroidSDKVersion() > Build.VERSION_CODES.FROYO) {
					CommonUtility.systemDown(url, context);
				} else {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}

			}
		});
		webView.setWebViewClient(new WebViewClient() {
			// Set by onReceivedError and cleared by onPageStarted, so onPageFinished, which still
			// fires after a failed load, keeps the error layer visible instead of hiding it.
			boolean loadFailed = false;
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				// 其他网站的链接交给浏览器, 页面接口(mgd)只留给攻略所在的网站
				if (TextUtils.equals(Uri.parse(link).getHost(), Uri.parse(url).getHost())) {
					return false;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				loadingLayout.setVisibility(View.GONE);
				if(loadFailed){
					netNullLayout.setVisibility(View.VISIBLE);
				}else{
					netNullLayout.setVisibility(View.GONE);
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				loadFailed = false;
				loadingLayout.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				loadFailed = true;
				loadingLayout.setVisibility(View.GONE);
				// Online, the failure is shown with the empty-list icon and text; offline, with
				// the no-network icon and message.
				if (CommonUtility.isNetworkAvailable(context)) {
					netNullIcon.setBackgroundResource(R.drawable.list_null_icon);
					netNullText.setText(context.getString(R.string.search_list_null));
				} else {
					netNullIcon.setBackgroundResource(R.drawable.net_null_icon);
					netNullText.setText(context.getString(R.string.net_not_available));
				}
				netNullLayout.setVisibility(View.VISIBLE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});
	}


	/**
	 * JS调用本地类
	 */
	final static class MyJsObject {
		/**
		 * The class is static, so this field is its only link to the view's context and handler.
		 */
		FloatStrategyDetailView owner;

		MyJsObject(FloatStrategyDetailView owner) {
			this.owner = owner;
		}

		String videoUrl;

		/**
		 * Tells the page whether to show a download button: 2 when the isShowDownBtn preference is
		 * true, otherwise 1, including when it was never set.
		 */
		@JavascriptInterface
		public int callIsShow() {
			if (PreferenceUtils.getBooleanValue("isShowDownBtn", false)) {
				return 2;
			} else {
				return 1;
			}
		}

		/**
		 * Copies the text the page passes to the clipboard, then confirms with a toast.
		 */
		@JavascriptInterface
		public void copyContext(String content) {
			CommonUtility.setClipBoard(owner.context, content);
			CommonUtility.showToast(owner.context,
					owner.context.getString(R.string.content_has_already_copy));
		}

		/**
		 * Script calls do not arrive on the main thread, so the start is posted to the view's
		 * Handler, bound to the thread that built the view. VideoViewPlayingActivity then opens
		 * with videoUrl as its data URI, and NEW_TASK lets a non-Activity context start it.
		 */
		@JavascriptInterface
		public void playVideo(final String videoUrl) {
			this.videoUrl = videoUrl;
			owner.handler.post(new Runnable() {
				@Override
				public void run() {
					BDebug.d("show", videoUrl);
					Intent intent = new Intent();
					intent.setClass(owner.context,
							VideoViewPlayingActivity.class);
					intent.setData(Uri.parse(videoUrl));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					owner.context.startActivity(intent);
				}
			});

		}

	}

	/**
	 * 赞一下
	 */
	private void likeGuide() {
		// On success, onPost sets the filled icon and shows likeCount + 1 without changing the
		// field, so a count of 12 shows 13. It also stores guideId under "like" + guideId so later
		// taps and loadPage treat the guide as liked. A failed request changes nothing here.
		AsyncUtils.execute(new LikeGameRequestTask(context, loadingLayout,
				false, shareUrl, guideBoardId, guideId,
				LikeGameRequestTask.LIKE_GUIDE) {

			@Override
			public void onPost(boolean requestOk, Data<Body> body, String failReason) {
				if (requestOk) {
					Drawable nav_up = getResources().getDrawable(
							R.drawable.good_hover);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
							nav_up.getMinimumHeight());
					goodView.setCompoundDrawables(nav_up, null, null, null);
					goodView.setText((likeCount + 1) + "");
					PreferenceUtils.setStringValue("like" + guideId, guideId);
				}
			}
		});
	}

	/**
	 * The title tap removes the window with true and the close tap with false; close also reopens
	 * the small window for smallWindowTag. The like tap reads the same preference as loadPage, so
	 * an already liked guide gets a toast instead of another request.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.web_net_null_rl:
			loadPage();
			break;
		case R.id.title_left_tv:
			MyWindowManager.removeBigWindow(context,
					MyWindowManager.STRATEGY_DETAIL_VIEW, true, false);
			break;
		case R.id.good_tv:
			if (guideId.equals(PreferenceUtils.getStringValue("like" + guideId, "-1"))) {
				CommonUtility.showToast(context,
						context.getString(R.string.already_good));
			} else {
				likeGuide();
			}
			break;
		case R.id.personal_center_iv:
			ShareUtils.showSelectView(context, this, "3", "", shareTitle,
					shareUrl);
			break;
		case R.id.close_iv:
			MyWindowManager.removeBigWindow(context,
					MyWindowManager.STRATEGY_DETAIL_VIEW, false, false);
			MyWindowManager.createSmallWindow(context, smallWindowTag);
			break;
		}
	}

}
