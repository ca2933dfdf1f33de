/*
 * Shows one guide page in a WebView and lets the user like it, share it or leave. onCreate must
 * call initViews before loadGuide, because initViews reads the Intent extras (url, guideid, likes
 * and others) and finds the views that loadGuide and the helper classes use. loadGuide sets the
 * like icon and loads the URL. It also installs GuidePageClient, which toggles loadingLayout and
 * netNullLayout, and DownloadStartListener. The page calls MyJsObject through the names mgd and
 * version, and a like goes through LikeGuideTask, which stores the liked state that onClick and
 * loadGuide read back.
 */
package com.fenvelio.gamestrategy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.task.LikeGameRequestTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.ShareUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 攻略等的详情界面
 * 
 */
public class GuideDetailActivity extends BaseActivity {

	private WebView webView;
	private TextView titleLeftView;
	private Button wallpaperButton;
	private ImageView shareView;
	TextView goodView;
	String url;
	private String appName;
	private String title;
	String guideId;
	int likes;
	private String gid;
	private String boardId;
	private WebSettings webSettings;
	RelativeLayout loadingLayout;
	RelativeLayout netNullLayout;
	ImageView netNullImage;
	TextView netNullText;
	@SuppressLint("JavascriptInterface")
	private void initViews() {
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		gid = getIntent().getStringExtra("gid");
		boardId = getIntent().getStringExtra("boardid");
		guideId = getIntent().getStringExtra("guideid");
		// Like count shown on goodView, 0 when the extra is absent. After a successful like,
		// LikeGuideTask displays this value plus one but never changes the field.
		likes = getIntent().getIntExtra("likes", 0);
		appName = getIntent().getStringExtra("appName");
		
		webView = (WebView) findViewById(R.id.common_web_view);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//设置优先级
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Two separate MyJsObject instances are exposed, as window.mgd and window.version, so each
		// keeps its own playingUrl.
		webView.addJavascriptInterface(new MyJsObject(), "mgd");
		webView.addJavascriptInterface(new MyJsObject(), "version");
		// 没有SD卡时缓存放在应用自己的缓存目录
		File cacheDir = getApplicationContext().getExternalCacheDir();
		// getCacheDir is overridden below to return the application context's cache directory.
		String cacheDirPath = (cacheDir != null ? cacheDir : getCacheDir()).getPath();
		webSettings.setAppCachePath(cacheDirPath);
		// 页面都从网上加载, 页面接口不需要读本地文件
		webSettings.setAllowFileAccess(false);
		webSettings.setAppCacheEnabled(true);
		// Replaced by a new GuidePageClient in loadGuide, which onCreate runs right after, so each
		// load starts with hasError false.
		webView.setWebViewClient(new GuidePageClient(GuideDetailActivity.this));
		
		// The cache mode is picked once, when the views are set up: offline it prefers cached
		// copies so a guide seen before can still show, and a later retry through loadGuide keeps
		// this choice.
		if(CommonUtility.isNetworkAvailable(GuideDetailActivity.this)) {
	       	webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
	    } else {
	    	webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	    }
		
		titleLeftView = (TextView) findViewById(R.id.title_left_tv);
		titleLeftView.setOnClickListener(this);
		wallpaperButton = (Button) findViewById(R.id.set_to_wallpaper_bt);
		wallpaperButton.setVisibility(View.INVISIBLE);
		wallpaperButton.setOnClickListener(this);
		shareView = (ImageView) findViewById(R.id.personal_center_iv);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_progress_rl);
		shareView.setBackgroundResource(R.drawable.share_selector);
		shareView.setVisibility(View.VISIBLE);
		shareView.setOnClickListener(this);
		goodView = (TextView) findViewById(R.id.good_tv);
		goodView.setVisibility(View.VISIBLE);
		goodView.setOnClickListener(this);
		titleLeftView.setText(title);
		CommonUtility.setBackImg(this, titleLeftView);
		
