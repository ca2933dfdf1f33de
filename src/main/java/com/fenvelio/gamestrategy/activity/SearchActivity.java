/*
 * Shows search results for the keyword passed in the "search" intent extra. loadData runs a
 * SearchTask in the background through AsyncUtils. The static setInstalledPkgs and refreshAdapter
 * let code outside the class store a result list and rebind the ListView. onCreate makes this
 * activity the receiver's searchListener, so the download callbacks at the bottom reach
 * updateFlag, which sets a flag on the matching entry and redraws. onDestroy releases the list,
 * the adapter and the listener.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.adapter.GameAdapter;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.Pkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.service.DownChangeReceiver;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;
import java.util.List;

import unnamed.SearchTask;

/**
 * 搜索列表Activity
 */
public class SearchActivity extends BaseActivity {

    private ListView listView;

    private GameAdapter gameAdapter;

    private RelativeLayout titleBar;
    private TextView titleLeftView;

    /**
     * Public and passed unchanged to every GameAdapter built in bindAdapter.
     */
    public String listTag;

    /**
     * Shared by the adapter and updateFlag. It is null until setInstalledPkgs stores a list, and
     * null again after onDestroy.
     */
    private ArrayList<InstalledPkgs> installedPkgs;

    // 空数据界面
    private RelativeLayout netNullLayout;
    private ImageView netNullImage;
    private TextView netNullText;

    /**
     * Read once in initViews. Every retry through loadData searches with this same keyword.
     */
    private String searchKeyword;

    private RelativeLayout loadingLayout;

    @Override
    public void onClick(View view) {
        // The empty view only gets this listener in bindAdapter's offline branch, so a tap there
        // means "retry the search". The title button removes key 3 from idMap before finishing,
        // which is the same step the back key takes in onKeyDown.
        switch (view.getId()) {
            case R.id.net_null_rl:
                // 重新获取数据
                loadData();
                break;
            case R.id.title_left_tv:
                // 请求监听解除绑定
                GlobalApplication.idMap.remove(3);
                this.finish();
                break;
        }

        super.onClick(view);
    }

    /**
     * Each call starts a new task, so repeated taps on the empty view start one task per tap.
     */
    private void loadData() {
        // 开个线程加载搜索结果
        AsyncUtils.execute(new SearchTask(SearchActivity.this, this, loadingLayout, false, searchKeyword));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_only_list_view);
        // The download listener is cleared and this activity becomes searchListener before
        // anything loads, so download events coming through DownChangeReceiver are handled by the
        // callbacks below.
        DownChangeReceiver.downListener = null;
        DownChangeReceiver.searchListener = this;
        // initViews must come before loadData, because loadData passes loadingLayout and
        // searchKeyword, and both are set there.
        initViews();
        // 开个线程加载搜索结果
        loadData();
    }

    private void initViews() {
        // 获取参数
        searchKeyword = getIntent().getStringExtra("search");
        // 初始化ListView
        listView = (ListView) this.findViewById(R.id.common_list_view);
        // 标题栏
        titleBar = (RelativeLayout) this.findViewById(R.id.home_title_bar);
        titleBar.setVisibility(View.VISIBLE);

        titleLeftView = (TextView) this.findViewById(R.id.title_left_tv);
        titleLeftView.setOnClickListener(SearchActivity.this);
        // 标题栏
        titleLeftView.setText(getString(R.string.search));

        loadingLayout = (RelativeLayout) this.findViewById(R.id.loading_progress_rl);

        // 图标setting
        CommonUtility.setBackImg(this, titleLeftView);

        // 初始化空数据界面
        netNullLayout = (RelativeLayout) this.findViewById(R.id.net_null_rl);
        netNullImage = (ImageView) this.findViewById(R.id.net_null_iv);
        netNullText = (TextView) this.findViewById(R.id.net_null_tv);
    }

    /**
     * Rebuilds the adapter from whatever installedPkgs holds right now. Call it after
     * setInstalledPkgs.
     */
    public static void refreshAdapter(SearchActivity activity) {
        activity.bindAdapter();
    }

    /**
     * Creates a new adapter on every call instead of updating the old one. The empty view is
     * picked from the network state at bind time: a "no results" message when online, or an
     * offline message plus a tap-to-retry listener when offline.
     */
    private void bindAdapter() {
        gameAdapter = new GameAdapter(this, installedPkgs, 3, false, listView, listTag);
        listView.setAdapter(gameAdapter);

        // 为ListView设置一个空布局，仅当无数据时必须
        if (CommonUtility.isNetworkAvailable(this)) {
            netNullImage.setBackgroundResource(R.drawable.list_null_icon);
            netNullText.setText(this.getString(R.string.search_list_null));
        } else {
            netNullImage.setBackgroundResource(R.drawable.net_null_icon);
            netNullText.setText(this.getString(R.string.net_not_available));
            netNullLayout.setOnClickListener(this);
        }
        listView.setEmptyView(netNullLayout);
    }

    // 根据包名和状态刷新游戏列表
    public void updateFlag(String pkg, int flag) {
        if (gameAdapter != null) {
            for (int i = 0; i < installedPkgs.size(); i++) {
                boolean isFind = false;
                List<Pkgs> pkgs = installedPkgs.get(i).getPkgs();
                if (pkgs != null && pkgs.size() > 0) {
                    for (int j = 0; j < pkgs.size(); j++) {
                        if (pkg.equals(pkgs.get(j).getPkg())) {
                            installedPkgs.get(i).setFlag(flag);
                            isFind = true;
                            break;
                        }
                    }
                    if (isFind)
                        break;
                }
            }
            // Runs even when no entry matched.
            gameAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the list object itself, which the adapter was given, and not just this reference.
        if (installedPkgs != null) {
            installedPkgs.clear();
            installedPkgs = null;
        }
        // updateFlag has no list left, and the receiver lets go of the closed screen
        gameAdapter = null;
        // Only unregisters if no newer screen has taken the slot since.
        if (DownChangeReceiver.searchListener == this) {
            DownChangeReceiver.searchListener = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 请求监听解除绑定
            GlobalApplication.idMap.remove(3);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDownConnect(String pkg) {

    }

    @Override
    public void onDownCreat(String pkg) {
        // Each download callback maps to a fixed code for updateFlag: create 2, wait 1, success 3,
        // failed 7, install success 4, delete 0. The connect, start, pause and progress callbacks
        // change nothing.
        updateFlag(pkg, 2);
    }

    @Override
    public void onDownStart(String pkg) {
    }

    @Override
    public void onDownWait(String pkg) {
        updateFlag(pkg, 1);
    }

    @Override
    public void onDownSuccess(String pkg) {
        updateFlag(pkg, 3);
    }

    @Override
    public void onDownPause(String pkg) {

    }

    @Override
    public void onDownFailed(String pkg) {
        updateFlag(pkg, 7);
    }

    @Override
    public void onDownProcessing(String pkg, long current, long total, long speed) {

    }

    @Override
    public void onInstallSuccess(String pkg) {
        updateFlag(pkg, 4);
    }

    @Override
    public void onDownDelete(String pkg) {
        updateFlag(pkg, 0);
    }

    /**
     * Stores the caller's list by reference and returns it. This does not rebind the list view;
     * refreshAdapter does that.
     */
    public static ArrayList setInstalledPkgs(SearchActivity activity, ArrayList installedPkgs) {
        activity.installedPkgs = installedPkgs;
        return installedPkgs;
    }
}
