/*
 * Adapter for a list of guide boards: each row shows a board title and the title of that board's
 * first guide. The constructor values are kept only in fields and exposed through static
 * accessors. Each row gets a new ColumnBoardClickListener built with this adapter and its
 * position. Rows reuse their ColumnViewHolder through the view tag.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.bean.GuideBoard;

import java.util.List;

import unnamed.ColumnBoardClickListener;
import unnamed.ColumnViewHolder;

/**
 * 游戏专栏的板块列表: 板块名和它最新的一篇攻略, 点击进入板块攻略列表(浮框中打开大窗口)
 */
public class ColumnAdapter extends BaseAdapter {

    private Context context;
    private List<GuideBoard> guideBoards;
    private String gid;
    private String title;
    private boolean bigScreen;
    private String pkg;

    public ColumnAdapter(Context context, List<GuideBoard> guideBoards, String gid, String title,
                         boolean bigScreen, String pkg) {
        this.context = context;
        this.guideBoards = guideBoards;
        this.gid = gid;
        this.title = title;
        this.bigScreen = bigScreen;
        this.pkg = pkg;
    }

    public static boolean isBigScreen(ColumnAdapter adapter) {
        return adapter.bigScreen;
    }

    public static Context getContext(ColumnAdapter adapter) {
        return adapter.context;
    }

    public static String getPkg(ColumnAdapter adapter) {
        return adapter.pkg;
    }

    public static String getGid(ColumnAdapter adapter) {
        return adapter.gid;
    }

    /**
     * Returns the field itself as a raw List, the same list object the adapter renders.
     */
    public static List getGuideBoards(ColumnAdapter adapter) {
        return adapter.guideBoards;
    }

    public static String getTitle(ColumnAdapter adapter) {
        return adapter.title;
    }

    @Override
    public int getCount() {
        // A null or empty list both give 0 rows, so getView is never asked for a position while
        // guideBoards is null.
        return guideBoards != null && guideBoards.size() > 0 ? guideBoards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return guideBoards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColumnViewHolder holder = null;
        if (null == convertView) {
            holder = new ColumnViewHolder(this);
            convertView = View.inflate(context, R.layout.column_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.app_name);
            holder.infoView = (TextView) convertView.findViewById(R.id.app_desc);
            convertView.setTag(holder);
        } else {
            holder = (ColumnViewHolder) convertView.getTag();
        }
        // Set on every bind, not only at creation, because a recycled row may now stand at another
        // position.
        convertView.setOnClickListener(new ColumnBoardClickListener(this, position));
        GuideBoard board = guideBoards.get(position);
        holder.nameView.setText(board.getTitle());
        // A board with no guides gets an empty second line; setting "" keeps a recycled row from
        // showing the previous board's guide.
        if (board.getGuides() != null && board.getGuides().size() > 0) {
            holder.infoView.setText(board.getGuides().get(0).getTitle());
        } else {
            holder.infoView.setText("");
        }
        return convertView;
    }
}
