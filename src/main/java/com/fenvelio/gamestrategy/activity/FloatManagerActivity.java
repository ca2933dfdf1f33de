/*
 * Activity that lists the installed packages from GlobalApplication.installedList plus one extra
 * entry for the desktop float item, under a title bar whose left text acts as a back button.
 * onCreate sets the layout first because initViews looks up views in it. initViews must run before
 * initData, since initData sets the adapter on listView.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.adapter.FloatManagerAdapter;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;

public class FloatManagerActivity extends BaseActivity {
	private ListView listView;
	private TextView titleText;
	private RelativeLayout titleBar;
	private ArrayList<InstalledPkgs> pkgs;

	private FloatManagerAdapter adapter;

	private void initViews() {
		listView = (ListView) findViewById(R.id.common_list_view);

		titleBar = (RelativeLayout) findViewById(R.id.home_title_bar);
		titleBar.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.title_left_tv);
		titleText.setOnClickListener(this);
		titleText.setText(getString(R.string.float_manager));
		CommonUtility.setBackImg(this, titleText);
	}

	private void initData() {
		// The global list is copied into a new list, so the appended desktop entry is never added
		// to installedList itself.
		pkgs = new ArrayList<InstalledPkgs>();
		pkgs.addAll(GlobalApplication.installedList);
		// This entry has only its app name set and is always the last row.
		InstalledPkgs desktopItem = new InstalledPkgs();
		desktopItem.setAppName(getString(R.string.home_app_float));
		pkgs.add(desktopItem);
		adapter = new FloatManagerAdapter(this, pkgs);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_tv:
			finish();
			break;
		default:
			break;
		}
		// The base class's click handling still runs after finish() has been called.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_only_list_view);
		initViews();
		initData();
	}
}
