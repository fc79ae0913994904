/*
 * Lists coupons of status "1" in a pull-to-refresh view and pages through them. Refresh and load
 * more set mCurrentPage and then ask the presenter for that page; setDisInfo reads the same
 * counter to replace or append rows, and hideLoading closes whichever gesture was running. The
 * first load comes from autoRefresh in initListener, because lazyFetchData is empty.
 */
package com.landavio.app.usermodule.fragment.discount;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.landavio.app.basemodule.base.BaseFragment;
import com.landavio.app.basemodule.entity.CouponCountEntity;
import com.landavio.app.basemodule.entity.CouponListEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.utils.ToastUtil;
import com.landavio.app.usermodule.R;
import com.landavio.app.usermodule.adapter.UserDiscountAdapter;
import com.landavio.app.usermodule.contract.DiscountContract;
import com.landavio.app.usermodule.presenter.UserDiscountPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * <pre>
 *     desc   : DiscountUsedFragment   (已使用)
 * </pre>
 */

public class DiscountUsedFragment extends BaseFragment implements DiscountContract.IView {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private UserDiscountAdapter mAdapter;
    private DiscountContract.IPresenter mPresenter;
    /**
     * 1-based page counter shared by the listener, setDisInfo and showErrMsg; it is moved before
     * the request goes out, so the callbacks see the page that was requested.
     */
    private int mCurrentPage = 1;

    public static Fragment getInstance() {
        return new DiscountUsedFragment();
    }

    @Override
    protected int getLayoutId() {
        // Uses the same layout as the status "0" and "2" tabs, so the view ids looked up in
        // initView must exist in it.
        return R.layout.fragment_discount_noused;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        recyclerView = findViewById(R.id.fragment_discount_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter argument (ITEM_USED here) and the status "1" sent below are separate
        // per-tab values. Change them together.
        recyclerView.setAdapter(mAdapter = new UserDiscountAdapter(UserDiscountAdapter.ITEM_USED));
        // mPresenter has to exist before autoRefresh in initListener fires onRefresh, because that
        // handler calls it straight away.
        mPresenter = new UserDiscountPresenter(this);
    }

    @Override
    protected void lazyFetchData() {

    }

    @Override
    protected void initListener() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request is built, so after page 1 the first load more
                // asks for page 2, and setDisInfo then appends because the counter is no longer 1.
                mCurrentPage++;
                mPresenter.getDisInfo(LoginManager.getInstance().getUserId(), "1", mCurrentPage + "");
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mCurrentPage = 1;
                mPresenter.getDisInfo(LoginManager.getInstance().getUserId(), "1", mCurrentPage + "");
            }
        });
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Both are ended because this one callback serves a refresh and a load more, and it cannot
        // tell which of the two is running.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void showErrMsg(String code, String errMsg) {
        // A failed load more gives its page back, so the next one asks for it again.
        if (mCurrentPage > 1) mCurrentPage--;
        ToastUtil.showShort(mContext, errMsg);
    }

    @Override
    public void setCouponCount(CouponCountEntity couponCount) {

    }

    @Override
    public void setDisInfo(List<CouponListEntity> couponList) {
        // Page 1 is a refresh result, so it replaces the list; later pages come from load more and
        // are appended.
        if (mCurrentPage == 1) {
            mAdapter.setDatas(couponList);
        } else {
            mAdapter.addDatas(couponList);
        }
    }
}
