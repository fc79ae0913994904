/*
 * Lists coupons passed in by the caller and lets the user claim one through CouponDialogPresenter,
 * then hands a single string back to the caller and closes. The list comes from the four-argument
 * constructor and is shown by CouponAdapter in a one-column vertical grid. When a coupon is
 * tapped, the same list is indexed by the tapped position.
 */
package com.landavio.app.mainmodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavio.app.basemodule.entity.YouHuiQuanList;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.adapter.CouponAdapter;
import com.landavio.app.mainmodule.contract.CouponDialogContract;
import com.landavio.app.mainmodule.presenter.CouponDialogPresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public class CouponDialog extends Dialog implements CouponDialogContract.CouponDialogView {

    private CouponDialogCallBack callBack;
    private RecyclerView recyclerView;
    private List<YouHuiQuanList> datas;
    private Context context;
    private CouponAdapter adapter;
    private GridLayoutManager mGridLayoutManagerMenu;
    private TextView tvCouponNum;
    private RelativeLayout rlClose;

    private CouponDialogPresenter presenter;
    private String cid;

    public CouponDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The list given here is the one initView counts and displays and that coupon taps index into,
     * so it must not be null.
     */
    public CouponDialog(@NonNull Context context, int themeResId, List<YouHuiQuanList> list, CouponDialogCallBack callBack) {
        super(context, themeResId);
        this.context = context;
        this.datas = list;
        this.cid = cid;
        this.callBack = callBack;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon);
        initView();
        initListener();
    }

    private void initView() {
        recyclerView = findViewById(R.id.dialog_coupon_recycler_view);
        tvCouponNum = findViewById(R.id.dialog_coupon_num_tv);
        // The count reflects the list size at creation; this text is set once and is not refreshed
        // later.
        tvCouponNum.setText(datas.size() + "张优惠券");

        adapter = new CouponAdapter(context);
        mGridLayoutManagerMenu = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mGridLayoutManagerMenu);
        recyclerView.setAdapter(adapter);
        adapter.setDatas(datas);
        adapter.notifyDataSetChanged();

        presenter = new CouponDialogPresenter(this);

    }

    private void initListener() {
        findViewById(R.id.dialog_coupon_close_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponDialog.this.dismiss();
            }
        });

        adapter.setCouponClickListener(new CouponAdapter.OnCouponClickListener() {
            @Override
            public void onClickListener(int position) {
                // A tap while logged out only opens login; nothing here repeats the claim
                // afterwards, so the user has to tap again.
                if (!LoginManager.getInstance().isLogin()) {
                    LoginManager.getInstance().toLogin();
                } else {
                    // Sends the user id, the login manager's cid and the tapped coupon's id; the
                    // result arrives in getCouponSuccess or showErrMsg.
                    presenter.getCoupon(LoginManager.getInstance().getUserId(), LoginManager.getInstance().getCid(), datas.get(position).id);
                }
            }
        });
    }

    @Override
    public void showErrMsg(String errCode, String errMsg) {

        // On failure, the error message goes through the same couponIdCallBack as a success
        // result. The caller therefore receives either a result string or an error text, and the
        // dialog closes either way.
        callBack.couponIdCallBack(errMsg);
        this.dismiss();
    }

    @Override
    public void getCouponSuccess(String data) {
        callBack.couponIdCallBack(data);
        this.dismiss();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        return null;
    }

    public interface CouponDialogCallBack {
        void couponIdCallBack(String couponId);
    }
}
