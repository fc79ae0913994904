package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

/**
 * 根目录实体类
 */
public class RootCategoryEntity extends BaseEntity {

    /**
     * id : 1
     * name : tens
     */

    public String id;
    /**
     * select is an int where 1 means selected. It defaults to 0, which means unselected.
     */
    public String name;
    //是否被选中 1=选中
    public int select;
}
