/*
 * Connects the address-editing view to EditAddressModel: view requests become model calls, and the
 * model's callbacks are forwarded to the matching view methods. The presenter is the model's
 * callback, so every result or failure passes through this class before reaching the view.
 */
package com.landavio.app.mapmodule.presenter;

import com.landavio.app.basemodule.entity.TencentAddress;
import com.landavio.app.basemodule.entity.tencent_map.TencentGeocoderPois;
import com.landavio.app.mapmodule.contract.EditAddressContract;
import com.landavio.app.mapmodule.model.EditAddressModel;

import java.util.List;

public class EditAddressBasePresenter implements EditAddressContract.IBasePresenter, EditAddressModel.IEditAddressCallBack {
    private EditAddressContract.IBaseView mView;
    private EditAddressModel model;


    public EditAddressBasePresenter(EditAddressContract.IBaseView mView) {
        this.mView = mView;
        // The view is also given to the model, which needs it for bindToLife on the search stream.
        model = new EditAddressModel(mView, this);
    }

    @Override
    public void getTencentAddress(String keyword, String region) {
        // An empty keyword sends no request and produces no callback; a null keyword would throw
        // here.
        if (!keyword.isEmpty()) {
            model.getTencentAddress(keyword, region,"YOUR_TENCENT_MAP_KEY");
        }



    }

    @Override
    public void getTencentGeocoder(String latitude, String longitude) {
        // Joins the coordinates with a comma, so 39.9 and 116.3 become "39.9,116.3".
        model.getTencentGeocoder(latitude+","+longitude);
    }

    @Override
    public void searchSuccess(List<TencentAddress> list) {
        mView.tencentCallBack(list);

    }

    @Override
    public void requestFail(String code, String msg) {
        mView.showErrMsg(code, msg);
    }

    @Override
    public void requsterPOI(List<TencentGeocoderPois> list) {
        mView.tencentGeocoderCallBack(list);

    }

    @Override
    public void cancel() {

    }
}
