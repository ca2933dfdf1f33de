/*
 * Lists the guides of one board of one game. initViews reads the title, pkg, gid, boardId and an
 * initial guide list from the intent. When online, onCreate only starts a StrategyListGuideTask.
 * When offline, it uses the cached offline JSON if this gid has one, and then binds right away.
 * The static setGuides and refreshList let code outside the class replace the list and rebind it.
 * showEmptyState picks the empty view.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.adapter.GuideListAdapter;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.Guide;
import com.fenvelio.gamestrategy.bean.GuidePageRespBody;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.List;

import unnamed.CacheDao;
import unnamed.StrategyListTypeReference;
import unnamed.StrategyListGuideTask;

/**
 * 游戏攻略列表Activity
 */
public class StrategyListActivity extends BaseActivity {

    private ListView listView;

    private GuideListAdapter guideAdapter;

    private RelativeLayout titleBar;
    private TextView titleLeftView;

    /**
     * Public and passed unchanged to every GuideListAdapter.
     */
    public String listTag;

    // 数据集合
    private List<Guide> guides;

    // 空数据界面
    private RelativeLayout netNullLayout;
    private ImageView netNullImage;
    private TextView netNullText;

    private String title;
    private String gid;
    private String boardId;

    private RelativeLayout loadingLayout;

    private String pkg;

    @Override
    public void onClick(View view) {
        // The title button removes key 5 from idMap before finishing, the same step the back key
        // takes.
        switch (view.getId()) {
            case R.id.net_null_rl:
                // 重新获取数据
                loadGuides();
                break;
            case R.id.title_left_tv:
                // 请求监听解除绑定
                GlobalApplication.idMap.remove(5);
                this.finish();
                break;
        }

        super.onClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_only_list_view);

        initViews();

        // In the online path the list is not bound here; it stays empty until refreshList is
        // called.
        if (CommonUtility.isNetworkAvailable(StrategyListActivity.this)) {
            loadGuides();
        } else {
            // The flag key is "hasOffLine" plus gid, so gid "12" reads "hasOffLine12". The cache
            // is looked up by gid together with the offline-guide URL.
            if (PreferenceUtils.getBooleanValue("hasOffLine" + gid, false)) {
                String json = CacheDao.getInstance().loadCache(gid, IApiUrl.URL_BASE + IApiUrl.URL_GUIDE_OFFLINE);

                // Takes the guides of the first board whose id equals boardId, which must be
                // non-null. If nothing matches or parsing yields no boards, the list from the
                // intent stays.
                Data<GuidePageRespBody> result = JSON.parseObject(json, new StrategyListTypeReference(this));
                if (result != null && result.getBody() != null && result.getBody().getBoards() != null) {

                    for (int j = 0; j < result.getBody().getBoards().size(); j++) {
                        if (boardId.equals(result.getBody().getBoards().get(j).getId())) {
                            guides = result.getBody().getBoards().get(j).getGuides();
                            break;
                        }
                    }
                }
            } else {
                // Without a cache, the task is still started while offline.
                loadGuides();
            }

            // Reached in both offline branches, showing the cached or intent list before any task
            // result arrives.
            bindAdapter();
        }
    }

    private void initViews() {
        // 获取参数
        title = getIntent().getStringExtra("title");
        pkg = getIntent().getStringExtra("pkg");
        gid = getIntent().getStringExtra("gid");
        boardId = getIntent().getStringExtra("boardId");
        guides = (List<Guide>) getIntent().getSerializableExtra("guides");

        // 初始化ListView
        listView = (ListView) this.findViewById(R.id.common_list_view);
        // 标题栏
        titleBar = (RelativeLayout) this.findViewById(R.id.home_title_bar);
        titleBar.setVisibility(View.VISIBLE);

        titleLeftView = (TextView) this.findViewById(R.id.title_left_tv);
        loadingLayout = (RelativeLayout) this.findViewById(R.id.loading_progress_rl);

        titleLeftView.setOnClickListener(StrategyListActivity.this);
        // 标题栏
        titleLeftView.setText(title.split(">>")[0] + title.split(">>")[1]);

        // 图标setting
        CommonUtility.setBackImg(this, titleLeftView);

        // 初始化空数据界面
        netNullLayout = (RelativeLayout) this.findViewById(R.id.net_null_rl);
        netNullImage = (ImageView) this.findViewById(R.id.net_null_iv);
        netNullText = (TextView) this.findViewById(R.id.net_null_tv);
        // The empty view retries on tap from the start, whatever the network state.
        netNullLayout.setOnClickListener(this);
    }

    private void loadGuides() {
        // 开个线程加载攻略列表
        AsyncUtils.execute(new StrategyListGuideTask(StrategyListActivity.this, this, loadingLayout, false, gid, boardId));
    }

    /**
     * Stores the reference and returns it. This does not rebind; refreshList does that.
     */
    public static List setGuides(StrategyListActivity activity, List guides) {
        activity.guides = guides;
        return guides;
    }

    public static void refreshList(StrategyListActivity activity) {
        activity.bindAdapter();
    }

    /**
     * Builds a new adapter every time and sets no empty view; showEmptyState does that.
     */
    private void bindAdapter() {
        guideAdapter = new GuideListAdapter(this, guides, false, pkg, gid, boardId, listTag);
        listView.setAdapter(guideAdapter);
    }

    public void showEmptyState() {
        // The message follows the network state at call time. The offline branch sets the same
        // retry listener again.
        if (CommonUtility.isNetworkAvailable(this)) {
            netNullImage.setBackgroundResource(R.drawable.list_null_icon);
            netNullText.setText(this.getString(R.string.list_null));
        } else {
            netNullImage.setBackgroundResource(R.drawable.net_null_icon);
            netNullText.setText(this.getString(R.string.net_not_available));
            netNullLayout.setOnClickListener(this);
        }
        listView.setEmptyView(netNullLayout);
    }

    @Override
    protected void onDestroy() {
        // Clears the list object itself, which may be the one that came from the intent or was
        // handed to the adapter.
        if (guides != null) {
            guides.clear();
            guides = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 请求监听解除绑定
            GlobalApplication.idMap.remove(5);
        }
        return super.onKeyDown(keyCode, event);
    }
}
