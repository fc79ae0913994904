/*
 * Shows a bottom sheet that lists entries fetched for the current user and a location passed in
 * the arguments. initView asks PlatformGetToShopAddressDialogPresenter for the list, using the cid
 * from LoginManager and the lon/lat strings. onSuccess hands the returned entities to
 * PlatformGetToShopAddressAdapter for display. Tapping an entry reports its id, name and address
 * to the OnGetToShopDialogCallBack registered with setCallBack, if one is set, and closes the
 * dialog. Errors reported by the presenter appear as a toast.
 */
package com.landavio.app.mainmodule.dialog;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landavio.app.basemodule.entity.ConfirmOrderCommitEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.utils.ToastUtil;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.adapter.PlatformGetToShopAddressAdapter;
import com.landavio.app.mainmodule.contract.PlatformGetToShopAddressDialogCountract;
import com.landavio.app.mainmodule.presenter.PlatformGetToShopAddressDialogPresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public class PlatformGetToShopAddressDialog extends DialogFragment implements View.OnClickListener, PlatformGetToShopAddressDialogCountract.IView {


    private View view;

    private TextView tvCancel;
    private OnGetToShopDialogCallBack callBack;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private PlatformGetToShopAddressAdapter adapter;
    private PlatformGetToShopAddressDialogPresenter presenter;
    /**
     * Strings from the "lon" and "lat" arguments, passed to the presenter unchanged; both stay
     * null when no arguments are given.
     */
    private String longitude, latitude;

    public PlatformGetToShopAddressDialog() {

    }

    public void setCallBack(OnGetToShopDialogCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fragment);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Read before initView, because the list request made there uses these coordinates.
        Bundle bundle = getArguments();
        if(bundle!=null){
            longitude = bundle.getString("lon");
            latitude = bundle.getString("lat");
        }

        getDialog().getWindow().setGravity(Gravity.BOTTOM);

        DisplayMetrics dm = new DisplayMetrics();
        getDialog().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int height = (int) (dm.heightPixels * (0.65));//设置为0.65的屏幕高度

        // Full width, with a height derived from the display; for example, a 2000-pixel-tall
        // screen gives (int)(2000 * 0.65) = 1300 pixels.
        getDialog().getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, height);

        view = inflater.inflate(R.layout.dialog_platform_get_to_shop_address, container);
        initView();
        initListener();
        return view;
    }

    private void initView() {
        tvCancel = view.findViewById(R.id.dialog_platform_gts_address_cancel_tv);
        recyclerView = view.findViewById(R.id.dialog_platform_gts_address_rv);

        // Span count 1 with vertical orientation shows one entry per row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        presenter = new PlatformGetToShopAddressDialogPresenter(this);
        // Passes the user id together with the raw coordinate strings; the answer comes back
        // through onSuccess or showErrMsg.
        presenter.SubShopList(LoginManager.getInstance().getCid(),longitude,latitude);

        adapter = new PlatformGetToShopAddressAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        tvCancel.setOnClickListener(this);
        adapter.setCallBack(new PlatformGetToShopAddressAdapter.OnGetToShopAddressCallBack() {

            @Override
            public void onAddressCallBack(String id, String name, String address) {
                // The callback is optional here: without one, a tap only closes the dialog.
                if (callBack != null) {
                    callBack.onClickCallBack(id, name, address);
                }
                toClose();
            }
        });

    }

    private void toClose() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_platform_gts_address_cancel_tv) {
            dismiss();
        }
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        return null;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErrMsg(String errorCode, String msg) {
        // Only the message is shown, prefixed with "msg:"; the error code is not displayed.
        ToastUtil.showShort(getActivity(), "msg:" + msg);
    }

    @Override
    public void onSuccess(List<ConfirmOrderCommitEntity> data) {
        // Replaces what the adapter shows with the presenter's result list.
        adapter.setData(data);
    }

    /**
     * Implemented by whoever opens the dialog; it receives the picked entry's id, name and
     * address.
     */
    public interface OnGetToShopDialogCallBack {
        public void onClickCallBack(String id, String name, String address);
    }
}
