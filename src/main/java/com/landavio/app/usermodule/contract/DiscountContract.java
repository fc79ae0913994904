/*
 * Pairs the coupon view and presenter interfaces: the presenter fetches a user's coupon count or
 * one page of coupons filtered by status, and the results come back through setCouponCount and
 * setDisInfo.
 */
package com.landavio.app.usermodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.CouponCountEntity;
import com.landavio.app.basemodule.entity.CouponListEntity;

import java.util.List;

/**
 * <pre>
 *     desc   : DiscountContract
 * </pre>
 */

public class DiscountContract {
    public interface IView extends IBaseView {
        void setCouponCount(CouponCountEntity couponCount);

        void setDisInfo(List<CouponListEntity> couponList);

    }

    public interface IPresenter extends IBasePresenter {
        /**
         * The coupon fragments pass a status of "0", "1" or "2" and the page number as a decimal
         * string.
         */
        void getDisInfo(String userId, String status, String page);

        void getCouponCount(String userId);

    }

}
