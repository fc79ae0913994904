/*
 * Lets the user pick an address on a Tencent map and hands it back over EventBus. On start it
 * checks the network and location permission, then takes one location fix to centre the map and
 * learn the province. Each time the camera stops moving, it waits 250 ms, bounces the centre pin
 * and asks the presenter to geocode the map centre into nearby places for the main list. Typing in
 * the search box, debounced by one second, asks the presenter for keyword matches within that
 * province, shown in a second list. Tapping an entry in either list posts a TencentAddressEvent
 * and closes the screen.
 */
package com.landavio.app.mapmodule.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.constant.DWSConstant;
import com.landavio.app.basemodule.entity.TencentAddress;
import com.landavio.app.basemodule.entity.tencent_map.TencentAddressEvent;
import com.landavio.app.basemodule.entity.tencent_map.TencentGeocoderPois;
import com.landavio.app.basemodule.utils.LogUtil;
import com.landavio.app.basemodule.utils.NetWorkUtils;
import com.landavio.app.basemodule.utils.ToastUtil;
import com.landavio.app.mapmodule.R;
import com.landavio.app.mapmodule.adapter.TencentAddressAdapter;
import com.landavio.app.mapmodule.adapter.TencentAddressEditAdapter;
import com.landavio.app.mapmodule.contract.EditAddressContract;
import com.landavio.app.mapmodule.presenter.EditAddressBasePresenter;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Other modules open this screen through ARouter by this exact path string.
 */
