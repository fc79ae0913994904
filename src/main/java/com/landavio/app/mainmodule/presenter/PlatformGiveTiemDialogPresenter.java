/*
 * Requests delivery time ranges for a cid through a PlatformGiveTiemDialogModel and passes the
 * string list or the error on to the dialog's view. ConfirmationOrderPresenter uses the same model
 * but turns the list into a flag, whereas here the view gets the list itself.
 */
package com.landavio.app.mainmodule.presenter;

import com.landavio.app.mainmodule.contract.PlatformGiveTiemDialogContract;
import com.landavio.app.mainmodule.model.PlatformGiveTiemDialogModel;

import java.util.List;

public class PlatformGiveTiemDialogPresenter implements PlatformGiveTiemDialogContract.PlatformGiveTiemDialogPresenter, PlatformGiveTiemDialogModel.PlatformGiveTiemDialogModelCallBack {

    private PlatformGiveTiemDialogModel model;
    private PlatformGiveTiemDialogContract.PlatformGiveTiemDialogView view;

    public PlatformGiveTiemDialogPresenter(PlatformGiveTiemDialogContract.PlatformGiveTiemDialogView iView){
        this.view = iView;
        model = new PlatformGiveTiemDialogModel(this);
    }

    @Override
    public void AchievedTimeRange(String cid) {
        model.AchievedTimeRange(cid);
    }

    @Override
    public void cancel() {

    }

    @Override
    public void onFail(String errorCode, String msg) {
            view.showErrMsg(errorCode,msg);
    }

    @Override
    public void onSuccess(List<String> data) {
        // The list goes through as received, so the view also gets it when it is empty or null.
        view.onSuccess(data);
    }
}
