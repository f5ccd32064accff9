/*
 * Feeds a fixed list of fragments to a ViewPager and reports count pages rather than the size of
 * the list.
 */
package com.evnoto.cardbook.widget.pageNavigationView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a tab bar: the first count fragments of the list.
 */
public class MyViewPagerAdapter extends FragmentPagerAdapter {
    private final int count;
    private final List<Fragment> fragments;

    public MyViewPagerAdapter(FragmentManager fm, int count, List<Fragment> fragments) {
        super(fm);
        this.count = count;
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // position stays below count, so count must not exceed the list size, or this throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return count;
    }
}
