/*
 * Runnable that, when run, has the strategy home activity load the given items into the given
 * WebView, so the load happens on whichever thread runs it.
 */
package unnamed;

import android.webkit.WebView;

import com.fenvelio.gamestrategy.activity.StrategyHomeActivity;

import java.util.ArrayList;

public class LoadWebPageRunnable implements Runnable {
	
	final StrategyHomeActivity activity;
	final WebView webView;
	final ArrayList items;
	
	public LoadWebPageRunnable( final StrategyHomeActivity activity, WebView webView, ArrayList items ) {
		this.activity = activity;
		this.webView = webView;
		this.items = items;
	}

	@Override
	public void run() {
		activity.loadPage( webView, items );
	}
	
}
