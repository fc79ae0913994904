package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

/**
 * 购物车预估价实体类
 */
public class ShopCarEstimateEntity extends BaseEntity {
    /**
     * total : 预估总价
     * lack : 还差多少钱起送 0=已满足起送条件
     */
    public String total;
    /**
     * lack is a string, so compare it as a number, because "0.00" does not equal "0" as text.
     */
    public String lack;
}
