/*
 * Loads the SKU details of one goods item for the add-to-cart flow. It posts cid and gid to
 * goodsSkuInfo and returns the GoodsSkuInfoEntity, or the error, through the callback given at
 * construction. A view is stored, but the request chain does not pass through mView.bindToLife().
 */
package com.landavio.app.mainmodule.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.GoodsSkuInfoEntity;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 加入购物车Model
 */
public class JoinShopCarModule extends BaseModel {

    private IBaseView mView;
    /**
     * Must be non-null, because both result paths call it directly.
     */
    private JoinShopCarModuleCallBack callBack;

    public JoinShopCarModule(IBaseView mView, JoinShopCarModuleCallBack callBack) {
        this.mView = mView;
        this.callBack = callBack;
    }

    /**
     * The lookup key is the pair cid and gid, both sent as strings in one map.
     */
    public void getGoodsSkuInfo(String cid, String gid) {
        Map<String, Object> map = new HashMap<>();
        map.put("cid", cid);
        map.put("gid", gid);
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .goodsSkuInfo(map)
                .compose(new DefaultTransformer<>())
                .subscribe(new RxObserver<GoodsSkuInfoEntity>() {
                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        //错误回调
                        callBack.failCallBack(errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess(GoodsSkuInfoEntity goodsSkuInfoEntity) {
                        //成功回调
                        callBack.seccuessCallBack(goodsSkuInfoEntity);
                    }
                });
    }

    /**
     * seccuessCallBack is the success method, and implementers must override it under exactly that
     * name.
     */
    public interface JoinShopCarModuleCallBack {
        void failCallBack(String errorCode, String errorMessage);

        void seccuessCallBack(GoodsSkuInfoEntity goodsSkuInfoEntity);
    }

}
