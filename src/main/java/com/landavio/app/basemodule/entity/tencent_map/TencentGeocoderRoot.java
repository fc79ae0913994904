package com.landavio.app.basemodule.entity.tencent_map;

/**
 * 反地址解析应答 (Tencent ws/geocoder/v1: {status, message, result})
 */
public class TencentGeocoderRoot {
    private TencentGeocoderResult result;

    public TencentGeocoderResult getResult() {
        return result;
    }
}