		netNullLayout = (RelativeLayout) findViewById(R.id.web_net_null_rl);
		netNullImage = (ImageView) findViewById(R.id.net_null_iv);
		netNullText = (TextView) findViewById(R.id.net_null_tv);
		netNullLayout.setOnClickListener(this);
		
	}
	
	/**
	 * Opens an HTTP connection to wallpaperUrl and passes the response stream to setWallpaper. The
	 * work is posted to a Handler on the calling thread's looper, so it runs after the current
	 * click returns, on that same thread. Any exception is printed and dropped, and the finally
	 * block closes whichever of stream and connection was opened.
	 */
	private void downloadWallpaper(final String wallpaperUrl) {
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				InputStream input = null;
				HttpURLConnection conn = null;
				try {
					URL url = new URL(wallpaperUrl);
					conn = (HttpURLConnection) url.openConnection();
					conn.setDoInput(true);
					conn.connect();
					input = conn.getInputStream();
					setWallpaper(input);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (input != null) {
						try {
							input.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
			} 
		});
	}

	private void loadGuide() {
		// A guide counts as liked when the preference "like"+guideId holds guideId itself, which
		// is the value LikeGuideTask writes. With no entry the default "-1" comes back instead,
		// and an empty guideId never shows as liked.
		if(!TextUtils.isEmpty(guideId) && guideId.equals(PreferenceUtils.getStringValue("like" + guideId, "-1"))){
			Drawable drawable= getResources().getDrawable(R.drawable.good_hover);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			goodView.setCompoundDrawables(drawable, null, null, null);
		}else {
			Drawable drawable= getResources().getDrawable(R.drawable.good);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			goodView.setCompoundDrawables(drawable, null, null, null);
		}
		goodView.setText(likes + "");
		// Also serves as the retry when the error layout is tapped: each call reloads url and
		// installs a new chrome client, download listener and page client.
		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setDownloadListener(new DownloadStartListener(this));
		webView.setWebViewClient(new GuidePageClient(this));
	}

	private final class MyJsObject {
		String playingUrl;
		@JavascriptInterface
		public void playVideo(final String url) {
			playingUrl = url;
			// JavaScript interface methods are called on a WebView thread rather than the UI
			// thread, so starting PlayVideoActivity is posted to the activity's handler.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(GuideDetailActivity.this, PlayVideoActivity.class);  
					intent.putExtra("url", url);
					startActivity(intent);
				}
			});
		}
		

		@JavascriptInterface
		public int callIsShow() {
			// Returns 2 when the isShowDownBtn preference is true, and 1 otherwise, including when
			// it was never set.
			return PreferenceUtils.getBooleanValue("isShowDownBtn", false) ? 2 : 1;
		}
		
		@JavascriptInterface
		public void copyContext(String copyContext) {
			CommonUtility.setClipBoard(GuideDetailActivity.this, copyContext);
			CommonUtility.showToast(GuideDetailActivity.this, getString(R.string.content_has_already_copy));
		}
		
	}
	
	/**
	 * 点赞
	 */
	private void likeGuide() {
		// The activity is passed both as owner and as Context, with no loading view; the result is
		// handled in LikeGuideTask.onPost.
		AsyncUtils.execute(new LikeGuideTask(this,this, null,true,gid, boardId,guideId,LikeGameRequestTask.LIKE_GUIDE));	
	}
	
	@Override
	public File getCacheDir() {
		return getApplicationContext().getCacheDir();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_tv:
			finish();
			break;
		case R.id.set_to_wallpaper_bt:
			Toast.makeText(this, "正在设为壁纸，请稍后...", Toast.LENGTH_LONG).show();
			downloadWallpaper("http://b.hiphotos.baidu.com/image/pic/item/8718367adab44aed2f8e87e3b11c8701a08bfbf0.jpg");
			break;
		case R.id.personal_center_iv:
			ShareUtils.showSelectView(this, getWindow().getDecorView(),"3","",appName,gid);
			break;
		case R.id.good_tv:
			// Same liked test as loadGuide: an already liked guide only gets a toast, so this
			// screen never sends a second like request for it.
			if(!TextUtils.isEmpty(guideId) && guideId.equals(PreferenceUtils.getStringValue("like" + guideId, "-1"))){
				CommonUtility.showToast(GuideDetailActivity.this, getString(R.string.already_good));
			}else {
				likeGuide();
			}
			break;
		case R.id.web_net_null_rl:
			loadGuide();
			break;
		default:
			break;
		}
		super.onClick(v);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_detail_web);
		initViews();
		loadGuide();
	}
	
	@Override
	public void setWallpaper(InputStream data) throws IOException {
		Toast.makeText(this, "壁纸设置成功", Toast.LENGTH_SHORT).show();
		super.setWallpaper(data);
	}
	
	
	/**
	 * Field initializers run during construction, so this Handler exists before onCreate and is
	 * bound to the thread that built the activity.
	 */
	Handler handler = new Handler();
	
}
