/*
 * Loads pages of orders for a given status, and refunds or deletes single orders, for the order
 * list screen. All requests use one PayOrderListModel. Each call shows loading first, and every
 * callback hides it before passing on the list, the success signal or the error. Whether a page
 * replaces or extends the list is left to the view.
 */
package com.landavio.app.paymodule.app.presenter;

import com.landavio.app.basemodule.entity.MyOrderListEntity;
import com.landavio.app.paymodule.app.contract.PayOrderListContract;
import com.landavio.app.paymodule.app.model.PayOrderListModel;

import java.util.List;

public class PayOrderListPresenter implements PayOrderListContract.IPresenter {

    private PayOrderListContract.IView mView;

    private PayOrderListModel payOrderListModel;

    public PayOrderListPresenter(PayOrderListContract.IView iView) {
        mView = iView;

        this.payOrderListModel = new PayOrderListModel(mView);
    }

    @Override
    public void getOrderList(String user_id, String status, String page) {
        // Shown first; both callback branches below call hideLoading, so it is cleared on success
        // and on failure.
        mView.showLoading();

        // status and page go to the model as the strings given, unchanged; no paging state is kept
        // here.
        payOrderListModel.getOrderList(user_id, status, page, new PayOrderListModel.IOrderListCallback() {
            @Override
            public void success(List<MyOrderListEntity> list) {
                mView.hideLoading();

                // The list is passed on as received, with no merging with earlier pages.
                mView.setOrderList(list);
            }

            @Override
            public void fail(String errorCode, String errorMsg) {
                mView.hideLoading();

                mView.showErrMsg(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void myOrderRefund(String user_id, String order_id) {
        mView.showLoading();

        // Same flow as in the detail presenter, but on success the list view decides how to show
        // the refunded order.
        payOrderListModel.myOrderRefund(user_id, order_id, new PayOrderListModel.IOrderCallback() {
            @Override
            public void success() {
                mView.hideLoading();

                mView.orderRefundSuccess();
            }

            @Override
            public void fail(String errorCode, String errorMsg) {
                mView.hideLoading();

                mView.showErrMsg(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void myOrderDelete(String user_id, String order_id) {
        mView.showLoading();

        payOrderListModel.myOrderDelete(user_id, order_id, new PayOrderListModel.IOrderCallback() {
            @Override
            public void success() {
                mView.hideLoading();

                mView.orderDelSuccess();
            }

            @Override
            public void fail(String errorCode, String errorMsg) {
                mView.hideLoading();

                mView.showErrMsg(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void cancel() {
        // Forwards to the model; the presenter holds nothing else that needs stopping.
        if (payOrderListModel != null) {
            payOrderListModel.cancel();
        }
    }
}
