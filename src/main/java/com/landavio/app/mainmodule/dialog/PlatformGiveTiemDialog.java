/*
 * Shows a bottom dialog, half the screen tall, that asks the presenter for the available pickup
 * times for the current cid and lets the user pick one. onCreateView sizes the window and inflates
 * the layout. initView creates the presenter and sends the request, and initListener wires the
 * cancel text and row taps. onSuccess switches the "no time" text on or off and hands the list to
 * the adapter. A tapped time is reported with its position to the callback and then the dialog
 * closes, but only when a callback is set.
 */
package com.landavio.app.mainmodule.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.utils.ToastUtil;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.adapter.PlatformGiveTiemAdapter;
import com.landavio.app.mainmodule.contract.PlatformGiveTiemDialogContract;
import com.landavio.app.mainmodule.presenter.PlatformGiveTiemDialogPresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * 类：【】选择平台赠送提货时间页面dialog
 */

public class PlatformGiveTiemDialog extends DialogFragment implements View.OnClickListener, PlatformGiveTiemDialogContract.PlatformGiveTiemDialogView {
    private TextView tvCancel;
    private TextView tvNoTime;
    /**
     * Set through setCallBack. While it is null, tapping a time does nothing and the dialog stays
     * open.
     */
    private PlatformGiveTiemDialogCallBack callBack;
    private View view;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private PlatformGiveTiemAdapter adapter;
    private PlatformGiveTiemDialogContract.PlatformGiveTiemDialogPresenter presenter;

    public PlatformGiveTiemDialog() {

    }
    /**
     * 向回传入数据的接口
     *定义：dialog回调监听接口
     */
    public interface PlatformGiveTiemDialogCallBack{
        void selectTitmeCallBack(int position, String time);
    }


    public void setCallBack(PlatformGiveTiemDialogCallBack callBack){
        this.callBack=callBack;
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, R.style.dialog_fragment);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        getArguments();

        Window window = getDialog().getWindow();
        window.setGravity( Gravity.BOTTOM);


        DisplayMetrics dm = new DisplayMetrics();
        getDialog().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenHeight = dm.heightPixels;

        // Worked example: a 1920 px tall screen gives a 960 px dialog, full width and anchored to
        // the bottom.
        int dialogHeight = (int) (screenHeight * 0.5);


        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, dialogHeight);
        view = inflater.inflate(R.layout.dialog_platform_give_time, container);
        initView();
        initListener();
        return view;
    }

    private void initView() {
        tvCancel = view.findViewById(R.id.dialog_platform_give_time_cancel_tv);
        tvNoTime = view.findViewById(R.id.dialog_platform_give_no_time_tv);
        recyclerView = view.findViewById(R.id.dialog_platform_give_time_rv);
        gridLayoutManager = new GridLayoutManager(getActivity(), 1, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        presenter=new PlatformGiveTiemDialogPresenter(this);
        // The time request is keyed by the cid held by LoginManager, and its result arrives in
        // onSuccess or showErrMsg.
        presenter.AchievedTimeRange(LoginManager.getInstance().getCid());
        adapter = new PlatformGiveTiemAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        tvCancel.setOnClickListener(this);
        adapter.setCallBack(new PlatformGiveTiemAdapter.PlatformGiveTiemAdapterCallBack() {
            @Override
            public void timeCallBack(int position, String time) {
                if(callBack!=null){
                    // Forwards the adapter's position and time string unchanged, then dismisses.
                    callBack.selectTitmeCallBack(position,time);
                    closeDialog();
                }
            }
        });
    }
    private void closeDialog(){
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // Only the cancel text is registered with this listener, so any other id is ignored.
        if (view.getId() == R.id.dialog_platform_give_time_cancel_tv) {
            dismiss();
        }
    }

    @Override
    public void showErrMsg(String errCode, String msg) {
        // Both the code and the message go into the toast, for example "errCode:E1;msg:timeout".
        ToastUtil.showShort(getActivity(),"errCode:"+errCode+";"+"msg:"+msg);
    }

    @Override
    public void onSuccess(List<String> list) {
        // The "no time" text shows for a null list or an empty list and is hidden only when at
        // least one time exists. The adapter receives the list in every case, including null.
        if(list==null){
            tvNoTime.setVisibility(View.VISIBLE);
        }else{
            if(list.size()>0){
                tvNoTime.setVisibility(View.GONE);
            }else{
                tvNoTime.setVisibility(View.VISIBLE);
            }
        }

        adapter.setData(list);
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
}
