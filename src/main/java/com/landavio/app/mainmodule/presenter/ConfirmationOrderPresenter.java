/*
 * Drives the order confirmation screen: it loads order info, fetches delivery times for the
 * logged-in cid, and commits the order once an address and a time are chosen. Two models report
 * back into this same object: ConfirmationOrderModel through onSuccess(ConfirmationOrderEntity)
 * and confirmOrderCommitCallBack, PlatformGiveTiemDialogModel through onSuccess(List<String>).
 * There is one onFail, so failures from either model reach showErrMsg in the same way.
 */
package com.landavio.app.mainmodule.presenter;

import com.landavio.app.basemodule.entity.ConfirmationOrderEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.mainmodule.contract.ConfirmationOrderContract;
import com.landavio.app.mainmodule.model.ConfirmationOrderModel;
import com.landavio.app.mainmodule.model.PlatformGiveTiemDialogModel;

import java.util.List;

public class ConfirmationOrderPresenter implements ConfirmationOrderContract.IPresenter,
        ConfirmationOrderModel.ConfirmationOrderModelCallBack,
        PlatformGiveTiemDialogModel.PlatformGiveTiemDialogModelCallBack {

    private ConfirmationOrderContract.PView pView;
    private ConfirmationOrderModel model;
    private PlatformGiveTiemDialogModel timeModel;

    public ConfirmationOrderPresenter(ConfirmationOrderContract.PView pView) {
        this.pView = pView;
        model = new ConfirmationOrderModel(pView, this);
        timeModel = new PlatformGiveTiemDialogModel(this);
    }


    @Override
    public void getTiem() {
        // The cid comes from LoginManager rather than from a parameter; the list arrives in
        // onSuccess(List<String>).
        timeModel.AchievedTimeRange(LoginManager.getInstance().getCid());
    }


    @Override
    public void ConfirmOrderInfo(String cid, String uid,String goods) {
        model.ConfirmOrderInfo(cid, uid,goods);
    }

    @Override
    public void ConfirmOrderCommit(String cid, String uid, String achievedType, String addressId, String deliveryTime, String freight, String couponId, String buyerNotes, String goods, String total,String phone) {
        if (buyerNotes == null) {
            buyerNotes = "";
        }
        if (addressId == null) {
            pView.showErrMsg("-1", "请选择收货地址");
        } else if (deliveryTime == null) {
            pView.showErrMsg("-1", "请选择送达时间");
        } else {
            model.ConfirmOrderCommit(cid, uid, achievedType, addressId, deliveryTime, freight, couponId, buyerNotes, goods, total,phone);
        }
    }

    @Override
    public void onFail(String errorCode, String msg) {
        pView.showErrMsg(errorCode, msg);
    }

    @Override
    public void onSuccess(List<String> data) {
        if(data!=null){
            if(data.size()>0){
                pView.time("1",data);
            }else {
                pView.time("0",data);
            }
        }else {
            pView.time("0",data);
        }

    }

    @Override
    public void onSuccess(ConfirmationOrderEntity confirmationOrderEntity) {
        pView.onSuccess(confirmationOrderEntity);
    }

    @Override
    public void confirmOrderCommitCallBack(String orderId) {
        pView.confirmOrderCommitCallBack(orderId);
    }

    @Override
    public void cancel() {

    }

}
