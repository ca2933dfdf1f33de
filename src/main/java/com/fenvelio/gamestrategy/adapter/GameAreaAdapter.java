/*
 * Binds a list of game categories into list rows, showing each category's name in a reused row
 * view. getCount guards against a null list. getView inflates a row only when there is no view to
 * reuse, and keeps the title view in a holder stored as the view's tag.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.bean.GameCategory;

import java.util.List;

import unnamed.GameAreaViewHolder;

/**
 * 游戏中心分类表格
 */
public class GameAreaAdapter extends BaseAdapter {

    private Context context;
    private List<GameCategory> categories;

    public GameAreaAdapter(Context context, List<GameCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows, so getItem and getView are never asked for a
        // position.
        return categories != null && categories.size() > 0 ? categories.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameAreaViewHolder holder = null;
        // A reused row carries the holder set as its tag below, so the title view is looked up
        // only once per inflated row.
        if (null == convertView) {
            holder = new GameAreaViewHolder(this);
            convertView = View.inflate(context, R.layout.game_area_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.app_name);
            convertView.setTag(holder);
        } else {
            holder = (GameAreaViewHolder) convertView.getTag();
        }
        // The name is set on every call, new or reused, so a recycled row never keeps the previous
        // category's text.
        holder.titleView.setText(categories.get(position).getName());
        return convertView;
    }
}
