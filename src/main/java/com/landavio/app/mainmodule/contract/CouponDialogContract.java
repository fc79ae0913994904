/*
 * Coupon claim contract: the presenter takes user, city and coupon ids, and the view gets a
 * success message string.
 */
package com.landavio.app.mainmodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;

public class CouponDialogContract {
    public interface CouponDialogPersenter extends IBasePresenter{
        void getCoupon(String uid, String cid, String cpid );
    }
    public interface CouponDialogView extends IBaseView{
        void getCouponSuccess(String msg );
    }
}
