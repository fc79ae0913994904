/*
 * Shows a bottom dialog listing the user's addresses one page at a time and passes the chosen
 * action back through a caller-set callback. onCreateView sizes the window to 65% of the screen
 * height, inflates the layout and creates the presenter; initView then requests page 1, and
 * initListener wires the buttons, the row taps and load-more. The presenter replies through
 * onSuccessCallBack or showErrMsg. Pages build up in mainEntityList, and the page counter is
 * shared by the load-more listener and the error handler. The create, change and select actions
 * each report to the callback and then dismiss, but only when a callback is set; cancel always
 * dismisses.
 */
package com.landavio.app.mainmodule.dialog;

import android.graphics.Color;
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
import android.widget.Button;
import android.widget.TextView;

import com.landavio.app.basemodule.entity.PlatformGiveAddressDialogEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.utils.ToastUtil;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.adapter.PlatformGiveAddressAdapter;
import com.landavio.app.mainmodule.contract.PlatformGiveAddressDialogContract;
import com.landavio.app.mainmodule.presenter.PlatformGiveAddressDialogPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 类：【】选择平台赠送地址提货地址等页面dialog
 */

public class PlatformGiveAddressDialog extends DialogFragment implements View.OnClickListener, PlatformGiveAddressDialogContract.PlatformGiveAddressView {
    private View view;
    private TextView tvCancel;
    private TextView tvQS;
    private RecyclerView recyclerView;
    private PlatformGiveAddressAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    private Button btnCrateAddress;

    /**
     * Set through setaCallBack. While it is null, taps on create, change or select neither report
     * anything nor close the dialog.
     */
    private PlatformGiveAddressDialogCrateAddressCallBack aCallBack;
    public PlatformGiveAddressDialog() {

    }
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * 1-based page number, sent to the presenter as a string. Load-more raises it, and a failed
     * load-more lowers it again.
     */
    private int page=1;
    private PlatformGiveAddressDialogPresenter presenter;
    /**
     * 向回传入数据的接口
     *定义：dialog新建地址回调监听接口
     */
    public interface PlatformGiveAddressDialogCrateAddressCallBack{
        /**
         *
         * @param type 页面类型
         * @param position 点击的位置 默认为-1
         */
        void crateAddress(String type, int position);
        void change(String type, int position, PlatformGiveAddressDialogEntity model);
        void selectAddress(String id, String name, String phone, String address);
    }


    public void setaCallBack(PlatformGiveAddressDialogCrateAddressCallBack callBack){
        aCallBack=callBack;
    }

    /**
     * Each returned page is appended here, and the whole list goes to the adapter, so the adapter
     * always holds every row loaded so far, not just the latest page.
     */
    private List<PlatformGiveAddressDialogEntity> mainEntityList=new ArrayList<>();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style has to be in place before the dialog is built, which happens after onCreate,
        // so it is set here rather than in onCreateView.
        setStyle(STYLE_NORMAL, R.style.dialog_fragment);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        window.setGravity( Gravity.BOTTOM);


        DisplayMetrics dm = new DisplayMetrics();
        getDialog().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenHeight = dm.heightPixels;

