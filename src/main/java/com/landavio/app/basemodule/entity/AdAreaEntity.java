/*
 * One advertising-area item held as public String fields: an id, a title, the image and
 * detail-page addresses, and the notice's date and view count.
 */
package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

/**
 * 广告区实体类
 */
public class AdAreaEntity extends BaseEntity {
    public String id;
    /**
     * 标题
     */
    public String title;
    /**
     * 跳转详情页面地址
     */
    public String detailUrl;
    /**
     * 图片地址
     */
    public String imgUrl;
    /**
     * 当前公告时间
     */
    public String date;
    /**
     * 当前公告浏览量
     */
    public String browseNum;
}
