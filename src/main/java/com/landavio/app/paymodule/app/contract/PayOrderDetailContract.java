/*
 * Pairs the order detail screen's view with its presenter. The presenter loads, deletes or refunds
 * one order by user and order id, and the view receives the loaded MyOrderDetailEntity or a bare
 * success signal for delete and refund.
 */
package com.landavio.app.paymodule.app.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.MyOrderDetailEntity;

public class PayOrderDetailContract {
    public interface IView extends IBaseView {
        void setOrderDetail(MyOrderDetailEntity myOrderDetailEntity);
        void orderDelSuccess();
        void orderRefundSuccess();
    }

    public interface IPresenter extends IBasePresenter {
        void getOrderDetail(String userId, String orderId);
        void myOrderDelete(String userId, String orderId);
        void myOrderRefund(String userId, String orderId);
    }
}
