/*
 * Sends a coupon request for a user, cid and cpid through a CouponDialogModel and relays its
 * string result or its error to the dialog's view. The model is given this presenter but not the
 * view.
 */
package com.landavio.app.mainmodule.presenter;

import com.landavio.app.mainmodule.contract.CouponDialogContract;
import com.landavio.app.mainmodule.model.CouponDialogModel;

public class CouponDialogPresenter implements CouponDialogContract.CouponDialogPersenter,CouponDialogModel.CouponDialogModelCallBack {
    private CouponDialogModel model;
    private CouponDialogContract.CouponDialogView mView;

    public CouponDialogPresenter(CouponDialogContract.CouponDialogView couponDialogView) {
        mView = couponDialogView;
        model = new CouponDialogModel(this);
    }

    @Override
    public void getCoupon(String uid,String cid,String cpid) {
            // The three ids go to the model unchanged; the answer arrives in onSuccess or onFail.
            model.getCoupon(uid,cid,cpid);
    }

    @Override
    public void onFail(String errorCode, String msg) {
        mView.showErrMsg(errorCode,msg);
    }

    @Override
    public void onSuccess(String data) {
            mView.getCouponSuccess(data);
    }

    @Override
    public void cancel() {

    }
}
