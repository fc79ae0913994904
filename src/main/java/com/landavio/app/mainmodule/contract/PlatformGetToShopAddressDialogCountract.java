package com.landavio.app.mainmodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.ConfirmOrderCommitEntity;

import java.util.List;

public class PlatformGetToShopAddressDialogCountract {
    public  interface IView extends IBaseView {
        void onSuccess(List<ConfirmOrderCommitEntity> data );

    }
    public  interface IPrenster extends IBasePresenter {
        /**
         * The coordinates are passed as strings, and the view receives a list of
         * ConfirmOrderCommitEntity.
         */
        void SubShopList(String cid,String longitude,String latitude);

    }
}
