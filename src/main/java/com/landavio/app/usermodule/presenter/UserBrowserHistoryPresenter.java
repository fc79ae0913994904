/*
 * Loads and clears a user's browsing history through one history model, and reports the results to
 * the view. Both operations show a loading indicator and hide it in every callback. A list failure
 * calls two view methods: a dedicated failure hook and then the generic error display. A clear
 * failure reports only the error.
 */
package com.landavio.app.usermodule.presenter;

import com.landavio.app.basemodule.entity.BrowerHistoryEntity;
import com.landavio.app.usermodule.contract.UserBrowerHistoryContract;
import com.landavio.app.usermodule.model.UserBrowserHistoryModel;

import java.util.List;

public class UserBrowserHistoryPresenter implements UserBrowerHistoryContract.IPresenter{
    private UserBrowerHistoryContract.IView mView;
    private UserBrowserHistoryModel browserHistoryModel;
    public UserBrowserHistoryPresenter(UserBrowerHistoryContract.IView browerHistoryView) {
        mView=browerHistoryView;
        browserHistoryModel=new UserBrowserHistoryModel(mView);
    }

    @Override
    public void getBrowerHistoryList(String userId,String page) {
        mView.showLoading();
        browserHistoryModel.getBrowerHistoryList(userId, page, new UserBrowserHistoryModel.IGetBrowerHistoryListCallback() {
            @Override
            public void getSuccess(List<BrowerHistoryEntity> entities) {
                mView.hideLoading();
                mView.setBrowerHistoryList(entities);
            }

            @Override
            public void getFail(String errCode, String errMsg) {
                mView.hideLoading();
                // The failure hook runs before the error message, so the view can reset its list
                // state, such as an ongoing refresh, before the error is shown.
                mView.getBrowerHistoryListFail();
                mView.showErrMsg(errCode,errMsg);
            }
        });
    }

    @Override
    public void clearBrowerHistory(String userId) {
        mView.showLoading();
        // clearSuccess carries no data, so the view must empty its own list once the server
        // confirms.
        browserHistoryModel.clearBrowserHistory(userId, new UserBrowserHistoryModel.IClearBrowerHistoryCallback() {
            @Override
            public void clearSuccess() {
                mView.hideLoading();
                mView.clearSuccess();
            }

            @Override
            public void clearFail(String errCode, String errMsg) {
                mView.hideLoading();
                mView.showErrMsg(errCode,errMsg);
            }
        });
    }

    @Override
    public void cancel() {
        if(browserHistoryModel!=null){
            browserHistoryModel.cancel();
        }
    }
}
