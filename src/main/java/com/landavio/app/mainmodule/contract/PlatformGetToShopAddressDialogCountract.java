package com.landavio.app.mainmodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.ConfirmOrderCommitEntity;

import java.util.List;

public class PlatformGetToShopAddressDialogCountract {
    public  interface IView extends IBaseView {
        void onSuccess(List<ConfirmOrderCommitEntity> msg );

    }
    public  interface IPrenster extends IBasePresenter {
        /**
         * All goods are passed as one string, and the view receives a list of
         * ConfirmOrderCommitEntity.
         */
        void SubShopList(String uid,String goods,String token);

    }
}
