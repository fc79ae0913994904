package com.landavio.app.usermodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.UploadImgEntity;
import com.landavio.app.basemodule.entity.UserInfoEntity;

import java.util.List;

/**
 * <pre>
 *     desc   : UserInfoContract
 * </pre>
 */

public class UserInfoContract {
    public interface IView extends IBaseView {
        void setUserInfo(UserInfoEntity userInfoEntity);

        void modifySuccess();

        void uploadSuccess(List<UploadImgEntity> uploadImgEntity);
    }

    public interface IPresenter extends IBasePresenter {
        void getUserInfo(String userId);

        void setUserInfo(String userId, UserInfoEntity userInfoEntity);

        /**
         * The user id, count and file path are all strings. The result comes back as a list
         * through uploadSuccess.
         */
        void uploadImg(String userId, String count, String filePath);
    }
}
