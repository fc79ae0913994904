package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

import java.util.List;

/**
 * 商品详情实体类
 */
public class GoodsDetailEntity extends BaseEntity {

    /**
     * id : 1
     * categoryId : 1
     * shopCarCount :
     * isCollect :
     * name : ten
     * price : 10.00
     * describe : cqp
     * saleCount : 0
     * judgeCount : 0
     * couponCount : 0
     * marks : ["限时特惠"]
     * imgUrls : [图片地址列表]
     * judges : []
     * ImageText : 图文详情html
     * isDelete : 0
     * serverPhone :
     * startMoney :
     */

    public String id;
    //商品分类ID
    public String categoryId;
    //shopCarCount 0=未加入购物车 其他=已加入购物数量
    public String shopCarCount;
    //isCollect 1=收藏 0=未收藏
    public String isCollect;
    //name 商品名称
    public String name;
    //price 商品最低价
    public String price;
    //describe 商品描述
    public String describe;
    //    saleCount 月销量
    public String saleCount;
    //judgeCount 评价总数
    public String judgeCount;
    //couponCount 优惠券数量
    public String couponCount;
    //isDelete 0=正常状态 其他=下架 状态
    public String isDelete;
    //serverPhone 客服热线
    public String serverPhone;
    //startMoney 起送价
    public String startMoney;
    //imgUrls 商品轮播图
    public List<String> imgUrls;
    /**
     * marks holds label text such as "限时特惠" as plain strings.
     */
    public List<String> marks;
    /**
     * Each Judges entry has the same fields as GoodsJudgeListEntity, including the comma-separated
     * score.
     */
    public List<Judges> judges;
    //ImageText 商品图文详情
    public String ImageText;


    public class Marks extends BaseEntity {

    }

    public class ImgUrls {

    }


    /**
     * This is a non-static inner class, so an instance needs an enclosing GoodsDetailEntity, as in
     * detail.new Judges().
     */
    public class Judges extends BaseEntity {

        public String name;
        public String header;
        public String content;
        public String date;
        public String score;
        public List<String> images;
    }
}
