/*
 * Creates, edits or deletes a delivery address, sending each action through
 * CommodityAddressPresenter and finishing when the presenter reports success. The isWho extra
 * chooses the mode: "create" starts an empty form, and anything else loads a serialized address
 * into the form and shows the delete button. The location itself comes from a separate map screen,
 * opened from the address row, which posts a TencentAddressEvent back over EventBus. The activity
 * stays registered from onStart to onDestroy, so that event reaches it while the map is in front.
 * isDefault tracks the radio group as "1" or "0" and is sent with every save.
 */
package com.landavio.app.mainmodule.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.entity.PlatformGiveAddressDialogEntity;
import com.landavio.app.basemodule.entity.tencent_map.TencentAddressEvent;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.utils.LogUtil;
import com.landavio.app.basemodule.utils.ToastUtil;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.constant.DWSColor;
import com.landavio.app.mainmodule.contract.CommodityAddressContract;
import com.landavio.app.mainmodule.presenter.CommodityAddressPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地址编辑
 */
@Route(path = "/main/commodity_address")
public class CommodityAddressActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, CommodityAddressContract.CommodityAddressView {
    private Button btnSave;
    private Button btnDelete;
    private RelativeLayout rlSelectAddress;
    private RadioButton rbSure;
    private RadioButton rbNot;
    private RadioGroup radioGroup;
    private TextView tvAddress;
    private EditText etName;
    private EditText etPhone;
    private EditText etDetail;
    /**
     * Coordinates of the last map pick, set only when that pick carried a title; passed to
     * addAddress as they stand, or null if no such pick was made.
     */
    private String longitude = null;
    private String latitude = null;
    private PlatformGiveAddressDialogEntity data;
    /**
     * True only while data holds an address loaded from the intent; decides whether save edits
     * data or adds a new address.
     */
    private boolean isEdit = false;
    private String isWho;
    private int position;
    /**
     * Kept as the strings "1" (default) and "0", the same form as data.isDefault, which is what
     * the presenter receives.
     */
    private String isDefault = "1";
    /**
     * Last event from the map screen; a save in add mode goes ahead only once this is set.
     */
    private TencentAddressEvent tencentAddressEvent;

    private CommodityAddressPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commodity_address;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        isWho = intent.getStringExtra("isWho");
        position = intent.getIntExtra("position", -1);
        btnSave = findViewById(R.id.activity_commodity_address_save_btn);
        btnDelete = findViewById(R.id.activity_commodity_address_delete_btn);
        rlSelectAddress = findViewById(R.id.activity_commodity_address_select_rl);
        rbSure = findViewById(R.id.activity_commodity_address_sure_rb);
        rbNot = findViewById(R.id.activity_commodity_address_not_rb);
        radioGroup = findViewById(R.id.activity_commodity_address_select_rg);
        tvAddress = findViewById(R.id.activity_commodity_address_select_address_tv);
        etName = findViewById(R.id.activity_commodity_address_name_et);
        etPhone = findViewById(R.id.activity_commodity_address_phone_et);
        etDetail = findViewById(R.id.activity_commodity_address_door_et);
        // Any value other than "create", including a missing extra, enters edit mode.
        if ("create".equals(isWho)) {
            isEdit = false;
            initTitle("新增地址");
            btnDelete.setVisibility(View.GONE);
        } else {
            isEdit = true;
            initTitle("编辑地址");
            btnDelete.setVisibility(View.VISIBLE);
            data = (PlatformGiveAddressDialogEntity) getIntent().getSerializableExtra("data");
            // Edit mode with no serialized address leaves the fields empty and returns early; save
            // then adds the form as a new address.
            if (data == null) {
                isEdit = false;
                presenter = new CommodityAddressPresenter(this);
                return;
            }
            etName.setText(data.name);
            etPhone.setText(data.phone);
            tvAddress.setText(data.location);
            etDetail.setText(data.detail);
            // Taken straight from the loaded address, so saving without touching the radio group
            // keeps its value; any value other than "1" checks the "not default" button.
            isDefault = data.isDefault;
            if ("1".equals(isDefault)) {
                rbSure.setChecked(true);
            } else {
                rbNot.setChecked(true);
            }
        }
        // Every path through initViews, including the early return above, creates the presenter.
        presenter = new CommodityAddressPresenter(this);
    }

    @Override
    protected void initListener() {
        rlSelectAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the map picker; its choice comes back through Event below rather than as
                // an activity result.
                ARouter.getInstance().build("/map/eidit_address").navigation();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    // Coordinates are replaced only when a new point was picked; otherwise the
                    // loaded ones are kept. The location is read from tvAddress, which holds
                    // either the loaded location or the picked title.
                    if (tencentAddressEvent != null) {
                        data.longitude = tencentAddressEvent.getLongitude();
                        data.latitude = tencentAddressEvent.getLatitude();
                    }
                    data.name = etName.getText().toString();
                    data.phone = etPhone.getText().toString();
                    data.location = tvAddress.getText().toString();
                    data.detail = etDetail.getText().toString();
                    data.isDefault = isDefault;
                    presenter.editAddress(LoginManager.getInstance().getUserId(), data);
                } else {

                    // The picked title goes in as the location, together with the longitude and
                    // latitude fields, which Event fills only for a pick that has a title.
                    if (tencentAddressEvent != null) {
                        presenter.addAddress(LoginManager.getInstance().getUserId(), etName.getText().toString()
                                , etPhone.getText().toString(), tencentAddressEvent.getTitle(), longitude, latitude, etDetail.getText().toString(),
                                isDefault);
                    } else
                        ToastUtil.showShort(CommodityAddressActivity.this,"请选择收货地址");
                }
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete only acts on an address loaded from the intent; in create mode the button
                // is hidden as well.
                if (isEdit && data != null) {
                    presenter.delAddress(LoginManager.getInstance().getUserId(), data.id, 0);
                }
            }
        });
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Any other checked id leaves isDefault unchanged.
        if (checkedId == R.id.activity_commodity_address_sure_rb) {
            isDefault = "1";
        } else if (checkedId == R.id.activity_commodity_address_not_rb) {
            isDefault = "0";
        }
    }

    /*********************EventBus*************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TencentAddressEvent bean) {
        // Delivered on the main thread, so the views can be updated here. The event is kept even
        // without a title, but the text, colour and coordinates change only when a title is
        // present.
        tencentAddressEvent = bean;
        if (bean.getTitle() != null) {
            tvAddress.setText(bean.getTitle());
            tvAddress.setTextColor(DWSColor.COMMON_FIRST_LEVEL_BLACK_TEXT);
            longitude = bean.getLongitude();
            latitude = bean.getLatitude();
            LogUtil.e("mwb：lo:" + longitude);
            LogUtil.e("mwb：la:" + latitude);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen returns to the front, and EventBus rejects registering
        // the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no further event reaches a screen that is being
        // torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void showErrMsg(String code, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onSuccess(String date) {
        ToastUtil.showShort(CommodityAddressActivity.this,date);
        // Only the exact text "添加成功" closes the screen; any other message is shown and the form
        // stays open for another try.
        if(date.equals("添加成功"))
        {
            CommodityAddressActivity.this.finish();
        }
    }

    @Override
    public void delSuccess(CodeEntity date) {
        // Unlike onSuccess, delete and edit success both close the screen whatever the returned
        // CodeEntity holds.
        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void editSuccess(CodeEntity date) {
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();

        finish();
    }
}
