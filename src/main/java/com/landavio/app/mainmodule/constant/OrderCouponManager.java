/*
 * Process-wide holder for an order's coupon list. getInstance creates the one instance lazily and
 * rechecks null inside a class lock, so concurrent first calls build a single object. The list is
 * shared by reference.
 */
package com.landavio.app.mainmodule.constant;

import com.landavio.app.basemodule.entity.ConfirmationOrderEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderCouponManager {
    private OrderCouponManager() {
    }
    private List<ConfirmationOrderEntity.CouponList> couponLists = new ArrayList<>();

    public List<ConfirmationOrderEntity.CouponList> getCouponLists() {
        return couponLists;
    }

    public void setCouponLists(List<ConfirmationOrderEntity.CouponList> couponLists) {
        this.couponLists = couponLists;
    }

    /**
     * getmInstance returns null until getInstance has run. After this is set to null, the next
     * getInstance starts again with an empty list.
     */
    public static OrderCouponManager mInstance = null;

    public static OrderCouponManager getInstance() {
        if (mInstance == null){
            synchronized (OrderCouponManager.class){
                if (mInstance == null){
                    mInstance = new OrderCouponManager();
                }
            }
        }
        return mInstance;
    }

    public static OrderCouponManager getmInstance() {
        return mInstance;
    }

    public static void setmInstance(OrderCouponManager mInstance) {
        OrderCouponManager.mInstance = mInstance;
    }

}
