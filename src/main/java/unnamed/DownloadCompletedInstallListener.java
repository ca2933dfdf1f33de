/*
 * Starts installing the package file of one completed download when its install button is clicked.
 * The adapter's context and the task's save path go to CommonUtility.installApp; nothing else in
 * the row or task changes.
 */
package unnamed;

import android.view.View;

import com.fenvelio.gamestrategy.adapter.DownloadCompletedAdapter;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 下载完成页面的安装按钮点击监听器
 */
public class DownloadCompletedInstallListener implements View.OnClickListener {
	
	final DownloadCompletedAdapter adapter;
	final DownloadTask item;
	
	public DownloadCompletedInstallListener(DownloadCompletedAdapter adapter, DownloadTask item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		CommonUtility.installApp(DownloadCompletedAdapter.getContext(adapter), item.getSavePath());
	}

}
