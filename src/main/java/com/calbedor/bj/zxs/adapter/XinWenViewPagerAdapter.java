/*
 * Supplies a caller-built list of fragments to a ViewPager by index. As a
 * FragmentStatePagerAdapter it saves and drops the state of pages that leave the pager's range,
 * and calls getItem again when they return.
 */
package com.calbedor.bj.zxs.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.calbedor.bj.zxs.base.BaseFragment;

import java.util.List;

public class XinWenViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragments;

    public XinWenViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance, so the same fragment object comes back when a page is
        // recreated.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
