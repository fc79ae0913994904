/*
 * Supplies the five order tabs, each a PayFullOrderFragment filtered by a comma-separated list of
 * the state codes that PayFullOrderAdapter labels.
 */
package com.landavio.app.paymodule.app.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.landavio.app.paymodule.app.fragment.PayFullOrderFragment;

public class PayFullOrderPagerAdapter extends FragmentStatePagerAdapter {

    private String[] titleTip;

    public PayFullOrderPagerAdapter(FragmentManager fm) {
        super(fm);
        // The titles fix the tab count, and their order must match the cases in getItem.
        titleTip = new String[]{"全部", "待接单", "待配送", "配送中", "待评价"};
    }

    @Override
    public Fragment getItem(int position) {
        // Any position past 3 falls to the default tab, state "7"; the first tab asks for every
        // code from 1 to 11.
        switch (position) {
            case 0:
                return PayFullOrderFragment.getInstance("1,2,3,4,5,6,7,8,9,10,11");
            case 1:
                return PayFullOrderFragment.getInstance("2,3");
            case 2:
                return PayFullOrderFragment.getInstance("4,5");
            case 3:
                return PayFullOrderFragment.getInstance("6");
            default:
                return PayFullOrderFragment.getInstance("7");
        }
    }

    @Override
    public int getCount() {
        return titleTip.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titleTip[position];
    }
}
