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
         * The code arrives as a string next to the message, not as an int.
         */
        void shopCarAddCallBack(String code,String msg);
        void getGoodsJudgeListCallBack(List<GoodsJudgeListEntity> goodsJudgeListEntityList);
        void getGoodsJudgeCountCallBack(GoodsJudgeCountEntity goodsJudgeCountEntity);



    }
    public  interface ProductDetailsBasePresenter extends IBasePresenter {
        void getProductDetails(String cid,String gid,String uid);
        void getCouponList(String cid );
        void setCollection(String cid,String gid,String uid,String action);
        /**
         * count is a string, and cid comes first here as in getProductDetails.
         * Same-typed arguments can be swapped without a compile error.
         */
        void addToCart(String cid,String gid,String uid,String skuId,String count);

        /**
         * These repeat EvaluateContract's signatures, so changing one interface leaves the other
         * as it was.
         */
        void getGoodsJudgeCount(String cid, String goodsId);
        void getGoodsJudgeList(String cid, String goodsId, String type, String page);
    }
}
