/*
 * Commodity list contract: the presenter fetches a page by category, search key, activity id and
 * sort order. It then passes either the results or an error code and message to its callbacks.
 */
package com.landavio.app.mainmodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.CommodityListEntity;

import java.util.List;

public class CommodityListContract {

    public  interface CommidtyListBaseView extends IBaseView {
        /**
         * The view repeats the presenter's callback signature and redeclares showLoading and
         * hideLoading from IBaseView.
         */
        void CommodityListDataCallBack(List<CommodityListEntity> commodityListEntity, String loadFlag);

        @Override
        void hideLoading();

        @Override
        void showLoading();
    }
    public  interface CommodityListContractInterface extends IBasePresenter {

        void getCommodityListData(String cid,String searchKey,String activity_Id,String sequence,String page);
        void CommodityListDataCallBack(List<CommodityListEntity> commodityListEntity, String loadFlag);
        void CommodityListErroCallBack(String errocode,String errorMessage);
    }
}
