/*
 * Keeps the download manager's shared checkedItems map in step with the checkbox of one completed
 * download, keyed by the task's gid. Checking adds the gid with true, while unchecking removes it
 * rather than storing false, so the key's presence alone marks a selection.
 */
package unnamed;

import android.widget.CompoundButton;

import com.fenvelio.gamestrategy.activity.DownloadManagerActivity;
import com.fenvelio.gamestrategy.adapter.DownloadCompletedAdapter;

/**
 * 下载完成页面checkbox选择监听器
 */
public class DownloadCompletedCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final DownloadCompletedAdapter adapter;
	final DownloadTask item;
	
	public DownloadCompletedCheckListener(DownloadCompletedAdapter adapter, DownloadTask item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			DownloadManagerActivity.checkedItems.put(item.getGid(), true);
		} else {
			DownloadManagerActivity.checkedItems.remove(item.getGid());
		}
		// The list is refreshed after every change so the rows show the new selection.
		adapter.refresh();
	}

}
