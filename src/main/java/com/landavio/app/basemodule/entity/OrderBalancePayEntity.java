package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

/**
 * payState is a string, so compare it with "1".equals(...) to detect success.
 */
public class OrderBalancePayEntity extends BaseEntity {

    /**
     * payState : 支付状态 0=未付款,1=付款成功
     * paySuccessDate : 支付成功时间
     * payMoney : 支付总价
     */
    public String payState;
    public String paySuccessDate;
    public String payMoney;
}
