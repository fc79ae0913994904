/*
 * One home-page block: type, top margin and scale describe the block, which holds a single item or
 * a list of items, each with image, text, link, price and sort fields.
 */
package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

import java.util.List;

public class HomeEntity extends BaseEntity {
    public String type;
    public String marginTop;
    public String scale;
    public ItemsEntity item;
    public List<ItemsEntity> items;

    public static class ItemsEntity extends BaseEntity {
        public String id;
        public String imgUrl;
        public String title;
        public String subhead;
        public String type;
        public String url;
        public String price;
        public String Sort;
        public String scale;
    }
}
