/*
 * List of points of interest returned by Tencent location, each holding a place title and a
 * detailed address.
 */
package com.landavio.app.basemodule.entity;

import java.util.List;

/**
 * 腾讯POIS
 */
public class TencentPOIS {

    public List<Pois> pois;

    public class Pois {
        /**
         * title : 地点名称
         * address : 详细地址
         */

        public String title;
        public String address;
    }
}
