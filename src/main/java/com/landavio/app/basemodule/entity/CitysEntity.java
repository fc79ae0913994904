/*
 * Groups areas under an index letter: acronym holds the letter and list holds the areas, each with
 * an id and a name.
 */
package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class CitysEntity extends BaseEntity {
    public String acronym;
    public List<ListEntity> list;

    /**
     * Starts with an empty acronym and an empty list, so a new instance can be read or added to
     * without null checks.
     */
    public CitysEntity() {
        acronym = "";
        list = new ArrayList<>();
    }

    public static class ListEntity extends BaseEntity {
        /**
         * 地区Id
         */
        public String id;
        /**
         * 地区名称
         */
        public String name;

        public ListEntity() {
            id = "";
            name = "";
        }
    }
}
