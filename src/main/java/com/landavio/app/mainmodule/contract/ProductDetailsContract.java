package com.landavio.app.mainmodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.GoodsDetailEntity;
import com.landavio.app.basemodule.entity.GoodsJudgeCountEntity;
import com.landavio.app.basemodule.entity.GoodsJudgeListEntity;
import com.landavio.app.basemodule.entity.YouHuiQuanList;

import java.util.List;

public class ProductDetailsContract {
    public  interface ProductDetailsBaseView extends IBaseView {
        void persenterSuccessCallBack(GoodsDetailEntity goodsDetailEntity);
        void CouponListCallBack(List<YouHuiQuanList> youHuiQuanLists);
        void collectionCallBack(String msg );
        /**
         * addNumber arrives as a string next to the message, not as an int.
         */
        void shopCarAddCallBack(String msg,String addNumber);
        void getGoodsJudgeListCallBack(List<GoodsJudgeListEntity> goodsJudgeListEntityList);
        void getGoodsJudgeCountCallBack(GoodsJudgeCountEntity goodsJudgeCountEntity);



    }
    public  interface ProductDetailsBasePresenter extends IBasePresenter {
        void getProductDetails(String token,String userId,String uid);
        void getCouponList(String token );
        void setCollection(String token,String goodsId,String sukPro,String state);
        /**
         * goodsNumber is a string, and token comes last here but first in getProductDetails.
         * Same-typed arguments can be swapped without a compile error.
         */
        void addToCart(String uid,String goodsId,String goodsSkuId,String goodsNumber,String token);

        /**
         * These repeat EvaluateContract's signatures, so changing one interface leaves the other
         * as it was.
         */
        void getGoodsJudgeCount(String goodsId, String shopId);
        void getGoodsJudgeList(String goodsId, String shopId, String pageNum, String pageSize);
    }
}
