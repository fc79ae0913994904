/*
 * Lets the user pick a city from grouped lists loaded by the home presenter, with a text filter
 * and a letter index down the right side. initListener asks the presenter for the cities. setCitys
 * then stores the groups in mCitys, shows them all and rebuilds the index. The search box narrows
 * the adapter to a group containing a matching city. The current city name is shown at the top,
 * and the screen closes itself when a CitySelectEvent carrying an entity is posted on the event
 * bus.
 */
package com.landavio.app.mainmodule.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.entity.CitysEntity;
import com.landavio.app.basemodule.entity.HomeEntity;
import com.landavio.app.basemodule.entity.LikeGuessEntity;
import com.landavio.app.basemodule.entity.YouHuiQuanList;
import com.landavio.app.basemodule.eventbus.CityLocationName;
import com.landavio.app.basemodule.eventbus.CitySelectEvent;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.adapter.CitySelectAdapter;
import com.landavio.app.mainmodule.contract.HomeContract;
import com.landavio.app.mainmodule.presenter.HomeBasePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 城市选择
 */

@Route(path = "/main/city_select")
public class CitySelectActivity extends BaseActivity<HomeContract.BasePresenter> implements HomeContract.BaseView {

    private EditText citySearchEt;
    private TextView cityNameTv;
    private RecyclerView recyclerView;
    private CitySelectAdapter mAdapter;
    private LinearLayout rightTipLl;//右侧城市索引
    /**
     * Read from LoginManager when the activity object is constructed; a sticky CityLocationName
     * may overwrite it, but only the value present when initViews runs is written to cityNameTv.
     */
    private String cityName = LoginManager.getInstance().getCityInfo().name;//当前选中城市
    private List<CitysEntity> mCitys;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_city_select;
    }

    @Override
    protected void initViews() {
        initTitle("城市选择");
        citySearchEt = findViewById(R.id.activity_main_city_search_et);
        cityNameTv = findViewById(R.id.activity_main_city_name_tv);
        cityNameTv.setText(cityName);
        recyclerView = findViewById(R.id.recyclerview);

        rightTipLl = findViewById(R.id.activity_main_city_right_ll);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new CitySelectAdapter();
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void initListener() {
        citySearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Until setCitys has delivered data, typing does nothing.
                if (mCitys == null || mCitys.size() == 0) {
                    return;
                }
                // Each keystroke first restores the full list, so clearing the box or typing text
                // that matches no city leaves every group showing.
                mAdapter.setData(mCitys);
                search(citySearchEt.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // mCitys stays null, and the search listener idle, until the presenter calls setCitys.
        mPresenter.getCitys();
    }

    /**
     * Matches by substring against each city name inside each group and shows only the group that
     * holds the match, as a one-element list. Every hit calls setData again, so the last matching
     * group wins: text found in a city of group 2 and in one of group 5 leaves only group 5
     * showing.
     */
    private void search(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Any exception from the nested lookups, such as a group whose list or a city whose name
        // is null, is printed, and the adapter keeps whatever it last received.
        try {
            for (int i = 0; i < mCitys.size(); i++) {
                for (int j = 0; j < mCitys.get(i).list.size(); j++) {
                    if (mCitys.get(i).list.get(j).name.contains(content)) {
                        List<CitysEntity> citys = new ArrayList<>();
                        citys.add(mCitys.get(i));
                        mAdapter.setData(citys);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public HomeContract.BasePresenter getPresenter() {
        return new HomeBasePresenter(this);
    }

    @Override
    public void setCitys(List<CitysEntity> data) {
        mCitys = data;
        mAdapter.setData(data);
        // The index is cleared first because setCitys can run more than once; without this, labels
        // would pile up.
        rightTipLl.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            // A "定位" label is put in front of the first group, so n groups give n + 1 labels and
            // an empty list gives none at all.
            if (i == 0) {
                TextView textView = new TextView(this);
                textView.setTextSize(10);
                textView.setText("定位");
                rightTipLl.addView(textView);
            }
            // Only the group labels get centred layout params; the leading label keeps the default
            // ones.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            TextView textView = new TextView(this);
            textView.setTextSize(10);
            textView.setText(data.get(i).acronym);
            textView.setLayoutParams(params);
            rightTipLl.addView(textView);
        }
    }

    @Override
    public void setYouHuiQuanList(List<YouHuiQuanList> list) {

    }

    @Override
    public void setIsMessage(String data) {


    }


    @Override
    public void showErrMsg(String code, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setHomeList(List<HomeEntity> date) {

    }

    @Override
    public void setLikeGuess(List<LikeGuessEntity> data) {

    }

    @Override
    @Subscribe
    public void onEvent(Object event) {
        // Closes the picker as soon as any CitySelectEvent with a non-null entity is posted,
        // whichever code posted it.
        if (event instanceof CitySelectEvent && ((CitySelectEvent) event).entity != null) {
            finish();
        }
    }

    /**
     * Sticky, so a located city name posted before this screen subscribed is still delivered; an
     * empty name keeps the LoginManager value.
     */
    @Subscribe(sticky = true)
    public void onEventSticky(Object event) {
        if (event == null) {
            return;
        }
        if (event instanceof CityLocationName) {
            CityLocationName entity = (CityLocationName) event;
            if (!TextUtils.isEmpty(entity.cityName)) {
                cityName = entity.cityName;
            }
        }

    }
}
