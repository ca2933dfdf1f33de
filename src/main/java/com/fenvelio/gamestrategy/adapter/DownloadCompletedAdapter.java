/*
 * Adapter for finished downloads, one row per DownloadTask with icon, app name, an install button
 * and a selection checkbox. Selection is not stored here: the checkbox state is read from
 * DownloadManagerActivity.checkedItems by gid, and changes go through a
 * DownloadCompletedCheckListener created on each bind. refresh only calls notifyDataSetChanged, so
 * callers change the tasks list in place and then refresh.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.DownloadManagerActivity;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.ArrayList;

import unnamed.DownloadCompletedCheckListener;
import unnamed.DownloadCompletedInstallListener;
import unnamed.DownloadCompletedViewHolder;
import unnamed.DownloadTask;

/**
 * 已下载列表: 图标、名称、安装按钮, 勾选框选中要删除的任务(DownloadManagerActivity.checkedItems)
 */
public class DownloadCompletedAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<DownloadTask> tasks;

    public DownloadCompletedAdapter(Context context, ArrayList<DownloadTask> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    public static Context getContext(DownloadCompletedAdapter adapter) {
        return adapter.context;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null task list shows no rows.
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
        DownloadCompletedViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.download_completed_item, parent, false);
            holder = new DownloadCompletedViewHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.app_logo_im);
            holder.titleView = (TextView) convertView.findViewById(R.id.app_name);
            holder.actionButton = (Button) convertView.findViewById(R.id.install_bt);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_cb);
            convertView.setTag(holder);
        } else {
            holder = (DownloadCompletedViewHolder) convertView.getTag();
        }
        DownloadTask task = tasks.get(position);
        ImageUtils.with(context).loadImage(task.getLogoUrl(), holder.iconView, R.drawable.default_icon_bg);
        holder.titleView.setText(task.getAppName());
        // A new listener on each bind ties the install button to the row's current task after
        // recycling.
        holder.actionButton.setOnClickListener(new DownloadCompletedInstallListener(this, task));
        // The old listener is removed first; otherwise setChecked on a recycled row would fire the
        // previous task's listener for the wrong entry.
        holder.checkBox.setOnCheckedChangeListener(null);
        // The checked state comes from whether checkedItems has a key equal to the task's gid, so
        // two tasks with the same gid show the same state.
        holder.checkBox.setChecked(DownloadManagerActivity.checkedItems.containsKey(task.getGid()));
        holder.checkBox.setOnCheckedChangeListener(new DownloadCompletedCheckListener(this, task));
        return convertView;
    }
}
