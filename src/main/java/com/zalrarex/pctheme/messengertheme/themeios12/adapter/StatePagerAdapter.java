/*
 * Gives a ViewPager its pages from the caller's fragment list: position n returns the nth fragment
 * and getCount is the list size, so the list's order is the page order.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class StatePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> arrFg;


    public StatePagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        arrFg=list;


    }


    @Override
    public Fragment getItem(int position) {
        return arrFg.get(position);
    }

    @Override
    public int getCount() {
        return arrFg.size();
    }
}
