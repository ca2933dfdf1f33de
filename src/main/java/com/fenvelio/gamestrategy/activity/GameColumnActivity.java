/*
 * Fragment that lists the boards of a GuidePageRespBody through ColumnAdapter. loadColumns can
 * arrive before or after the view exists. It stores its arguments every time, and onCreateView
 * replays it with the stored values once the list view has been inflated.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.adapter.ColumnAdapter;
import com.fenvelio.gamestrategy.bean.GuidePageRespBody;

public class GameColumnActivity extends BaseFrament {
	private View rootView;
	private ListView listView;
	private ColumnAdapter adapter;
	private GuidePageRespBody result;
	private String type;
	private String contentValue;

	private void initViews(LayoutInflater inflater, ViewGroup container) {
		try {
			rootView = inflater.inflate(R.layout.common_only_list_view,
					container, false);
			listView = (ListView) rootView.findViewById(R.id.common_list_view);
		} catch (Exception e) {
		}
	}

	/**
	 * 加载子栏目
	 * 
	 * @param result
	 */
	public void loadColumns(GuidePageRespBody result, String type,
			String contentValue) {
		// 页面还没创建时(ViewPager尚未生成本页)先记下, 在onCreateView中绑定
		this.result = result;
		this.type = type;
		this.contentValue = contentValue;
		// If this runs before onCreateView, listView is still null and setAdapter throws. The
		// catch drops that error, and the stored fields let onCreateView bind the list later.
		try {
			adapter = new ColumnAdapter(getActivity(), result.getBoards(),
					type, result.getAppName(), false, contentValue);
			listView.setAdapter(adapter);
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			initViews(inflater, container);
			// A null result means loadColumns has not been called yet. The list stays without an
			// adapter until it is.
			if (result != null) {
				loadColumns(result, type, contentValue);
			}
		}
		return rootView;
	}

}
