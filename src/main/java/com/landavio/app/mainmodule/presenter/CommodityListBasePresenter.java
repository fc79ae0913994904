/*
 * Forwards commodity-list queries to a CommodityListModle and relays its result or error to the
 * view. The loading indicator is shown once the request has been handed to the model, and hidden
 * after either the data or the error has reached the view.
 */
package com.landavio.app.mainmodule.presenter;

import com.landavio.app.basemodule.entity.CommodityListEntity;
import com.landavio.app.mainmodule.contract.CommodityListContract;
import com.landavio.app.mainmodule.model.CommodityListModle;

import java.util.List;

public class CommodityListBasePresenter implements CommodityListContract.CommodityListContractInterface {
    private CommodityListContract.CommidtyListBaseView mView ;
    private CommodityListModle commodityListModle ;
    public CommodityListBasePresenter(CommodityListContract.CommidtyListBaseView baseView){
        mView = baseView;
        commodityListModle = new CommodityListModle(mView,this) ;
    }

    @Override
    public void getCommodityListData(String cid, String searchKey, String activity_Id, String sequence, String page) {
        // All five values go to the model unchanged; its answer arrives in
        // CommodityListDataCallBack or CommodityListErroCallBack.
        commodityListModle.getCommodityListData(cid,searchKey,activity_Id,sequence,page);
        mView.showLoading();
    }

    @Override
    public void CommodityListDataCallBack(List<CommodityListEntity> data ,String loadFlag) {
        // loadFlag is handed to the view exactly as the model gave it, before the indicator is
        // hidden.
        mView.CommodityListDataCallBack(data,loadFlag);
        mView.hideLoading();
    }

    @Override
    public void CommodityListErroCallBack(String errorCode, String msg) {
            mView.showErrMsg(errorCode,msg);
        mView.hideLoading();
    }

    @Override
    public void cancel() {

    }
}
