/*
 * Shows the user's coupons on three tabs whose titles include the counts of unused, used and
 * expired coupons. initListener asks the presenter for the counts, and setCouponCount builds the
 * pager adapter with those titles and binds the tab layout. The tabs and pages therefore appear
 * only after the count reply arrives.
 */
package com.landavio.app.usermodule.activity.user;

import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.entity.CouponCountEntity;
import com.landavio.app.basemodule.entity.CouponListEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.ui.MyTabLayout;
import com.landavio.app.basemodule.ui.NoScrollViewPager;
import com.landavio.app.usermodule.R;
import com.landavio.app.usermodule.adapter.UserDiscountPagerAdapter;
import com.landavio.app.usermodule.contract.DiscountContract;
import com.landavio.app.usermodule.presenter.UserDiscountPresenter;

import java.util.List;

@Route(path = "/user/discount")
public class UserDiscountActivity extends BaseActivity<DiscountContract.IPresenter>
                            implements DiscountContract.IView {

    private MyTabLayout myTabLayout;
    private NoScrollViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_discount;
    }

    @Override
    protected void initViews() {
        initTitle("优惠券");
        myTabLayout = findViewById(R.id.activity_user_discount_tablayout);
        viewPager = findViewById(R.id.activity_user_discount_viewpager);
    }

    @Override
    protected void initListener() {
        // Requested here because the pager is built only when the counts come back.
        mPresenter.getCouponCount(LoginManager.getInstance().getUserId());
    }

    @Override
    public void showLoading() {

    }


    @Override
    public void showErrMsg(String code, String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public DiscountContract.IPresenter getPresenter() {
        return new UserDiscountPresenter(this);
    }

    @Override
    public void setCouponCount(CouponCountEntity entity) {
        // Counts are appended to each label, e.g. 3 unused, 1 used and 0 expired give "未使用(3)",
        // "已使用(1)", "已过期(0)"; the order sets the tab order.
        String[] titles = {"未使用("+entity.unusedCount+")","已使用("+entity.usedCount+")","已过期("+entity.expiredCount+")"};
        UserDiscountPagerAdapter adapter = new UserDiscountPagerAdapter(getSupportFragmentManager(),titles);
        // With three pages, a limit of 2 keeps every page loaded whichever tab is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        viewPager.setNoScroll(false);
        myTabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void setDisInfo(List<CouponListEntity> list) {

    }


}
