/*
 * Requests a shop list for a cid and a longitude and latitude pair through a model that calls this
 * presenter back, and forwards the list or the error to the dialog's view. The model is given this
 * presenter but not the view.
 */
package com.landavio.app.mainmodule.presenter;

import com.landavio.app.basemodule.entity.ConfirmOrderCommitEntity;
import com.landavio.app.mainmodule.contract.PlatformGetToShopAddressDialogCountract;
import com.landavio.app.mainmodule.model.PlatformGetToShopAddressDialogModel;

import java.util.List;

public class PlatformGetToShopAddressDialogPresenter implements PlatformGetToShopAddressDialogCountract.IPrenster, PlatformGetToShopAddressDialogModel.PlatformGetToShopAddressDialogModelCallBack {

    private PlatformGetToShopAddressDialogCountract.IView mView;
    private PlatformGetToShopAddressDialogModel model;

    public PlatformGetToShopAddressDialogPresenter(PlatformGetToShopAddressDialogCountract.IView iView){
        this.mView = iView;
        model = new PlatformGetToShopAddressDialogModel(this);
    }

    @Override
    public void SubShopList(String cid, String longitude, String latitude) {
        // Coordinates stay strings and go through unchanged; the list arrives in onSuccess and
        // failures in onFail.
        model.SubShopList(cid,longitude,latitude);
    }

    @Override
    public void cancel() {

    }

    @Override
    public void onFail(String errorCode, String msg) {
            mView.showErrMsg(errorCode,msg);
    }

    @Override
    public void onSuccess(List<ConfirmOrderCommitEntity> data) {
            mView.onSuccess(data);
    }
}
