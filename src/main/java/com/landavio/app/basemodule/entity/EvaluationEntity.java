package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

import java.util.List;

/**
 * 商品评价实体类
 */
public class EvaluationEntity extends BaseEntity {
    /**
     * jid : 8
     * gid : 13
     * gname : 避震器
     * gimgUrl : 商品图片地址
     * jcontent : 好用，好用，好用，好用，好用，
     * jimgUrls : []
     * jdate : 11-22
     * jscore : 5,5,5
     * isDelete : 0
     */

    public String jid;
    public String gid;
    public String gname;
    public String gimgUrl;
    public String jcontent;
    public String jdate;
    /**
     * jscore packs several scores into one comma-separated string. For example, "5,5,5" splits
     * into three scores of 5.
     */
    public String jscore;
    public String isDelete;
    /**
     * The element type is left open, so each item must be cast.
     */
    public List<?> jimgUrls;
}
