package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

import java.util.List;

/**
 * 订单详情实体类
 */
public class MyOrderDetailEntity extends BaseEntity {

    /**
     * id : 3
     * sphone : 商家电话
     * totalMoney : 零售总价
     * freight : 运费
     * payMoney : 110
     * couponMoney : 折扣金
     * state : 0
     * achievedType : 1
     * orderNum : 10006
     * remark : 备注
     * deliveryName : 配送员姓名
     * deliveryPhone : 配送员电话
     * deliveryLatLong : 坐标
     * arriveTime : 送达时间
     * goodsCount : 4
     */

    public String id;
    public String sphone;
    public String totalMoney;
    public String freight;
    /**
     * payMoney and the other amounts are strings, so parse them before any arithmetic.
     */
    public String payMoney;
    public String couponMoney;
    public String state;
    public String achievedType;
    public String orderNum;
    public String remark;
    public String deliveryName;
    public String deliveryPhone;
    public String deliveryLatLong;
    public String arriveTime;
    /**
     * goodsCount is a separate field and is not derived from the good list.
     */
    public String goodsCount;

    //headerDate 头部当日统计 如,今日营业2笔，营业额687.00
    public String headerDate;
    //headerTitle 头部订单状态 有待支付 已支付 已配送完成 已到店
    public String headerTitle;
    //address 客户地址信息 成功投递才有
    public AddressEntity address;
    //sAddress 商家地址信息  直接配送才有
    public AddressEntity sAddress;
    //footer 尾部订单详情 订单号,配送费
    public List<FooterEntity> footer;
    //订单包含商品列表
    public List<MyOrderListEntity.GoodsEntity> good;

    /**
     * This is a static nested class, shared by address and sAddress. Neither field has a default,
     * so either may be null.
     */
    public static class AddressEntity extends BaseEntity {
        //名称
        public String name;
        //手机号
        public String phone;
        //详细信息
        public String detail;
        //定位地址
        public String location;
        /**
         * The coordinates are strings, so parse them to double before mapping.
         */
        public String latitude;//纬度
        public String longitude;//经度
    }

    /**
     * Footer rows are key/value display pairs, such as order number and delivery fee.
     */
    public static class FooterEntity extends BaseEntity {
        public String key;
        public String value;
    }
}
