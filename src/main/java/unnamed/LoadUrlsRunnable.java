package unnamed;

import android.webkit.WebView;

import com.fenvelio.gamestrategy.constom.FloatHomeColumnView;

import java.util.ArrayList;

/**
 * Defers homeView.loadPage with the given WebView and list until this is run.
 */
public class LoadUrlsRunnable implements Runnable
{
	final FloatHomeColumnView homeView;
	final ArrayList urls;
	final WebView webView;

	public LoadUrlsRunnable(FloatHomeColumnView homeView, WebView webView, ArrayList urls)
	{
		this.homeView = homeView;
		this.webView = webView;
		this.urls = urls;
	}

	@Override
	public void run()
	{
		homeView.loadPage(this.webView, this.urls);
	}
}
