/*
 * Keeps navigation inside the WebView. Each requested URL is loaded into the same view, and
 * returning true stops the system from handing it to another app.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvelio.gamestrategy.activity.OurGameActivity;

/**
 * 内嵌地址跳转处理
 * 
 */
public class UrlOverrideWebViewClient extends WebViewClient {

	final OurGameActivity activity;

	public UrlOverrideWebViewClient(OurGameActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

}
