/*
 * Shows a searchable, single-column product list that the user can sort by newest, sales volume,
 * praise or price, with pull-to-refresh and load-more paging. The four sort tabs and a submitted
 * search all go through ButtonMutex, which restyles the tabs, sets sequenceFlag and resets page to
 * 1 before asking the presenter for data. Refresh and load-more reuse sequenceFlag, search and
 * searchId, so later pages keep the current sort and keyword. Results and errors come back through
 * CommodityListDataCallBack and showErrMsg, which close the refresh and load-more indicators.
 * initViews must create the refresh layout and the presenter before its final ButtonMutex call,
 * which sends the first newest-sorted request.
 */
package com.landavio.app.mainmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.entity.CommodityListEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.utils.ToastUtil;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.adapter.CommodityListAdapter;
import com.landavio.app.mainmodule.constant.DWSColor;
import com.landavio.app.mainmodule.contract.CommodityListContract;
import com.landavio.app.mainmodule.presenter.CommodityListBasePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * Reached through the ARouter path /main/commodity_list; the launching intent may carry the
 * optional extras "search" and "id".
 */
@Route(path = "/main/commodity_list")
public class CommodityListActivity extends BaseActivity implements View.OnClickListener, CommodityListContract.CommidtyListBaseView {

    private RelativeLayout rlNewest;
    private RelativeLayout rlSalesVolume;
    private RelativeLayout rlPraise;
    private RelativeLayout rlPrice;

    private TextView tvNewest;
    private TextView tvSalesVolume;
    private TextView tvPraise;
    private TextView tvPrice;

    private View vNewest;
    private View vSalesVolume;
    private View vPraise;
    private View vPrice;

    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Arrow images for the price direction; each price tap gives the select drawable to exactly
     * one of them.
     */
    private ImageView ivHight;
    private ImageView ivLow;
    /**
     * Chooses what the next price tap requests: true asks for sort "3" and selects the low image,
     * false asks for "4" and selects the high image; each tap flips it.
     */
    private boolean priceImgFlag=false;//默认图


    /**
     * True only while price is the active tab; the other three tabs clear it, so the next price
     * tap restores the remembered direction instead of flipping.
     */
    private boolean priceSelectFlag=false;
    /**
     * Holds the priceImgFlag value that reproduces the last price sort used, so leaving price and
     * coming back keeps the same direction.
     */
    private boolean priceRecordingFlag;

    private RecyclerView commodityRecyclerView;
    private GridLayoutManager commodityManagerMenu;
    private CommodityListAdapter adapter;
    private CommodityListBasePresenter commodityListPresenter;

    private RelativeLayout rlBack;

    private EditText searchEt;
    /**
     * Keyword sent with every request; initViews replaces a missing extra with "", and empty
     * searches never overwrite it.
     */
    private String search;
    /**
     * Sort code "0" to "4" last chosen, reused by refresh and load-more.
     */
    private String sequenceFlag;
    /**
     * Passed to the presenter as read from the "id" extra, so it is null when the extra is absent.
     */
    private String searchId;

    /**
     * At most one of these three is true, marking the tab whose page 1 is already loaded, so
     * tapping that tab again only restyles it and sends no request.
     */
    private boolean newestSelectFlag;
    private boolean salesVolumeSelectFlag;
    private boolean praiseSelectFlag;
    /**
     * 1-based page number, sent as a string; every sort change and every refresh resets it to 1.
     */
    private int page=1;

