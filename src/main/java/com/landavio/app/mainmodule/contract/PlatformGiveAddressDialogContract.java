package com.landavio.app.mainmodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.PlatformGiveAddressDialogEntity;

import java.util.List;

public class PlatformGiveAddressDialogContract {
    public  interface PlatformGiveAddressView extends IBaseView {
        void onSuccessCallBack(List<PlatformGiveAddressDialogEntity> addressList);

    }
    public  interface PlatformGiveAddressPresenter extends IBasePresenter {
        /**
         * The order is uid then page. Both are strings, so a swap still compiles.
         */
        void myAddressList( String uid, String page);

    }
}
