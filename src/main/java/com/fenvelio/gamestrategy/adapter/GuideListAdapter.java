/*
 * Supplies guide rows to a list view. getView inflates a row only when none is recycled, caches
 * its three text views in a holder stored as the row's tag, attaches a fresh click listener for
 * the position, then bindView fills the title, the update text and the formatted update time. The
 * ids, board id, app name and the selectable flag passed to the constructor are only stored and
 * returned by getters, and setBoardId can replace the board id later. A null or empty guide list
 * gives a count of zero.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.bean.Guide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.GuideItemClickListener;
import unnamed.GuideViewHolder;

/**
 * Adapter for the guide list. It keeps the ids, board id and app name so that row click listeners
 * can read them back through the getters below.
 */
public class GuideListAdapter extends BaseAdapter {

    private Context        context;

    private List<Guide> guides;
    private boolean selectable;

    private String appId;
    private String gameId;
    private String boardId;
    private String appName;

    public GuideListAdapter(Context context, List<Guide> guides, boolean isEdit,
                            String appId, String gameId, String boardId,
                            String appName) {
        this.context = context;
        this.guides = guides;
        this.selectable = isEdit;

        this.appId = appId;
        this.gameId = gameId;
        this.boardId = boardId;
        this.appName = appName;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the list never asks getItem or getView for rows that
        // cannot exist.
        return guides != null && guides.size() > 0 ? guides.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check here; the position must be below getCount.
        return guides.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move when guides are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuideViewHolder holder = null;
        if (null == convertView) {
            holder = new GuideViewHolder(this);
            convertView = View.inflate(context, R.layout.guide_list_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.app_name);
            holder.updateWordView = (TextView) convertView.findViewById(R.id.app_desc);
            holder.timeView = (TextView) convertView.findViewById(R.id.app_time);
            convertView.setTag(holder);
        } else {
            holder = (GuideViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind because a recycled row may now show a different
        // position; setting it only at inflate time would keep the old position.
        convertView.setOnClickListener(new GuideItemClickListener(this, position));
        bindView(holder, guides.get(position), position);
        return convertView;
    }

    private void bindView(GuideViewHolder holder, Guide guide, int position) {
        holder.titleView.setText(guide.getTitle());
        holder.updateWordView.setText(guide.getGuideUpdateWord());

        // An empty default clears the time left in a recycled row when this guide has no update
        // time.
        String timeString = "";
        if (!TextUtils.isEmpty(guide.getUpdateTime())) {
            // update time is given in seconds
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            // Seconds are scaled to the milliseconds Date expects, so 90 becomes 90000 ms, shown
            // in the default time zone; a non-numeric value makes Long.valueOf throw
            // NumberFormatException.
            timeString = sdf.format(new Date(Long.valueOf(guide.getUpdateTime()) * 1000L));
        }
        holder.timeView.setText(timeString);
    }

    public boolean isSelectable() {
        return selectable;
    }

    public List<Guide> getGuides() { return guides; }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getBoardId(){
        return boardId;
    }

    public String getAppName() {
        return appName;
    }

    public void setBoardId( String boardId){
        this.boardId = boardId;
    }
}
