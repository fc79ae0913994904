package com.landavio.app.mainmodule.contract;

import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.LikeGuessEntity;
import com.landavio.app.basemodule.entity.ShopCarEntity;
import com.landavio.app.basemodule.entity.ShopCarEstimateEntity;

import java.util.List;

public class ShopCarContract {
    public interface ShopCarView extends IBaseView{
        void getShopCarListCallBack(List<ShopCarEntity> shopCarEntities);
        void shopCarEstimateCallBack(ShopCarEstimateEntity shopCarEstimateEntity);
        void likeCallBack(List<LikeGuessEntity> likeGuessEntities);
        void refish();

    }
    /**
     * Unlike the other presenters, this one does not extend IBasePresenter, so code expecting that
     * type cannot take it.
     */
    public interface ShopCarPresenter{
        void getShopCarList(String token, String uid, String shopId);
        void getShopCarEstimate(String token, String uid, String shopId);
        /**
         * page and number are ints here, while most contracts pass paging as strings.
         */
        void likeGuess(String cityCode,String uid, int page);
        void getShopCarEditCount(String token, String goodsId, String skuId, String uid, int number);
        void shopCarRemove(String token, String goodsId, String skuId, String uid);
    }
}
