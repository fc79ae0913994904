/*
 * Shows the user's browsing history as a paged list inside a pull-to-refresh layout. mCurrentPage
 * tracks the page last requested: refresh resets it to 1 and re-enables loading more, while
 * load-more raises it before asking the presenter. Results on page 1 replace the list and later
 * pages are appended, with an empty later page turning load-more off. Choosing a context menu item
 * clears the history through the presenter, and clearSuccess empties the list.
 */
package com.landavio.app.usermodule.activity.user;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.entity.BrowerHistoryEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.usermodule.R;
import com.landavio.app.usermodule.adapter.UserBrowserHistoryOneAdapter;
import com.landavio.app.usermodule.contract.UserBrowerHistoryContract;
import com.landavio.app.usermodule.presenter.UserBrowserHistoryPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用：浏览历史页面
 */
@Route(path = "/user/browse_history")
public class UserBrowserHistoryActivity extends BaseActivity<UserBrowerHistoryContract.IPresenter>
                            implements UserBrowerHistoryContract.IView{
    private SmartRefreshLayout smartRefreshLayout;
    private UserBrowserHistoryOneAdapter mAdapter;

    /**当前页码*/
    private int mCurrentPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_brower_history;
    }

    @Override
    protected void initViews() {
        initTitle("我的浏览");

        smartRefreshLayout = findViewById(R.id.user_activity_brower_history_smart_refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.user_activity_brower_history_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter = new UserBrowserHistoryOneAdapter());

    }

    @Override
    protected void initListener() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request, so the callback sees the page number of the request
                // in flight and can tell a first page from an appended one.
                mCurrentPage ++;
                mPresenter.getBrowerHistoryList(LoginManager.getInstance().getUserId(),mCurrentPage + "");
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mCurrentPage = 1;
                // Re-enabled because an empty later page switched load-more off, and a refresh
                // starts the paging over.
                smartRefreshLayout.setEnableLoadMore(true);
                mPresenter.getBrowerHistoryList(LoginManager.getInstance().getUserId(),mCurrentPage + "");
            }
        });

        // Triggers onRefresh once on start, which loads page 1.
        smartRefreshLayout.autoRefresh();

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Both are finished because this callback does not know whether a refresh or a load-more
        // started the request.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void showErrMsg(String code, String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public UserBrowerHistoryContract.IPresenter getPresenter() {
        return new UserBrowserHistoryPresenter(this);
    }


    @Override
    public void setBrowerHistoryList(List<BrowerHistoryEntity> list) {
        // Page 1 replaces the whole list, even when empty; load-more stays enabled in that case.
        if(mCurrentPage == 1){
            mAdapter.setData(list);
        }else{
            // An empty later page is taken as the end of the history, e.g. page 4 returning
            // nothing stops further load-more until the next refresh.
            if(list.size() == 0){
                smartRefreshLayout.setEnableLoadMore(false);
            }
            mAdapter.addData(list);
        }
    }

    @Override
    public void getBrowerHistoryListFail() {
        // A failed load more gives its page back, so the next one asks for it again.
        if(mCurrentPage > 1) mCurrentPage--;
    }

    @Override
    public void clearSuccess() {
        mAdapter.setData(new ArrayList<>());
    }

    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        // The selected item is not inspected, so any context menu choice clears the whole history.
        mPresenter.clearBrowerHistory(LoginManager.getInstance().getUserId());
        return super.onContextItemSelected(item);
    }
}
