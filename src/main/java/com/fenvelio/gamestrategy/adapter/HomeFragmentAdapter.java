/*
 * Serves a fixed list of fragments to a view pager, where page n is the fragment at index n of the
 * list given at construction.
 */
package com.fenvelio.gamestrategy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 页签碎片适配器: 每页一个碎片, 顺序即页码
 */
public class HomeFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public HomeFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // There is no bounds check; position has to stay below getCount, which reads the same
        // list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
