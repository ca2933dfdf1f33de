/*
 * Adapter for the floating-ball switch list: each row shows name, size, icon and a checkbox bound
 * to a boolean preference. A row whose package name is empty is the desktop row and uses the
 * launcher icon, the "homePkg" preference and a FloatManagerSelectAllListener. Every other row
 * uses its own package name as the preference key and a FloatManagerCheckListener. Holders are
 * reused through the view tag, and bindView runs on every getView.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.List;

import unnamed.FloatManagerCheckListener;
import unnamed.FloatManagerSelectAllListener;
import unnamed.FloatManagerViewHolder;

/**
 * 悬浮球管理页面: 每个游戏一个开关, 最后一行(没有包名)是桌面的开关
 */
public class FloatManagerAdapter extends BaseAdapter {

    private Context context;
    private List<InstalledPkgs> pkgs;

    public FloatManagerAdapter(Context context, List<InstalledPkgs> pkgs) {
        this.context = context;
        this.pkgs = pkgs;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows.
        return pkgs != null && pkgs.size() > 0 ? pkgs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return pkgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FloatManagerViewHolder holder = null;
        if (null == convertView) {
            holder = new FloatManagerViewHolder(this);
            // Inflated without a parent, so the layout params of the item layout's root are not
            // applied from the list.
            convertView = View.inflate(context, R.layout.float_manager_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.app_logo_im);
            holder.titleView = (TextView) convertView.findViewById(R.id.app_name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.app_size);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.float_switch_cb);
            convertView.setTag(holder);
        } else {
            holder = (FloatManagerViewHolder) convertView.getTag();
        }
        bindView(holder, pkgs.get(position));
        return convertView;
    }

    private void bindView(FloatManagerViewHolder holder, InstalledPkgs pkg) {
        holder.titleView.setText(pkg.getAppName());
        holder.sizeView.setText(pkg.getSize());
        // The switch shows the preference the monitor reads (the package name), or "homePkg" for
        // the desktop row; an unset one counts as on, the default start-up gives switchMap.
        if (TextUtils.isEmpty(pkg.getPkg())) {
            holder.iconView.setImageResource(R.drawable.ic_launcher);
            holder.checkBox.setChecked(PreferenceUtils.getBooleanValue("homePkg", true));
            // Click listeners, not checked-change listeners, are used, so the setChecked calls
            // during binding do not trigger them.
            holder.checkBox.setOnClickListener(new FloatManagerSelectAllListener(this, holder));
        } else {
            ImageUtils.with(context).loadImage(pkg.getLogoUrl(), holder.iconView, R.drawable.default_icon_bg);
            holder.checkBox.setChecked(PreferenceUtils.getBooleanValue(pkg.getPkg(), true));
            // The listener is rebuilt on each bind with the current holder and package, so a
            // recycled row is bound to the package it now shows.
            holder.checkBox.setOnClickListener(new FloatManagerCheckListener(this, holder, pkg));
        }
    }
}
