package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

/**
 * 商品列表实体类
 */
public class CommodityListEntity extends BaseEntity {
    /**
     * id : 1
     * name : 奔驰吃西北风
     * price : 10
     * describe : 北风呼啸出轨的车
     * imgUrl : http:
     * highCount : 1024
     */

    public String id;
    /**
     * price and highCount are strings (samples 10 and 1024), so parse them before comparing or
     * sorting.
     */
    public String name;
    public String price;
    public String describe;//商品描述
    public String imgUrl;
    public String highCount;
}
