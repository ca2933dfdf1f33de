/*
 * Lists nearby users in the game_item layout, showing nickname, login name, distance text in the
 * time slot, a circular photo and a sex icon. getView reuses the holder kept in a recycled row's
 * tag or inflates a new row, binds the user, then attaches a click listener carrying the position.
 * bindView sets each of its image views and the distance view visible on every bind instead of
 * trusting the layout's defaults. getPersons and getContext return the list and context the
 * adapter was built with. A null or empty list gives a count of zero.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.bean.RoundUserInfo;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.List;

import unnamed.NearbyPersonClickListener;
import unnamed.NearbyPersonViewHolder;

public class NearbyPersonListAdapter extends BaseAdapter {

    private Context context;
    private List<RoundUserInfo> persons;

    public NearbyPersonListAdapter(Context context, List<RoundUserInfo> persons) {
        this.context = context;
        this.persons = persons;
    }

    public Context getContext() {
        return context;
    }

    public List<RoundUserInfo> getPersons() {
        return persons;
    }

    @Override
    public int getCount() {
        return persons != null && persons.size() > 0 ? persons.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NearbyPersonViewHolder holder = null;
        if (null == convertView) {
            holder = new NearbyPersonViewHolder(this);
            convertView = View.inflate(context, R.layout.game_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.app_name);
            holder.loginNameView = (TextView) convertView.findViewById(R.id.app_size);
            holder.logoView = (ImageView) convertView.findViewById(R.id.app_logo_im);
            holder.sexView = (ImageView) convertView.findViewById(R.id.sex_im);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.right_arrow_im);
            holder.distanceView = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(holder);
        } else {
            holder = (NearbyPersonViewHolder) convertView.getTag();
        }
        bindView(holder, persons.get(position), position, parent);
        convertView.setOnClickListener(new NearbyPersonClickListener(this, position));
        return convertView;
    }

    private void bindView(NearbyPersonViewHolder holder, RoundUserInfo roundUserInfo,
                          int position, ViewGroup parent) {
        // Visibility is set explicitly each time, since the same layout is used by the message
        // list, which hides the arrow and logo.
        holder.arrowView.setVisibility(View.VISIBLE);
        holder.logoView.setVisibility(View.VISIBLE);
        holder.nameView.setText(roundUserInfo.getNickname());
        holder.loginNameView.setText(roundUserInfo.getLoginName());
        holder.distanceView.setVisibility(View.VISIBLE);
        // The distance string is shown exactly as it arrives, with no unit or rounding added.
        holder.distanceView.setText(roundUserInfo.getDistance());
        // The photo address, the logo view and the default personal photo drawable are handed to
        // ImageUtils for a circular image.
        ImageUtils.with(context).loadCirCleImage(roundUserInfo.getPhoto(), holder.logoView, R.drawable.personal_photo_default_icon);
        holder.sexView.setVisibility(View.VISIBLE);
        // Only the string "1" selects the male icon; any other value, including null, falls to the
        // female icon, and the literal-first equals cannot throw on null.
        if ("1".equals(roundUserInfo.getSex())) {
            holder.sexView.setBackgroundResource(R.drawable.sex_men);
        } else {
            holder.sexView.setBackgroundResource(R.drawable.sex_women);
        }
    }
}
