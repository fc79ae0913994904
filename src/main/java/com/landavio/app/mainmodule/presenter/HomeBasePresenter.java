/*
 * Loads the home screen: cities, home sections, an unread-message flag, guess-you-like items and
 * coupons. Each HomeModel call gets a new callback that passes data to a matching view setter and
 * errors to showErrMsg. Coupons come from a ProductDetailsModel built with one callback object in
 * which couponListCallBack alone acts. showLoading is called only in getCitys, while hideLoading
 * runs on either result of getHome and on a getCitys failure.
 */
package com.landavio.app.mainmodule.presenter;

import android.text.TextUtils;

import com.landavio.app.basemodule.entity.CitysEntity;
import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.entity.GoodsDetailEntity;
import com.landavio.app.basemodule.entity.GoodsJudgeCountEntity;
import com.landavio.app.basemodule.entity.GoodsJudgeListEntity;
import com.landavio.app.basemodule.entity.HomeEntity;
import com.landavio.app.basemodule.entity.LikeGuessEntity;
import com.landavio.app.basemodule.entity.YouHuiQuanList;
import com.landavio.app.mainmodule.contract.HomeContract;
import com.landavio.app.mainmodule.model.HomeModel;
import com.landavio.app.mainmodule.model.ProductDetailsModel;

import java.util.List;

public class HomeBasePresenter implements HomeContract.BasePresenter {
    private HomeContract.BaseView mView;
    private HomeModel homeModel;
    private ProductDetailsModel model;
    public HomeBasePresenter(HomeContract.BaseView view){
        mView = view ;
        homeModel = new HomeModel(mView);
        // Coupon lists go to setYouHuiQuanList; the other callbacks, requestFail included, do
        // nothing here, so no message is shown for this model's failures.
        model = new ProductDetailsModel(mView,new ProductDetailsModel.ProductDetailsModelCallBack(){

            @Override
            public void couponListCallBack(List<YouHuiQuanList> data) {
                mView.setYouHuiQuanList(data);
            }

            @Override
            public void shopCarAddCallBack(String code, String msg) {

            }

            @Override
            public void requestFail(String errorCode, String msg) {

            }

            @Override
            public void collectionCallback(CodeEntity data) {

            }

            @Override
            public void requestSuccess(GoodsDetailEntity data) {

            }

            @Override
            public void getGoodsJudgeListCallBack(List<GoodsJudgeListEntity> data) {

            }

            @Override
            public void getGoodsJudgeCountCallBack(GoodsJudgeCountEntity data) {

            }
        });
    }



    @Override
    public void getCitys() {
        mView.showLoading();
        // On success the loading indicator stays up; it is hidden by getHome's result or by this
        // call's failure.
        homeModel.getCitys(new HomeModel.CallBack() {
            @Override
            public void success(List<CitysEntity> data) {
                mView.setCitys(data);
            }

            @Override
            public void fail(String errorCode, String msg) {
                mView.hideLoading();
                mView.showErrMsg(errorCode, msg);
            }
        });
    }

    @Override
    public void getHome(String cid, String userid) {
        // The message check is started first and on its own, so its result and errors reach the
        // view apart from the home list.
        getIsMessage(userid);
        homeModel.getHome(cid, userid, new HomeModel.CallBackHome() {
            @Override
            public void success(List<HomeEntity> data) {
                mView.hideLoading();
                mView.setHomeList(data);
            }

            @Override
            public void fail(String errorCode, String msg) {
                mView.hideLoading();
                mView.showErrMsg(errorCode, msg);
            }
        });
    }

    @Override
    public void getIsMessage(String uid) {
        // TextUtils.isEmpty treats null and "" alike, so either one skips the request and leaves
        // the view's message flag as it was.
        if (!TextUtils.isEmpty(uid)) {
            homeModel.getIsMessage(uid, new HomeModel.CallBackMessage() {
                @Override
                public void success(String data) {
                    mView.setIsMessage(data);
                }

                @Override
                public void fail(String errorCode, String msg) {
                    mView.showErrMsg(errorCode, msg);
                }
            });
        }
    }

    @Override
    public void getCouponList(String cid) {
        // The answer comes back through the couponListCallBack set up in the constructor.
        model.getCouponList(cid);
    }

    @Override
    public void getLikeGuess(String cid, String uid, String page) {
        // cid, uid and page go through unchanged; this call leaves the loading indicator alone.
        homeModel.getLikeGuess(cid, uid, page, new HomeModel.CallBackLikeGuess() {
            @Override
            public void success(List<LikeGuessEntity> data) {
                mView.setLikeGuess(data);
            }

            @Override
            public void fail(String errorCode, String msg) {
                mView.showErrMsg(errorCode, msg);
            }
        });
    }

    @Override
    public void cancel() {
        // Stops homeModel only; the ProductDetailsModel is not cancelled here.
        homeModel.cancel();
    }
}
