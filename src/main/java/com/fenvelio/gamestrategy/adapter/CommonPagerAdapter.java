/*
 * Pages through a fixed list of already built views. instantiateItem adds the view at the position
 * to the container and returns that view as the page key, and destroyItem removes it again.
 */
package com.fenvelio.gamestrategy.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 视图翻页适配器: 每页一个已创建好的视图
 */
public class CommonPagerAdapter extends PagerAdapter {

    private ArrayList<View> views;

    public CommonPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because the page key is the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
