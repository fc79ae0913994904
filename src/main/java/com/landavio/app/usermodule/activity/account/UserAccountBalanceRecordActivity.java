/*
 * Lists the user's balance records in a pull-to-refresh list with paging. The refresh layout
 * drives both actions. Refresh goes back to page 1 and replaces the list, while load more moves to
 * the next page and appends to it. mCurrentPage is shared by the listeners, setRecord and
 * showErrMsg to tell which case a result belongs to. A page with no records turns off load more
 * until the next refresh.
 */
package com.landavio.app.usermodule.activity.account;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.entity.BalanceRecordEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.usermodule.R;
import com.landavio.app.usermodule.adapter.UserBalanceRecordAdapter;
import com.landavio.app.usermodule.contract.UserAccountBalanceRecordContract;
import com.landavio.app.usermodule.presenter.UserAccountBalanceRecordPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

@Route(path =  "/user/account_balance_record")
public class UserAccountBalanceRecordActivity extends BaseActivity<UserAccountBalanceRecordContract.IPresenter>
        implements UserAccountBalanceRecordContract.IView{

    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;

    private UserBalanceRecordAdapter mAdapter;
    /**
     * Page numbers start at 1 and are sent to the presenter as text, e.g. page 3 as "3".
     */
    private int mCurrentPage = 1;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_account_balance_record;
    }

    @Override
    protected void initViews() {
        initTitle("余额记录");

        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);


        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        // Starts empty; it is filled when the first refresh result reaches setRecord.
        mAdapter = new UserBalanceRecordAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        // 刷新
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so that setRecord sees a page above 1 and appends
                // rather than replaces.
                mCurrentPage++;

                mPresenter.getRecord(LoginManager.getInstance().getUserId(), mCurrentPage + "");
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mCurrentPage = 1;
                // Load more is switched off after an empty page, so every refresh turns it back on.
                smartRefreshLayout.setEnableLoadMore(true);

                mPresenter.getRecord(LoginManager.getInstance().getUserId(), mCurrentPage + "");
            }
        });

        // Starts the first load by firing onRefresh, so there is no separate initial request.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void hideLoading() {
        // Both are finished because either a refresh or a load more may be the one in progress.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public UserAccountBalanceRecordContract.IPresenter getPresenter() {
        return new UserAccountBalanceRecordPresenter(this);
    }

    @Override
    public void setRecord(List<BalanceRecordEntity> list) {
        // After pages 1 to 3 have loaded, a refresh resets to 1 and replaces everything; page 4
        // would be appended.
        if (mCurrentPage == 1) {
            mAdapter.setRecord(list);
        } else {
            mAdapter.addRecord(list);
        }

        // The list must not be null, since its size is read. An empty first page also turns load
        // more off.
        if (list.size() == 0) {
            smartRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void showErrMsg(String errCode, String errMsg) {
        // A failed load more gives its page back, so the next one asks for it again.
        if (mCurrentPage > 1) mCurrentPage--;
        Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
    }
}
