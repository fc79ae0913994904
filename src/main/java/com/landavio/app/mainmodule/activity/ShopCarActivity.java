/*
 * Shows the user's shopping cart, lets them select, delete or clear goods, and sends the selected
 * goods on to order confirmation. When the cart comes back empty, it shows a paged grid of guessed
 * goods instead. Each onResume asks ShopCarPresenter for cart page 1, and getShopCarListCallBack
 * fills ShopCarAdapter. Each selection change the adapter reports rebuilds the selected-goods JSON
 * and requests an estimate, whose callback stores the total and the amount still missing before
 * delivery. settlement reads those stored amounts. editFlag switches the bottom button between
 * settling and deleting, and mySelectAll with the ivAll icon hold the select-all state.
 */
package com.landavio.app.mainmodule.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.entity.LikeGuessEntity;
import com.landavio.app.basemodule.entity.ShopCarEntity;
import com.landavio.app.basemodule.entity.ShopCarEstimateEntity;
import com.landavio.app.basemodule.entity.mwb_entity.ShopCarEntityManager;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.utils.LogUtil;
import com.landavio.app.basemodule.utils.ToastUtil;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.adapter.LikeAdapter;
import com.landavio.app.mainmodule.adapter.ShopCarAdapter;
import com.landavio.app.mainmodule.constant.DWSColor;
import com.landavio.app.mainmodule.contract.ShopCarContract;
import com.landavio.app.mainmodule.presenter.ShopCarPresenter;
import com.landavio.app.mainmodule.util.ButtonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter under this path, and opened by building that path.
 */
@Route(path = "/main/shop_car")
public class ShopCarActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, ShopCarContract.ShopCarView {


    private View headerView;                //喜欢商品的header
    private ImageView ivBack; //返回
    private CheckBox checkAll; //全选
    private TextView tvEdit;//编辑
    private TextView tvAllMoney; //全部金额
    private TextView tvLack;    //最少多少配送
    private TextView tvCleanShopCart;//清空购物车
    private int editFlag = 0;//是否是编辑模式{0：不是，1：是}
    private Button btnCompleteAndDelete; //结算/删除按钮
    private RecyclerView recyclerView; //购物车
    private RecyclerView recyclerViewLike; //猜你喜欢
    private RelativeLayout rlEdit;   //购物车编辑按钮
    private SmartRefreshLayout smartRefreshLayout;
    private ShopCarAdapter adapter;
    private ShopCarPresenter presenter;
    private GridLayoutManager gridLayoutManager;    //购物车线性布局管理器
    /**
     * Reset to 1 by onResume and by each non-empty cart callback; load-more increments it and
     * passes it to likeGuess.
     */
    private int page = 1;
    /**
     * dataFlag 0 makes getShopCarListCallBack replace the cart list and likeCallBack the guesses,
     * and 1 makes them append.
     */
    private int dataFlag = 0;       // 请求数据标志位{0：第一次请求数据，1：加载更多}
    private List<ShopCarEntity> mShopCarEntities = new ArrayList<>(); //本地购物车列表

    /**
     * allMoney receives the estimate's total, and allCount its lack value, in
     * shopCarEstimateCallBack.
     */
    private String allMoney = "x";
    private String allCount = "x";
    private String allLack = "x";
    private RelativeLayout rlPrice;
    private RelativeLayout rlBottomBtn;

    private int settlementFlag = 0;//选中的商品数量，大于0时可以结算

