/*
 * Fragment that lists download tasks, with an empty-state panel shown when the list has no rows.
 * The list must be handed in through setTaskList before the first onCreateView, because the
 * adapter is built from the tasks field only once, when the view is first created. Later
 * setTaskList calls do not reach the existing adapter. refresh only asks the adapter to redraw
 * from the data it already holds.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.adapter.DownloadingAdapter;

import java.util.ArrayList;

import unnamed.DownloadTask;

/**
 * 下载中
 */
public class DownloadingActivity extends BaseFrament {
	private View contentView;

	private ListView listView;// 列表
	private ArrayList<DownloadTask> tasks;
	private DownloadingAdapter adapter;

	private RelativeLayout emptyLayout;
	private ImageView emptyImage;
	private TextView emptyText;

	private void initViews(LayoutInflater inflater, ViewGroup container) {
		contentView = inflater.inflate(R.layout.common_only_list_view,
				container, false);
		listView = (ListView) contentView.findViewById(R.id.common_list_view);
		emptyLayout = (RelativeLayout) contentView
				.findViewById(R.id.net_null_rl);
		emptyImage = (ImageView) contentView.findViewById(R.id.net_null_iv);
		emptyText = (TextView) contentView.findViewById(R.id.net_null_tv);
	}

	/**
	 * 设置适配器
	 * 
	 * @param result
	 */
	private void setupAdapter(ArrayList<DownloadTask> result) {
		adapter = new DownloadingAdapter(getActivity(), result);
		listView.setAdapter(adapter);
		emptyImage.setBackgroundResource(R.drawable.down_list_null);
		emptyText.setText(getString(R.string.downing_list_null));
		// The list view shows emptyLayout whenever the adapter reports zero items, using the
		// download-specific image and text set just above.
		listView.setEmptyView(emptyLayout);
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		// Before the first onCreateView the adapter is still null, so an early refresh does
		// nothing.
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
	}

	public void setTaskList(ArrayList<DownloadTask> tasks) {
		this.tasks = tasks;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so a repeated onCreateView returns the same view without
		// inflating again or rebuilding the adapter.
		if (contentView == null) {
			initViews(inflater, container);
			setupAdapter(tasks);
		}
		return contentView;
	}
}
