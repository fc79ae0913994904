/*
 * Connects the product details screen to its model: each request method forwards its arguments
 * unchanged to ProductDetailsModel, and the model reports back through the callback methods here,
 * which pass results on to the view. The constructor builds the model with both the view and this
 * presenter, so it must run before any request.
 */
package com.landavio.app.mainmodule.presenter;

import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.entity.GoodsDetailEntity;
import com.landavio.app.basemodule.entity.GoodsJudgeCountEntity;
import com.landavio.app.basemodule.entity.GoodsJudgeListEntity;
import com.landavio.app.basemodule.entity.YouHuiQuanList;
import com.landavio.app.mainmodule.contract.ProductDetailsContract;
import com.landavio.app.mainmodule.model.ProductDetailsModel;

import java.util.List;

public class ProductDetailsPersenter implements ProductDetailsContract.ProductDetailsBasePresenter,
		ProductDetailsModel.ProductDetailsModelCallBack {
	private ProductDetailsContract.ProductDetailsBaseView mView;
	private ProductDetailsModel model;

	public ProductDetailsPersenter(ProductDetailsContract.ProductDetailsBaseView mView) {
		this.mView = mView;
		// Passing this presenter as the model's callback means results of every call below arrive
		// later through the callback methods, never as return values.
		model = new ProductDetailsModel(mView, this);
	}

	@Override
	public void getProductDetails(String cid, String gid, String uid) {
		model.getData(cid, gid, uid);
	}

	@Override
	public void setCollection(String cid, String gid, String uid, String action) {
		model.setCollection(cid, gid, uid, action);
	}

	@Override
	public void getCouponList(String cid ) {
		model.getCouponList(cid  );
	}

	@Override
	public void addToCart(String cid, String gid, String uid, String skuId, String count) {
		model.AddToCart(cid, gid, uid, skuId, count);
	}

	@Override
	public void getGoodsJudgeCount(String cid, String goodsId) {
		model.getGoodsJudgeCount(cid, goodsId);
	}

	@Override
	public void getGoodsJudgeList(String cid, String goodsId, String type, String page) {

	}

	@Override
	public void requestSuccess(GoodsDetailEntity entity) {
		mView.persenterSuccessCallBack(entity);
	}

	@Override
	public void requestFail(String code, String msg) {
		mView.showErrMsg(code, msg);
	}

	@Override
	public void collectionCallback(CodeEntity entity) {
		// Turns the server's reply text into a flag for the view: the first fixed message gives
		// "0", the second gives "1", and a reply with any other text sends nothing to the view.
		if (entity.getMessage().equals("取消成功")) {
			mView.collectionCallBack("0");
		} else if (entity.getMessage().equals("关注成功")) {
			mView.collectionCallBack("1");
		}
	}

	@Override
	public void couponListCallBack(List<YouHuiQuanList> list) {
		mView.CouponListCallBack(list);
	}

	@Override
	public void shopCarAddCallBack(String code,String msg) {
		mView.shopCarAddCallBack(code,msg);
	}

	@Override
	public void getGoodsJudgeCountCallBack(GoodsJudgeCountEntity entity) {
		mView.getGoodsJudgeCountCallBack(entity);
	}

	@Override
	public void getGoodsJudgeListCallBack(List<GoodsJudgeListEntity> listEntities) {

	}

	@Override
	public void cancel() {

	}
}
