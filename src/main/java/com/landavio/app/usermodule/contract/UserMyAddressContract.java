/*
 * Address list contract: the presenter loads a page of a user's addresses and deletes one by id,
 * carrying the list position through so delSuccess can report which row went away.
 */
package com.landavio.app.usermodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.PlatformGiveAddressDialogEntity;

import java.util.List;

public class UserMyAddressContract {
    public interface IView extends IBaseView {
        void setMyAddressList(List<PlatformGiveAddressDialogEntity> addressEntity);

        void getMyAddressListFail();

        void delSuccess(int position);
    }

    public interface IPresenter extends IBasePresenter {
        void getMyAddressList(String userId, String page);

        void delAddress(String userId, String id, int position);
    }
}
