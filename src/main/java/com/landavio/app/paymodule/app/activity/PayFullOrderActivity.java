/*
 * Shows all orders as tabbed pages backed by PayFullOrderPagerAdapter, opening on the tab index
 * given in the intent extra "page" (default 0).
 */
package com.landavio.app.paymodule.app.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.ui.MyTabLayout;
import com.landavio.app.basemodule.ui.NoScrollViewPager;
import com.landavio.app.paymodule.R;
import com.landavio.app.paymodule.app.adapter.PayFullOrderPagerAdapter;

@Route(path = "/pay/full_order")
public class PayFullOrderActivity extends BaseActivity {
    private MyTabLayout myTabLayout;
    private NoScrollViewPager viewPager;
    private PayFullOrderPagerAdapter pagerAdapter;
    private int mCurrentPage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_full_order;
    }

    @Override
    protected void initData() {
        mCurrentPage = getIntent().getIntExtra("page", 0);
    }

    @Override
    protected void initViews() {
        initTitle("全部订单");
        myTabLayout = findViewById(R.id.activity_pay_full_order_tablayout);
        viewPager = findViewById(R.id.activity_pay_full_order_viewpager);
        pagerAdapter = new PayFullOrderPagerAdapter(getSupportFragmentManager());
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setNoScroll(false);
        myTabLayout.setupWithViewPager(viewPager);
        // The starting tab is posted 100 ms after the tabs are linked to the pager, and the jump
        // has no animation. For example, page 2 opens directly on the third tab.
        myTabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(mCurrentPage, false);
            }
        }, 100);
    }

    @Override
    protected void initListener() {

    }

}
