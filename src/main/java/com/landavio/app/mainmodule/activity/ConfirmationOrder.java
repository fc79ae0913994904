/*
 * Shows the order-confirmation screen as a FragmentTabHost with two tabs, tagged "order" and
 * "shop". Each tab swaps its own fragment into the activity_confirmation_fl container. initViews
 * sets the title and then calls initTabs, which builds both indicator views with buildIndicator,
 * clears any existing tabs and adds the two in order, so "order" comes first.
 */
package com.landavio.app.mainmodule.activity;

import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.fragment.GetToShopFragment;
import com.landavio.app.mainmodule.fragment.PlatformGiveFragment;

/**
 * 确认订单界面.
 */

@Route(path = "/main/confirmation_order")
public class ConfirmationOrder extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirmation_order;
    }


    @Override
    protected void initViews() {

        initTitle("确认订单");
        initTabs();
    }



    /**
     * setup must run before any addTab, because it gives the tab host the fragment manager and the
     * container id; both fragments are added with null arguments.
     */
    private void initTabs() {

        // 获取Tabhost容器
        FragmentTabHost mTabHost = findViewById(R.id.activity_confirmation_order_tabhost);

        // 实例化Tabhost
        mTabHost.setup(this, getSupportFragmentManager(), R.id.activity_confirmation_fl);


        //  装备Tab按钮的图标和文字
        TabHost.TabSpec orderSpec = mTabHost.newTabSpec("order")
                .setIndicator(buildIndicator("平台配送", R.drawable.selector_confirmation_order_icon_img));

        TabHost.TabSpec shopSpec = mTabHost.newTabSpec("shop")
                .setIndicator(buildIndicator("到店自取", R.drawable.selector_confirmation_order_icon_img));



        // 清除已有的Tab
        mTabHost.clearAllTabs();

        // 添加Tab按钮
        mTabHost.addTab(orderSpec, PlatformGiveFragment.class, null);

        // Both tabs use the same selector drawable; only the text tells them apart.
        mTabHost.addTab(shopSpec, GetToShopFragment.class, null);


        // 去掉Tab按钮之间的分割线
        mTabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);


    }

    // 给Tab按钮设置图标和文字
    private View buildIndicator(String text, int resId) {

        // Inflated with a null parent, so each call returns a new standalone view for
        // setIndicator.
        View tabBottom = LayoutInflater.from(this).inflate(R.layout.tab_confirmation_order_table, null);

        TextView bText = tabBottom.findViewById(R.id.tab_confirmation_order_tv);

        ImageView bView = tabBottom.findViewById(R.id.tab_confirmation_order_view);

        bView.setBackgroundResource(resId);
        bText.setText(text);

        return tabBottom;
    }

    /**
     * FragmentTabHost handles switching between tabs, so no listeners are set here.
     */
    @Override
    protected void initListener() {

    }
}
