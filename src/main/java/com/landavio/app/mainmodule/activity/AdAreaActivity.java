/*
 * Shows a paged list of advertisement entries fetched for the logged-in user's cid, with
 * pull-to-refresh and load-more driven by a SmartRefreshLayout. initListener wires both gestures
 * to requestData and also starts the first load. Refresh resets the page counter and replaces the
 * adapter contents, while load-more advances the counter and appends. The _page and canLoadMore
 * fields are shared between the listener and the network callbacks, and an empty page switches
 * load-more off until the next refresh.
 */
package com.landavio.app.mainmodule.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.entity.AdAreaEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.adapter.AdAreaAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

@Route(path = "/main/ad_area")
public class AdAreaActivity extends BaseActivity {
    private String _id = "";
    /**
     * 1-based page number sent to the server; it is raised before a load-more request and lowered
     * again if that request fails.
     */
    private int _page = 1;
    /**
     * Cleared once the server returns an empty page; only onRefresh sets it back to true.
     */
    private boolean canLoadMore = true;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;

    private AdAreaAdapter mAdapter;

    {
        // The adapter is created when the activity object is built, so it already exists when
        // initViews attaches it to the list.
        mAdapter = new AdAreaAdapter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad_area;
    }

    @Override
    protected void initData() {
        _id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initViews() {
        initTitle("广告专区");
        smartRefreshLayout = findViewById(R.id.activity_ad_smartrefresh);
        recyclerView = findViewById(R.id.activity_ad_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Nothing is requested past the last page, and _page is left where it is.
                if (!canLoadMore) return;
                _page++;
                requestData(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 and replaces the list instead of appending, so paging
                // is open again.
                _page = 1;
                canLoadMore = true;
                smartRefreshLayout.setEnableLoadMore(true);
                requestData(false);
            }
        });

        // The first load goes through the refresh path, so page 1 replaces whatever the adapter
        // holds.
        requestData(false);
    }

    /**
     * isLoadMore picks which SmartRefreshLayout indicator is closed and whether the result is
     * appended or replaces the list; the page sent is whatever _page holds when the call starts.
     */
    private void requestData(boolean isLoadMore) {
        String cid = LoginManager.getInstance().getCid();
        // The request runs on the IO scheduler and its callbacks come back on the main thread,
        // which lets them touch the adapter and the refresh layout directly.
        HttpClient.getInstance().getRetrofitClient()
                .build(LandaVioApi.class)
                .getAdver(cid, _page + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new DefaultTransformer<ArrayList<AdAreaEntity>>())
                .subscribe(new RxObserver<ArrayList<AdAreaEntity>>() {
                    @Override
                    public void onFail(String code, String msg) {
                        // A failed load-more gives its page back, so the next try asks for it again.
                        if (isLoadMore) {
                            _page--;
                            smartRefreshLayout.finishLoadMore();
                        } else {
                            smartRefreshLayout.finishRefresh();
                        }
                        Toast.makeText(AdAreaActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ArrayList<AdAreaEntity> data) {
                        // Example: after two full pages, a load-more asks for page 3; if that
                        // returns no items, load-more is turned off and _page stays 3 until a
                        // refresh resets it to 1.
                        if (data == null || data.size() == 0) {
                            canLoadMore = false;
                            smartRefreshLayout.setEnableLoadMore(false);
                        }
                        if (isLoadMore) {
                            mAdapter.addData(data);
                            smartRefreshLayout.finishLoadMore();
                        } else {
                            smartRefreshLayout.finishRefresh();
                            mAdapter.setData(data);
                        }
                    }
                });
    }
}
