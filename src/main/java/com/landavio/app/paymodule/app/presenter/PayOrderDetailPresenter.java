/*
 * Runs the order detail screen's three requests: load the detail, ask for a refund, or delete the
 * order. All three go through one shared PayOrderListModel. Each request shows the view's loading
 * state first. Both the success and failure callbacks hide it before reporting, so the indicator
 * is cleared whichever way the request ends. cancel forwards to the model.
 */
package com.landavio.app.paymodule.app.presenter;

import com.landavio.app.basemodule.entity.MyOrderDetailEntity;
import com.landavio.app.paymodule.app.contract.PayOrderDetailContract;
import com.landavio.app.paymodule.app.model.PayOrderListModel;

public class PayOrderDetailPresenter implements PayOrderDetailContract.IPresenter {
    private PayOrderDetailContract.IView mView;

    private PayOrderListModel payOrderListModel;

    public PayOrderDetailPresenter(PayOrderDetailContract.IView mView) {
        this.mView = mView;

        // The view is also handed to the model, which keeps its own reference to it.
        this.payOrderListModel = new PayOrderListModel(mView);
    }
    @Override
    public void getOrderDetail(String user_id, String order_id) {
        // Shown before the request starts, so a request that fails at once still pairs this with
        // the hideLoading in fail.
        mView.showLoading();

        payOrderListModel.myOrderDetail(user_id, order_id, new PayOrderListModel.IOrderDetailCallback() {
            @Override
            public void success(MyOrderDetailEntity entity) {
                mView.hideLoading();

                mView.setOrderDetail(entity);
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

        // A refund success carries no data; the view only learns that it worked and must reload
        // the detail itself if it wants new values.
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
        // Forwards to the model so its pending work can be stopped; the presenter has nothing else
        // to clear.
        if (payOrderListModel != null) {
            payOrderListModel.cancel();
        }
    }
}
