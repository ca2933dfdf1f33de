/*
 * Adapter for game lists that shows each game's name and icon and, depending on mode and the
 * game's download flag, an action button and status text. The constructor runs initData, which
 * turns flag 0 into flag 4 for games found installed, so the first binding already shows the open
 * button. getView fills the shared fields and, outside mode 0, calls bindState. Listener classes
 * are built with this adapter, the static getters expose its fields, and refreshItem rebinds the
 * state of a single holder. Installation is checked against GlobalApplication.switchMap and the
 * PackageManager.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.Pkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.GameItemClickListener;
import unnamed.GameLaunchClickListener;
import unnamed.GameOpenUrlClickListener;
import unnamed.GamePlayClickListener;
import unnamed.GameViewHolder;
import unnamed.InstalledPkgDownloadListener;
import unnamed.InstalledPkgInstallListener;
import unnamed.InstalledPkgLaunchListener;

/**
 * 游戏列表适配器
 * mode: 0 本地游戏, 1 新游攻略/猜你喜欢, 2 网页游戏, 3 搜索结果。
 * 下载状态flag: 0未下载, 1待下载, 2下载中, 3下载完成, 4安装完成, 7下载失败
 */
public class GameAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<InstalledPkgs> pkgList;
    private int mode;
    /** 是否在悬浮窗中显示 */
    private boolean bigScreen;
    private ListView listView;
    /** "1" 应用内下载, 其他打开市场页面 */
    private String downOpenType;

    public GameAdapter(Context context, ArrayList<InstalledPkgs> pkgList, int mode, boolean bigScreen,
            ListView listView, String downOpenType) {
        this.context = context;
        this.pkgList = pkgList;
        this.mode = mode;
        this.bigScreen = bigScreen;
        this.listView = listView;
        this.downOpenType = downOpenType;
        // initData changes the flag on the InstalledPkgs objects themselves, so the caller's list
        // sees flag 4 as well.
        initData();
    }

    public static boolean isBigScreen(GameAdapter adapter) {
        return adapter.bigScreen;
    }

    public static Context getContext(GameAdapter adapter) {
        return adapter.context;
    }

    public static List<InstalledPkgs> getPkgList(GameAdapter adapter) {
        return adapter.pkgList;
    }

    public static int getMode(GameAdapter adapter) {
        return adapter.mode;
    }

    public static String getDownOpenType(GameAdapter adapter) {
        return adapter.downOpenType;
    }

    /**
     * Rebinds only the state text and action button, not the name, icon or rating, for one holder
     * without notifying the list.
     */
    public static void refreshItem(GameAdapter adapter, InstalledPkgs pkgs, GameViewHolder holder) {
        adapter.bindState(pkgs, holder);
    }

    /**
     * 已安装的游戏显示"打开"
     */
    public void initData() {
        if (mode != 0 && pkgList != null) {
            for (InstalledPkgs pkgs : pkgList) {
                // Only flag 0 is upgraded; a game that is waiting, downloading, downloaded or
                // failed keeps its flag even when installed.
                if (pkgs.getFlag() == 0 && isInstalled(pkgs)) {
                    pkgs.setFlag(4);
                }
            }
        }
    }

    /**
     * 游戏的包名: 已安装的那个, 未安装时为第一个
     */
    public String getPackageName(InstalledPkgs pkgs) {
        // Example: with packages a and b where only b is installed, b is returned; with none
        // installed, a; with no package list, the game's own pkg field, which may be null.
        List<Pkgs> list = pkgs.getPkgs();
        if (list == null || list.size() == 0) {
            return pkgs.getPkg();
        }
        for (Pkgs p : list) {
            if (isInstalled(p.getPkg())) {
                return p.getPkg();
            }
        }
        return list.get(0).getPkg();
    }

    private boolean isInstalled(InstalledPkgs pkgs) {
        String pkg = getPackageName(pkgs);
        // A null package counts as not installed, so no null name reaches the map or the
        // PackageManager.
        return pkg != null && isInstalled(pkg);
    }

    /** 扫描已知的游戏, 或者手机上能打开的应用(首次启动时扫描结果还没返回) */
    private boolean isInstalled(String pkg) {
        // The map is checked first; the PackageManager is queried only when the map has no entry.
        return GlobalApplication.switchMap.containsKey(pkg) || context.getPackageManager().getLaunchIntentForPackage(pkg) != null;
    }

    @Override
    public int getCount() {
        return pkgList != null ? pkgList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return pkgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.game_item, null);
            holder = new GameViewHolder(this);
            holder.layout = (RelativeLayout) convertView;
            holder.iconView = (ImageView) convertView.findViewById(R.id.app_logo_im);
            holder.nameView = (TextView) convertView.findViewById(R.id.app_name);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.game_rating_bar);
            holder.downloadCountView = (TextView) convertView.findViewById(R.id.app_size);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.right_arrow_im);
            holder.statusView = (TextView) convertView.findViewById(R.id.game_status_tv);
            holder.actionView = (TextView) convertView.findViewById(R.id.game_action_bt);
            // Arrow and action visibility are set once when the row is created; in mode 0 nothing
            // hides the action view later, and bindState sets it again on each bind.
            holder.arrowView.setVisibility(View.GONE);
            holder.actionView.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (GameViewHolder) convertView.getTag();
        }
        InstalledPkgs pkgs = pkgList.get(position);
        holder.nameView.setText(pkgs.getAppName());
        ImageUtils.with(context).loadListImage(pkgs.getLogoUrl(), holder.iconView, listView,
                R.drawable.default_icon_bg, 0f);
        // Mode 0 rows show no rating or status; the second text line holds the update time, and
        // the button always opens the game.
        if (mode == 0) {
            holder.ratingBar.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.GONE);
            holder.downloadCountView.setText(CommonUtility.getTimestampFormat(context, pkgs.getUpdateTime(), ""));
            holder.actionView.setText(context.getString(R.string.game_open));
            // The launch listener gets the row position as well as the game.
            holder.actionView.setOnClickListener(new GameLaunchClickListener(this, pkgs, position));
        } else {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.ratingBar.setRating(pkgs.getScore());
            holder.downloadCountView.setText(pkgs.getSize());
            // Other modes show score and size, then let bindState choose the status and button
            // from the flag.
            bindState(pkgs, holder);
        }
        // The row click listener is replaced on each bind, so a recycled row uses its new
        // position.
        holder.layout.setOnClickListener(new GameItemClickListener(this, position));
        return convertView;
    }

    /**
     * 按下载状态设置状态文字和按钮; 网页游戏直接打开
     */
    private void bindState(InstalledPkgs pkgs, GameViewHolder holder) {
        // Both visibilities are reset first because a recycled row may come from a waiting or
        // downloading game whose action view was hidden.
        holder.statusView.setVisibility(View.GONE);
        holder.actionView.setVisibility(View.VISIBLE);
        // A non-empty play URL takes precedence over any download flag: the button reads open,
        // mode 2 uses GamePlayClickListener and every other mode uses GameOpenUrlClickListener,
        // and the return skips the flag switch.
        if (!TextUtils.isEmpty(pkgs.getPlayUrl())) {
            holder.actionView.setText(context.getString(R.string.game_open));
            if (mode == 2) {
                holder.actionView.setOnClickListener(new GamePlayClickListener(this, pkgs));
            } else {
                holder.actionView.setOnClickListener(new GameOpenUrlClickListener(this, pkgs));
            }
            return;
        }
        // Flags 1 and 2 show status text and hide the button; 3 installs, 4 opens, and 7 shows the
        // failure text with a download button. Flag 0 and any unlisted value fall to the default,
        // with only the download button.
        switch (pkgs.getFlag()) {
        case 1:
            holder.statusView.setText(context.getString(R.string.game_wait));
            holder.statusView.setVisibility(View.VISIBLE);
            holder.actionView.setVisibility(View.GONE);
            break;
        case 2:
            holder.statusView.setText(context.getString(R.string.downloading));
            holder.statusView.setVisibility(View.VISIBLE);
            holder.actionView.setVisibility(View.GONE);
            break;
        case 3:
            holder.actionView.setText(context.getString(R.string.game_install));
            holder.actionView.setOnClickListener(new InstalledPkgInstallListener(this, pkgs, holder));
            break;
        case 4:
            holder.actionView.setText(context.getString(R.string.game_open));
            holder.actionView.setOnClickListener(new InstalledPkgLaunchListener(this, pkgs, holder));
            break;
        case 7:
            holder.statusView.setText(context.getString(R.string.down_fail));
            holder.statusView.setVisibility(View.VISIBLE);
            holder.actionView.setText(context.getString(R.string.game_down));
            holder.actionView.setOnClickListener(new InstalledPkgDownloadListener(this, pkgs));
            break;
        default:
            holder.actionView.setText(context.getString(R.string.game_down));
            holder.actionView.setOnClickListener(new InstalledPkgDownloadListener(this, pkgs));
            break;
        }
    }
}
