package com.landavio.app.mainmodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.GoodsJudgeCountEntity;
import com.landavio.app.basemodule.entity.GoodsJudgeListEntity;

import java.util.List;

public class EvaluateContract {
    public  interface EvaluateView extends IBaseView {
        void getGoodsJudgeCountCallBack(GoodsJudgeCountEntity goodsJudgeCountEntity);
        void getGoodsJudgeListCallBack(List<GoodsJudgeListEntity> goodsJudgeListEntityList);
    }
    public  interface EvaluatePresenter extends IBasePresenter {
        void getGoodsJudgeCount(String cid, String goodsId);
        /**
         * type and page are strings. Count and list are separate requests, and each has its
         * own view callback.
         */
        void getGoodsJudgeList(String cid, String goodsId, String type, String page);
    }
}