    @Override
    protected int getLayoutId() {
        return  R.layout.activity_commodity_list;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        search = intent.getStringExtra("search");
        // Both a missing and an empty extra become "", so the edit text and the requests never
        // receive null.
        if(TextUtils.isEmpty(search)){
            search = "";
        }
        searchId = intent.getStringExtra("id");
        searchEt = findViewById(R.id.commodity_search_et);
        searchEt.setText(search);

        rlNewest = findViewById(R.id.commodity_list_newest_rl);
        rlSalesVolume = findViewById(R.id.commodity_list_sales_volume_rl);
        rlPraise = findViewById(R.id.commodity_list_praise_rl);
        rlPrice = findViewById(R.id.commodity_list_price_rl);

        tvNewest = findViewById(R.id.commodity_list_newest_tv);
        tvSalesVolume = findViewById(R.id.commodity_list_sales_volume_tv);
        tvPraise = findViewById(R.id.commodity_list_praise_tv);
        tvPrice = findViewById(R.id.commodity_list_price_tv);

        vNewest = findViewById(R.id.commodity_list_newest_view);
        vSalesVolume = findViewById(R.id.commodity_list_sales_volume_view);
        vPraise = findViewById(R.id.commodity_list_praise_view);
        vPrice = findViewById(R.id.commodity_list_price_view);

        ivHight = findViewById(R.id.commodity_list_price_high_img);
        ivLow = findViewById(R.id.commodity_list_price_low_img);

        rlBack = findViewById(R.id.commodity_list_back_rl);

        smartRefreshLayout = findViewById(R.id.activity_commodity_smart_refresh_layout);
        initHeader();//初始化刷新动画
        commodityRecyclerView = findViewById(R.id.commodity_list_recycler_view);
        adapter = new CommodityListAdapter(this);
        commodityManagerMenu = new GridLayoutManager(this, 1,LinearLayoutManager.VERTICAL,false);//单列
        commodityRecyclerView.setLayoutManager(commodityManagerMenu);
        commodityRecyclerView.setAdapter(adapter);

        commodityListPresenter = new CommodityListBasePresenter(this);
        // This call needs commodityListPresenter and smartRefreshLayout, so it must stay after
        // both are assigned; newestSelectFlag starts false, so it sends the first request with
        // sort "0" and page "1".
        ButtonMutex(R.id.commodity_list_newest_rl);
    }

