/*
 * Coupon counts by state (unused, used and expired), each kept as a string rather than a number.
 */
package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

public class CouponCountEntity extends BaseEntity {
    /**
     * unusedCount : 1 未使用
     * usedCount : 1 已使用
     * expiredCount : 1 已过期
     */
    public String unusedCount;
    public String usedCount;
    public String expiredCount;
}
