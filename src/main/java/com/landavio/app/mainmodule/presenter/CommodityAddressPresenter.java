/*
 * Handles adding, deleting and editing addresses for one view. Adding is checked field by field
 * here and sent through a CommodityAddressModel, whose results come back to onSuccess and onFail.
 * Delete and edit go through a UserAddressModel with a new callback per call that routes success
 * to delSuccess or editSuccess and failure to showErrMsg. cancel reaches the UserAddressModel
 * alone.
 */
package com.landavio.app.mainmodule.presenter;

import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.entity.PlatformGiveAddressDialogEntity;
import com.landavio.app.mainmodule.contract.CommodityAddressContract;
import com.landavio.app.mainmodule.model.CommodityAddressModel;
import com.landavio.app.usermodule.model.UserAddressModel;

public class CommodityAddressPresenter implements CommodityAddressContract.CommodityAddressPresenter,
        CommodityAddressModel.CommodityAddressModelCallBack {
    private CommodityAddressModel model;
    private CommodityAddressContract.CommodityAddressView mView;
    /**
     * Serves delete and edit; it is the one model that cancel stops.
     */
    private UserAddressModel addressModel;
    public CommodityAddressPresenter(CommodityAddressContract.CommodityAddressView view){
        this.mView = view;
        this.model = new CommodityAddressModel(mView,this);
        this.addressModel = new UserAddressModel(mView);
    }

    public CommodityAddressContract.CommodityAddressView getmView() {
        return mView;
    }

    @Override
    public void addAddress(String userId, String name, String telPhone, String address, String longitude, String latitude, String addrInfo, String isDefault) {
        if(userId==null||userId.isEmpty()){
            mView.showErrMsg("-1","用户id异常");
            return;
        }else if(name==null||name.isEmpty()){
            mView.showErrMsg("-1","请输入姓名");
            return;
        }else if(telPhone==null||telPhone.isEmpty()){
            mView.showErrMsg("-1","请输入手机号");
            return;
        }else if(telPhone.length()<11){
            mView.showErrMsg("-1","请输入正确的手机号码");
            return;
        }else if(address==null||address.isEmpty()){
            mView.showErrMsg("-1","地址异常");
            return;
        }else if(longitude==null||longitude.isEmpty()){
            mView.showErrMsg("-1","经度异常");
            return;
        }else if(latitude==null||latitude.isEmpty()){
            mView.showErrMsg("-1","维度异常");
            return;
        }else if(addrInfo==null||addrInfo.isEmpty()){
            mView.showErrMsg("-1","请输入门牌号");
            return;
        }else if(isDefault==null||isDefault.isEmpty()){
            mView.showErrMsg("-1","默认地址异常");
            return;
        }
        model.addAddress(userId, name, telPhone, address, longitude, latitude, addrInfo, isDefault);
    }

    @Override
    public void delAddress(String userId, String addressId, final int position) {
        // Failures from this call go to showErrMsg directly, not through onFail.
        addressModel.delAddress(userId, addressId, new UserAddressModel.IEditAddressCallback() {
            @Override
            public void success(CodeEntity codeEntity) {
                mView.delSuccess(codeEntity);
            }

            @Override
            public void fail(String errorCode, String msg) {
                mView.showErrMsg(errorCode,msg);
            }
        });
    }

    @Override
    public void editAddress(String userId, PlatformGiveAddressDialogEntity dialogEntity) {
        addressModel.editAddress(userId, dialogEntity, new UserAddressModel.IEditAddressCallback() {
            @Override
            public void success(CodeEntity codeEntity) {
                mView.editSuccess(codeEntity);
            }

            @Override
            public void fail(String errorCode, String msg) {
                mView.showErrMsg(errorCode,msg);
            }
        });
    }


    @Override
    public void cancel() {
        if(addressModel != null){
            addressModel.cancel();
        }
    }

    @Override
    public void onFail(String errorCode, String msg) {
            mView.showErrMsg(errorCode,msg);
    }

    @Override
    public void onSuccess(CodeEntity codeEntity) {
            // The view gets just the message text of the CodeEntity, while delete and edit
            // successes pass the whole CodeEntity.
            mView.onSuccess(codeEntity.getMessage());

    }
}
