/*
 * Drives the my-address screen: it loads one page of the user's addresses and deletes a single
 * address. Each call shows loading, hands UserAddressModel a callback and, in either branch, hides
 * loading before reporting to the view. cancel stops the model's requests.
 */
package com.landavio.app.usermodule.presenter;

import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.entity.PlatformGiveAddressDialogEntity;
import com.landavio.app.usermodule.contract.UserMyAddressContract;
import com.landavio.app.usermodule.model.UserAddressModel;

import java.util.List;

public class UserMyAddressPresenter implements UserMyAddressContract.IPresenter {

    private UserMyAddressContract.IView mView;
    private UserAddressModel addressModel;

    public UserMyAddressPresenter(UserMyAddressContract.IView mView) {
        this.mView = mView;
        addressModel = new UserAddressModel(mView);
    }


    @Override
    public void getMyAddressList(String userId, String page) {
        mView.showLoading();
        // The page value is passed to the model unchanged, as a string.
        addressModel.getMyAddressList(userId, page, new UserAddressModel.IMyAddressListCallback() {
            @Override
            public void success(List<PlatformGiveAddressDialogEntity> list) {
                mView.hideLoading();
                mView.setMyAddressList(list);
            }

            @Override
            public void fail(String code, String message) {
                mView.hideLoading();
                // On failure the view first receives the list-specific failure hook and then the
                // generic error message, always after loading is hidden.
                mView.getMyAddressListFail();
                mView.showErrMsg(code, message);
            }
        });
    }

    @Override
    public void delAddress(String userId, String addressId, final int position) {
        mView.showLoading();
        addressModel.delAddress(userId, addressId, new UserAddressModel.IEditAddressCallback() {
            @Override
            public void success(CodeEntity codeEntity) {
                mView.hideLoading();
                mView.delSuccess(position);
            }

            @Override
            public void fail(String code, String message) {
                mView.hideLoading();
                mView.showErrMsg(code, message);
            }
        });

    }

    @Override
    public void cancel() {
        // The null check leaves cancel harmless even if the model was never set.
        if(addressModel!=null){
            addressModel.cancel();
        }
    }

}
