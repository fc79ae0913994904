/*
 * A subcategory with its id, name and image address, all as strings.
 */
package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

/**
 * 子分类实体类
 */
public class SubCategoryEntity extends BaseEntity {


    /**
     * id : 0
     * name :
     * imgUrl :
     */

    public String id;
    public String name;
    public String imgUrl;
}
