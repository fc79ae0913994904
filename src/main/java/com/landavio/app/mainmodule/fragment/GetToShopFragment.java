/*
 * Drives a store-pickup order confirmation screen. On setup it asks ConfirmationOrderPresenter for
 * order details built from the shopping-cart JSON. onSuccess stores the result, fills the adapter,
 * applies the first coupon once and recomputes the item count and price. Adapter callbacks open
 * dialogs for pickup time, coupon and store; choosing a store first checks the network and
 * coarse-location permission, then takes one location fix whose coordinates feed the store dialog.
 * The settle button validates phone, store and time before committing, and the commit callback
 * opens payment with the computed total. Coupon, settle and price code read
 * confirmationOrderEntity, so they assume onSuccess has already run.
 */
package com.landavio.app.mainmodule.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.basemodule.base.BaseFragment;
import com.landavio.app.basemodule.constant.DWSConstant;
import com.landavio.app.basemodule.entity.ConfirmationOrderEntity;
import com.landavio.app.basemodule.entity.mwb_entity.ShopCarEntityManager;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.utils.LogUtil;
import com.landavio.app.basemodule.utils.NetWorkUtils;
import com.landavio.app.basemodule.utils.ToastUtil;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.adapter.GetToShopAdapter;
import com.landavio.app.mainmodule.constant.OrderCouponManager;
import com.landavio.app.mainmodule.contract.ConfirmationOrderContract;
import com.landavio.app.mainmodule.dialog.GetToShopTiemDialog;
import com.landavio.app.mainmodule.dialog.OrderCouponDialog;
import com.landavio.app.mainmodule.dialog.PlatformGetToShopAddressDialog;
import com.landavio.app.mainmodule.presenter.ConfirmationOrderPresenter;
import com.landavio.app.mainmodule.util.ButtonUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自提列表
 */
public class GetToShopFragment extends BaseFragment implements ConfirmationOrderContract.PView, TencentLocationListener {
    /**
     * 自提类型
     */
    public static final String GTS_ACHIEVED_TYPE = "1";
    
    private TextView tvCount;
    private TextView tvPirce;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private GetToShopAdapter adapter;
    private Button btnSettlement;
    /**
     * Set only in onSuccess; getGoodList, setBottonText and the coupon callback all dereference
     * it.
     */
    private ConfirmationOrderEntity confirmationOrderEntity;
    private ConfirmationOrderPresenter presenter;
    
