/*
 * One "guess you like" recommendation: its id, title, image address and price, all as strings.
 */
package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

/**
 * 猜你喜欢数据
 */
public class LikeGuessEntity extends BaseEntity {

    public String id;
    /**
     * title : 奔驰吃西北风
     * imgUrl : http:
     * price : 988
     */


    public String title;
    public String imgUrl;
    public String price;
}
