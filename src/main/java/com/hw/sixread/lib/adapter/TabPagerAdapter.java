/*
 * Supplies a ViewPager's pages and tab titles from two parallel lists set after construction. The
 * page count comes from the fragment list alone.
 */
package com.hw.sixread.lib.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a ViewPager with tab titles; page i shows fragment i under title i.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public TabPagerAdapter setFragments(ArrayList<Fragment> fragments) {
        // Keeps the given list itself, not a copy, so later changes to it need
        // notifyDataSetChanged to show.
        this.fragments = fragments;
        return this;
    }

    public TabPagerAdapter setTitles(ArrayList<String> titles) {
        this.titles = titles;
        return this;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as fragments; otherwise asking for a later
        // page's title throws IndexOutOfBoundsException.
        return titles.get(position);
    }
}
