/*
 * Pairs the order list screen's view with its presenter. The presenter fetches one page of orders
 * filtered by status and deletes or refunds single orders, while the view gets the list or a bare
 * success signal.
 */
package com.landavio.app.paymodule.app.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.MyOrderListEntity;

import java.util.List;

public class PayOrderListContract {
    public interface IView extends IBaseView {
        void setOrderList(List<MyOrderListEntity> entityList);
        void orderDelSuccess();
        void orderRefundSuccess();
    }

    public interface IPresenter extends IBasePresenter {
        /**
         * Status and page number are passed as strings.
         */
        void getOrderList(String userId, String status, String page);
        void myOrderDelete(String userId, String orderId);
        void myOrderRefund(String userId, String orderId);
    }
}