@Route(path = "/map/eidit_address")
public class EditAddressActivity extends BaseActivity implements TencentLocationListener, EditAddressContract.IBaseView {
    /**
     * Message code shared by setAddressAnimation and the handler, so a pending geocode request can
     * be cancelled with removeMessages.
     */
    private static final int ADDRESS_ANIMATION = 7;
    //地图
    private MapView mapView;
    //腾讯定位
    private TencentLocationManager locationManager;
    //定位请求参数 回调间隔和回调的条件
    private TencentLocationRequest locationRequest;
    //定位按钮
    private ImageView ivCurrentPostion;
    //    补间动画
    private Animation translateAnimation;
    //地图控制器
    private TencentMap tencentMap;
    //地图中心位置
    private ImageView ivCenter;
    private EditText etAddress;
    private RecyclerView recyclerView;
    private TencentAddressAdapter addressAdapter;
    private GridLayoutManager gridLayoutManager;
    private GridLayoutManager gridLayoutManagerEdit;
    private TencentAddressEditAdapter editAdapter;
    private EditAddressBasePresenter presenter;
    //返回的省份
    private String currentProvince;
    //取消按钮的relative
    private RelativeLayout rlCancel;
    //输入文本后的recycleriew adapter
    private RecyclerView rvEdit;
    //腾讯地图center点后的回调处理
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Runs only after the camera has rested for 250 ms. It bounces the centre pin and
            // geocodes the current map centre.
            if (msg.what == ADDRESS_ANIMATION) {
                ivCenter.startAnimation(translateAnimation);
                requestTencentIPO();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location callbacks to this listener so no fix arrives after the map has been
        // destroyed.
        locationManager.removeUpdates(this);
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        // MapView needs the activity lifecycle forwarded by hand, so resume, pause, stop and
        // destroy each pass to it.
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    protected void initViews() {
        initTitle("编辑地址");

//        创建定位实例
        locationManager = TencentLocationManager.getInstance(this);
//        创建请求
        locationRequest = TencentLocationRequest.create();
        mapView = findViewById(R.id.activity_edit_address_map);
        ivCurrentPostion = findViewById(R.id.activity_current_edit_address_iv);
        etAddress = findViewById(R.id.activity_edit_address_et);
        recyclerView = findViewById(R.id.activity_edit_address_rv);
        rlCancel = findViewById(R.id.activity_edit_address_cancel_rl);
        rvEdit = findViewById(R.id.activity_edit_address_edit_rv);
        addressAdapter = new TencentAddressAdapter(this);
        gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(addressAdapter);
        gridLayoutManagerEdit = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        rvEdit.setLayoutManager(gridLayoutManagerEdit);
        editAdapter = new TencentAddressEditAdapter(this);
        rvEdit.setAdapter(editAdapter);
//        获取地图控制器
        mapView.onCreate(null);
        // The controller is taken after mapView.onCreate, and initListener later attaches the
        // camera listener to it.
        tencentMap = mapView.getMap();
        ivCenter = findViewById(R.id.activity_center_edit_address_iv);
//        初始化动画
        translateAnimation = AnimationUtils.loadAnimation(this, R.anim.view_animation);
        // Starts the first location attempt; it needs locationManager and locationRequest, which
        // are created above.
        setPosition();
        // The presenter is used only from callbacks: the delayed handler message and the search
        // box observer.
        presenter = new EditAddressBasePresenter(this);
    }

    @Override
    protected void initListener() {
        ivCurrentPostion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPosition();
            }
        });

        // Any camera movement cancels the pending geocode message, and each finished move
        // schedules a new one. Only a camera that rests for 250 ms therefore triggers a request.
        tencentMap.setOnMapCameraChangeListener(new TencentMap.OnMapCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                handler.removeMessages(ADDRESS_ANIMATION);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                setAddressAnimation();
            }
        });
        //监听输入框
        RxTextView.textChanges(etAddress).debounce(1, TimeUnit.SECONDS).skip(1).observeOn(AndroidSchedulers.mainThread()).compose(this.<CharSequence>bindToLife())
                .subscribe(new Observer<CharSequence>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    // Receives text only after a one-second pause in typing; skip(1) drops the
                    // initial value that textChanges emits on subscription. A search needs the
                    // province from the first location fix, so before that fix only a toast
                    // appears.
                    @Override
                    public void onNext(CharSequence charSequence) {
//                    请求腾讯location 搜索地址
                        if (currentProvince != null) {
                            // Empty text, such as after the cancel button clears the box, sends no
                            // search.
                            if (!charSequence.toString().equals("")) {
                                presenter.getTencentAddress(charSequence.toString(), currentProvince);
                            }
                        } else {
                            ToastUtil.showShort(EditAddressActivity.this, "当前省份获取失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends this subscription, so searching stops for the rest of the
                        // activity.
                        LogUtil.e("输入异常");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
//        适配器的地址接口
        addressAdapter.setCallBack(new TencentAddressAdapter.TencentAddressAdapterCallBack() {
            @Override
            public void address(String title, String address, String lon, String lat) {
                // The adapters report lon before lat, while sendEventMessage takes lat before lon;
                // swapping them here puts them in its order.
                sendEventMessage(title, address, lat, lon);
            }
        });
        editAdapter.setCallBack(new TencentAddressEditAdapter.TencentAddressAdapterEditCallBack() {
            @Override
            public void address(String title, String address, String lon, String lat) {
                sendEventMessage(title, address, lat, lon);
            }
        });
        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the search list and keyboard and empties the box. The emptied text still
                // reaches the observer after the debounce, but it is ignored because it is empty.
                rlCancel.setVisibility(View.GONE);
                etAddress.setText("");
                etAddress.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etAddress.getWindowToken(), 0);
                rvEdit.setVisibility(View.GONE);
            }
        });
        etAddress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch-down shows the cancel button and the search list. Returning false lets
                // the EditText still handle the touch and take focus.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    etAddress.setCursorVisible(true);
                    rlCancel.setVisibility(View.VISIBLE);
                    rvEdit.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
    }

    /**
     * Posts the choice on the default EventBus as name, desc, lat, lng, then finishes. Callers
     * pass the address as desc.
     */
    private void sendEventMessage(String name, String desc, String lat, String lng) {
        EventBus.getDefault().post(new TencentAddressEvent(name, desc, lat, lng));
        LogUtil.e("事件发送了：" + name + ";" + desc);
        finish();
    }

    //    获取当前位置 可切换定位点
    private void setPosition() {
        // Without a network the location attempt is skipped and only a toast shows, so the map is
        // not moved.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            checkMyPermission();
        } else {
            ToastUtil.showShort(this, DWSConstant.NETWORK_UNAVAILABLE);
        }
    }


    //权限验证
    private void checkMyPermission() {
        String[] permission = {
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        // If the permission is granted, location updates are requested. On API 23 and later the
        // runtime prompt is shown, and its answer arrives in onRequestPermissionsResult. On older
        // versions nothing can be requested at runtime, so only the hint dialog appears.
        if (ContextCompat.checkSelfPermission(this, permission[0]) == PackageManager.PERMISSION_GRANTED) {
            getMyLocation();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permission, 0);
        } else {
            tipPermissionAlertDialog();
        }
    }

    //获取定位
    private void getMyLocation() {
        // requestLocationUpdates returns a status code; the cases below only log it, and nothing
        // here retries on failure.
        int error = requestAddress();
        switch (error) {
            case 0:
//                            成功注册监听器
                LogUtil.e("成功注册监听器");
                break;
            case 1:
//                            设备缺少使用腾讯定位服务需要的基本条件
                LogUtil.e("设备缺少使用腾讯定位服务需要的基本条件");
                break;
            case 2:
//                            manifest 中配置的 key 不正确
                LogUtil.e("manifest 中配置的 key 不正确");
                break;
            case 3:
//                           自动加载libtencentloc.so失败
                LogUtil.e("自动加载libtencentloc.so失败");
                break;
            default:
                break;
        }
    }

    //腾讯定位初始化
    private int requestAddress() {
//        请求定位
        locationRequest.setRequestLevel(3);
        // Updates keep arriving in onLocationChanged until it gets a successful fix and removes
        // them.
        return locationManager.requestLocationUpdates(locationRequest, this);
    }

    //腾讯定位回调
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        if (error != TencentLocation.ERROR_OK) {
            // No fix: updates stay on, so the next report tries again.
            ToastUtil.showShort(this, "获取当前位置失败，请检查GPS是否开启");
            return;
        }

        // Updates are removed after the first fix, so this uses one fix per setPosition call. The
        // province stored here is required before keyword search works.
        currentProvince = tencentLocation.getProvince();
