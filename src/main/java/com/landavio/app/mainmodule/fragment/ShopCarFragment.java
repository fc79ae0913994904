/*
 * Shows the shopping cart: the presenter loads the cart list, and the adapter reports selection
 * changes back through a callback. Each selection change triggers a price estimate, and its reply
 * fills in the total and the amount still missing before delivery. The bottom button settles the
 * selected goods outside edit mode and deletes them in edit mode; the edit row switches between
 * the two. When the cart comes back empty, the cart views hide and a two-column list of suggested
 * goods appears, with load-more paging through the same page counter. initView and initListener
 * must run before onResume, since the views, adapter and presenter it uses are assigned there.
 */
package com.landavio.app.mainmodule.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.basemodule.base.BaseFragment;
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
 * 购物车
 */
public class ShopCarFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, ShopCarContract.ShopCarView {
    /**
     * Checkbox whose changes push select-all or deselect-all into the adapter; setting it in code
     * also fires onCheckedChanged when its state changes.
     */
    private CheckBox checkAll;
    private TextView tvEdit;
    private RelativeLayout rlEdit;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private ShopCarAdapter adapter;
    /**
     * Created in initListener; its replies arrive through the ShopCarView callbacks below.
     */
    private ShopCarPresenter presenter;
    private int editFlag = 0;//编辑或完成按钮  0为编辑状态  1为完成状态
    /**
     * Page counter shared by cart reloads and suggestions load-more: onResume and a non-empty cart
     * reply reset it to 1, and each load-more adds 1 before requesting.
     */
    private int page = 1;
    private int dataFlag = 0;// 0 为第一次加载数据 1为加载更多
    private Button btnCompleteAndDelete;
    /**
     * Cart categories as last seen. getShopCarListCallBack sets it from the server, and reutrnData
     * replaces it with the adapter's list, so settlement and deletion read the adapter's isSelect
     * flags.
     */
    private List<ShopCarEntity> mShopCarEntities = new ArrayList<>();
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Filled from the estimate reply as strings: allMoney takes total and allCount takes lack.
     */
    private String allMoney = "x";
    private String allCount = "x";
    private String allLack = "x";
    private TextView tvLack;
    private TextView tvCleanShopCart;
    private RelativeLayout rlPrice;
    private RelativeLayout rlBottomBtn;
    private int settlementFlag = 0;//已选中数量
    private RecyclerView recyclerViewLike;
    private LikeAdapter likeAdapter;
    /**
     * Read only for the first suggestions request, made when the cart is empty; later pages are
     * requested with page.
     */
    private int likePage = 1;
    /**
     * Everything shown in the suggestions adapter; likeCallBack appends each page to it.
     */
    private List<LikeGuessEntity> likeGuessEntitiesAll = new ArrayList<>();
    private GridLayoutManager gridLayoutManagerLike;
    private LinearLayout llAll;
    private ImageView ivAll;
    /**
     * Header row set on the suggestions adapter after each page arrives.
     */
    private View headerView;
    private TextView tvAllMoney;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_shopcar;
    }

    @Override
    public void onResume() {
        super.onResume();
        // currentList here is the suggestions field, not the cart; when suggestions were already
        // received, the next suggestions reply replaces them instead of appending.
        if (currentList.size() > 0) {
            refreshFlag = "1";
        }
        page = 1;
        dataFlag = 0;
        // Reloads page 1 as a fresh load (dataFlag 0), so the reply replaces mShopCarEntities.
        presenter.getShopCarList(LoginManager.getInstance().getCid(), LoginManager.getInstance().getUserId(), page + "");
        // The select-all icon starts cleared; reutrnData sets it again once the adapter reports
        // the selection.
        mySelectAll = false;
        ivAll.setImageResource(R.drawable.icon_common_not_select);

        // In edit mode the button keeps its red delete colour.
        if (editFlag == 0) {
            btnCompleteAndDelete.setBackgroundColor(DWSColor.COMMON_COLOR_GRAY_BUTTON);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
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
        recyclerView = findViewById(R.id.fragment_main_shopcar_recycler_view);
        // One column, so this grid acts as a plain vertical list.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        /***************** 喜欢的商品********************/
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_like_header, recyclerViewLike, false);
        recyclerViewLike = findViewById(R.id.fragment_main_shopcar_like_recycler_view);
        gridLayoutManagerLike = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        //设置布局管理器
        recyclerViewLike.setLayoutManager(gridLayoutManagerLike);
        //设置适配器
        likeAdapter = new LikeAdapter(getActivity());
        recyclerViewLike.setAdapter(likeAdapter);

        llAll = findViewById(R.id.fragment_shop_car_all_ll);
        ivAll = findViewById(R.id.fragment_shop_car_all_iv);

        initHeader();
    }

    private void initHeader() {
        ClassicsHeader classicsHeader = new ClassicsHeader(getActivity());
        smartRefreshLayout.setRefreshHeader(classicsHeader);
        smartRefreshLayout.setPrimaryColors(DWSColor.SMART_COLOR_GRAY);
        ClassicsFooter classicsFooter = new ClassicsFooter(getActivity());
        smartRefreshLayout.setRefreshFooter(classicsFooter.setSpinnerStyle(SpinnerStyle.Scale).setPrimaryColor(DWSColor.SMART_COLOR_GRAY));

        // Only the load-more footer is active; cart reloads come from onResume and refish instead
        // of pull-down.
        smartRefreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
    }


    @Override
    protected void initListener() {
        llAll.setOnClickListener(this);
        tvCleanShopCart.setOnClickListener(this);
        adapter = new ShopCarAdapter(getActivity(), new ShopCarAdapter.ShopCarAdapterCallBack() {
            @Override
            public void reutrnData(List<ShopCarEntity> list, boolean isAllSelect) {
                // Keeps the adapter's own list so later settlement and deletion see its current
                // isSelect flags.
                mShopCarEntities = list;
                // Counts unselected goods across all categories: any unselected one clears the
                // select-all icon, none sets it. An empty list leaves the icon as it was.
                if (mShopCarEntities.size() > 0) {
                    int unselectedCount = 0;
                    for (int i = 0; i < mShopCarEntities.size(); i++) {
                        for (int j = 0; j < mShopCarEntities.get(i).goodsList.size(); j++) {
                            if (!mShopCarEntities.get(i).goodsList.get(j).isSelect) {
                                unselectedCount++;
                            }
                        }
                    }
                    if (unselectedCount > 0) {//有未选中的商品
                        mySelectAll = false;
                        ivAll.setImageResource(R.drawable.icon_common_not_select);
                    } else {
                        mySelectAll = true;
                        ivAll.setImageResource(R.drawable.icon_common_select_all);
                    }
                }

                // The settlement count and colour only apply outside edit mode; in edit mode the
                // delete button keeps its colour.
                if (editFlag == 0) {//非编辑状态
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
                        // If the box was checked, unchecking fires onCheckedChanged, which passes
                        // false to adapter.setSelectAll.
                        checkAll.setChecked(false);
                    }
                }

                try {
                    // Every selection change asks for a new estimate. The reply arrives in
                    // shopCarEstimateCallBack and updates the total and the missing amount; until
                    // then settlement waits for it.
                    dPeiSong = -1;
                    // Sends only selected goods whose isDelete is "0". A JSONException skips both
                    // the estimate and the redraw, leaving dPeiSong at -1, so settlement is
                    // refused.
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
                // Opens the details page for the tapped product, keyed by gid.
                ARouter.getInstance().build("/main/product_details").withString("gid", gid).navigation();
            }
        });
        recyclerView.setAdapter(adapter);
        presenter = new ShopCarPresenter(this);
        checkAll.setOnCheckedChangeListener(this);
        rlEdit.setOnClickListener(this);
        btnCompleteAndDelete.setOnClickListener(this);

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more only serves the suggestions list: refreshFlag "0" makes likeCallBack
                // append the next page.
                refreshFlag = "0";
                page = page + 1;
                dataFlag = 1;
                presenter.likeGuess(LoginManager.getInstance().getCid(), LoginManager.getInstance().getUserId(), page);

            }
        });

        likeAdapter.setCallBack(new LikeAdapter.LikeCallBack() {
            @Override
            public void callBack(int pos, String gid) {
                ARouter.getInstance().build("/main/product_details").withString("gid", gid).navigation();
            }
        });
    }

    private boolean selectAllOkFlag = true;
    /**
     * Tracks the ivAll select-all icon, separately from the checkAll checkbox.
     */
    private boolean mySelectAll = false;

    @Override
    protected void lazyFetchData() {

    }


    /**
     * Flips mySelectAll, applies it to every item through the adapter and sets the matching icon;
     * reutrnData recomputes it whenever the adapter reports the selection.
     */
    private void setCheckAll() {
        if (mySelectAll) {
            ivAll.setImageResource(R.drawable.icon_common_not_select);
            mySelectAll = false;
            if (adapter != null) {
                adapter.setSelectAll(mySelectAll);
            }
        } else {
            mySelectAll = true;
            if (adapter != null) {
                adapter.setSelectAll(mySelectAll);
            }
            ivAll.setImageResource(R.drawable.icon_common_select_all);
        }
    }

    /**
     * Builds the goods JSON: one object per category, holding its categoryId and a goods array of
     * selected goods whose isDelete is "0". Categories left with no such goods are dropped. For
     * example, a category with three goods, two selected and one of those with isDelete "1",
     * yields one goods entry; with nothing selected anywhere the result is "[]".
     */
    private String getGoodsJson(List<ShopCarEntity> shopCarEntities) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < shopCarEntities.size(); i++) {
            JSONObject object = new JSONObject();
            object.put("categoryId", shopCarEntities.get(i).categoryId);

            JSONArray goodsArray = new JSONArray();
            for (int j = 0; j < shopCarEntities.get(i).goodsList.size(); j++) {
                if (shopCarEntities.get(i).goodsList.get(j).isSelect && shopCarEntities.get(i).goodsList.get(j).isDelete.equals("0")) {
                    JSONObject goodsObject = new JSONObject();
                    goodsObject.put("scid", shopCarEntities.get(i).goodsList.get(j).scid);
                    goodsObject.put("gid", shopCarEntities.get(i).goodsList.get(j).gid);
                    goodsObject.put("skuId", shopCarEntities.get(i).goodsList.get(j).skuId);
                    goodsObject.put("count", shopCarEntities.get(i).goodsList.get(j).count);
                    goodsArray.put(goodsObject);
                }
            }
            if (!(goodsArray.length() == 0)) {
                object.put("goods", goodsArray);
                jsonArray.put(object);
            }
        }

        LogUtil.i("shopcard json：" + jsonArray.toString());
        return jsonArray.toString();

    }

    /**
     * -1 means no amount has been set yet, or a new estimate is awaited, and settlement refuses to
     * go on. After the first list reply both values are 0.0 until an estimate arrives.
     */
    private double dPeiSong = -1;//距起送的差额
    private double dAllMoney = -1;

    /**
     * Parses both strings with Double.valueOf before touching the views. A non-numeric value
     * throws NumberFormatException and the texts stay unchanged; successful parsing replaces the
     * -1 waiting mark.
     */
    private void setAllMoneyText(String allMoneyText, String chaMoney) {
        dPeiSong = Double.valueOf(chaMoney);
        dAllMoney = Double.valueOf(allMoneyText);
        tvAllMoney.setText(allMoneyText);
        tvLack.setText("差¥" + chaMoney + "起送");
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        // Only the checkAll box drives select-all through this listener.
        if (id == R.id.fragment_main_shopcar_rb) {
            if (adapter != null) {
                adapter.setSelectAll(isChecked);
            }
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // The edit row toggles modes. The bottom button settles or deletes depending on editFlag.
        // Clear-all and the select-all row are handled here too, and the select-all row ignores
        // fast repeat taps.
        if (id == R.id.fragment_main_shopcar_edit_rl) {
            mEdit();
        } else if (id == R.id.fragment_main_shopcar_settlement_btn) {//结算或删除
            if (editFlag == 0) {
                settlement();
            } else {
                deletingGoods("0");
            }
        } else if (id == R.id.fragment_main_shopcar_clean_all_tv) {//清空
            deletingGoods("1");
        } else if (id == R.id.fragment_shop_car_all_ll) {
            if (!ButtonUtils.isFastDoubleClick(R.id.fragment_shop_car_all_ll)) {
                setCheckAll();
            }
        }
    }

    /**
     * Needs at least one selected item, an estimate (neither amount -1) and a missing amount of
     * exactly 0; otherwise a toast explains why. For example, dPeiSong 5.5 shows the missing 5.5
     * and stays, while 0 stores the goods JSON in ShopCarEntityManager and opens the confirmation
     * screen.
     */
    private void settlement() {
        if (mShopCarEntities.size() > 0) {
            int selectedCount = 0;
            for (int i = 0; i < mShopCarEntities.size(); i++) {
                for (int j = 0; j < mShopCarEntities.get(i).goodsList.size(); j++) {
                    if (mShopCarEntities.get(i).goodsList.get(j).isSelect) {
                        selectedCount++;
                    }
                }
            }
            if (selectedCount > 0) {//有选中的商品

                // -1 means the estimate for the latest selection hasn't arrived yet.
                if (dAllMoney == -1 || dPeiSong == -1) {
                    ToastUtil.showShort(getActivity(), "还没有商品");
                    return;
                }


                // Any nonzero missing amount blocks settlement; the toast shows the parsed double.
                if (dPeiSong != 0) {
                    ToastUtil.showShort(getActivity(), "差" + dPeiSong + "元起送");
                } else {
                    try {

                        String goodsJson = getGoodsJson(mShopCarEntities);

                        ShopCarEntityManager.getInstance().setJson(goodsJson);
                        ARouter.getInstance().build("/main/confirmation_order").navigation();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showShort(getActivity(), "json 处理异常");
                    }
                }

            } else {//没有选中的商品
                ToastUtil.showShort(getActivity(), "请选择要结算的宝贝");
            }
        } else {//木有数据
            ToastUtil.showShort(getActivity(), "还没有商品");
        }
    }

    /**
     * Type "1" asks the server to clear the whole cart; any other value removes only the selected
     * goods by scid.
     */
    private void deletingGoods(String type) {
        if (type.equals("1")) {
            //全部清空
            presenter.shopCarRemove(LoginManager.getInstance().getCid(), LoginManager.getInstance().getUserId(), "0", 1 + "");
        } else {
            if (mShopCarEntities.size() > 0) {
                String scids = "";
                for (int i = 0; i < mShopCarEntities.size(); i++) {
                    for (int j = 0; j < mShopCarEntities.get(i).goodsList.size(); j++) {
                        if (mShopCarEntities.get(i).goodsList.get(j).isSelect) {
                            // Each selected scid is followed by a comma: selected scids 5 and 9
                            // build "5,9,", and the substring below trims it to "5,9".
                            scids = scids + mShopCarEntities.get(i).goodsList.get(j).scid + ",";
                        }
                    }
                }


                if (scids == null) {
                    Toast.makeText(getActivity(), "没有选中任何商品", Toast.LENGTH_SHORT).show();
                } else {
                    // An empty string means no goods were selected.
                    if (!scids.isEmpty()) {

                        String scidList = scids.substring(0, scids.length() - 1);
                        presenter.shopCarRemove(LoginManager.getInstance().getCid(), LoginManager.getInstance().getUserId(), scidList, "0");
                    } else {
                        Toast.makeText(getActivity(), "请选择要删除的宝贝", Toast.LENGTH_SHORT).show();
                    }

                }
            } else {
                Toast.makeText(getActivity(), "您还没有添加商品", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Entering edit mode shows clear-all, hides the price and missing-amount texts and turns the
     * button into a red delete; leaving it restores the orange settle button.
     */
    private void mEdit() {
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
    public void showErrMsg(String whichInterface, String msg) {
        ToastUtil.showShort(getActivity(), msg);
    }

    @Override
    public void getShopCarListCallBack(List<ShopCarEntity> currentList) {
        checkAll.setChecked(false);
        setAllMoneyText("0.0", "0.0");
        // A non-empty cart shows the cart views and hides suggestions, and resets suggestions
        // paging so a later empty cart starts it over.
        if (currentList.size() > 0) {
            likeGuessEntitiesAll.clear();
            page = 1;
            smartRefreshLayout.setNoMoreData(false);
            recyclerView.setVisibility(View.VISIBLE);
            rlBottomBtn.setVisibility(View.VISIBLE);
            rlEdit.setVisibility(View.VISIBLE);
            recyclerViewLike.setVisibility(View.GONE);
            // A fresh load replaces the list with the reply; otherwise the reply is appended and
            // the footer is told more data may follow.
            if (dataFlag == 0) {
                mShopCarEntities.clear();
                mShopCarEntities = currentList;
            } else {
                if (currentList.size() > 0) {
                    mShopCarEntities.addAll(currentList);
                    smartRefreshLayout.finishLoadMore(0, true, false);
                } else {
                    //没更多了
                    smartRefreshLayout.finishLoadMore(0, true, true);
                }

            }
            smartRefreshLayout.finishRefresh();
            // The adapter gets the same list object, which its callback later hands back through
            // reutrnData.
            adapter.setData(mShopCarEntities);
            adapter.notifyDataSetChanged();


        } else {
            // Empty cart: requests the first suggestions page with likePage and hides the cart
            // views.
            presenter.likeGuess(LoginManager.getInstance().getCid(), LoginManager.getInstance().getUserId(), likePage);
            recyclerView.setVisibility(View.GONE);
            rlBottomBtn.setVisibility(View.GONE);
            rlEdit.setVisibility(View.GONE);
            recyclerViewLike.setVisibility(View.VISIBLE);
            // Forcing editFlag to 1 makes mEdit switch to the non-edit state, so the settle label,
            // orange colour and price texts come back whatever mode was active.
            editFlag = 1;
            mEdit();
        }
    }

    @Override
    public void shopCarEstimateCallBack(ShopCarEstimateEntity shopCarEstimateEntity) {

        allMoney = shopCarEstimateEntity.total;
        // allCount receives the lack value, not a count.
        allCount = shopCarEstimateEntity.lack;

        // Parsing here replaces the -1 that reutrnData set, which lets settlement go on.
        setAllMoneyText(shopCarEstimateEntity.total, shopCarEstimateEntity.lack);

    }

    @Override
    public void refish() {
        // Reloads cart page 1 as a fresh load that replaces the shown list; the page field itself
        // is not reset.
        dataFlag = 0;
        presenter.getShopCarList(LoginManager.getInstance().getCid(), LoginManager.getInstance().getUserId(), 1 + "");

    }

    /**
     * "1" makes likeCallBack replace the suggestions; load-more sets "0" to append.
     */
    private String refreshFlag = "1";
    /**
     * Suggestions received so far; onResume checks it to decide whether the next reply replaces
     * them.
     */
    private List<LikeGuessEntity> currentList = new ArrayList<>();

    @Override
    public void likeCallBack(List<LikeGuessEntity> list) {
        if (refreshFlag.equals("1")) {
            // Clearing before the swap also empties the earlier list object, not just the
            // reference.
            currentList.clear();
            currentList = list;
            likeGuessEntitiesAll.clear();
        } else {
            currentList.addAll(list);
        }

        // The count is this page's. With 20 or more items the footer allows another load; below 20
        // it is marked as having no more data. For example, 12 items means no more loads.
        if (list.size() >= 20) {
            smartRefreshLayout.finishLoadMore(0, true, false);
        } else {
            //没更多了
            smartRefreshLayout.finishLoadMore(0, true, true);
        }
        // likeGuessEntitiesAll gets the new page appended; "1" emptied it above, as does
        // getShopCarListCallBack when the cart has items.
        likeGuessEntitiesAll.addAll(list);
        // The adapter gets the whole accumulated list and the header after every page.
        likeAdapter.setData(likeGuessEntitiesAll);
        likeAdapter.setHeaderView(headerView);

    }
}
