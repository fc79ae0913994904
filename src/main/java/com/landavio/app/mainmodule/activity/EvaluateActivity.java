/*
 * Shows a product's reviews in a pull-to-refresh list with filter chips above it. The goods id
 * comes from the launching intent and the customer id from LoginManager, and both go unchanged
 * into every presenter request. initListener asks for the first page and the per-category counts.
 * The count callback builds one chip per category, and tapping a chip stores its type code and
 * reloads from page one. Before each list request, dataFlag is set so the list callback knows
 * whether to replace the list or append to it. page is the shared counter that refresh, filter and
 * load-more all move.
 */
package com.landavio.app.mainmodule.activity;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.entity.GoodsJudgeCountEntity;
import com.landavio.app.basemodule.entity.GoodsJudgeListEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.utils.ToastUtil;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.adapter.EvaluateAdapter;
import com.landavio.app.mainmodule.contract.EvaluateContract;
import com.landavio.app.mainmodule.presenter.EvaluatePresenter;
import com.landavio.app.mainmodule.util.DensityUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 *@Description:商品评价
 */
@Route(path = "/main/product_details_evaluate")
public class EvaluateActivity extends BaseActivity<EvaluateContract.EvaluatePresenter>
        implements EvaluateContract.EvaluateView {

    private SmartRefreshLayout smartRefreshLayout;
    private FlexboxLayout flexboxLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager commodityManagerMenu;
    private EvaluateAdapter adapter;
    //普通列表页数
    private int page = 1;
    private String gid;
    private String cid;
    /**
     * Filter code sent with each list request; the empty string is what the all chip sends, and
     * the other chips set their own codes.
     */
    private String type = "";
    /**
     * Latest counts from the presenter, read only when the chips are built.
     */
    private GoodsJudgeCountEntity goodsJudgeCountEntity;
    private List<GoodsJudgeListEntity> goodsJudgeListEntityList;
    /**
     * Chip labels with their counts, in chip order, so an index here matches the position used in
     * the click switch.
     */
    private List<String> data = new ArrayList<>();
    /**
     * Chips in creation order, so a click can reset every chip to gray before marking the tapped
     * one.
     */
    private List<TextView> tvData = new ArrayList<>();
    /**
     * 0 means the next list response replaces the list (first load, refresh, filter change); 1
     * means it is a load-more page to append. It is set before the request goes out and read when
     * the callback arrives.
     */
    private int dataFlag = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void initData() {
        super.initData();
        gid = getIntent().getStringExtra("gid");
        cid = LoginManager.getInstance().getCid();
    }

    @Override
    protected void initViews() {
        initTitle("商品详情");
        smartRefreshLayout = findViewById(R.id.activity_evaluate_smart_refresh_layout);
        intiHeader();
        flexboxLayout = findViewById(R.id.evaluate_fbl);
        recyclerView = findViewById(R.id.evaluate_recycler_view);
        //list
        commodityManagerMenu = new GridLayoutManager(this, 1, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(commodityManagerMenu);
        adapter = new EvaluateAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    //刷新控件设置
    private void intiHeader() {
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        smartRefreshLayout.setRefreshHeader(classicsHeader);
        smartRefreshLayout.setPrimaryColors(Color.WHITE);
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale).setPrimaryColor(Color.WHITE));
    }

    @Override
    protected void initListener() {
        dataFlag = 0;
        // First load: page 1 with the empty type, replacing the list, plus one count request that
        // builds the chips.
        mPresenter.getGoodsJudgeList(cid, gid, type,"" + page);
        mPresenter.getGoodsJudgeCount(cid, gid);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; showErrMsg steps it back if this page
                // fails.
                page = page + 1;
                dataFlag = 1;
                mPresenter.getGoodsJudgeList(cid, gid, type,"" + page);
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh keeps the selected type but restarts at page 1 and replaces the
                // list.
                dataFlag = 0;
                page = 1;
                mPresenter.getGoodsJudgeList(cid, gid, type, "" + page);
            }
        });
    }

    @Override
    public EvaluateContract.EvaluatePresenter getPresenter() {
        return new EvaluatePresenter(this);
    }

    public void margin(View view, int left, int top, int right, int bottom) {
        // Only views whose layout params carry margins are changed; any other view is left as is.
        // Values are in pixels.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    //评论分类标题
    private void setGoodsJudgeCountHeader() {
        data.add("全部(" + goodsJudgeCountEntity.total + ")");
        data.add("好评(" + goodsJudgeCountEntity.height + ")");
        data.add("有图(" + goodsJudgeCountEntity.hasImg + ")");
        data.add("中评(" + goodsJudgeCountEntity.middle + ")");
        data.add("差评(" + goodsJudgeCountEntity.low + ")");


        // Each chip is a third of the screen width less 50 px; on a 1080 px wide screen that is
        // 360 - 50 = 310 px.
        int width = getResources().getDisplayMetrics().widthPixels / 3;

        // The horizontal chip margin is 4dp converted to pixels; the vertical margins and the
        // padding are raw pixels.
        int dp = DensityUtils.dp2px(this, 4.0F);
        for (int i = 0; i < data.size(); i++) {
            final TextView textView = new TextView(this);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(width - 50, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(dp, 10, dp, 10);
            textView.setTextColor(Color.WHITE);
            textView.setText(data.get(i));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(20, 10, 20, 10);

            // The loop index is copied into a final local so the click listener can read it.
            final int position = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears any earlier no-more-data state so load-more works again for the new
                    // filter.
                    smartRefreshLayout.setNoMoreData(false);
                    // Position 0 is the all chip and sends an empty type; positions 1 to 4 send
                    // the codes below, in the order the labels were added.
                    switch (position) {
                        case 0:
                            type = "";
                            selsctNew();
                            break;
                        case 1:
                            type = "2";
                            selsctNew();
                            break;
                        case 2:
                            type = "5";
                            selsctNew();
                            break;
                        case 3:
                            type = "3";
                            selsctNew();
                            break;
                        case 4:
                            type = "4";
                            selsctNew();
                            break;
                        default:
                            break;
                    }

                    // Every chip is reset and then the tapped one is highlighted, so exactly one
                    // chip is green.
                    for (int i = 0; i < tvData.size(); i++) {
                        tvData.get(i).setBackgroundResource(R.drawable.shape_shop_car_gray_coupon_around_circle);
                    }
                    textView.setBackgroundResource(R.drawable.shape_shop_car_green_coupon_around_circle);
                }
            });
            textView.setBackgroundResource(R.drawable.shape_shop_car_gray_coupon_around_circle);
            textView.setLayoutParams(params);
            flexboxLayout.addView(textView);
            tvData.add(textView);

            // The all chip starts highlighted because type starts empty.
            if (i == 0)
                textView.setBackgroundResource(R.drawable.shape_shop_car_green_coupon_around_circle);
        }

    }

    private void selsctNew() {
        // Same reset as pull-to-refresh, but with the newly chosen type.
        dataFlag = 0;
        page = 1;
        mPresenter.getGoodsJudgeList(cid, gid, type, "" + page);
    }

    @Override
    public void getGoodsJudgeListCallBack(List<GoodsJudgeListEntity> goodsJudgeListEntity) {
        if (dataFlag == 0) {
            // Replace mode keeps the list the presenter returned, and later load-more pages are
            // appended to it.
            goodsJudgeListEntityList = goodsJudgeListEntity;
        } else {
            //上拉加载
            if (goodsJudgeListEntity.size()>0) {
                List<GoodsJudgeListEntity> ld = new ArrayList<>();
                ld.addAll(goodsJudgeListEntity);
                goodsJudgeListEntityList.addAll(ld);
                // A non-empty page ends load-more as successful with more data possible; an empty
                // page ends it with the footer marked as having no more data.
                smartRefreshLayout.finishLoadMore(0, true, false);
            } else {
                smartRefreshLayout.finishLoadMore(0, true, true);
            }
        }
        // finishRefresh runs for every response, so the header stops whichever action started the
        // request.
        smartRefreshLayout.finishRefresh();
        // The adapter gets the whole list each time and is redrawn in full.
        adapter.setData(goodsJudgeListEntityList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getGoodsJudgeCountCallBack(GoodsJudgeCountEntity goodsJudgeCountEntity) {
        this.goodsJudgeCountEntity = goodsJudgeCountEntity;
        // The chips are built only once the counts arrive.
        setGoodsJudgeCountHeader();
    }

    @Override
    public void showErrMsg(String code, String msg) {
        // A failed load-more gives its page back, so the next try asks for it again.
        if (dataFlag == 1) {
            page = page - 1;
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        ToastUtil.showShort(this, msg);
    }

}
