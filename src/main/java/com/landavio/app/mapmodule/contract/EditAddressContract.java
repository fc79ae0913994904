/*
 * Declares the two sides of the address-editing screen: the presenter starts either a keyword
 * search or a coordinate-to-address lookup, and the view receives each result list through its own
 * callback.
 */
package com.landavio.app.mapmodule.contract;

import com.landavio.app.basemodule.entity.TencentAddress;
import com.landavio.app.basemodule.entity.tencent_map.TencentGeocoderPois;

import java.util.List;

public class EditAddressContract {
    public interface IBasePresenter extends com.landavio.app.basemodule.base.IBasePresenter {
        //腾讯地址检索
        void getTencentAddress(String keyword, String region);

        //腾讯根据经纬度转地址
        void getTencentGeocoder(String latitude, String longitude);
    }

    public interface IBaseView extends com.landavio.app.basemodule.base.IBaseView {
        void tencentCallBack(List<TencentAddress> list);

        void tencentGeocoderCallBack(List<TencentGeocoderPois> list);
    }
}
