package com.landavio.app.basemodule.entity;

/**
 * 支付查询
 */
public class PayCheckEntity {

    /**
     * payState : 支付状态
     * paySuccessDate : 支付成功时间
     * payMoney : 支付总价
     */

    public String payState;
    /**
     * It has the same three fields as OrderBalancePayEntity, but this class does not extend
     * BaseEntity.
     */
    public String paySuccessDate;
    public String payMoney;
}
