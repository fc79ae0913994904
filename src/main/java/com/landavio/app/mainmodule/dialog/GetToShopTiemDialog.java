/*
 * Bottom sheet that fetches the available time ranges for the current cid and lets the user pick
 * one, passing the chosen time string to a caller-set callback before closing. onCreateView sizes
 * the window and inflates the layout, initView wires up the list and title, and initListener
 * starts the presenter request. That request's result arrives in onSuccess and fills
 * GetToShopTiemAdapter. The adapter's tap callback is the only path that reports a selection.
 */
package com.landavio.app.mainmodule.dialog;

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

import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.utils.ToastUtil;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.adapter.GetToShopTiemAdapter;
import com.landavio.app.mainmodule.contract.PlatformGiveTiemDialogContract;
import com.landavio.app.mainmodule.presenter.PlatformGiveTiemDialogPresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public class GetToShopTiemDialog extends DialogFragment implements View.OnClickListener, PlatformGiveTiemDialogContract.PlatformGiveTiemDialogView {

    private View view;
    private String title;

    private TextView tvTitle, tvCancel, tvNoTime;
    private GetToShopTiemDialogCallBack callBack;
    private RecyclerView recyclerView;
    private GetToShopTiemAdapter adapter;
    private PlatformGiveTiemDialogContract.PlatformGiveTiemDialogPresenter presenter;
    private GridLayoutManager gridLayoutManager;

    /**
     * Set this before the dialog is shown. It is a plain field, so a fragment recreated by the
     * system comes back without it, and taps then do nothing.
     */
    public void setCallBack(GetToShopTiemDialogCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setStyle runs before super.onCreate so the style is already in place when the dialog is
        // created later.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fragment);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
        }
        // Window settings are applied before inflating: the sheet sits at the bottom at full width
        // and half the screen height, e.g. 1920 * 0.5 = 960 pixels.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        DisplayMetrics dm = new DisplayMetrics();
        getDialog().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dmHeight = (int) (dm.heightPixels * 0.5);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dmHeight);

        view = inflater.inflate(R.layout.dialog_platform_give_time, container);

        initView();
        initListener();

        return view;
    }

    private void initView() {
        tvTitle = view.findViewById(R.id.dialog_platform_give_time_title_tv);
        tvCancel = view.findViewById(R.id.dialog_platform_give_time_cancel_tv);
        tvNoTime = view.findViewById(R.id.dialog_platform_give_no_time_tv);

        recyclerView = view.findViewById(R.id.dialog_platform_give_time_rv);
        gridLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new GetToShopTiemAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // A missing title argument leaves title null, which TextView shows as empty text.
        tvTitle.setText(title);
    }

    private void initListener() {
        // The request starts on every view creation, so a recreated view fetches the ranges again.
        presenter = new PlatformGiveTiemDialogPresenter(this);
        presenter.AchievedTimeRange(LoginManager.getInstance().getCid());
        tvCancel.setOnClickListener(this);

        adapter.setCallBack(new GetToShopTiemAdapter.GetToShopTiemAdapterCallBack() {
            @Override
            public void timeCallBack(String time) {
                // Without a callback the tap is ignored and the dialog stays open; with one, the
                // time is reported before the dialog closes.
                if (callBack != null) {
                    callBack.selectTitmeCallBack(time);
                    closeDialog();
                }
            }
        });
    }

    private void closeDialog() {
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_platform_give_time_cancel_tv) {
            this.dismiss();
        }
    }

    @Override
    public void onSuccess(List<String> list) {
        // Null and empty lists both show the no-time notice; only a non-empty list hides it. The
        // list, null included, is still passed to the adapter.
        if (list == null) {
            tvNoTime.setVisibility(View.VISIBLE);
        } else if (list.size() > 0) {
            tvNoTime.setVisibility(View.GONE);
        } else {
            tvNoTime.setVisibility(View.VISIBLE);
        }

        adapter.setData(list);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErrMsg(String errCode, String errMsg) {
        // Errors only show a toast with the code and message; the list and the notice keep their
        // current state.
        ToastUtil.showShort(getActivity(), "errCode:" + errCode + ";msg:" + errMsg);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        return null;
    }

    public interface GetToShopTiemDialogCallBack {
        void selectTitmeCallBack(String time);
    }
}
