/*
 * Data for the confirm-order page: the freight, one delivery address, the goods in the order and
 * the offered coupons, and each nested type holds only string fields. The nested classes are inner
 * rather than static, so creating one directly needs an enclosing instance, as in outer.new
 * Address().
 */
package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

import java.util.List;

/**
 * 确认订单
 */
public class ConfirmationOrderEntity extends BaseEntity {
    /**
     * freight : 10.00
     * goodsList : [{"scid":1,"gid":1,"imgUrl":"http:","title":"北风呼啸主车","skuName":" 带电挡","price":"1","count":"1","skuId":1}]
     * couponList : [{"id":1,"limit":"满1使用","money":"10"}]
     * address : {"id":1,"name":"","phone":"","location":"","detail":"1234","latitude":"","longitude":""}
     */

    public String freight;
    public Address address;
    public List<GoodsList> goodsList;
    public List<CouponList> couponList;

    public class Address {
        /**
         * id : 1
         * name :
         * phone :
         * location :
         * detail : 1234
         * latitude :
         * longitude :
         */

        public String id;
        public String name;
        public String phone;
        public String location;
        public String detail;
        public String latitude;
        public String longitude;
    }

    /**
     * Each line carries the cart id, goods id and sku id beside its display fields; count and
     * price arrive as strings, so they must be parsed before any total is computed.
     */
    public class GoodsList {
        /**
         * scid : 1
         * gid : 1
         * imgUrl : http:
         * title : 北风呼啸主车
         * skuName :  带电挡
         * price : 1
         * count : 1
         * skuId : 1
         */

        public String scid;
        public String gid;
        public String imgUrl;
        public String title;
        public String skuName;
        public String price;
        public String count;
        public String skuId;
    }

    /**
     * limit is the usage-condition text and money is the discount amount, both kept as strings.
     */
    public class CouponList {
        /**
         * id : 1
         * limit : 满1使用
         * money : 10
         */

        public String id;
        public String limit;
        public String money;
    }
}
