/*
 * Lists a user's collected items page by page and deletes single items, reporting to the view.
 * Listing shows a loading indicator and hides it in both callbacks, and a list failure calls
 * getCollectionListFail before showErrMsg. Deleting shows no loading indicator. It reads the
 * account ids from LoginManager when the call is made, not from parameters.
 */
package com.landavio.app.usermodule.presenter;

import com.landavio.app.basemodule.entity.CollectionEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.usermodule.contract.UserCollectionContract;
import com.landavio.app.usermodule.model.UserCollectionModel;

import java.util.List;

public class UserCollectionPresenter implements UserCollectionContract.IPresenter{
    private UserCollectionContract.IView mView;
    private UserCollectionModel collectionModel;
    public UserCollectionPresenter(UserCollectionContract.IView collectionIView) {
        mView=collectionIView;
        collectionModel=new UserCollectionModel(mView);
    }

    @Override
    public void getCollectionList(String userId,String page) {
        mView.showLoading();
        collectionModel.getCollectionList(userId, page, new UserCollectionModel.ICollcetionListCallback() {
            @Override
            public void collectionListSuccess(List<CollectionEntity> entities) {
                mView.hideLoading();
                mView.setCollectionList(entities);
            }

            @Override
            public void collectionListFail(String errCode, String errMsg) {
                mView.hideLoading();
                mView.getCollectionListFail();
                mView.showErrMsg(errCode,errMsg);
            }
        });
    }

    @Override
    public void delCollection(final int position, String collectionId) {
        // Both the cid and the userId are fetched from the LoginManager singleton at call time, so
        // a delete made after logout sends whatever values it holds at that moment.
        collectionModel.cancelCollection(collectionId, LoginManager.getInstance().getCid(), LoginManager.getInstance().getUserId(), new UserCollectionModel.ICollcetionCancelCallback() {
            @Override
            public void cancelSuccess() {
                mView.delSuccess(position);
            }

            @Override
            public void cancelFail(String errCode, String errMsg) {
                // No position is reported on failure, so the view keeps the row and only shows the
                // error.
                mView.showErrMsg(errCode,errMsg);
            }
        });
    }

    @Override
    public void cancel() {
        collectionModel.cancel();
    }
}
