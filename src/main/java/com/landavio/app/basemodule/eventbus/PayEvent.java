/*
 * Event for a payment result: its type is set to "PayEvent" on construction, payType starts empty,
 * and WECHAT and ILPAY are the values provided for it.
 */
package com.landavio.app.basemodule.eventbus;

import com.landavio.app.basemodule.base.BaseEvent;

public class PayEvent extends BaseEvent {
    public String payType = "";

    public final static String WECHAT = "wechat";
    public final static String ILPAY = "ILPAY";

    public PayEvent() {
        this.type = "PayEvent";
    }
}
