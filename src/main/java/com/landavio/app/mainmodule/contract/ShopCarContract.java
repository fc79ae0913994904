/*
 * Shopping cart contract: the presenter lists cart items, estimates them, edits their counts,
 * removes them and fetches guessed likes. Results go to the view callbacks. Unlike the view, this
 * presenter extends no base interface.
 */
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
    public interface ShopCarPresenter{
        void getShopCarList(String cid, String uid, String page);
        void getShopCarEstimate(String cid, String uid, String selected);
        /**
         * page and position are ints here, while most contracts pass paging as strings.
         */
        void likeGuess(String cityCode,String uid, int page);
        /**
         * count is a string while position is an int. In shopCarRemove, isRemoveAll is also a
         * string, not a boolean.
         */
        void getShopCarEditCount(String cid, String uid, String scid, String count, int position);
        void shopCarRemove(String cid, String uid, String scids, String isRemoveAll);
    }
}