    /**
     * Null until a time is picked in GetToShopTiemDialog; settlement refuses to commit while it is
     * null.
     */
    private String achievedTime;
    /**
     * Store id from PlatformGetToShopAddressDialog; a null value blocks settlement with the
     * "select a store" toast.
     */
    private String addrId;
    /**
     * Starts as "0", then is replaced by the first loaded coupon's id or by the coupon the user
     * picks.
     */
    private String orderCouponId = "0";
    /**
     * Pre-filled from the login mobile in initView and overwritten on every phone edit in the
     * adapter.
     */
    private String userPhone;
    private String remark;
    /**
     * Formatted price string written by setBottonText; it is sent in the commit and passed on to
     * the payment route.
     */
    private String total;
    /**
     * Makes the first-coupon default apply only on the first onSuccess, so a later reload keeps
     * the coupon the user chose.
     */
    private boolean couponFlag = false;
    private TencentLocationRequest locationRequest;
    private TencentLocationManager locationManager;
    /**
     * Coupon amount as text; setBottonText treats null, empty or "-1" as no discount.
     */
    private String orderCouponMoney;
    
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_get_to_shop;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment as a location listener so no further fixes arrive after
        // destruction.
        locationManager.removeUpdates(this);
    }
    
    @Override
    protected void lazyFetchData() {
    
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both location objects are created here because requestAddress and onDestroy use them
        // without null checks.
        locationRequest = TencentLocationRequest.create();
        locationManager = TencentLocationManager.getInstance(getActivity());
        
        tvCount = findViewById(R.id.activity_confirmation_total_commodity_tv);
        tvPirce = findViewById(R.id.activity_confirmation_money_tv);
        
        recyclerView = findViewById(R.id.fragment_get_to_shop_rv);
        // A one-column vertical grid, so the items lay out like a plain list.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        btnSettlement = findViewById(R.id.fragment_get_to_shop_btn);
        adapter = new GetToShopAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        userPhone = LoginManager.getInstance().getLoginInfo().mobile;
    }
    
    @Override
    protected void initListener() {
        // The presenter reports back through onSuccess or showErrMsg; the cart JSON supplies the
        // goods being confirmed.
        presenter = new ConfirmationOrderPresenter(this);
        presenter.ConfirmOrderInfo(LoginManager.getInstance().getCid(),
                LoginManager.getInstance().getUserId(), ShopCarEntityManager.getInstance().getJson());
        
        adapter.setGetToShopListener(new GetToShopAdapter.GetToShopListener() {
            @Override
            public void address(int position) {
                // The position argument is ignored; store selection always starts with the network
                // and permission checks.
                setPosition();
            }
            
            @Override
            public void selfLiftingTime(int position) {
                GetToShopTiemDialog dialog = new GetToShopTiemDialog();
                Bundle bundle = new Bundle();
                bundle.putString("title", "自提时间");
                dialog.setArguments(bundle);
                dialog.show(getFragmentManager(), "");
                dialog.setCallBack(new GetToShopTiemDialog.GetToShopTiemDialogCallBack() {
                    @Override
                    public void selectTitmeCallBack(String time) {
                        // The chosen time is kept for the commit and also shown in the list.
                        achievedTime = time;
                        adapter.setTimeData(time);
                    }
                });
            }
            
            @Override
            public void getDistributionFee(int position) {
                LogUtil.e("配送费：" + position);
            }
            
            @Override
            public void getCoupon(int position) {
                // The loaded coupons are put into the shared OrderCouponManager before the dialog
                // is shown.
                OrderCouponManager.getInstance().setCouponLists(confirmationOrderEntity.couponList);
                OrderCouponDialog dialog = new OrderCouponDialog();
                dialog.show(getFragmentManager(), "");
                dialog.setCallBack(new OrderCouponDialog.OrderCouponDialogCallBack() {
                    @Override
                    public void callBack(String couponId, String limit, String money) {
                        // A new choice replaces both the id sent on commit and the money used for
                        // the price, then the bottom totals are recomputed.
                        orderCouponId = couponId;
                        adapter.setMoney(limit, money);
                        orderCouponMoney = money;
                        setBottonText();
                    }
                });
            }
            
            @Override
            public void getEditText(CharSequence s) {
                // remark stays null if the user never edits the note, and is passed to the commit
                // as is.
                remark = s.toString();
            }
            
            @Override
            public void phoneChange(CharSequence s) {
                userPhone = s.toString();
            }
        });
        
        /**
         * 结算
         */
        btnSettlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Settlement runs only when ButtonUtils.isFastDoubleClick returns false; a
                    // JSONException while building the goods list is only printed.
                    if (!ButtonUtils.isFastDoubleClick()) {
                        getSettlementData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Checks run in order and only the first failure is shown. For example, with phone "1380013"
     * (7 characters) only "enter a correct phone number" appears. Only a length under 11 is
     * rejected, so longer strings pass.
     */
    private void getSettlementData() throws JSONException {
        if (userPhone == null || userPhone.isEmpty()) {
            ToastUtil.showShort(getActivity(), "请输入手机号");
            
        } else if (userPhone.length() < 11) {
            ToastUtil.showShort(getActivity(), "请输入正确的手机号");
        } else if (addrId == null) {
            ToastUtil.showShort(getActivity(), "请选择自提门店");
        } else if (achievedTime == null) {
            ToastUtil.showShort(getActivity(), "请选择自提时间");
        } else {
            // Sends pickup type GTS_ACHIEVED_TYPE, the chosen store and time, the coupon id, the
            // remark, the goods JSON and the total string from setBottonText.
            presenter.ConfirmOrderCommit(LoginManager.getInstance().getCid(),
                    LoginManager.getInstance().getUserId(),
                    GTS_ACHIEVED_TYPE,
                    addrId,
                    achievedTime,
                    "0",
                    orderCouponId,
                    remark,
                    getGoodList(),
                    total,
                    userPhone);
        }
    }
    
    /**
     * 获取商品列表
     */
    public String getGoodList() throws JSONException {
        // One object per goods item, in list order, with scid, gid, skuId and count; an empty
        // goods list yields "[]".
        JSONArray array = new JSONArray();
        for (int i = 0; i < confirmationOrderEntity.goodsList.size(); i++) {
            JSONObject object = new JSONObject();
            object.put("scid", confirmationOrderEntity.goodsList.get(i).scid);
            object.put("gid", confirmationOrderEntity.goodsList.get(i).gid);
            object.put("skuId", confirmationOrderEntity.goodsList.get(i).skuId);
            object.put("count", confirmationOrderEntity.goodsList.get(i).count);
            array.put(object);
        }
        LogUtil.i("shopcard json：" + array.toString());
        return array.toString();
    }
    
    /**
     * 底部数量和优惠价格
     */
    private void setBottonText() {
        // Count and price are parsed from strings, so a non-numeric count or price throws
        // NumberFormatException. Example: items (count "2", price "10.5") and (count "1", price
        // "3") give 3 items and 24.0; coupon "5" leaves 19.0, shown as "19.00".
        double totalCommodity = 0;
        double originalPrice = 0;
        double derenPrice = 0;
        // A null or empty coupon amount or "-1" counts as no discount; any other value is parsed
        // as a double and subtracted from the goods total.
        double couponPrice = orderCouponMoney == null || orderCouponMoney.isEmpty() || orderCouponMoney.equals("-1") ? 0 : Double.valueOf(orderCouponMoney);
        
        for (int i = 0; i < confirmationOrderEntity.goodsList.size(); i++) {
            //计算商品总数
            totalCommodity = totalCommodity + Integer.valueOf(confirmationOrderEntity.goodsList.get(i).count);
            //计算商品原价
            originalPrice = originalPrice + Double.valueOf(confirmationOrderEntity.goodsList.get(i).count) *
                    Double.valueOf(confirmationOrderEntity.goodsList.get(i).price);
        }
        
        derenPrice = originalPrice - couponPrice;//计算商品优惠价
        // Locale.US keeps the decimal separator a dot. The pattern gives at least one integer
        // digit and exactly two decimals, so 0.5 becomes "0.50". A coupon larger than the goods
        // total formats with a leading minus.
        DecimalFormat decimalFormat = new DecimalFormat("#####0.00", DecimalFormatSymbols.getInstance(Locale.US));//构造方法的字符格式 字符格式
        String totalPrice = decimalFormat.format(derenPrice);//format 格式化数字，字符串
        tvCount.setText("共" + (int) totalCommodity + "件商品");
        tvPirce.setText(String.valueOf(totalPrice));
        total = totalPrice;
    }
    
    /**
     * 再门店定位
     */
    private void setPosition() {
        // Without a network connection, the permission and location steps are skipped and only a
        // toast is shown.
        if (NetWorkUtils.isNetworkAvailable(getActivity())) {
            checkMyPermission();
        } else {
            ToastUtil.showShort(getActivity(), DWSConstant.NETWORK_UNAVAILABLE);
        }
    }
    
    /**
     * 检查是否有权限
     */
    private void checkMyPermission() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        // If the permission is granted, the location is requested at once. On API 23 and above a
        // runtime request with code 0 is made, answered in onRequestPermissionsResult. Below 23
        // there is no runtime request, so only the explanatory dialog is shown.
        if (ContextCompat.checkSelfPermission(getActivity(), permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            getMyLocation();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, 0);
            } else {
                tipPermissionAlertDialog();
            }
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer to checkMyPermission's request: allowed locates, refused explains.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getMyLocation();
        } else if (requestCode == 0) {
            tipPermissionAlertDialog();
        }
    }
    
    /**
     * 定位
     */
    private void getMyLocation() {
        // Logs the registration result codes 0 to 3; any other code is ignored. The location
        // itself arrives later in onLocationChanged.
        int error = requestAddress();
        switch (error) {
            case 0:
                LogUtil.e("成功注册监听器");
                break;
            case 1:
                LogUtil.e("设备缺少使用腾讯定位服务需要的基本条件");
                break;
            case 2:
                LogUtil.e("manifest 中配置的 key 不正确");
                break;
            case 3:
                LogUtil.e("自动加载libtencentloc.so失败");
                break;
            default:
                break;
        }
    }
    
    /**
     * 获取位置
     */
    private int requestAddress() {
        locationRequest.setRequestLevel(3);
        // Registers this fragment as the listener and returns the registration code that
        // getMyLocation logs.
        return locationManager.requestLocationUpdates(locationRequest, this);
    }
    
    /**
     * 拒绝权限提示
     */
    private void tipPermissionAlertDialog() {
        // Tells the user that location permission must be granted in system settings for store
        // selection to work.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("请在“设置”中给予“示例商城”位置权限,否则当前功能将不可使用");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                builder.show().dismiss();
            }
        });
        builder.show();
    }
    
    @Override
    public void onSuccess(ConfirmationOrderEntity confirmationOrderEntity) {
        // Kept for coupon selection, the goods JSON and price totals.
        this.confirmationOrderEntity = confirmationOrderEntity;
        // The adapter receives the goods, only the number of coupons, and the freight.
        adapter.setDatas(confirmationOrderEntity.goodsList, confirmationOrderEntity.couponList.size(), confirmationOrderEntity.freight);
        if (!couponFlag) {
            if (confirmationOrderEntity.couponList.size() > 0) {
                // Defaults to the first coupon in the list, setting the displayed amounts, the
                // commit id and the money used in the price.
                adapter.setMoney(confirmationOrderEntity.couponList.get(0).limit, confirmationOrderEntity.couponList.get(0).money);
                orderCouponId = confirmationOrderEntity.couponList.get(0).id;
                orderCouponMoney = confirmationOrderEntity.couponList.get(0).money;
            }
            couponFlag = true;
        }
        // Runs on every load so the count and total always match the latest goods list.
        setBottonText();
    }
    
    @Override
    public void confirmOrderCommitCallBack(String data) {
        // Passes the presenter's returned data and the total shown on screen to the payment route,
        // then finishes the hosting activity.
        ARouter.getInstance().build("/pay/order_payment")
                .withString("data", data)
                .withString("money", total)
                .navigation();
        getActivity().finish();
    }
    
    @Override
    public void showErrMsg(String code, String msg) {
        // Only the message is shown; the code is ignored.
        ToastUtil.showShort(getActivity(), msg);
    }
    
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Updates are removed on the first report, so each request opens the store dialog at most
        // once, and only with a fix.
        locationManager.removeUpdates(this);
        if (error != TencentLocation.ERROR_OK) {
            ToastUtil.showShort(getActivity(), "获取当前位置失败，请检查GPS是否开启");
            return;
        }
        // Coordinates go to the store dialog as decimal strings, longitude first.
        addressDialog(String.valueOf(tencentLocation.getLongitude()), String.valueOf(tencentLocation.getLatitude()));
    }
    
    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        
    }
    
    private void addressDialog(String longitude, String latitude) {
        // The store dialog receives "lon" and "lat" in its arguments.
        PlatformGetToShopAddressDialog dialog = new PlatformGetToShopAddressDialog();
        Bundle bundle = new Bundle();
        bundle.putString("lon", longitude);
        bundle.putString("lat", latitude);
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), "");
        dialog.setCallBack(new PlatformGetToShopAddressDialog.OnGetToShopDialogCallBack() {
            @Override
            public void onClickCallBack(String id, String name, String address) {
                // The store id is kept for the commit, while the adapter only shows the store's
                // name and address.
                addrId = id;
                adapter.setAddress(name, address);
            }
        });
    }
    
    @Override
    public void time(String data, List<String> strings) {
    
    }
}
