/*
 * Shows a list of installed games, each row holding the app name and a logo loaded by address
 * through ImageUtils. getView reuses the holder kept in a recycled row's tag or inflates a new
 * play_game_item row before binding. Clicks are taken only on the logo, not on the whole row, and
 * the listener holds the game entry itself. A null or empty list gives a count of zero.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.List;

import unnamed.PlayGameClickListener;
import unnamed.PlayGameViewHolder;

public class PersonPlayGameAdapter extends BaseAdapter {

    private Context context;
    private List<InstalledPkgs> games;

    public PersonPlayGameAdapter(Context context, List<InstalledPkgs> games) {
        this.context = context;
        this.games = games;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return games != null && games.size() > 0 ? games.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlayGameViewHolder holder = null;
        if (null == convertView) {
            holder = new PlayGameViewHolder(this);
            convertView = View.inflate(context, R.layout.play_game_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.app_name);
            holder.logoView = (ImageView) convertView.findViewById(R.id.app_logo_im);

            convertView.setTag(holder);
        } else {
            holder = (PlayGameViewHolder) convertView.getTag();
        }
        bindView(holder, games.get(position), position, parent);
        return convertView;
    }

    private void bindView(PlayGameViewHolder holder, InstalledPkgs pkgs, int position, ViewGroup parent) {
        holder.nameView.setText(pkgs.getAppName());
        // The parent view, a transparent colour resource and 0f are passed through to ImageUtils
        // along with the logo address and target view.
        ImageUtils.with(context).loadListImage(pkgs.getLogoUrl(), holder.logoView, parent,
                R.color.transparent, 0f);
        // A new listener on each bind ties the logo to the entry now shown, so a recycled row does
        // not open the game it showed before.
        holder.logoView.setOnClickListener(new PlayGameClickListener(this, pkgs));
    }
}
