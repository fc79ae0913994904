package com.landavio.app.mainmodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.entity.PlatformGiveAddressDialogEntity;

public class CommodityAddressContract {
    public interface CommodityAddressPresenter  extends IBasePresenter {
        void delAddress(String userId,String addressId,int position);
        void addAddress(String uid,String consignee,String province,String city,String area,String address,String phone,String status);
        /**
         * Edit takes a token and the whole entity, while add takes each field separately and no
         * token.
         */
        void editAddress(String token, PlatformGiveAddressDialogEntity entity);

    }
    /**
     * Delete and edit report a CodeEntity, but add reports only a plain message.
     */
    public  interface CommodityAddressView  extends IBaseView {
        void delSuccess(CodeEntity e);
        void onSuccess(String msg );
        void editSuccess(CodeEntity edit);
    }
}