    private LinearLayout llAll;
    private ImageView ivAll;
    private int likePage = 1;
    private List<LikeGuessEntity> likeGuessEntitiesAll = new ArrayList<>();
    private GridLayoutManager gridLayoutManagerLike;
    private LikeAdapter likeAdapter;
    /**
     * dPeiSong holds the amount still missing before delivery and dAllMoney the total, both parsed
     * from estimate strings; -1 means not known, which settlement answers with a no-goods toast.
     */
    private double dPeiSong = -1;
    private double dAllMoney = -1;
    private boolean mySelectAll=false;//是不是选中的所有的boolean
    /**
     * Latest batch of guessed goods handed to likeCallBack.
     */
    private List<LikeGuessEntity> currentList =new ArrayList<>();
    /**
     * "1" makes likeCallBack replace currentList and any other value makes it append; every
     * assignment in this class sets "1".
     */
    private String refreshFlag="1";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_car;
    }

    @Override
    public void onResume() {
        // Reloads the first cart page each time the screen returns, so dataFlag 0 makes the result
        // replace the list rather than append.
        super.onResume();
        if(currentList.size()>0){
            refreshFlag="1";
        }
        page=1;
        dataFlag = 0;
        presenter.getShopCarList(LoginManager.getInstance().getCid(), LoginManager.getInstance().getUserId(), page + "");
        mySelectAll = false;
        // Select-all is reset here; the adapter callback sets it again once the user changes a
        // selection.
        ivAll.setImageResource(R.drawable.icon_common_not_select);
        if (editFlag == 0) {
            // Outside edit mode the settle button starts gray until the adapter reports at least
            // one selected good.
            btnCompleteAndDelete.setBackgroundColor(DWSColor.COMMON_COLOR_GRAY_BUTTON);
        }

    }

    @Override
    protected void initViews() {
        initTitle("购物车");
        checkAll = findViewById(R.id.fragment_main_shopcar_rb);
        tvEdit = findViewById(R.id.fragment_main_shopcar_edit_tv);
        rlEdit = findViewById(R.id.fragment_main_shopcar_edit_rl);
        btnCompleteAndDelete = findViewById(R.id.fragment_main_shopcar_settlement_btn);
        smartRefreshLayout = findViewById(R.id.fragment_main_shopcar_smart_refresh_layout);
        tvAllMoney = findViewById(R.id.item_commodity_perice_tv);
        tvLack = findViewById(R.id.fragment_main_shopcar_cha_money_tv);
        tvCleanShopCart = findViewById(R.id.fragment_main_shopcar_clean_all_tv);
        rlPrice = findViewById(R.id.fragment_main_shopcar_price_rl);
        rlBottomBtn = findViewById(R.id.fragment_main_shopcar_bottom_rl);
        ivBack = findViewById(R.id.iv_back_sc);
        llAll = findViewById(R.id.fragment_shop_car_all_ll);
        ivAll = findViewById(R.id.fragment_shop_car_all_iv);

        recyclerView = findViewById(R.id.fragment_main_shopcar_recycler_view);
        // A one-column grid, so the cart scrolls as a plain vertical list.
        gridLayoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);  //购物车 线性布局
        recyclerViewLike = findViewById(R.id.fragment_main_shopcar_like_recycler_view);
        // Guessed goods are laid out two per row.
        gridLayoutManagerLike = new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false);
        recyclerViewLike.setLayoutManager(gridLayoutManagerLike);
        // Inflated without attaching, once the like list's layout manager can make its layout
        // params. It becomes the like list's header in likeCallBack.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_like_header, recyclerViewLike, false);
        likeAdapter = new LikeAdapter(this);
        recyclerViewLike.setAdapter(likeAdapter);
        initHeader();
    }

    private void initHeader() {
        ClassicsHeader header = new ClassicsHeader(this);
        // Pull-to-refresh is disabled below, so of this layout only the footer's load-more is
        // used, and it fetches further guess pages.
        smartRefreshLayout.setRefreshHeader(header);
        smartRefreshLayout.setPrimaryColors(DWSColor.SMART_COLOR_GRAY);
        ClassicsFooter footer = new ClassicsFooter(this);
        smartRefreshLayout.setRefreshFooter(footer.setSpinnerStyle(SpinnerStyle.Scale).setPrimaryColor(DWSColor.SMART_COLOR_GRAY));
        smartRefreshLayout.setEnableRefresh(false); //禁止下拉刷新  参数：true 开启，false 禁止
    }

    @Override
    protected void initListener() {
        llAll.setOnClickListener(this);
        tvCleanShopCart.setOnClickListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // reutrnData receives the whole cart list after a selection change. It recounts unselected
        // goods to sync the select-all icon, counts selected goods to colour the settle button,
        // then requests an estimate for the selection.
        adapter = new ShopCarAdapter(this, new ShopCarAdapter.ShopCarAdapterCallBack() {
            @Override
            public void reutrnData(List<ShopCarEntity> list, boolean selectAll) {
                mShopCarEntities = list;
                // An empty list leaves mySelectAll and the icon as they were.
                if (mShopCarEntities.size() > 0) {
                    int unselectedCount = 0;
                    for (int k = 0; k < mShopCarEntities.size(); k++) {
                        for (int t = 0; t < mShopCarEntities.get(k).goodsList.size(); t++) {
                            if (!mShopCarEntities.get(k).goodsList.get(t).isSelect) {
                                unselectedCount++;
                            }
                        }
                    }
                    // Example: two shops with three goods, one unchecked, give unselectedCount 1,
                    // so the icon shows not-selected; zero unchecked shows select-all.
                    if (unselectedCount > 0) {
                        mySelectAll = false;
                        ivAll.setImageResource(R.drawable.icon_common_not_select);
                    } else {
                        mySelectAll = true;
                        ivAll.setImageResource(R.drawable.icon_common_select_all);
                    }
                }
                //点击结算按钮能不能用
                if (editFlag == 0) {
                    settlementFlag = 0;
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < list.get(i).goodsList.size(); j++) {
                            if (list.get(i).goodsList.get(j).isSelect) {
                                settlementFlag = settlementFlag + 1;
                            }
                        }
                    }
                    if (settlementFlag > 0) {
                        btnCompleteAndDelete.setBackgroundColor(DWSColor.COLOR_FRAGMENT_SHOPCAR_DELETE_ORANGE);
                    } else {
                        btnCompleteAndDelete.setBackgroundColor(DWSColor.COMMON_COLOR_GRAY_BUTTON);
                    }
                }

                // If building the JSON throws, both the estimate request and the redraw are
                // skipped.
                try {
                    presenter.getShopCarEstimate(LoginManager.getInstance().getCid(), LoginManager.getInstance().getUserId(), getGoodsJson(list));
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void setNotifyDataSetChanged() {
                adapter.notifyDataSetChanged();

            }

            @Override
            public void allItemCallBack(String gid) {
                // Tapping a cart good opens its product details by gid.
                ARouter.getInstance().build("/main/product_details").withString("gid", gid).navigation();
            }
        });
        recyclerView.setAdapter(adapter);
        presenter = new ShopCarPresenter(this);
        checkAll.setOnCheckedChangeListener(this);  //全选
        rlEdit.setOnClickListener(this); //编辑按钮
        btnCompleteAndDelete.setOnClickListener(this);  //结算按钮

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Successive load-mores send pages 2, 3, and so on, and dataFlag 1 makes
                // likeCallBack append rather than replace.
                page++;
                dataFlag = 1;
                presenter.likeGuess(LoginManager.getInstance().getCid(), LoginManager.getInstance().getUserId(), page);
            }
        });
        likeAdapter.setCallBack(new LikeAdapter.LikeCallBack() {
            @Override
            public void callBack(int position, String gid) {
                ARouter.getInstance().build("/main/product_details").withString("gid", gid).navigation();
            }
        });
    }

    private void setCheckAll() {
        // Toggles the select-all state, pushes it to the adapter, and swaps the icon to match.
        if (mySelectAll) {
            ivAll.setImageResource(R.drawable.icon_common_not_select);
            mySelectAll = false;
            if (adapter != null)
                adapter.setSelectAll(mySelectAll);
        } else {
            mySelectAll = true;
            if (adapter != null)
                adapter.setSelectAll(mySelectAll);
            ivAll.setImageResource(R.drawable.icon_common_select_all);
        }

    }

    //json 拼接
    private String getGoodsJson(List<ShopCarEntity> list) throws JSONException {
        // Builds one object per shop with categoryId and a goods array of the goods that are
        // selected and whose isDelete is "0". Shops with no such goods are left out, so an empty
        // selection yields "[]". Example: shop A with good X selected (count 2) and Y unselected
        // gives [{"categoryId":A,"goods":[{"scid":…,"gid":…,"skuId":…,"count":2}]}].
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject shopjsonObject = new JSONObject();
            shopjsonObject.put("categoryId", list.get(i).categoryId);
            JSONArray goodsArray = new JSONArray();
            for (int j = 0; j < list.get(i).goodsList.size(); j++) {
                //选中状态并且没有注销
                if (list.get(i).goodsList.get(j).isSelect && list.get(i).goodsList.get(j).isDelete.equals("0")) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("scid", list.get(i).goodsList.get(j).scid);
                    jsonObject.put("gid", list.get(i).goodsList.get(j).gid);
                    jsonObject.put("skuId", list.get(i).goodsList.get(j).skuId);
                    jsonObject.put("count", list.get(i).goodsList.get(j).count);
                    goodsArray.put(jsonObject);
                }
            }
            if (goodsArray.length() != 0) {
                shopjsonObject.put("goods", goodsArray);
                jsonArray.put(shopjsonObject);
            }
        }
        LogUtil.i("shopcard json：" + jsonArray.toString());
        return jsonArray.toString();
    }


    private void setAllMoneyText(String allMoneyTextS, String money) {
        // Double.valueOf throws NumberFormatException on text that is not a number, and that
        // happens before either view is updated.
        dPeiSong = Double.valueOf(money);
        dAllMoney = Double.valueOf(allMoneyTextS);
        tvAllMoney.setText(allMoneyTextS);
        // Example: money "5.0" shows 差¥5.0起送.
        tvLack.setText("差¥" + money + "起送");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox sends select-all straight to the adapter, without the mySelectAll and icon
        // updates that the llAll row makes through setCheckAll.
        if (buttonView.getId() == R.id.fragment_main_shopcar_rb && adapter != null) {
            //全选
            adapter.setSelectAll(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves the edit toggle, the settle/delete button, clear-all and the
        // select-all row; taps on the select-all row are ignored when ButtonUtils reports a fast
        // double click.
        if (v.getId() == R.id.fragment_main_shopcar_edit_rl) {
            //编辑
            mEdit();
        } else if (v.getId() == R.id.fragment_main_shopcar_settlement_btn) {
            if (editFlag == 0) {
                //结算
                settlement();
            } else {
                //删除
                deletingGoods("0");
            }
        } else if (v.getId() == R.id.fragment_main_shopcar_clean_all_tv) {
            //清空购物车
            deletingGoods("1");
        } else if (v.getId() == R.id.fragment_shop_car_all_ll
                && !ButtonUtils.isFastDoubleClick(R.id.fragment_shop_car_all_ll)) {
            setCheckAll();
        }
    }

    //结算
    private void settlement() {
        // Settling needs at least one selected good, a known estimate and a zero missing amount.
        // It then hands the selected-goods JSON to ShopCarEntityManager and opens order
        // confirmation. The selection count here includes goods whose isDelete is not "0", which
        // getGoodsJson later leaves out.
        if (mShopCarEntities.size() > 0) {
            int selectedCount = 0;
            for (int k = 0; k < mShopCarEntities.size(); k++) {
                for (int t = 0; t < mShopCarEntities.get(k).goodsList.size(); t++) {
                    if (mShopCarEntities.get(k).goodsList.get(t).isSelect) {
                        selectedCount++;
                    }
                }
            }
            if (selectedCount > 0) {
                // After a cart reload dAllMoney is 0.0 but dPeiSong is -1, so this check fails
                // until the estimate callback arrives.
                if (dAllMoney != -1 && dPeiSong != -1) {

                    // Any non-zero missing amount blocks ordering. Example: 5.0 shows 差5.0元起送, and
                    // only exactly 0.0 proceeds.
                    if (dPeiSong != 0) {
                        ToastUtil.showShort(this, "差" + dPeiSong + "元起送");
                    } else {
                        //可以下单了
                        try {
                            String json = getGoodsJson(mShopCarEntities);
                            ShopCarEntityManager.getInstance().setJson(json);
                            ARouter.getInstance().build("/main/confirmation_order").navigation();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showShort(this, "json 处理异常");
                        }

                    }
                } else {
                    ToastUtil.showShort(this, "还没有商品");
                }


            } else {
                ToastUtil.showShort(this, "请选择要结算的宝贝");
            }

        } else {
            ToastUtil.showShort(this, "还没有商品");
        }

    }

    //删除 item{0：删除，1：清空购物车}
    private void deletingGoods(String flag) {
        if(flag.equals("1")){
            // Clearing sends scid "0" with the clear flag "1" and does not depend on the local
            // list.
            presenter.shopCarRemove(LoginManager.getInstance().getCid(), LoginManager.getInstance().getUserId(), "0","1");
        }else{
            if (mShopCarEntities.size() > 0) {
                // Joins every selected scid with a trailing comma, whatever its isDelete. Example:
                // 11 and 12 give "11,12,", which the substring cuts to "11,12".
                String scids = "";
                for (int i = 0; i < mShopCarEntities.size(); i++) {
                    for (int j = 0; j < mShopCarEntities.get(i).goodsList.size(); j++) {
                        if (mShopCarEntities.get(i).goodsList.get(j).isSelect) {
                            scids = scids + mShopCarEntities.get(i).goodsList.get(j).scid + ",";
                        }
                    }
                }
                if (scids == null) {
                    Toast.makeText(this, "没有选中任何商品", Toast.LENGTH_SHORT).show();
                } else {
                    // An empty string here means goods exist but none is selected.
                    if (!scids.isEmpty()) {
                        String scidList = scids.substring(0, scids.length() - 1);
                        presenter.shopCarRemove(LoginManager.getInstance().getCid(), LoginManager.getInstance().getUserId(), scidList,"0");
                    } else {
                        Toast.makeText(this, "请选择要删除的宝贝", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, "您还没有添加商品", Toast.LENGTH_SHORT).show();
            }
        }

    }

    //编辑
    private void mEdit() {
        // Flips editFlag. Edit mode shows clear-all and a red delete button and hides the price
        // and missing-amount views; leaving edit mode restores them and sets the button orange
        // whatever the selection.
        if (editFlag == 0) {
            tvEdit.setText("完成");
            btnCompleteAndDelete.setText("删除");
            btnCompleteAndDelete.setBackgroundColor(DWSColor.COLOR_FRAGMENT_SHOPCAR_DELETE_RED);
            editFlag = 1;
            tvCleanShopCart.setVisibility(View.VISIBLE);
            tvLack.setVisibility(View.GONE);
            rlPrice.setVisibility(View.GONE);
        } else {
            tvEdit.setText("编辑");
            btnCompleteAndDelete.setText("结算");
            btnCompleteAndDelete.setBackgroundColor(DWSColor.COLOR_FRAGMENT_SHOPCAR_DELETE_ORANGE);
            editFlag = 0;
            tvCleanShopCart.setVisibility(View.GONE);
            tvLack.setVisibility(View.VISIBLE);
            rlPrice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrMsg(String errCode, String msg) {
        // A failed load-more of the guesses ends its spinner too.
        smartRefreshLayout.finishLoadMore();
        ToastUtil.showShort(this, msg);
    }

    //购物车列表
    @Override
    public void getShopCarListCallBack(List<ShopCarEntity> mShopCarEntities) {
        // Totals fall back to 0.0 until the estimate callback answers for the new list; until then
        // the missing amount is unknown, so settlement waits for it.
        checkAll.setChecked(false);
        setAllMoneyText("0.0", "0.0");
        dPeiSong = -1;
        if (mShopCarEntities.size() > 0) {
            // A non-empty cart drops any guessed goods and load-more state and hides the guess
            // list.
            likeGuessEntitiesAll.clear();
            page = 1;
            smartRefreshLayout.setNoMoreData(false);
            recyclerView.setVisibility(View.VISIBLE);
            rlBottomBtn.setVisibility(View.VISIBLE);
            rlEdit.setVisibility(View.VISIBLE);
            recyclerViewLike.setVisibility(View.GONE);
            // dataFlag is 0 after onResume and refish, so the new list replaces the cart; if it is
            // 1 from a guess load-more, the list is appended.
            if (dataFlag == 0) {
                this.mShopCarEntities.clear();
                this.mShopCarEntities = mShopCarEntities;
            } else {
                if (mShopCarEntities.size() > 0) {
                    this.mShopCarEntities.addAll(mShopCarEntities);
                    // Arguments are delay 0, success true, and whether no more data remains.
                    smartRefreshLayout.finishLoadMore(0, true, false);
                } else {
                    smartRefreshLayout.finishLoadMore(0, true, true);
                }
            }
            smartRefreshLayout.finishRefresh();
            // The adapter gets the field's list, which is the callback's own list after a replace.
            adapter.setData(this.mShopCarEntities);
            adapter.notifyDataSetChanged();
        } else {
            //请求猜你喜欢
            presenter.likeGuess(LoginManager.getInstance().getCid(), LoginManager.getInstance().getUserId(), likePage);
            // Besides requesting guesses for likePage, the empty cart hides the cart, bottom bar
            // and edit button and shows the guess grid.
            recyclerView.setVisibility(View.GONE);
            rlBottomBtn.setVisibility(View.GONE);
            rlEdit.setVisibility(View.GONE);
            recyclerViewLike.setVisibility(View.VISIBLE);
            // Setting editFlag to 1 first makes mEdit take its leave-edit branch, so an empty cart
            // always ends outside edit mode with the settle label.
            editFlag = 1;
            mEdit();
        }
    }

    //金额列表
    @Override
    public void shopCarEstimateCallBack(ShopCarEstimateEntity shopCarEstimateEntity) {
        allMoney = shopCarEstimateEntity.total;
        // The estimate's lack is the amount still missing before delivery, shown by
        // setAllMoneyText and checked by settlement.
        allCount = shopCarEstimateEntity.lack;
        setAllMoneyText(shopCarEstimateEntity.total, shopCarEstimateEntity.lack);
    }

    //重新请求购物车第一页
    @Override
    public void refish() {
        // dataFlag 0 makes the reloaded page replace the cart list instead of appending to it.
        dataFlag = 0;
        presenter.getShopCarList(LoginManager.getInstance().getCid(), LoginManager.getInstance().getUserId(), "1");
    }

    //猜你喜欢
    @Override
    public void likeCallBack(List<LikeGuessEntity> currentList) {
        if(refreshFlag.equals("1")){
            this.currentList.clear();
            this.currentList = currentList;
        }else {
            this.currentList.addAll(currentList);
        }
        // A batch of 20 or more keeps load-more open; fewer marks no more data. Example: 12 items
        // end paging.
        if (this.currentList.size() >= 20) {
            smartRefreshLayout.finishLoadMore(0, true, false);
        } else {
            smartRefreshLayout.finishLoadMore(0, true, true);
        }
        // The first page (asked for with dataFlag 0, when the cart list comes back empty) replaces
        // the items; load-more (dataFlag 1) appends its batch. The header is set again after each
        // setData.
        if (dataFlag == 0) {
            // On the first guess page the accumulated list is emptied, so an earlier empty-cart
            // visit does not leave duplicates.
            likeGuessEntitiesAll.clear();
        }
        likeGuessEntitiesAll.addAll(this.currentList);
        likeAdapter.setData(likeGuessEntitiesAll);
        // The header is set again after each setData.
        likeAdapter.setHeaderView(headerView);

    }


}
