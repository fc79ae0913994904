/*
 * Drives the home screen. It settles on a city id, asks the presenter for home sections, coupons
 * and a paged "guess you like" list, and passes the results into one RecyclerView adapter. The
 * city comes from the saved city info, or else from the first entry of the city list the presenter
 * returns. A city picked over EventBus or a confirmed location fix can replace it later. Location
 * is requested once per permission grant and stopped after the first callback. mCid and
 * mCurrentPage are shared by every request: a refresh resets the page to 1, home data arriving
 * triggers the like-guess request for the current page, and load-more advances the page.
 */
package com.landavio.app.mainmodule.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.basemodule.base.BaseFragment;
import com.landavio.app.basemodule.entity.CitysEntity;
import com.landavio.app.basemodule.entity.HomeEntity;
import com.landavio.app.basemodule.entity.LikeGuessEntity;
import com.landavio.app.basemodule.entity.YouHuiQuanList;
import com.landavio.app.basemodule.eventbus.CityLocationName;
import com.landavio.app.basemodule.eventbus.CitySelectEvent;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.ui.CommonDialogView;
import com.landavio.app.basemodule.utils.MD5Util;
import com.landavio.app.basemodule.utils.ToastUtil;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.adapter.HomeListAdapter;
import com.landavio.app.mainmodule.contract.HomeContract;
import com.landavio.app.mainmodule.dialog.CouponDialog;
import com.landavio.app.mainmodule.presenter.HomeBasePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements HomeContract.BaseView, TencentLocationListener {

    private LinearLayout locationLl, searchLl, rightBottomLl, getDiscountLl, goTopLl;
    private TextView locationTv;
    private ImageView notificationImg;
    private SmartRefreshLayout smartRefreshLayout;
    private HomeListAdapter mHomeListAdapter;
    private RecyclerView recyclerView;
    /**
     * Display name of the current or located city; requestHomeData and showChangedLocationDialog
     * compare it by prefix rather than equality.
     */
    private String mCity = "";
    /**
     * City id sent with every presenter request; while it is empty, home and coupon requests are
     * skipped.
     */
    private String mCid = "";
    /**
     * Grouped city list from presenter.getCitys; it stays null until setCitys runs, and
     * requestHomeData returns early while it is null.
     */
    private List<CitysEntity> mCitys;
    /**
     * Coupons shown by the dialog; setYouHuiQuanList refills this one list instance, so the field
     * is never reassigned.
     */
    private List<YouHuiQuanList> youHuiQuanLists = new ArrayList<>();
    private HomeBasePresenter presenter;
    /**
     * 1-based page of the like-guess list; page 1 replaces the adapter's items and higher pages
     * append to them.
     */
    private int mCurrentPage = 1;
    /**
     * Assigned only in tencentLocation; onLocationChanged uses it to stop updates.
     */
    private TencentLocationManager locationManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_home;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // call harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        locationLl = findViewById(R.id.fragment_main_home_location_ll);
        locationTv = findViewById(R.id.fragment_main_location_tv);
        searchLl = findViewById(R.id.fragment_main_home_search_ll);
        notificationImg = findViewById(R.id.fragment_main_notification_img);
        smartRefreshLayout = findViewById(R.id.fragment_main_smart_refresh_layout);
        rightBottomLl = findViewById(R.id.fragment_main_home_rightbottom_ll);
        getDiscountLl = findViewById(R.id.fragment_main_home_get_discount_ll);
        goTopLl = findViewById(R.id.fragment_main_home_to_top_ll);
        // Must follow the smartRefreshLayout lookup, since initHeader configures that view.
        initHeader();
        recyclerView = findViewById(R.id.fragment_main_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mHomeListAdapter = new HomeListAdapter(getActivity()));
        CitysEntity.ListEntity cityInfo = LoginManager.getInstance().getCityInfo();
        // A saved city is used only when both its id and its name are non-empty; otherwise
        // setCitys picks a default later.
        if (!TextUtils.isEmpty(cityInfo.id) && !TextUtils.isEmpty(cityInfo.name)) {
            mCid = cityInfo.id;
            mCity = cityInfo.name;
            locationTv.setText(mCity);
        }
        getLocationCity();
        // Created last, but lazyFetchData and the refresh and load-more listeners all depend on it
        // being set before they run.
        presenter = new HomeBasePresenter(this);
    }


    /**
     * 定位城市
     */
    private void getLocationCity() {
        if (getActivity() == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String[] bleLocalPermission = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Only the first permission, coarse location, is checked; if it is missing, all three
            // are requested together under request code 1.
            if (ContextCompat.checkSelfPermission(getActivity(), bleLocalPermission[0]) == PackageManager.PERMISSION_GRANTED) {
                tencentLocation();
            } else {
                requestPermissions(bleLocalPermission, 1);
            }
        } else {
            tencentLocation();
        }
    }


    //腾讯地图定位
    private void tencentLocation() {
        locationManager = TencentLocationManager.getInstance(getContext());
        TencentLocationRequest request;
        request = TencentLocationRequest.create();
        request.setRequestLevel(3);
        // Registers this fragment as the listener; onLocationChanged removes it after the first
        // result, so each call yields a single fix.
        locationManager.requestLocationUpdates(request, this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0], the coarse location result, decides; any other request code or a
        // denial shows the toast.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            tencentLocation();
        } else {
            Toast.makeText(mContext, "定位未授权，无法定位当前位置", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initListener() {
        locationLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/main/city_select").navigation();
            }
        });

        searchLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current city id, which may still be empty if no city has been
                // resolved.
                ARouter.getInstance().build("/main/shop_search").withString("cid",mCid).navigation();
            }
        });
        //消息页面
        notificationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message page URL carries the user id and an MD5 of the user id joined with a
                // fixed string as its request check.
                ARouter.getInstance().build("/user/about_us").withString("url", "Mobile/Message.aspx?userId=" + LoginManager.getInstance().getUserId() + "&requestCheck=" + MD5Util.ToMD5(LoginManager.getInstance().getUserId() + "REQUEST_CHECK_SALT_PLACEHOLDER")).withString("title", "消息中心").navigation();
            }
        });

        // The bottom-right overlay is visible only when the list cannot scroll further down, that
        // is, at the end. It is rechecked both on state changes and on every scroll step.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (!recyclerView.canScrollVertically(1)) {
                    rightBottomLl.setVisibility(View.VISIBLE);
                } else {
                    rightBottomLl.setVisibility(View.GONE);
                }
            }
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1)) {
                    rightBottomLl.setVisibility(View.VISIBLE);
                } else {
                    rightBottomLl.setVisibility(View.GONE);
                }
            }
        });

        getDiscountLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards null and empty lists before opening the coupon dialog.
                if (youHuiQuanLists == null || youHuiQuanLists.size() == 0) {
                    Toast.makeText(mContext, "暂无优惠券", Toast.LENGTH_SHORT).show();
                } else {
                    //领取优惠券
                    initDialog();
                }
            }
        });

        //滚到顶部点击事件
        goTopLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }


    @Override
    protected void lazyFetchData() {
        // The city list is always fetched; home and coupon data are requested here only for a
        // known city, and otherwise setCitys requests them after choosing a default.
        presenter.getCitys();
        if (!TextUtils.isEmpty(mCid)) {
            presenter.getHome(mCid, LoginManager.getInstance().getUserId());
            presenter.getCouponList(mCid);
        }
    }

    @Override
    public void showLoading() {
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void hideLoading() {
        smartRefreshLayout.finishRefresh();
    }

    private void initHeader() {
        smartRefreshLayout.setPrimaryColors(Color.WHITE);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request, so after page 1 the first load-more asks
                // for "2"; the number is sent as a string.
                mCurrentPage++;
                presenter.getLikeGuess(mCid, LoginManager.getInstance().getUserId(), "" + mCurrentPage);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets paging and re-enables load-more, which setLikeGuess turns off when a page
                // comes back empty. Coupons are not reloaded here.
                mCurrentPage = 1;
                smartRefreshLayout.setEnableLoadMore(true);
                if (!TextUtils.isEmpty(mCid)) {
                    presenter.getHome(mCid, LoginManager.getInstance().getUserId());
                }
            }
        });
    }

    @Override
    public void setCitys(List<CitysEntity> citys) {
        mCitys = citys;
        // Applies only when no city is known yet. It takes the first city of the first group,
        // saves it and requests its data. An empty list throws inside the try, which leaves mCid
        // empty.
        if (TextUtils.isEmpty(mCid)) {
            try {
                CitysEntity.ListEntity info = citys.get(0).list.get(0);
                LoginManager.getInstance().saveCityInfo(info);
                mCid = info.id;
                mCity = info.name;
                locationTv.setText(mCity);
                presenter.getHome(mCid, LoginManager.getInstance().getUserId());
                presenter.getCouponList(mCid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据城市选择城市
     */
    private void requestHomeData() {
        if (mCitys == null) {
            return;
        }
        // Scans every group and every city, and the first name that is a prefix of mCity wins. For
        // example, a located "Springfield City" matches a list entry "Springfield". mCity keeps
        // the located text.
        for (int i = 0; i < mCitys.size(); i++) {
            for (int j = 0; j < mCitys.get(i).list.size(); j++) {
                if (mCity.startsWith(mCitys.get(i).list.get(j).name)) {
                    CitysEntity.ListEntity entity = mCitys.get(i).list.get(j);
                    mCid = entity.id;
                    //选择城市
                    locationTv.setText(entity.name);
                    LoginManager.getInstance().saveCityInfo(entity);
                    CityLocationName cityLocationName = new CityLocationName();
                    cityLocationName.cityName = entity.name;
                    // Posted sticky so that subscribers registering later still receive the chosen
                    // city name.
                    EventBus.getDefault().postSticky(cityLocationName);
                    presenter.getHome(mCid, LoginManager.getInstance().getUserId());
                    presenter.getCouponList(mCid);
                    return;
                }
            }
        }
        // Reached only when no listed city name is a prefix of mCity.
        Toast.makeText(mContext, "当前城市未开通", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void setHomeList(List<HomeEntity> homeEntities) {
        mHomeListAdapter.setHomeList(homeEntities);
        // Every home list arrival chains the like-guess request for the current page, which is
        // page 1 right after a refresh.
        presenter.getLikeGuess(mCid, LoginManager.getInstance().getUserId(), "" + mCurrentPage);
    }

    @Override
    public void setIsMessage(String isMessage) {
        if ("1".equals(isMessage)) {
            notificationImg.setImageResource(R.drawable.icon_main_notification);
        } else {
            notificationImg.setImageResource(R.drawable.icon_main_no_notification);
        }
    }

    @Override
    public void setYouHuiQuanList(List<YouHuiQuanList> items) {
        // items must be non-null, or addAll throws after the list has already been cleared.
        youHuiQuanLists.clear();
        youHuiQuanLists.addAll(items);
    }

    @Override
    public void setLikeGuess(List<LikeGuessEntity> items) {
        // Page 1 replaces the like-guess items; later pages append them and close the load-more
        // animation.
        if (mCurrentPage == 1) {
            mHomeListAdapter.setLikeGuessList(items);
        } else {
            smartRefreshLayout.finishLoadMore();
            mHomeListAdapter.addLikeGuessList(items);
        }
        // A null or empty page marks the end: the adapter shows its end marker and load-more stays
        // off until the next refresh.
        if (items == null || items.size() == 0) {
            mHomeListAdapter.setEnd("");
            smartRefreshLayout.setEnableLoadMore(false);
        }
    }

    private void initDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // After a claim, the dialog's message is shown and coupons are fetched again for the
        // current city.
        final CouponDialog dialog = new CouponDialog(mContext, R.style.dialog, youHuiQuanLists, new CouponDialog.CouponDialogCallBack() {
            @Override
            public void couponIdCallBack(String message) {
                ToastUtil.showShort(mContext, message);
                presenter.getCouponList(mCid);
            }
        });
        dialog.show();
        // Window attributes are read and set after show(), sizing the dialog to the full display
        // width and height.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        lp.gravity = Gravity.CENTER;
        lp.width = d.getWidth() * 1;
        lp.height = d.getHeight() * 1;
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void showErrMsg(String code, String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    @Subscribe
    public void onEvent(Object event) {
        try {
            // Only CitySelectEvent with a non-null entity is handled; other events are ignored and
            // exceptions are only printed.
            if (event instanceof CitySelectEvent) {
                if (((CitySelectEvent) event).entity != null) {
                    //选择城市
                    locationTv.setText(((CitySelectEvent) event).entity.name);
                    mCid = ((CitySelectEvent) event).entity.id;
                    // The saved city info is a new entity holding only the name and id from the
                    // event.
                    CitysEntity.ListEntity info = new CitysEntity.ListEntity();
                    info.name = ((CitySelectEvent) event).entity.name;
                    info.id = ((CitySelectEvent) event).entity.id;
                    LoginManager.getInstance().saveCityInfo(info);
                    // autoRefresh fires the onRefresh listener set in initHeader, which resets
                    // paging and reloads home data for the new mCid.
                    smartRefreshLayout.autoRefresh();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // On success the user is offered the located city; any error code only shows a toast.
        if (error == TencentLocation.ERROR_OK) {
            showChangedLocationDialog(tencentLocation.getCity());
        } else {
            Toast.makeText(mContext, "获取当前位置失败，请检查GPS是否开启", Toast.LENGTH_SHORT).show();
        }
        //locationManager.requestLocationUpdates 调用后
        //记得使用 removeUpdates 关闭定位
        locationManager.removeUpdates(this);
    }


    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    /**
     * Does nothing for an empty city or when the activity is gone or finishing.
     */
    private void showChangedLocationDialog(final String city) {
        if (TextUtils.isEmpty(city) || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // With no city yet (mCity empty) the located city is offered too.
        if (!TextUtils.isEmpty(mCity) && city.startsWith(mCity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.confirm_dialog);
        final CommonDialogView view = new CommonDialogView(getActivity());
        view.setTipTv("提示");
        view.setMessage("检测到您当前城市是\"" + city + "\",是否切换城市？");
        view.setBtnText("取消", "确定");
        builder.setView(view);
        builder.setCancelable(true);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        view.setOnBtnClickListener(new CommonDialogView.OnBtnClickListener() {
            @Override
            public void onLeftClick() {
                alertDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                // Confirming stores the located name. New data is requested only when no city name
                // is saved or the located name does not start with it; a saved "Springfield" with
                // a located "Springfield City" skips the request.
                mCity = city;
                if(TextUtils.isEmpty(LoginManager.getInstance().getCityInfo().name) || !mCity.startsWith(LoginManager.getInstance().getCityInfo().name)){
                    requestHomeData();
                }
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initView so the bus holds no reference after destruction.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
