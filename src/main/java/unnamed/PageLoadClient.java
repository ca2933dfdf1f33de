package unnamed;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvelio.gamestrategy.constom.FloatHomeColumnView;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.ArrayList;

/**
 * webview下载网页任务的处理
 */
public class PageLoadClient extends WebViewClient
{
	final FloatHomeColumnView homeView;

	/** 等待下载的url集合 */
	ArrayList<String> pendingUrls;

	public PageLoadClient(FloatHomeColumnView homeView, ArrayList pendingUrls)
	{
		super();
		this.homeView = homeView;
		this.pendingUrls = pendingUrls;
	}

	/**
	 * 当网页下载完成的时候通知进行下一个网页的下载
	 */
	@Override
	public void onPageFinished(WebView view, String url)
	{

		if (!FloatHomeColumnView.isCancelled(this.homeView))
		{
			// A page that reports its finish again (a redirect or a frame) is already recorded and no
			// longer the head, and after a board's last page the list is empty: neither is a next page.
			if (this.pendingUrls.isEmpty() || !url.equals(this.pendingUrls.get(0))
					&& !TextUtils.isEmpty(PreferenceUtils.getStringValue("loadURl" + url, "")))
			{
				return;
			}
			// Each finished url is recorded under "loadURl" plus the url.
			PreferenceUtils.setStringValue("loadURl" + url, url);
			// Index 0, the page now loading, is removed.
			this.pendingUrls.remove(0);
			FloatHomeColumnView.skipCountOf(this.homeView).getAndIncrement();
			// After a board's last page, or with no handler, load is bumped and the chain stops;
			// the last page posts its progress too, or the last finished page never ends the copy.
			if (this.pendingUrls.size() == 0 || FloatHomeColumnView.handlerOf(this.homeView) == null)
			{
				FloatHomeColumnView.doneCountOf(this.homeView).getAndIncrement();
				if (FloatHomeColumnView.handlerOf(this.homeView) != null)
				{
					FloatHomeColumnView.handlerOf(this.homeView).sendEmptyMessage(200);
				}
				return;
			}

			BDebug.d("list", "***finish***RUL******");
			// Progress is posted before the next url starts loading.
			FloatHomeColumnView.handlerOf(this.homeView).sendEmptyMessage(200);
			this.homeView.loadPage(view, this.pendingUrls);
		}
		else
		{
			// On stop, counters return to part 0, load 1 and loadNum 1, which HomeProgressHandler
			// treats as not started.
			view.stopLoading();
			FloatHomeColumnView.boardCountOf(this.homeView).getAndSet(0);
			FloatHomeColumnView.doneCountOf(this.homeView).getAndSet(1);
			FloatHomeColumnView.skipCountOf(this.homeView).getAndSet(1);
		}
	}
}
