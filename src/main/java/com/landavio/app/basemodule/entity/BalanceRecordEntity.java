package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

/**
 * 充值记录和提现记录
 */
public class BalanceRecordEntity extends BaseEntity {

    // 标题
    public String title;
    //价格
    public String money;
    //日期
    public String date;
    //是否是加钱(用来判断加号还是减号) 0 加钱 1 减钱
    public String isIncrease;

}
