/*
 * Forwards review-list and review-count requests for a goods id to a ProductDetailsModel, which is
 * given both the view and this object as its callback target. The page of reviews and the count
 * header come back through separate callbacks, and nothing here orders them.
 */
package com.landavio.app.mainmodule.presenter;

import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.entity.GoodsDetailEntity;
import com.landavio.app.basemodule.entity.GoodsJudgeCountEntity;
import com.landavio.app.basemodule.entity.GoodsJudgeListEntity;
import com.landavio.app.basemodule.entity.YouHuiQuanList;
import com.landavio.app.mainmodule.contract.EvaluateContract;
import com.landavio.app.mainmodule.model.ProductDetailsModel;

import java.util.List;

/**
 * Uses ProductDetailsModel only for reviews. Of its callbacks, only the review list, the review
 * count and the failures go to the view; the rest are left empty.
 */
public class EvaluatePresenter implements EvaluateContract.EvaluatePresenter, ProductDetailsModel.ProductDetailsModelCallBack {
    private ProductDetailsModel model;
    private EvaluateContract.EvaluateView mView;

    public EvaluatePresenter(EvaluateContract.EvaluateView view) {
        mView = view;
        // Passing this as the callback is what routes the model's results to the methods below.
        model = new ProductDetailsModel(mView, this);
    }


    @Override
    public void getGoodsJudgeList(String cid, String goodsId, String type, String page) {
        // type and page go to the model unchanged; each page comes back through
        // getGoodsJudgeListCallBack.
        model.getGoodsJudgeList(cid, goodsId, type, page);
    }

    @Override
    public void getGoodsJudgeCount(String cid, String goodsId) {
        // The result comes back through getGoodsJudgeCountCallBack.
        model.getGoodsJudgeCount(cid, goodsId);
    }

    @Override
    public void cancel() {

    }

    @Override
    public void shopCarAddCallBack(String code, String msg) {
        //添加到购物车的请求回调
    }

    @Override
    public void couponListCallBack(List<YouHuiQuanList> data) {
        //优惠券列表回调
    }

    @Override
    public void requestFail(String errorCode, String msg) {
        //产品页接口请求失败回调
        mView.showErrMsg(errorCode, msg);
    }

    @Override
    public void collectionCallback(CodeEntity data) {
        //收藏接口回调
    }

    @Override
    public void getGoodsJudgeListCallBack(List<GoodsJudgeListEntity> data) {
        //评论分页列表
        mView.getGoodsJudgeListCallBack(data);

    }

    @Override
    public void getGoodsJudgeCountCallBack(GoodsJudgeCountEntity data) {
        //评论列表头部数据
        mView.getGoodsJudgeCountCallBack(data);
    }

    @Override
    public void requestSuccess(GoodsDetailEntity data) {
        //产品页接口请求成功数据回调
    }
}
