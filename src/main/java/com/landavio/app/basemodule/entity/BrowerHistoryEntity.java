/*
 * Browsing history grouped by date: each instance holds a date label and the list of goods viewed
 * under it, and each goods entry is a flat record of string fields.
 */
package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

import java.util.List;

public class BrowerHistoryEntity extends BaseEntity {

    /**
     * date : 今天
     * list : [{"id":1,"sku":"套餐一","price":"10.00","name":"暂无","imgUrl":"","isDelete":"0"}]
     */

    public String date;
    /**
     * Stays null unless it is filled from parsed data, because no constructor creates it.
     */
    public List<ListEntity> list;

    public static class ListEntity {
        /**
         * id : 1
         * sku : 套餐一
         * price : 10.00
         * name : 暂无
         * imgUrl :
         * isDelete : 0
         */

        public String id;
        public String sku;
        public String price;
        public String name;
        public String imgUrl;
        public String isDelete;
    }
}
