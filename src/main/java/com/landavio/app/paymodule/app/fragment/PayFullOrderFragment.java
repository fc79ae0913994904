/*
 * Shows a pull-to-refresh, paged list of the logged-in user's orders for one order-state filter,
 * and lets each row ask for a refund or a deletion after a confirmation dialog. The filter arrives
 * through the fragment arguments. The refresh layout's listener drives the presenter's
 * getOrderList calls, and the presenter answers through the IView methods. mCurrentPage is the
 * shared state: refresh resets it to 1, load-more raises it, and setOrderList reads it to choose
 * between replacing and appending rows. Each successful refund or delete, and each resume after
 * the views exist, triggers an automatic refresh back to page 1.
 */
package com.landavio.app.paymodule.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.landavio.app.basemodule.base.BaseFragment;
import com.landavio.app.basemodule.entity.MyOrderListEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.ui.CommonDialogView;
import com.landavio.app.paymodule.R;
import com.landavio.app.paymodule.app.adapter.PayFullOrderAdapter;
import com.landavio.app.paymodule.app.contract.PayOrderListContract;
import com.landavio.app.paymodule.app.presenter.PayOrderListPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class PayFullOrderFragment extends BaseFragment implements PayOrderListContract.IView {

    /**
     * Order-state filter read from the arguments in initView and passed unchanged to every list
     * request.
     */
    private String STATES;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private PayFullOrderAdapter mAdapter;
    /**
     * Page most recently requested, starting at 1; it is sent as a decimal string, so page 3 goes
     * out as "3".
     */
    private int mCurrentPage=1;
    private PayOrderListContract.IPresenter presenterImp;

    /**
     * Stores the filter under the "STATES" key; initView reads the same key, so both must change
     * together.
     */
    public static Fragment getInstance(String states) {
        PayFullOrderFragment fragment = new PayFullOrderFragment();
        Bundle arg = new Bundle();
        arg.putString("STATES", states);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_full_order;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getArguments() is only known to hold this key when the fragment was built through
        // getInstance.
        STATES=getArguments().getString("STATES");
        smartRefreshLayout=findViewById(R.id.smart_refresh_layout);
        recyclerView=findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter=new PayFullOrderAdapter();
        recyclerView.setAdapter(mAdapter);
        // The presenter is created after the adapter and views, and receives this fragment as the
        // view it reports back to.
        presenterImp=new PayOrderListPresenter(this);
    }

    @Override
    protected void lazyFetchData() {

    }

    @Override
    protected void initListener() {
        mAdapter.setListener(new PayFullOrderAdapter.IPayOrderActionListener() {
            @Override
            public void refundOrder(String oid) {
                // Skips the dialog when the fragment is detached or its activity is finishing,
                // since a dialog needs a live activity window.
                if(getActivity()==null||getActivity().isFinishing())return;

                // Confirmation dialog asking whether to apply for a refund; the left button only
                // closes it, and the right button sends the request.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.confirm_dialog);
                final CommonDialogView view=new CommonDialogView(getActivity());
                view.setTipTv("申请退款");
                view.setMessage("您确定要申请退款？");
                view.setBtnText("取消","确定");
                builder.setView(view);
                builder.setCancelable(true);
                final AlertDialog alertDialog=builder.create();
                alertDialog.show();
                view.setOnBtnClickListener(new CommonDialogView.OnBtnClickListener() {
                    @Override
                    public void onLeftClick() {
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        // Uses the logged-in user's id; the outcome comes back later through
                        // orderRefundSuccess or showErrMsg, so the dialog can close at once.
                        presenterImp.myOrderRefund(LoginManager.getInstance().getUserId(),oid);
                        alertDialog.dismiss();
                    }
                });
            }

            @Override
            public void delOrder(String oid) {
                if(getActivity()==null||getActivity().isFinishing())return;

                // Same confirmation flow as refundOrder, but for deleting the order.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.confirm_dialog);
                final CommonDialogView view=new CommonDialogView(getActivity());
                view.setTipTv("删除订单");
                view.setMessage("您确定要删除订单？");
                view.setBtnText("取消","确定");
                builder.setView(view);
                builder.setCancelable(true);
                final AlertDialog alertDialog=builder.create();
                alertDialog.show();
                view.setOnBtnClickListener(new CommonDialogView.OnBtnClickListener() {
                    @Override
                    public void onLeftClick() {
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        // A successful delete comes back through orderDelSuccess, which reloads
                        // the list.
                        presenterImp.myOrderDelete(LoginManager.getInstance().getUserId(),oid);
                        alertDialog.dismiss();
                    }
                });
            }

        });

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request, so setOrderList sees a value above 1 and
                // appends; from page 1 this asks for "2".
                mCurrentPage++;
                presenterImp.getOrderList(LoginManager.getInstance().getUserId(),STATES,mCurrentPage+"");
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes setOrderList replace the adapter's rows instead of
                // appending.
                mCurrentPage=1;
                presenterImp.getOrderList(LoginManager.getInstance().getUserId(),STATES,mCurrentPage+"");
            }
        });
    }

    @Override
    public void showErrMsg(String code, String msg) {
        Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideLoading() {
        // The code does not track whether a refresh or a load-more is pending, so both indicators
        // are stopped.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void setOrderList(List<MyOrderListEntity> list) {
        // Relies on mCurrentPage still holding the page of this response: after a refresh it is 1
        // and the rows are replaced, and after one load-more it is 2 and they are added.
        if(mCurrentPage==1){
            mAdapter.setData(list);
        }else{
            mAdapter.addData(list);
        }

    }

    @Override
    public void orderRefundSuccess() {
        Toast.makeText(mContext,"申请成功",Toast.LENGTH_SHORT).show();
        // autoRefresh fires onRefresh, which reloads page 1 so the order's new state is shown.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void orderDelSuccess() {
        Toast.makeText(mContext,"删除成功",Toast.LENGTH_SHORT).show();
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // smartRefreshLayout is null until initView binds it, so no refresh happens before then;
        // each later resume reloads page 1.
        if(smartRefreshLayout!=null){
            smartRefreshLayout.autoRefresh();
        }
    }
}
