/*
 * Store details for order confirmation as four strings: the address, the distance, the order id
 * and the selected store's name.
 */
package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

public class ConfirmOrderCommitEntity extends BaseEntity {
    /**
     * 地址
     */
    public String address;
    /**
     * 距离
     */
    public String distance;
    /**
     * 订单Id
     */
    public String id;
    /**
     * 当前选中门店名称
     */
    public String name;
}
