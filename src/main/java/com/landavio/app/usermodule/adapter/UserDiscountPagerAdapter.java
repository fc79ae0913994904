/*
 * Supplies the three coupon tabs to a ViewPager. Position 0 is not used, 1 is used and any other
 * position is overdue, each fragment coming from its getInstance. Titles come from the array given
 * to the constructor, indexed by position, so it must hold at least three entries.
 */
package com.landavio.app.usermodule.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.landavio.app.usermodule.fragment.discount.DiscountNotUsedFragment;
import com.landavio.app.usermodule.fragment.discount.DiscountOverdueFragment;
import com.landavio.app.usermodule.fragment.discount.DiscountUsedFragment;

public class UserDiscountPagerAdapter extends FragmentStatePagerAdapter {
    
    private String[] titleTip;
    
    public UserDiscountPagerAdapter(FragmentManager fm, String[] titleTip) {
        super(fm);
        this.titleTip = titleTip;
    }
    
    @Override
    public Fragment getItem(int i) {
        if (i == 0) {
            return DiscountNotUsedFragment.getInstance();
        } else if (i == 1) {
            return DiscountUsedFragment.getInstance();
        } else {
            return DiscountOverdueFragment.getInstance();
        }
    }
    
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titleTip[position];
    }
    
    @Override
    public int getCount() {
        // Fixed count that must match the branches in getItem and the length of titleTip.
        return 3;
    }
}
