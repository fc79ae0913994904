package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

import java.util.List;

/**
 * 商品评价内容实体类
 */
public class GoodsJudgeListEntity extends BaseEntity {
    /**
     * name : 用户昵称
     * header : 用户头像地址
     * content : 在这里买到了原厂零配件,价格实惠,有趣有品质
     * date : 11/9
     * score : 5,5,5
     * images : [评价图片地址列表]
     */

    public String name;
    public String header;
    public String content;
    public String date;
    /**
     * score packs several ratings into one comma-separated string. For example, "5,5,5" gives
     * three ratings of 5.
     */
    public String score;
    public List<String> images;
}
