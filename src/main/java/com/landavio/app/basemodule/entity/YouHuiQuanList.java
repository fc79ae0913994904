/*
 * One recommended coupon: its amount, usage limit and id, as strings.
 */
package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

//优惠券推荐列表
public class YouHuiQuanList extends BaseEntity {
    public String money;
    public String limit;
    public String id;
}
