/*
 * Pager adapter that serves the fragments of a list given at construction, with the page count
 * equal to the list size. The list is kept by reference, so changing it later changes what the
 * pager sees.
 */
package com.obberel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over a fixed list of fragments: page i is fragments.get(i).
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;

    public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