    @Override
    protected void initListener() {
        rlNewest.setOnClickListener(this);
        rlSalesVolume.setOnClickListener(this);
        rlPraise.setOnClickListener(this);
        rlPrice.setOnClickListener(this);
        rlBack.setOnClickListener(this);

        //搜索
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // With empty text the previous keyword stays and nothing reloads, but the
                    // keyboard is still hidden below.
                    if (!TextUtils.isEmpty(searchEt.getText())) {

                        search = searchEt.getText().toString();

                        //保存搜索关键字
                        LoginManager.getInstance().saveSearchHistory(search);

                        // Clearing newestSelectFlag forces a reload even when newest is already active. A new
                        // search always lands on the newest sort, whatever sort was chosen before.
                        newestSelectFlag = false;
                        ButtonMutex(R.id.commodity_list_newest_rl);
                    }
                    try {

                        //隐藏键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        adapter.setCommodityListClickListener(new CommodityListAdapter.OnCommodityListClickListener() {
            @Override
            public void onClickListener(String gid) {
                // Opens product details through ARouter, passing the tapped item's gid.
                ARouter.getInstance().build("/main/product_details").withString("gid",gid).navigation();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request, so after page 1 is shown the first pull
                // asks for "2".
                page = page+1;
                commodityListPresenter.getCommodityListData(LoginManager.getInstance().getCid(),search,searchId,sequenceFlag,page+"");
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh reloads page 1 with the current sort and keyword; the tab flags stay
                // unchanged.
                page = 1;
                commodityListPresenter.getCommodityListData(LoginManager.getInstance().getCid(),search,searchId,sequenceFlag,page+"");
            }
        });
    }

    private void initHeader(){
        ClassicsHeader header = new ClassicsHeader(this);
        smartRefreshLayout.setRefreshHeader(header);
        smartRefreshLayout.setPrimaryColors(Color.WHITE);

        // The footer drives load-more; ButtonMutex and CommodityListDataCallBack switch its
        // no-more-data state.
        ClassicsFooter footer = new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale).setPrimaryColor(Color.WHITE);
        smartRefreshLayout.setRefreshFooter(footer);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each sort tab goes through ButtonMutex; back closes the screen.
        if (id == R.id.commodity_list_newest_rl) {//最新上架
            ButtonMutex(R.id.commodity_list_newest_rl);
        } else if (id == R.id.commodity_list_sales_volume_rl) {//销量
            ButtonMutex(R.id.commodity_list_sales_volume_rl);
        } else if (id == R.id.commodity_list_praise_rl) {//好评
            ButtonMutex(R.id.commodity_list_praise_rl);
        } else if (id == R.id.commodity_list_price_rl) {//价格
            ButtonMutex(R.id.commodity_list_price_rl);
        } else if (id == R.id.commodity_list_back_rl) {//返回
            finish();
        }
    }

    /** 设置筛选选中状态*/
    private void ButtonMutex(int type){
        // Newest, sales volume and praise follow the same steps: page back to 1, price marked
        // inactive, sequenceFlag set, footer reopened with setNoMoreData(false), tab text and
        // underline restyled, and a request only when that tab's flag was false.
        if (type == R.id.commodity_list_newest_rl){//最新上架type = 0
            page = 1;
            priceSelectFlag = false;
            sequenceFlag = "0";
            smartRefreshLayout.setNoMoreData(false);
            tvNewest.setTextColor(DWSColor.COMMON_SECOND_LEVEL_GREEN_TEXT);
            tvSalesVolume.setTextColor(DWSColor.COMMON_SECOND_LEVEL_BLACK_TEXT);
            tvPraise.setTextColor(DWSColor.COMMON_SECOND_LEVEL_BLACK_TEXT);
            tvPrice.setTextColor(DWSColor.COMMON_SECOND_LEVEL_BLACK_TEXT);
            vNewest.setVisibility(View.VISIBLE);
            vSalesVolume.setVisibility(View.INVISIBLE);
            vPraise.setVisibility(View.INVISIBLE);
            vPrice.setVisibility(View.INVISIBLE);

            // The flags are set after the request, so only the first tap after another tab was
            // active loads data.
            if (!newestSelectFlag) {
                commodityListPresenter.getCommodityListData(LoginManager.getInstance().getCid(), search, searchId,"0",page+"");
                newestSelectFlag = true;
                salesVolumeSelectFlag = false;
                praiseSelectFlag = false;
            }
        }else if (type == R.id.commodity_list_sales_volume_rl){//销量type = 1
            page = 1;
            priceSelectFlag = false;
            sequenceFlag = "1";
            smartRefreshLayout.setNoMoreData(false);
            tvNewest.setTextColor(DWSColor.COMMON_SECOND_LEVEL_BLACK_TEXT);
            tvSalesVolume.setTextColor(DWSColor.COMMON_SECOND_LEVEL_GREEN_TEXT);
            tvPraise.setTextColor(DWSColor.COMMON_SECOND_LEVEL_BLACK_TEXT);
            tvPrice.setTextColor(DWSColor.COMMON_SECOND_LEVEL_BLACK_TEXT);
            vNewest.setVisibility(View.INVISIBLE);
            vSalesVolume.setVisibility(View.VISIBLE);
            vPraise.setVisibility(View.INVISIBLE);
            vPrice.setVisibility(View.INVISIBLE);
            if (!salesVolumeSelectFlag) {
                commodityListPresenter.getCommodityListData(LoginManager.getInstance().getCid(), search, searchId,"1",page+"");
                newestSelectFlag = false;
                salesVolumeSelectFlag = true;
                praiseSelectFlag = false;
            }
        }else if (type == R.id.commodity_list_praise_rl){//好评 type = 2
            page = 1;
            priceSelectFlag = false;
            sequenceFlag = "2";
            smartRefreshLayout.setNoMoreData(false);
            tvNewest.setTextColor(DWSColor.COMMON_SECOND_LEVEL_BLACK_TEXT);
            tvSalesVolume.setTextColor(DWSColor.COMMON_SECOND_LEVEL_BLACK_TEXT);
            tvPraise.setTextColor(DWSColor.COMMON_SECOND_LEVEL_GREEN_TEXT);
            tvPrice.setTextColor(DWSColor.COMMON_SECOND_LEVEL_BLACK_TEXT);
            vNewest.setVisibility(View.INVISIBLE);
            vSalesVolume.setVisibility(View.INVISIBLE);
            vPraise.setVisibility(View.VISIBLE);
            vPrice.setVisibility(View.INVISIBLE);
            if (!praiseSelectFlag) {
                commodityListPresenter.getCommodityListData(LoginManager.getInstance().getCid(), search, searchId,"2",page+"");
                newestSelectFlag = false;
                salesVolumeSelectFlag = false;
                praiseSelectFlag = true;
            }
        }else if (type == R.id.commodity_list_price_rl){//价格 type = 3 或 type = 4
            // Price clears all three flags, so the next tap on any of them reloads.
            newestSelectFlag = false;
            salesVolumeSelectFlag = false;
            praiseSelectFlag = false;
            smartRefreshLayout.setNoMoreData(false);
            tvNewest.setTextColor(DWSColor.COMMON_SECOND_LEVEL_BLACK_TEXT);
            tvSalesVolume.setTextColor(DWSColor.COMMON_SECOND_LEVEL_BLACK_TEXT);
            tvPraise.setTextColor(DWSColor.COMMON_SECOND_LEVEL_BLACK_TEXT);
            tvPrice.setTextColor(DWSColor.COMMON_SECOND_LEVEL_GREEN_TEXT);
            vNewest.setVisibility(View.INVISIBLE);
            vSalesVolume.setVisibility(View.INVISIBLE);
            vPraise.setVisibility(View.INVISIBLE);
            vPrice.setVisibility(View.VISIBLE);

            // Example: with both flags false, the first price tap asks for "4". A second tap asks
            // for "3" and sets priceRecordingFlag. After switching to sales and back, priceImgFlag
            // is restored to true, so "3" is asked for again rather than "4".
            if (!priceSelectFlag){//从其他筛选切到价格时，恢复记录的价格状态
                priceImgFlag = priceRecordingFlag;
            }

            // Both branches always request page 1, so consecutive taps while price stays active
            // alternate between "4" and "3".
            if (priceImgFlag){
                ivHight.setImageResource(R.drawable.icon_commodity_list_price_high_unselect);
                ivLow.setImageResource(R.drawable.icon_commodity_list_price_low_select);
                priceImgFlag = false;
                priceRecordingFlag = true;
                page = 1;
                sequenceFlag = "3";
                smartRefreshLayout.setNoMoreData(false);
                commodityListPresenter.getCommodityListData(LoginManager.getInstance().getCid(), search, searchId,"3",page+"");
            }else{
                ivHight.setImageResource(R.drawable.icon_commodity_list_price_high_select);
                ivLow.setImageResource(R.drawable.icon_commodity_list_price_low_unselect);
                priceImgFlag = true;
                priceRecordingFlag = false;
                page = 1;
                sequenceFlag = "4";
                smartRefreshLayout.setNoMoreData(false);
                commodityListPresenter.getCommodityListData(LoginManager.getInstance().getCid(), search, searchId,"4",page+"");
            }
            // Set only after the branch, so the restore above runs only when price is entered from
            // another tab.
            priceSelectFlag = true;
        }
    }

    /**
     * Loading callbacks from the presenter do nothing in this screen.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showErrMsg(String code, String msg) {
        // Sort changes and refresh ask for page 1, so a later page is a failed load-more; it is
        // given back, so the next try asks for it again.
        if (page > 1) {
            page = page - 1;
        }
        // Both indicators are closed because the failed call may have come from either a
        // pull-to-refresh or a load-more.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        ToastUtil.showShort(CommodityListActivity.this, msg);
    }

    @Override
    public void CommodityListDataCallBack(List<CommodityListEntity> data, String sequence) {
        // The third argument of finishLoadMore marks no more data. When the response's sequence is
        // "0", the footer blocks further load-more until ButtonMutex reopens it; other sorts leave
        // it open.
        if (sequence.equals("0")){
            smartRefreshLayout.finishLoadMore(0,true,true);
        }else{
            smartRefreshLayout.finishLoadMore(0,true,false);
        }
        smartRefreshLayout.finishRefresh();
        // The list given here is what the adapter shows after notifyDataSetChanged.
        if (adapter != null){
            adapter.setDatas(data);
            adapter.notifyDataSetChanged();
        }
    }
}
