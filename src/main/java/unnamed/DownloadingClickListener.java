/*
 * Handles the buttons of one row in the downloading list and picks the action by the clicked
 * view's id. The start and confirm buttons send a broadcast with
 * DownloadManagerActivity.DOWNLOAD_ACTION that carries the gid as packageName, the task id as
 * uuid, and a flag. The close button stores a per-gid flag in the adapter's checked map and opens
 * the delete dialog. The dialog's cancel button later reads that flag, so close must run before
 * cancel for the same task.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.DownloadManagerActivity;
import com.fenvelio.gamestrategy.adapter.DownloadingAdapter;
import com.fenvelio.gamestrategy.config.GlobalApplication;

/**
 * 下载中页面按钮监听器
 */
public class DownloadingClickListener implements View.OnClickListener {
	
	final DownloadingAdapter adapter;
	DownloadTask item;
	private DownloadingViewHolder viewHolder;
	
	public DownloadingClickListener(DownloadingAdapter adapter, DownloadTask item, DownloadingViewHolder viewHolder){
		this.adapter = adapter;
		this.item = item;
		this.viewHolder = viewHolder;
	}

	@Override
    public void onClick(View v) {
		// Only the start and confirm branches build an intent; the other branches leave it null.
		Intent it = null;
        switch (v.getId()) {
             case R.id.task_control_start_bt:
	             it = new Intent();						
				it.putExtra("packageName", item.getGid());	
				it.putExtra("uuid", item.getTaskId());    						
				// A checked box sends a start broadcast to the download manager; otherwise the
				// task is paused directly.
				if (DownloadingViewHolder.getCheckBox(viewHolder).isChecked()) {
					it.putExtra("flag", "start");
					it.setAction(DownloadManagerActivity.DOWNLOAD_ACTION);
					DownloadingAdapter.getContext(adapter).sendBroadcast(it);
				} else {  
					GlobalApplication.downloadTaskManager.pauseTask(item);
				}										                    	                    	
	            break;
             case R.id.close_bt:											
				// A task in state 4 is marked true and any other state false, which decides what
				// the dialog's cancel button does.
				if (item.getState() == 4) {
					DownloadingAdapter.getCheckedMap(adapter).put(item.getGid(), true);
				} else {
					DownloadingAdapter.getCheckedMap(adapter).put(item.getGid(), false);
				}
				DownloadingAdapter.showDeleteDialog(adapter, item, viewHolder);
	            break;
    		case R.id.cancle_bt://取消删除任务
    			if (DownloadingAdapter.getDialog(adapter) != null) {
					DownloadingAdapter.getDialog(adapter).dismiss();
				}
    			// When the flag stored by the close button is true, dismissing through cancel also
    			// cancels the task via the shared task manager.
    			if (DownloadingAdapter.getCheckedMap(adapter).get(item.getGid())) {
    				GlobalApplication.downloadTaskManager.cancelTask(item);
    			}
    			break;
    		case R.id.sure_bt://确认删除任务
    			if (DownloadingAdapter.getDialog(adapter) != null) {
					DownloadingAdapter.getDialog(adapter).dismiss();
				}
    			// Deletion does not happen here: a broadcast flagged delete asks the download
    			// manager to remove the task.
    			it = new Intent();
    			it.putExtra("packageName", item.getGid());	
    			it.putExtra("uuid", item.getTaskId()); 
    			it.putExtra("flag", "delete");
    			it.setAction(DownloadManagerActivity.DOWNLOAD_ACTION);
    			DownloadingAdapter.getContext(adapter).sendBroadcast(it);
    			break;
	         default:
	             break;
         }
	}

}
