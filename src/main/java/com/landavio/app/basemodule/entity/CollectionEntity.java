/*
 * A goods entry with id, name, price, sku, image and delete flag as strings; the constructor sets
 * each one to an empty string so none starts null.
 */
package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

public class CollectionEntity extends BaseEntity {
    public String  id;
    public String  name;
    public String price;
    public String  sku;
    public String isDelete;
    public String imgUrl;

    public CollectionEntity(){
        id= "";
        imgUrl="";
        isDelete ="";
        name= "";
        price = "";
        sku = "";
    }

}
