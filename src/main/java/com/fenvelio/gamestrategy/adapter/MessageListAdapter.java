/*
 * Supplies message rows to a list view using the shared game_item layout. getView reuses a row's
 * holder from its tag or inflates a new row, binds the message, and then attaches a click listener
 * that carries the position. bindView sets the arrow and badge images and the time view visible or
 * hidden on every bind, fills the title and content, and shows only the month and day of the
 * creation time. A null or empty message list gives a count of zero.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.bean.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.MessageClickListener;
import unnamed.MessageViewHolder;

public class MessageListAdapter extends BaseAdapter {

    private Context context;
    private List<Message> messages;

    public MessageListAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return messages != null && messages.size() > 0 ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder = null;
        if (null == convertView) {
            holder = new MessageViewHolder(this);
            convertView = View.inflate(context, R.layout.game_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.app_name);
            holder.contentView = (TextView) convertView.findViewById(R.id.app_size);

            holder.badgeView = (ImageView) convertView.findViewById(R.id.app_logo_im);

            holder.iconView = (ImageView) convertView.findViewById(R.id.right_arrow_im);

            holder.timeView = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        // Binding comes before the listener, and both run for every row, new or recycled, so a
        // reused row never keeps an earlier message or position.
        bindView(holder, messages.get(position), position);
        convertView.setOnClickListener(new MessageClickListener(this, position));
        return convertView;
    }

    private void bindView(MessageViewHolder holder, Message message, int position) {
        // The game_item layout also carries an arrow and logo image; here the arrow keeps its
        // space but is not drawn, and the badge is removed from the layout.
        holder.iconView.setVisibility(View.INVISIBLE);
        holder.badgeView.setVisibility(View.GONE);
        holder.titleView.setText(message.getTitle());
        holder.contentView.setText(message.getContent());
        holder.timeView.setVisibility(View.VISIBLE);
        // Starting from an empty string clears a stale time in a recycled row when the message has
        // no creation time.
        String timeString = "";
        if (!TextUtils.isEmpty(message.getCreatetime())) {
            // creation time is given in seconds
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            // The seconds value is scaled to milliseconds, so 60 becomes 60000 ms, and only
            // "MM-dd" is shown; a non-numeric value makes Long.valueOf throw
            // NumberFormatException.
            timeString = sdf.format(new Date(Long.valueOf(message.getCreatetime()) * 1000L));
        }
        holder.timeView.setText(timeString);
    }
}