//        获取到当前位置后停止位置获取
        locationManager.removeUpdates(this);

        LatLng latLng = new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());
//        LatLng 动画效果的移动 并设置缩放级别
        tencentMap.animateTo(latLng);
        tencentMap.setZoom(17);
    }

    //定位状态变化回调
    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    //提示当前无权限
    private void tipPermissionAlertDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("请在“设置”中给予“优选达”位置权限,否则当前功能将不可使用");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.show().dismiss();
            }
        });
        builder.show();
    }

    //用户授权回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UserAuthorization(requestCode, grantResults);

    }

    //处理用户授权相关
    private void UserAuthorization(int requestCode, int[] grantResults) {
        // When permission is granted, setPosition runs the network and permission checks again,
        // which now lead straight to getMyLocation. A denial or an empty result from a cancelled
        // prompt shows the settings hint.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//当同意了上面的权限需要进行的处理
            setPosition();
        } else {
            tipPermissionAlertDialog();
        }
    }

    //    中心点位置自动获取地址动画
    private void setAddressAnimation() {
        // Clearing any queued message first keeps at most one geocode pending. A burst of camera
        // stops within 250 ms therefore yields a single request.
        handler.removeMessages(ADDRESS_ANIMATION);
        Message message = Message.obtain();
        message.what = ADDRESS_ANIMATION;
        handler.sendMessageDelayed(message, 250);
    }

    private void requestTencentIPO() {
        double latitude = tencentMap.getMapCenter().getLatitude();
        double longitude = tencentMap.getMapCenter().getLongitude();
        // Concatenating with "" turns each double into its Java decimal text, for example 39.9
        // becomes "39.9".
        presenter.getTencentGeocoder(latitude + "", longitude + "");
    }

    @Override
    public void showErrMsg(String code, String errmsg) {
        ToastUtil.showShort(this, errmsg);
    }

    @Override
    public void tencentCallBack(List<TencentAddress> list) {
        // Keyword search results fill the list shown while the search box is active. Geocoder
        // results fill the list for the map centre.
        editAdapter.setDatas(list);
    }

    @Override
    public void tencentGeocoderCallBack(List<TencentGeocoderPois> list) {
        addressAdapter.setDatas(list);
    }
}
