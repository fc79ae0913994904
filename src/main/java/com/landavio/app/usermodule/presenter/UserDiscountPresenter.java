/*
 * Fetches a user's coupon counts and a page of coupons of a given type through one discount model,
 * then hands each result to its own view setter. Both requests show a loading indicator, and both
 * callbacks hide it before setting data or showing the error code and message. cancel stops the
 * shared model.
 */
package com.landavio.app.usermodule.presenter;

import com.landavio.app.basemodule.entity.CouponCountEntity;
import com.landavio.app.basemodule.entity.CouponListEntity;
import com.landavio.app.usermodule.contract.DiscountContract;
import com.landavio.app.usermodule.model.UserDiscountModel;

import java.util.List;

public class UserDiscountPresenter implements DiscountContract.IPresenter {
    private DiscountContract.IView mView;
    private UserDiscountModel discountModel;
    public UserDiscountPresenter(DiscountContract.IView discountIView) {
        mView=discountIView;
        discountModel=new UserDiscountModel(mView);
    }

    @Override
    public void getCouponCount(String userId) {
        mView.showLoading();
        // The callback methods are just named success and fail, so the callback type is what marks
        // this as the count request and not the list request.
        discountModel.getCouponCount(userId, new UserDiscountModel.ICouponCountCallback() {
            @Override
            public void success(CouponCountEntity entity) {
                mView.hideLoading();
                mView.setCouponCount(entity);
            }

            @Override
            public void fail(String errCode, String errMsg) {
                mView.hideLoading();
                mView.showErrMsg(errCode,errMsg);
            }
        });
    }

    @Override
    public void getDisInfo(String userId, String couponType,String page) {
        mView.showLoading();
        // couponType and page are passed through as strings without checks, so the model and
        // server decide which values are valid.
        discountModel.getCouponList(userId, couponType, page, new UserDiscountModel.ICouponListCallback() {
            @Override
            public void success(List<CouponListEntity> entity) {
                mView.hideLoading();
                mView.setDisInfo(entity);
            }

            @Override
            public void fail(String errCode, String errMsg) {
                mView.hideLoading();
                mView.showErrMsg(errCode,errMsg);
            }
        });
    }

    @Override
    public void cancel() {
        discountModel.cancel();
    }

}
