package com.landavio.app.basemodule.entity;

public class RechargeAliEntity {

    /**
     * payStr : payStr =>App支付签名
     * rechargeOrderId : //充值流水号
     */
    public String rechargeOrderId;
    /**
     * payStr is a signed payment string, and altering any character invalidates the signature.
     */
    public String payStr;
}
