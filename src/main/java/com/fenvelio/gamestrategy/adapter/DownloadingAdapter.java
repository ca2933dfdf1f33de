/*
 * Adapter for downloads in progress: each row shows icon, name, a progress bar, a status or size
 * line, a start/pause checkbox and a close button. One DownloadingClickListener per bind handles
 * both the checkbox and the close button. For deletion, showDeleteDialog pauses a task in state 4
 * and opens a confirmation dialog whose two buttons get another listener for the same task and
 * holder. The dialog and checkedMap are kept in fields and reached from outside through the static
 * getters, and each call to showDeleteDialog replaces the stored dialog.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.DownloadTask;
import unnamed.DownloadingClickListener;
import unnamed.DownloadingViewHolder;

/**
 * 下载中列表: 图标、名称、进度和大小(或等待、连接、暂停、失败), 开始/暂停与删除按钮
 */
public class DownloadingAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<DownloadTask> tasks;

    /** 删除对话框打开时任务是否在下载(键为gid), 取消删除后据此继续 */
    private Map<String, Boolean> checkedMap = new HashMap<String, Boolean>();

    /** 删除确认对话框 */
    private Dialog dialog;

    public DownloadingAdapter(Context context, ArrayList<DownloadTask> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    public static Context getContext(DownloadingAdapter adapter) {
        return adapter.context;
    }

    public static Map<String, Boolean> getCheckedMap(DownloadingAdapter adapter) {
        return adapter.checkedMap;
    }

    public static Dialog getDialog(DownloadingAdapter adapter) {
        return adapter.dialog;
    }

    /**
     * 删除按钮点击后: 下载中的任务先暂停, 再显示删除确认对话框, 对话框的取消、确定由DownloadingClickListener处理
     */
    public static void showDeleteDialog(DownloadingAdapter adapter, DownloadTask item, DownloadingViewHolder viewHolder) {
        // Only state 4, the state that getView shows with a size line, is paused; tasks in any
        // other state are left as they are.
        if (item.getState() == 4) {
            GlobalApplication.downloadTaskManager.pauseTask(item);
        }
        View view = LayoutInflater.from(adapter.context).inflate(R.layout.common_dialog, null);
        adapter.dialog = new Dialog(adapter.context, R.style.commonDialog);
        adapter.dialog.setContentView(view);
        adapter.dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = adapter.dialog.getWindow().getAttributes();
        // The dialog width is 80% of the screen width, truncated to int; for example, a screen
        // width of 1080 gives 864.
        lp.width = (int) (MobileDeviceUtil.getInstance(adapter.context).getScreenWidth() * 0.8);
        adapter.dialog.getWindow().setAttributes(lp);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(adapter.context.getString(R.string.delete_task_title));
        ((TextView) view.findViewById(R.id.dialog_msg)).setText(adapter.context.getString(R.string.delete_task_msg, item.getAppName()));
        // The same listener object is set on both cancel and confirm, built with this task and its
        // holder.
        DownloadingClickListener listener = new DownloadingClickListener(adapter, item, viewHolder);
        view.findViewById(R.id.cancle_bt).setOnClickListener(listener);
        view.findViewById(R.id.sure_bt).setOnClickListener(listener);
        adapter.dialog.show();
    }

    @Override
    public int getCount() {
        return tasks != null ? tasks.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadingViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.downloading_item, parent, false);
            holder = new DownloadingViewHolder(this);
            DownloadingViewHolder.setIconView(holder, (ImageView) convertView.findViewById(R.id.app_logo_im));
            DownloadingViewHolder.setTitleView(holder, (TextView) convertView.findViewById(R.id.app_name));
            DownloadingViewHolder.setSizeView(holder, (TextView) convertView.findViewById(R.id.app_size));
            DownloadingViewHolder.setProgressBar(holder, (ProgressBar) convertView.findViewById(R.id.res_progress));
            DownloadingViewHolder.setCheckBox(holder, (CheckBox) convertView.findViewById(R.id.task_control_start_bt));
            convertView.setTag(holder);
        } else {
            holder = (DownloadingViewHolder) convertView.getTag();
        }
        DownloadTask task = tasks.get(position);
        ImageUtils.with(context).loadImage(task.getLogoUrl(), DownloadingViewHolder.getIconView(holder), R.drawable.default_icon_bg);
        DownloadingViewHolder.getTitleView(holder).setText(task.getAppName());
        // The value from getFileId is used as the total size, both for the percentage and for the
        // size text.
        long total = task.getFileId();
        // The percentage is downloaded times 100 divided by total: 30 MB of 120 MB gives 25. A
        // total of 0 or less shows 0 and avoids dividing by zero.
        DownloadingViewHolder.getProgressBar(holder).setProgress(total > 0 ? (int) (task.getTotalDownloaded() * 100 / total) : 0);
        TextView sizeView = DownloadingViewHolder.getSizeView(holder);
        // States 1, 2, 4 and 6 each get their own text; every other value reads as paused.
        switch (task.getState()) {
        case 1:
            sizeView.setText(context.getString(R.string.game_wait));
            break;
        case 2:
            sizeView.setText(context.getString(R.string.game_connect));
            break;
        case 4:
            // Only state 4 shows sizes, as downloaded/total in formetFileSize form.
            sizeView.setText(CommonUtility.formetFileSize(task.getTotalDownloaded()) + "/" + CommonUtility.formetFileSize(total));
            break;
        case 6:
            sizeView.setText(context.getString(R.string.down_fail));
            break;
        default:
            sizeView.setText(context.getString(R.string.game_pause));
            break;
        }
        // 等待和下载中的任务勾选, 点击后取消勾选即暂停
        int state = task.getState();
        DownloadingViewHolder.getCheckBox(holder).setChecked(state == 1 || state == 2 || state == 4);
        // A new listener on each bind keeps the checkbox and close button bound to the row's
        // current task after recycling.
        DownloadingClickListener listener = new DownloadingClickListener(this, task, holder);
        DownloadingViewHolder.getCheckBox(holder).setOnClickListener(listener);
        // The close button is looked up on each bind rather than kept in the holder.
        convertView.findViewById(R.id.close_bt).setOnClickListener(listener);
        return convertView;
    }
}
