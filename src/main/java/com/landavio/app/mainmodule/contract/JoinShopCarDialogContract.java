/*
 * Add-to-cart dialog contract: the presenter loads SKU info for a city id and goods id. The view
 * receives it in requestSuccess.
 */
package com.landavio.app.mainmodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.GoodsSkuInfoEntity;

public class JoinShopCarDialogContract {
    public  interface BaseView extends IBaseView {
        void requestSuccess(GoodsSkuInfoEntity skuinfo);
    }
    public  interface JoinShopCarDialogContractPresenter extends IBasePresenter {
        void getGoodsSkuInfo(String cid, String gid );
    }
}
