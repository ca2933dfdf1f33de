/*
 * Drives the loading and error overlays of an OurGameActivity's WebView. onPageStarted clears the
 * failure flag and shows the loading layout. onReceivedError sets the flag, hides loading and
 * fills the net-null layout with an icon and text chosen by whether the network is reachable.
 * onPageFinished hides loading and shows or hides that layout according to the flag.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.OurGameActivity;
import com.fenvelio.gamestrategy.util.CommonUtility;

public class GameWebViewClient extends WebViewClient{

	final OurGameActivity activity;
	/**
	 * Set by onReceivedError and reset at every page start, so onPageFinished keeps the error
	 * layout visible only when an error was reported during the current load.
	 */
	boolean loadFailed;
	
    public GameWebViewClient(OurGameActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    	OurGameActivity.getLoadingLayout(activity).setVisibility(View.GONE);
    	if(loadFailed){
    		OurGameActivity.getNetNullLayout(activity).setVisibility(View.VISIBLE);
    	} else {
    		OurGameActivity.getNetNullLayout(activity).setVisibility(View.GONE);
    	}
    	super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	loadFailed = false;
    	OurGameActivity.getLoadingLayout(activity).setVisibility(View.VISIBLE);
    	super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    	//自定义的错误显示页面   
    	loadFailed = true;
    	OurGameActivity.getLoadingLayout(activity).setVisibility(View.GONE);
    	// When a connection is available, the list_null_icon and search_list_null text are shown;
    	// without one, the net_null_icon and net_not_available text.
    	if(CommonUtility.isNetworkAvailable(activity)){
    		OurGameActivity.getNetNullIcon(activity).setBackgroundResource(R.drawable.list_null_icon);
            OurGameActivity.getNetNullText(activity).setText(activity.getString(R.string.search_list_null));
    	} else {
    		OurGameActivity.getNetNullIcon(activity).setBackgroundResource(R.drawable.net_null_icon);
            OurGameActivity.getNetNullText(activity).setText(activity.getString(R.string.net_not_available));
    	}
        OurGameActivity.getNetNullLayout(activity).setVisibility(View.VISIBLE);
         super.onReceivedError(view, errorCode, description,failingUrl);   
    }   
}
