package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

/**
 * 优惠券列表
 */
public class CouponListEntity extends BaseEntity {

    /**
     * money : 金额
     * limie : 使用限制条件
     * validityPeriod : 包括时间
     * describe : 描述
     * type : 使用情况
     */
    public String money;
    public String limie;
    public String validityPeriod;
    public String describe;
    public String type;

    /**
     * Empty-string defaults keep unset fields from reading as null.
     */
    public CouponListEntity(){
        money= "";
        limie = "";
        validityPeriod = "";
        describe = "";
        type = "";
    }

}
