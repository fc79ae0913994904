/*
 * Reads and updates a user's profile, and uploads images through a separate upload model. Every
 * request shows a loading indicator, and every callback hides it before forwarding the result or
 * the error. cancel stops both models, because a profile request and an upload can be pending at
 * the same time.
 */
package com.landavio.app.usermodule.presenter;

import com.landavio.app.basemodule.entity.UploadImgEntity;
import com.landavio.app.basemodule.entity.UserInfoEntity;
import com.landavio.app.basemodule.model.ImageUploadModel;
import com.landavio.app.usermodule.contract.UserInfoContract;
import com.landavio.app.usermodule.model.UserInfoModel;

import java.util.List;

public class UserInfoPresenter implements UserInfoContract.IPresenter{
    private UserInfoContract.IView mView;
    private UserInfoModel userInfoModel;
    private ImageUploadModel uploadModel;
    public UserInfoPresenter(UserInfoContract.IView iView) {
        this.mView=iView;
        userInfoModel=new UserInfoModel(mView);
        uploadModel=new ImageUploadModel(mView);
    }

    @Override
    public void getUserInfo(String userId) {
        mView.showLoading();
        userInfoModel.getUserInfo(userId, new UserInfoModel.IUserInfoCallback() {
            @Override
            public void userInfoSuccess(UserInfoEntity entity) {
                mView.hideLoading();
                mView.setUserInfo(entity);
            }

            @Override
            public void userFail(String errCode, String errMsg) {
                mView.hideLoading();
                mView.showErrMsg(errCode,errMsg);
            }
        });
    }

    @Override
    public void uploadImg(String userId, String count,String filePath) {
        mView.showLoading();
      uploadModel.upload(userId, count, filePath, new ImageUploadModel.IUploadCallback() {
          @Override
          public void uploadSuccess(List<UploadImgEntity> entities) {
              mView.hideLoading();
              mView.uploadSuccess(entities);
          }

          @Override
          public void uploadFail(String errCode, String errMsg) {
              mView.hideLoading();
              mView.showErrMsg(errCode,errMsg);
          }
      });

    }

    @Override
    public void setUserInfo(String userId, UserInfoEntity entity) {
        mView.showLoading();
        // Only the header, name and gender fields of the entity are sent, so other fields changed
        // on it are ignored. The entity must be non-null.
        userInfoModel.modifyUserInfo(userId, entity.header, entity.name, entity.gender, new UserInfoModel.IUserInfoModifiyCallback() {
            @Override
            public void modifySuccess() {
                mView.hideLoading();
                // modifySuccess carries no data, so the view must reload or keep its own copy to
                // show the new values.
                mView.modifySuccess();
            }

            @Override
            public void modifyFail(String errCode, String errMsg) {
                mView.hideLoading();
                mView.showErrMsg(errCode,errMsg);

            }
        });
    }

    @Override
    public void cancel() {
        userInfoModel.cancel();
        uploadModel.cancel();
    }
}
