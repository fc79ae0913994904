/*
 * Fetches SKU information for a goods id through a JoinShopCarModule that reports back into this
 * object; success hands the entity to the view's requestSuccess and failure goes to showErrMsg.
 */
package com.landavio.app.mainmodule.presenter;

import com.landavio.app.basemodule.entity.GoodsSkuInfoEntity;
import com.landavio.app.mainmodule.contract.JoinShopCarDialogContract;
import com.landavio.app.mainmodule.model.JoinShopCarModule;

public class JoinShopCarPresenter implements JoinShopCarDialogContract.JoinShopCarDialogContractPresenter, JoinShopCarModule.JoinShopCarModuleCallBack {
    private JoinShopCarModule module ;
    private JoinShopCarDialogContract.BaseView mView ;
    public JoinShopCarPresenter(JoinShopCarDialogContract.BaseView baseview){
        mView = baseview ;
        module = new JoinShopCarModule(mView,this) ;
    }
    @Override
    public void getGoodsSkuInfo(String cid, String gid) {
        // cid and gid go to the model unchanged; the answer arrives in seccuessCallBack or
        // failCallBack.
        module.getGoodsSkuInfo(cid,gid);
    }

    @Override
    public void cancel() {

    }

    @Override
    public void seccuessCallBack(GoodsSkuInfoEntity data) {
        mView.requestSuccess(data);
    }

    @Override
    public void failCallBack(String errorCode, String msg) {
        mView.showErrMsg(errorCode,msg);
    }
}
