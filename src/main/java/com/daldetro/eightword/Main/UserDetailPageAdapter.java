/*
 * Feeds a fixed list of fragments to a pager, one page per entry in list order, titled with its
 * position number.
 */
package com.daldetro.eightword.Main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Parcelable;
import android.support.v13.app.FragmentStatePagerAdapter;

import java.util.List;

public class UserDetailPageAdapter extends FragmentStatePagerAdapter {

    List<Fragment> workList;

    public UserDetailPageAdapter(FragmentManager fm, List<Fragment> workList) {
        super(fm);
        this.workList = workList;
    }

    @Override
    public int getCount() {
        return workList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return workList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "" + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager rebuild fragments on each
        // notifyDataSetChanged; saveState returning null keeps no page state.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
