/*
 * Address contract in which the presenter deletes, adds and edits a user's addresses. The view is
 * notified through delSuccess, onSuccess and editSuccess.
 */
package com.landavio.app.mainmodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.entity.PlatformGiveAddressDialogEntity;

public class CommodityAddressContract {
    public interface CommodityAddressPresenter  extends IBasePresenter {
        /**
         * position is the only int parameter here. In addAddress the coordinates and isDefault are
         * passed as strings.
         */
        void delAddress(String userId,String addressId,int position);
        void addAddress(String userId,String name,String telPhone,String address,String longitude,String latitude,String addrInfo,String isDefault);
        /**
         * Edit takes the userId and the whole entity, while add takes each field separately.
         */
        void editAddress(String userId, PlatformGiveAddressDialogEntity entity);

    }
    public  interface CommodityAddressView  extends IBaseView {
        void delSuccess(CodeEntity e);
        void onSuccess(String msg );
        void editSuccess(CodeEntity edit);
    }
}
