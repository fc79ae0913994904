/*
 * Shows a two-pane category screen: a one-column menu of root categories on the left and a
 * three-column grid of sub-categories, with a header view, on the right. lazyFetchData asks the
 * presenter for the root categories of the current cid. getRootCategory stores them, and
 * setClassificationData marks one as selected and requests its sub-categories, which arrive in
 * getSubCategory. A ClassificationEvent names the root category to select. If the event arrives
 * before the root list, the name is kept in selectItem and applied once the list loads. Tapping a
 * sub-category opens the commodity list with a search value, and the search bar opens the shop
 * search for the current cid.
 */
package com.landavio.app.mainmodule.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.basemodule.base.BaseFragment;
import com.landavio.app.basemodule.entity.RootCategoryEntity;
import com.landavio.app.basemodule.entity.SubCategoryEntity;
import com.landavio.app.basemodule.eventbus.ClassificationEvent;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.adapter.ClassificationCommodityAdapter;
import com.landavio.app.mainmodule.adapter.ClassificationMenuAdapter;
import com.landavio.app.mainmodule.contract.ClassificationContract;
import com.landavio.app.mainmodule.presenter.ClassificationBasePresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 分类页
 */
public class ClassificationFragment extends BaseFragment implements ClassificationContract.BaseView {

    private static final String TAG = "mwb";
    private RecyclerView recyclerViewMenu;
    private GridLayoutManager mGridLayoutManagerMenu;
    private ClassificationMenuAdapter menuAdapter;
    private int menuSize;
    private RecyclerView recyclerViewCommodity;
    private GridLayoutManager mGridLayoutManagerCommodity;
    private ClassificationCommodityAdapter commodityAdapter;
    private RelativeLayout rlSearch;
    private ClassificationBasePresenter classificationPresenter;
    /**
     * Null until the presenter delivers the root list. onEvent uses that null to decide whether to
     * defer a selection.
     */
    private List<RootCategoryEntity> rootCategory;
    private View headerView;
    /**
     * The root category name to select when the root list arrives. onEvent fills it when an event
     * comes early, and it is never cleared afterwards.
     */
    private String selectItem = "";
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_classification;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        classificationPresenter = new ClassificationBasePresenter(this);

        recyclerViewMenu = findViewById(R.id.fragment_classification_root_menu_recyclerview);
        mGridLayoutManagerMenu = new GridLayoutManager(getActivity(), 1, OrientationHelper.VERTICAL, false);
        recyclerViewMenu.setLayoutManager(mGridLayoutManagerMenu);
        menuAdapter = new ClassificationMenuAdapter(getActivity());
        recyclerViewMenu.setAdapter(menuAdapter);

        recyclerViewCommodity = findViewById(R.id.fragment_classification_commodity_recyclerview);
        mGridLayoutManagerCommodity = new GridLayoutManager(getActivity(), 3, OrientationHelper.VERTICAL, false);// 设置3列
        recyclerViewCommodity.setLayoutManager(mGridLayoutManagerCommodity);
        commodityAdapter = new ClassificationCommodityAdapter(getActivity());
        recyclerViewCommodity.setAdapter(commodityAdapter);

        rlSearch = findViewById(R.id.fragment_classification_search_rl);

        // Inflated once, taking layout params from the grid without being attached to it. The same
        // view is handed to the adapter on every sub-category load.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_classification_header, recyclerViewCommodity, false);


    }

    @Override
    protected void initListener() {
        menuAdapter.setOnClassificationMenuClickListener(new ClassificationMenuAdapter.OnClassifiationMenuClickListener() {
            @Override
            public void onClickListener(int position, String id) {
                // Clears every flag and then sets only the tapped item, so exactly one menu entry
                // is marked. The tapped root's id and name are then used to request its
                // sub-categories.
                for (int i = 0; i < rootCategory.size(); i++) {
                    rootCategory.get(i).select = 0;
                }
                rootCategory.get(position).select = 1;
                menuAdapter.setDatas(rootCategory);
                menuAdapter.notifyDataSetChanged();
                classificationPresenter.getSubCategory(id, rootCategory.get(position).name);
            }
        });

        commodityAdapter.setOnCommodityClickListener(new ClassificationCommodityAdapter.OnClassificationCommodityClickListener() {
            @Override
            public void onClickListener(int position, String search) {
                //跳转并且携带参数
                ARouter.getInstance().build("/main/commodity_list").withString("search", search).navigation();
            }
        });

        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search page and passes the current cid as the "cid" extra.
                ARouter.getInstance().build("/main/shop_search")
                        .withString("cid", LoginManager.getInstance().getCid())
                        .navigation();
            }
        });
    }


    @Override
    protected void lazyFetchData() {
        classificationPresenter.getRootCategory(LoginManager.getInstance().getCid());
    }

    @Override
    public void showErrMsg(String errCode, String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void getRootCategory(List<RootCategoryEntity> rootCategory) {
        this.rootCategory = rootCategory;
        // Applies any selection held from an earlier event, so a category chosen before loading
        // still takes effect.
        setClassificationData(selectItem);
    }

    /**
     * 设置分类数据
     */
    private void setClassificationData(String type) {
        // Worked example: for roots [A, B, C] and type "B", i=0 marks A. At i=1, B matches, so B
        // is marked, A is unmarked and selectIndex becomes 1. At i=2, C is unmarked. If no name
        // matches, A stays selected and index 0 is used.
        int selectIndex = 0;
        if (menuAdapter != null) {
            for (int i = 0; i < rootCategory.size(); i++) {
                if (i == 0) {
                    rootCategory.get(i).select = 1;
                } else {
                    rootCategory.get(i).select = 0;
                }
                if (rootCategory.get(i).name.equals(type)) {
                    rootCategory.get(i).select = 1;
                    if (i != 0) rootCategory.get(0).select = 0;
                    //表示对比上，标识则从这个位置出发
                    selectIndex = i;

                }
            }
            menuAdapter.setDatas(rootCategory);
            menuAdapter.notifyDataSetChanged();
        }
        // An empty root list leaves the grid unchanged, because no sub-category request is made.
        if (rootCategory.size() > 0) {
            setSubCategory(rootCategory.get(selectIndex).id, rootCategory.get(selectIndex).name);
        }

    }

    private void setSubCategory(String id, String name) {
        classificationPresenter.getSubCategory(id, name);
    }

    @Override
    public void onEvent(Object event) {
        try {
            // After handling, every sticky event on the default bus is removed, not only this one,
            // so the same selection is not delivered again later.
            if (event instanceof ClassificationEvent) {
                if (rootCategory == null) {
                    selectItem = ((ClassificationEvent) event).type;
                } else {
                    setClassificationData(((ClassificationEvent) event).type);
                }
                //移除粘性事件
                EventBus.getDefault().removeAllStickyEvents();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getSubCategory(List<SubCategoryEntity> list, String menuType) {
        // Replaces the grid's data, sets the menuType from the presenter and re-attaches the
        // shared header before redrawing.
        if (commodityAdapter != null) {
            commodityAdapter.setDatas(list);
            commodityAdapter.setMenuType(menuType);
            commodityAdapter.setHeaderView(headerView);
            commodityAdapter.notifyDataSetChanged();
        }

    }
}
