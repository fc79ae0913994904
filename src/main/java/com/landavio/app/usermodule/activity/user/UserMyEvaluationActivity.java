/*
 * Lists the user's evaluations page by page in a RecyclerView, fetching each page directly from
 * the API without a presenter. The refresh and load-more callbacks set _page and call requestData.
 * The isLoadMore flag tells the response handlers which indicator to end and whether to replace or
 * append rows. The first page is requested as soon as the listeners are set.
 */
package com.landavio.app.usermodule.activity.user;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.entity.EvaluationEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;
import com.landavio.app.usermodule.R;
import com.landavio.app.usermodule.adapter.UserEvaluationAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

@Route(path = "/user/my_evaluation")
public class UserMyEvaluationActivity extends BaseActivity {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;

    private UserEvaluationAdapter mAdapter;
    /**
     * Page number sent with the next request; it is reset to 1 on refresh and raised by one before
     * each load-more.
     */
    private int _page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_my_evaluation;
    }

    @Override
    protected void initViews() {
        initTitle("我的评价");
        smartRefreshLayout = findViewById(R.id.user_activity_evaluation_smartrefresh);
        recyclerView = findViewById(R.id.user_activity_evaluation_recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new UserEvaluationAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, from page 2 this asks for page 3; if that request fails, onFail
                // puts the page back to 2.
                _page++;
                requestData(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                _page = 1;
                // Re-enables load-more, which an empty page turns off in onSuccess.
                smartRefreshLayout.setEnableLoadMore(true);
                requestData(false);
            }
        });
        // Loads page 1 as a refresh, so its result replaces the adapter's rows.
        requestData(false);
    }


    /**
     * isLoadMore is final because the anonymous observer reads it after requestData has returned.
     */
    private void requestData(final boolean isLoadMore) {
        String userId = LoginManager.getInstance().getUserId();
        // The request runs on the io scheduler and its result arrives on the main thread, so the
        // callbacks can update the refresh layout and adapter directly.
        HttpClient.getInstance()
                .getRetrofitClient()
                .build(LandaVioApi.class)
                .getMyJudgeList(userId, _page + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new DefaultTransformer<>())
                .subscribe(new RxObserver<ArrayList<EvaluationEntity>>() {
                    @Override
                    public void onFail(String errType, String errMsg) {
                        // Ends the running indicator; a failed load-more gives its page back.
                        if (isLoadMore) {
                            _page--;
                            smartRefreshLayout.finishLoadMore();
                        } else {
                            smartRefreshLayout.finishRefresh();
                        }
                        Toast.makeText(UserMyEvaluationActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ArrayList<EvaluationEntity> evaluationEntities) {
                        // A null or empty page ends both indicators and disables load-more. A
                        // refresh clears the list; a load-more leaves the items already shown.
                        if (evaluationEntities == null || evaluationEntities.size() == 0) {
                            if (!isLoadMore) {
                                mAdapter.setData(new ArrayList<EvaluationEntity>());
                            }
                            smartRefreshLayout.finishLoadMore();
                            smartRefreshLayout.setEnableLoadMore(false);
                            smartRefreshLayout.finishRefresh();
                            return;
                        }
                        if (isLoadMore) {
                            smartRefreshLayout.finishLoadMore();
                            mAdapter.addData(evaluationEntities);
                        } else {
                            smartRefreshLayout.finishRefresh();
                            mAdapter.setData(evaluationEntities);
                        }
                    }
                });
    }
}
