/*
 * Search screen offering a text box, the user's saved search history and hot keywords from the
 * server. Each of them opens the commodity list with the chosen word. The cid extra read in
 * initData is sent with the hot-keyword request, whose answer arrives in searchHotKey. History is
 * reloaded from LoginManager on each onResume, so words saved by a search show the next time the
 * screen is visible.
 */
package com.landavio.app.mainmodule.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.custom_view.TagViewLayout;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.contract.ShopSearchContract;
import com.landavio.app.mainmodule.presenter.ShopSearchBasePresenter;

import java.util.List;

@Route(path = "/main/shop_search")
public class ShopSearchActivity extends BaseActivity<ShopSearchContract.BasePresenter> implements ShopSearchContract.BaseView {
    private EditText searchEt;
    private TagViewLayout historyTagView;
    private TagViewLayout hotSearchTagView;
    private String mCid;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_shop_search;
    }

    @Override
    protected void initData() {
        mCid = getIntent().getStringExtra("cid");
    }

    @Override
    protected void initViews() {
        // The title bar is switched into search mode and returns the EditText used for typed
        // searches.
        searchEt = initTitle("搜索").searchMode(true);
        historyTagView = findViewById(R.id.activity_main_shop_search_history_tagview);
        hotSearchTagView = findViewById(R.id.activity_main_shop_search_hot_tagview);

        historyTagView.setTipTitle("历史搜索");
        hotSearchTagView.setTipTitle("热门搜索");
    }

    @Override
    protected void initListener() {
        // A history tag searches again without saving it, while hot tags and typed searches are
        // saved.
        historyTagView.setOnTabClickListener(new TagViewLayout.OnTabClickListener() {
            @Override
            public void onClick(String tab) {
                searchEt.setText(tab);
                ARouter.getInstance().build("/main/commodity_list")
                        .withString("search", tab).navigation();
            }
        });
        hotSearchTagView.setOnTabClickListener(new TagViewLayout.OnTabClickListener() {
            @Override
            public void onClick(String tab) {
                searchEt.setText(tab);
                LoginManager.getInstance().saveSearchHistory(tab);
                ARouter.getInstance().build("/main/commodity_list")
                        .withString("search", tab).navigation();
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search, and empty text is ignored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(searchEt.getText())) {
                        LoginManager.getInstance().saveSearchHistory(searchEt.getText().toString());
                        ARouter.getInstance().build("/main/commodity_list")
                                .withString("search", searchEt.getText().toString()).navigation();
                    }
                }
                // Returning false leaves the action to the editor's default handling.
                return false;
            }
        });
        mPresenter.searchHotKey(mCid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        final List<String> list = LoginManager.getInstance().getSearchHistory();
        // An empty history leaves the tag view as it was rather than clearing it.
        if (list.size() > 0) {
            historyTagView.setTagList(list);
        }
    }

    @Override
    public ShopSearchContract.BasePresenter getPresenter() {
        // Each call returns a new ShopSearchBasePresenter bound to this view.
        return new ShopSearchBasePresenter(this);
    }

    @Override
    public void searchHotKey(List<String> hotTagList) {
        hotSearchTagView.setTagList(hotTagList);
    }

    @Override
    public void showErrMsg(String errCode, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

}
