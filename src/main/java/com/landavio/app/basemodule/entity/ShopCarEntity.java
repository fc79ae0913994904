/*
 * Cart contents for one category: its id, name and minimum delivery amount, plus the goods in
 * goodsList. Each goods entry has a cart id, goods id, sku, price, count, delete flag and a local
 * isSelect flag.
 */
package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车实体类
 */
public class ShopCarEntity extends BaseEntity {

    /**
     * categoryId : 1
     * categoryName : 分类小炒肉
     * startMoney : 100.00
     * goodsList : [{"scid":1,"gid":2,"imgUrl":"http:","title":"北风呼啸出轨","price":"988","count":"1","skuName":"","skuId":"1","isDelete":0}]
     */

    public String categoryId;
    public String categoryName;
    public String startMoney;
    public List<GoodsList> goodsList;

    /**
     * goodsList starts as an empty list, so a new instance can be iterated without a null check.
     */
    public ShopCarEntity() {
        goodsList = new ArrayList<>();
    }

    /**
     * Static nested, so items can be created without an enclosing ShopCarEntity.
     */
    public static class GoodsList extends BaseEntity {
        /**
         * scid : 1
         * gid : 2
         * imgUrl : http:
         * title : 北风呼啸出轨
         * price : 988
         * count : 1
         * skuName :
         * skuId : 1
         * isDelete : 0
         */

        public String scid;
        public String gid;
        public String imgUrl;
        public String title;
        //当前sku的价格
        public String price;
        public String count;
        public String skuName;
        public String skuId;
        public String isDelete;

        //当前项目是否被选中 true=选中 false=未选中
        public boolean isSelect;
    }
}
