/*
 * Loads a page of a user's saved addresses through a PlatformGiveAddressDialogModel that reports
 * back into this object, and forwards the list, or the error code and message, to the dialog's
 * view.
 */
package com.landavio.app.mainmodule.presenter;

import com.landavio.app.basemodule.entity.PlatformGiveAddressDialogEntity;
import com.landavio.app.mainmodule.contract.PlatformGiveAddressDialogContract;
import com.landavio.app.mainmodule.model.PlatformGiveAddressDialogModel;

import java.util.List;

public class PlatformGiveAddressDialogPresenter implements PlatformGiveAddressDialogContract.PlatformGiveAddressPresenter, PlatformGiveAddressDialogModel.PlatformGiveAddressDialogModelCallBack {

    private PlatformGiveAddressDialogModel model;
    private PlatformGiveAddressDialogContract.PlatformGiveAddressView mView;

    public PlatformGiveAddressDialogPresenter(PlatformGiveAddressDialogContract.PlatformGiveAddressView view) {
        mView = view;
        model = new PlatformGiveAddressDialogModel(this);
    }

    @Override
    public void cancel() {

    }

    @Override
    public void myAddressList(String uid, String page) {
        // uid and page go to the model unchanged; no loading indicator is shown or hidden here.
        model.myAddressList(uid, page);
    }

    @Override
    public void onFailCallBack(String errorCode, String msg) {
            mView.showErrMsg(errorCode,msg);
    }

    @Override
    public void onSuccessCallBack(List<PlatformGiveAddressDialogEntity> data) {
            mView.onSuccessCallBack(data);
    }
}
