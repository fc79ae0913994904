/*
 * WeChat recharge parameters: the app, partner and prepay ids, the signature, timestamp, nonce and
 * package value, and the recharge order id; toString prints every one of these fields.
 */
package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

/**
 * 微信充值实体类
 */
public class RechargeWechatEntity extends BaseEntity {

    /**
     * appId : 公众号
     * partnerId : 商户号
     * prepayId : 支付预链接
     * sign : 签名
     * timeStamp : 时间戳 (秒)
     * nonceStr : 随机字符
     * packageValue : 扩展(直接赋值"Sign=WXPay")
     * rechargeOrderId : 充值流水号
     */
    public String appId;
    public String partnerId;
    public String prepayId;
    public String sign;
    /**
     * Seconds held as an int; toString still wraps the value in quotes, the same way as the string
     * fields.
     */
    public int timeStamp;
    public String nonceStr;
    public String packageValue;
    public String rechargeOrderId;

    @Override
    public String toString() {
        // The printed order differs from the declaration order: nonceStr and timeStamp come before
        // packageValue and sign.
        return "RechargeWechatEntity{" +
                "appId='" + appId + '\'' +
                ", partnerId='" + partnerId + '\'' +
                ", prepayId='" + prepayId + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", packageValue='" + packageValue + '\'' +
                ", sign='" + sign + '\'' +
                ", rechargeOrderId='" + rechargeOrderId + '\'' +
                '}';
    }
}
