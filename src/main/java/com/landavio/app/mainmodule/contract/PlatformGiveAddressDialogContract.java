package com.landavio.app.mainmodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.PlatformGiveAddressDialogEntity;

import java.util.List;

public class PlatformGiveAddressDialogContract {
    public  interface PlatformGiveAddressView extends IBaseView {
        void onSuccessCallBack(List<PlatformGiveAddressDialogEntity> e);

    }
    public  interface PlatformGiveAddressPresenter extends IBasePresenter {
        /**
         * The order is token then uid. Both are strings, so a swap still compiles.
         */
        void myAddressList( String token, String uid);

    }
}
