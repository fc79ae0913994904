/*
 * Shows a bottom sheet, full width and half the screen tall, that lists the coupons held by
 * OrderCouponManager in a single column. When a coupon is picked in OrderCouponDialogAdapter, its
 * id, limit and money strings are passed on to the OrderCouponDialogCallBack registered with
 * setCallBack, and the dialog then dismisses itself. The close button only dismisses.
 */
package com.landavio.app.mainmodule.dialog;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.adapter.OrderCouponDialogAdapter;
import com.landavio.app.mainmodule.constant.OrderCouponManager;

public class OrderCouponDialog extends DialogFragment implements View.OnClickListener {


    private View view;
    private Button btnClose;
    private OrderCouponDialogCallBack callBack;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private OrderCouponDialogAdapter adapter;

    public OrderCouponDialog() {

    }

    /**
     * Registers the receiver of the picked coupon; the adapter listener set up in initListener
     * forwards to this field.
     */
    public void setCallBack(OrderCouponDialogCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fragment);
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        getDialog().getWindow().setGravity(Gravity.BOTTOM);

        DisplayMetrics dm = new DisplayMetrics();
        getDialog().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // For example, a display 1920 pixels tall gives a sheet 960 pixels tall.
        int height = (int) (dm.heightPixels * (0.5));//设置为0.5的屏幕高度

        getDialog().getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, height);

        view = inflater.inflate(R.layout.dialog_order_coupon, container);
        initView();
        initListener();
        return view;
    }

    private void initView() {
        btnClose = view.findViewById(R.id.dialog_order_coupon_close_btn);
        recyclerView = view.findViewById(R.id.dialog_order_coupon_title_rv);

        // Span count 1 with vertical orientation stacks the coupons one per row, like a plain
        // list.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new OrderCouponDialogAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // The coupon list is read from the manager once, when the view is created.
        adapter.setCouponLists(OrderCouponManager.getInstance().getCouponLists());
    }

    private void initListener() {
        btnClose.setOnClickListener(this);
        // Forwarding to callBack and then dismissing means a single tap both reports the coupon
        // and closes the sheet.
        adapter.setCallBack(new OrderCouponDialogAdapter.OrderCouponDialogAdapterCallBack() {
            @Override
            public void callBack(String id, String limit, String money) {
                callBack.callBack(id,limit,money);
                closeDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_order_coupon_close_btn) {
            dismiss();
        }
    }

    private void closeDialog() {
        dismiss();
    }


    /**
     * Implemented by whoever opens the dialog; it receives the picked coupon's id, limit and money
     * exactly as the adapter reports them.
     */
    public interface OrderCouponDialogCallBack {
        public void callBack(String id,String limit,String money);
    }

}
