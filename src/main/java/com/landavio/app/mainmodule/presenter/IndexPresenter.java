/*
 * Creates one IndexModule for the view and, on each Upgrade call, a new callback that maps the
 * module's result onto the view's error and upDataSuccess methods.
 */
package com.landavio.app.mainmodule.presenter;

import com.landavio.app.basemodule.entity.UpdataBean;
import com.landavio.app.mainmodule.contract.IndexContract;
import com.landavio.app.mainmodule.model.IndexModule;

/**
 * Checks for an app upgrade for a device type and passes the result to the view.
 */
public class IndexPresenter implements IndexContract.IndexPresenter{

    private IndexContract.IndexView mView ;
    private IndexModule module ;
    public IndexPresenter(IndexContract.IndexView view){
        mView = view ;
        module = new IndexModule(mView) ;
    }

    @Override
    public void cancel() {

    }

    @Override
    public void Upgrade(String deviceType) {
        module.Upgrade(deviceType, new IndexModule.UpgradeCallBack() {
            @Override
            public void onFail(String msg) {
                // The module's failure carries only a message, so a fixed "0" is supplied as the
                // error code.
                mView.showErrMsg("0",msg);
            }

            @Override
            public void onSuccess(UpdataBean updataBean) {
                mView.upDataSuccess(updataBean);
            }
        });
    }
}
