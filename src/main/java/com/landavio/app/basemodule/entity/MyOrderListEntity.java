/*
 * One order in the order list, with its goods in good. Each GoodsEntity also carries extra review
 * fields (text, score and uploaded-image count), which its constructor sets to starting values.
 */
package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

import java.util.List;

/**
 * 订单信息
 */
public class MyOrderListEntity extends BaseEntity {

    /**
     * id : 3
     * orderNum : 10006
     * sphone : 商家电话
     * payMoney : 110
     * state : 0
     * good : [{"id":19,"title":"价格","imgUrl":"图片地址","skuName":"规格","price":"价格","count":2,"skuId":1},{"id":18,"title":"奔驰吃西北风","imgUrl":"http:","skuName":"","price":"988","count":2,"skuId":1}]
     */

    public String id;
    public String orderNum;
    public String sphone;
    public String payMoney;
    public String state;
    public List<GoodsEntity> good;

    public static class GoodsEntity extends BaseEntity {
        public String id;
        public String title;
        public String imgUrl;
        public String skuName;
        public String price;
        public String count;
        public String skuId;

        public String judge_MSScore;//评价分数
        public int judge_upImg;

        /**
         * Review starting values: empty text, a score of "5" and zero images, so an item that is
         * never edited keeps a score of 5 with no text and no images.
         */
        public GoodsEntity() {
            judge_content = "";
            judge_MSScore = "5";
            judge_upImg = 0;
        }

        public String judge_content;
    }
}
