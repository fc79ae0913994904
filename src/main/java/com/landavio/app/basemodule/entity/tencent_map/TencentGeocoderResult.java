/*
 * Data holder for a reverse-geocoding result that carries only the nearby POI list, which is null
 * until set.
 */
package com.landavio.app.basemodule.entity.tencent_map;

import java.util.List;

/**
 * 反地址解析元素实体
 */
public class TencentGeocoderResult {
    private List<TencentGeocoderPois> pois;  // 周边 POI

    public List<TencentGeocoderPois> getPois() {
        return pois;
    }

    public void setPois(List<TencentGeocoderPois> pois) {
        this.pois = pois;
    }
}