        // Worked example: on a 1920 px tall screen this gives 1920 × 0.65 = 1248 px. The cast
        // truncates any fraction.
        int dialogHeight = (int) (screenHeight * 0.65);


        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, dialogHeight);
        view = inflater.inflate(R.layout.dialog_platform_give_address, container);
        // The presenter must exist before initView runs, because initView sends the first request
        // through it.
        presenter = new PlatformGiveAddressDialogPresenter(this);
        initView();
        initListener();
        return view;
    }
    private void initView() {
        tvQS = view.findViewById(R.id.dialog_platform_give_address_qs_tv);
        tvCancel = view.findViewById(R.id.dialog_platform_give_address_cancel_tv);
        recyclerView = view.findViewById(R.id.dialog_platform_give_address_rv);
        gridLayoutManager = new GridLayoutManager(getActivity(), 1, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        btnCrateAddress = view.findViewById(R.id.dialog_platform_give_crate_address_btn);
        adapter = new PlatformGiveAddressAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        smartRefreshLayout=view.findViewById(R.id.dialog_platform_give_address_rv_smart_refresh_layout);

        // Pull-down refresh is turned off, so paging happens only through load-more at the bottom
        // of the list.
        smartRefreshLayout.setEnableRefresh(false);
        // Requests the first page for the logged-in user. The answer comes back in
        // onSuccessCallBack or showErrMsg.
        presenter.myAddressList(LoginManager.getInstance().getUserId(),String.valueOf(page));
        initHeader();
    }
    private void initHeader() {
        ClassicsHeader classicsHeader = new ClassicsHeader(getActivity());
        smartRefreshLayout.setRefreshHeader(classicsHeader);
        smartRefreshLayout.setPrimaryColors(Color.WHITE);
        ClassicsFooter footer = new ClassicsFooter(getActivity());
        // Sets the footer shown while load-more runs, using the scale spinner style on a white
        // background.
        smartRefreshLayout.setRefreshFooter(footer.setSpinnerStyle(SpinnerStyle.Scale).setPrimaryColor(Color.WHITE));
    }

    private void initListener() {
        tvCancel.setOnClickListener(this);
        btnCrateAddress.setOnClickListener(this);
        adapter.setCallBack(new PlatformGiveAddressAdapter.OnPlatformGiveAddressAdapterCallBack() {
            @Override
            public void changeAddress(int position, PlatformGiveAddressDialogEntity model) {
                if(aCallBack!=null){
                    // Passes the fixed type "change" with the tapped row's position and entity,
                    // then closes the dialog.
                    aCallBack.change("change",position,model);
                    mClose();
                }
            }

            @Override
            public void clickCallBack(String id, String name, String phone, String location) {
                if(aCallBack!=null){
                    // Hands back the id, name, phone and location of the tapped row, then closes
                    // the dialog.
                    aCallBack.selectAddress(id,name,phone,location);
                    mClose();
                }
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number goes up before the request is sent, and showErrMsg lowers it
                // again if that page fails.
                page++;
                presenter.myAddressList(LoginManager.getInstance().getUserId(),String.valueOf(page));
            }
        });
    }
    private void mClose(){
        dismiss();
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_platform_give_address_cancel_tv) {
            dismiss();
        } else if (view.getId() == R.id.dialog_platform_give_crate_address_btn) {
            if(aCallBack!=null){
                // A create request has no row behind it, so it sends the type "create" with the
                // fixed position.
                aCallBack.crateAddress("create",-1);
                dismiss();
            }
        }
    }

    @Override
    public void showErrMsg(String errCode, String msg) {
        // The server message is shown for every failure, including a failed first load.
        ToastUtil.showShort(getActivity(),msg);
        // A failed load-more ends the footer's loading, and the next one asks for that page again.
        if (page > 1) {
            page--;
            // The footer is reset only when a load-more failed. With page at 1, the failure came
            // from the initial request, so the counter stays at 1. The arguments are no delay,
            // unsuccessful, and not "no more data".
            smartRefreshLayout.finishLoadMore(0, false, false);
        }
    }

    @Override
    public void onSuccessCallBack(List<PlatformGiveAddressDialogEntity> list) {
        // A non-empty page ends loading normally. An empty page also sets the no-more-data flag,
        // so the footer stops offering load-more. For example, if page 3 returns 0 items,
        // finishLoadMore(0, true, true) runs.
        if (list.size() > 0) {
            smartRefreshLayout.finishLoadMore(0, true, false);
        } else {
            smartRefreshLayout.finishLoadMore(0, true, true);
        }
        mainEntityList.addAll(list);
        // The placeholder text appears only when no rows have been loaded at all. After any page
        // brings rows, it is hidden and the adapter gets the full list.
        if(mainEntityList.size()>0) {
            adapter.setData(mainEntityList);
            tvQS.setVisibility(View.GONE);
        }else{
            tvQS.setVisibility(View.VISIBLE);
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
}
