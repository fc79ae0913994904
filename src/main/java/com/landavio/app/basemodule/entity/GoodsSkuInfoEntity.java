package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品sku实体类
 */
public class GoodsSkuInfoEntity extends BaseEntity {
    /**
     * isDelete : 0
     * price : 最低价格
     * stock :
     * sku : [{"id":5,"img":"图片地址","name":"规格","price":"价格","stock":"库存","startMoney":"起送价"}]
     */

    public String isDelete;
    public String price;
    public String stock;
    public List<Sku> sku;

    /**
     * sku starts empty, so a product with no SKU entries can be looped over without a null check.
     */
    public GoodsSkuInfoEntity() {
        sku = new ArrayList<>();
    }

    /**
     * This is a non-static inner class, so each Sku needs an enclosing GoodsSkuInfoEntity.
     */
    public class Sku {
        /**
         * id : 5
         * img : 图片地址
         * name : 规格
         * price : 价格
         * stock : 库存
         * startMoney : 起送价
         */
        public String id;
        public String img;
        public String name;
        public String price;
        public String stock;
        public String startMoney;
    }
}
