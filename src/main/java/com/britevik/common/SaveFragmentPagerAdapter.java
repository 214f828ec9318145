package com.britevik.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A FragmentPagerAdapter that keeps the pages its getItem builds (saveFragment), in building order.
 */
public abstract class SaveFragmentPagerAdapter extends FragmentPagerAdapter {

    protected final List<Fragment> fragments = new ArrayList<>();

    public SaveFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    protected void saveFragment(Fragment fragment) {
        fragments.add(fragment);
    }
}
