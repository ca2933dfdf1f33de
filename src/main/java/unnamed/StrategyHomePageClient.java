/*
 * Drives offline loading of strategy pages one at a time in a WebView. The activity supplies a
 * queue of pending URLs whose head is the page now loading. Each counted finish removes the head
 * and bumps the load counter. It then either asks the activity to load the next page or, once the
 * queue is empty, bumps the page counter. Message 200 reaches the activity's handler whenever a
 * handler exists.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvelio.gamestrategy.activity.StrategyHomeActivity;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.ArrayList;

/**
 * 游戏攻略首页加载板块完成后回调
 */
public class StrategyHomePageClient extends WebViewClient {
	
	final StrategyHomeActivity activity;
	
	public StrategyHomePageClient(StrategyHomeActivity activity, ArrayList pendingUrls) {
		this.activity = activity;
		this.pendingUrls = pendingUrls;
	}

	ArrayList<String> pendingUrls;// 等待加载列表
	
	@Override
	public void onPageFinished(WebView view, String url) {
		if (!StrategyHomeActivity.isOfflineCancelled(activity)) {
			// 同一页再次报告完成(跳转或框架)时已有记录且不在队首, 板块最后一页之后列表已空: 都不是下一页
			if (pendingUrls.isEmpty() || !url.equals(pendingUrls.get(0))
					&& !TextUtils.isEmpty(PreferenceUtils.getStringValue("loadURl" + url, ""))) {
				return;
			}
			// The key "loadURl" plus the URL marks the page as seen. Example, with the queue [a,
			// b]: finishing a stores this key, removes a, loads b; finishing b empties the queue.
			PreferenceUtils.setStringValue("loadURl" + url, url);
			// The head is the page now loading.
			pendingUrls.remove(0);
			StrategyHomeActivity.getLoadCounter(activity).getAndIncrement();
			if (pendingUrls.size() == 0 || StrategyHomeActivity.getHandler(activity) == null) {// 页面加载完成
				StrategyHomeActivity.getPageCounter(activity).getAndIncrement();
				// 板块的最后一页也更新进度, 否则最后完成的页不会让离线结束
				if (StrategyHomeActivity.getHandler(activity) != null) {
					StrategyHomeActivity.getHandler(activity).sendEmptyMessage(200);
				}
			} else {// 页面正在加载
				BDebug.d("list","***finish***RUL******");
				// Here the queue is non-empty and the handler is non-null, since the check above
				// failed on both counts.
				StrategyHomeActivity.getHandler(activity).sendEmptyMessage(200);
				activity.loadPage(view, pendingUrls);
			}
		} else {
			// Cancellation stops the WebView and resets the board counter to 0 and the page and
			// load counters to 1.
			view.stopLoading();
			StrategyHomeActivity.getBoardCounter(activity).getAndSet(0);
			StrategyHomeActivity.getPageCounter(activity).getAndSet(1);
			StrategyHomeActivity.getLoadCounter(activity).getAndSet(1);
		}
	}
}
