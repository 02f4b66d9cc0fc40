/*
 * Pager adapter for three pages, the home, orders and my fragments, each built once when the
 * adapter is created. getItem returns the same pre-built instance for a position every time, and
 * the page count is the array length. destroyItem only delegates to the super implementation.
 */
package com.pelvetix.mobile.tmc.ui.home;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelvetix.mobile.tmc.fragment.HomeFragment;
import com.pelvetix.mobile.tmc.fragment.MyFragment;
import com.pelvetix.mobile.tmc.fragment.OrdersFragment;

public class HomePagerAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments = {
            new HomeFragment(),
            new OrdersFragment(),
            new MyFragment()
    };

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }
}
