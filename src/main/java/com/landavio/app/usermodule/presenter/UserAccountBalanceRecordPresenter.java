/*
 * Loads one page of balance records for a user and hands the list to the view. Each call shows a
 * loading indicator, and both callbacks hide it before delivering the records or the error code
 * and message. cancel stops work through the single model built in the constructor.
 */
package com.landavio.app.usermodule.presenter;

import com.landavio.app.basemodule.entity.BalanceRecordEntity;
import com.landavio.app.usermodule.contract.UserAccountBalanceRecordContract;
import com.landavio.app.usermodule.model.UserAccountBalanceModel;

import java.util.List;

public class UserAccountBalanceRecordPresenter implements UserAccountBalanceRecordContract.IPresenter {
    private UserAccountBalanceRecordContract.IView mView;
    private UserAccountBalanceModel balanceModel;

    public UserAccountBalanceRecordPresenter(UserAccountBalanceRecordContract.IView iView) {
        mView=iView;
        balanceModel=new UserAccountBalanceModel(mView);
    }

    @Override
    public void getRecord(String userId,String page) {
        mView.showLoading();
        // The page number is passed through as a string, and this presenter keeps no paging state,
        // so the caller decides which page comes next and whether to append or replace.
        balanceModel.getRecord(userId, page, new UserAccountBalanceModel.IBalanceRecordCallBack() {
            @Override
            public void getRecordSuccess(List<BalanceRecordEntity> records) {
                mView.hideLoading();
                mView.setRecord(records);
            }

            @Override
            public void getRecordFail(String code, String msg) {
                mView.hideLoading();
                mView.showErrMsg(code, msg);
            }
        });

    }

    @Override
    public void cancel() {
        balanceModel.cancel();
    }
}
