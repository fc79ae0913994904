package com.landavio.app.mainmodule.presenter;

import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.entity.LikeGuessEntity;
import com.landavio.app.basemodule.entity.ShopCarEntity;
import com.landavio.app.basemodule.entity.ShopCarEstimateEntity;
import com.landavio.app.mainmodule.contract.ShopCarContract;
import com.landavio.app.mainmodule.model.ShopCarModel;

import java.util.List;

/**
 * Presenter for the cart. It relays model results either to the cart view or, for edit-count
 * results, to an adapter callback.
 */
public class ShopCarPresenter implements ShopCarContract.ShopCarPresenter,
		ShopCarModel.ShopCarModelCallBack {
	private ShopCarContract.ShopCarView mView;
	private ShopCarModel model;
	private ShopCarPresenter.AdapterCallBack callBack;
	/**
	 * The row and count of this presenter's own edit request, handed back with its result.
	 */
	private int position;
	private String count;
	/**
	 * With this constructor callBack stays null, so edit-count results need the adapter
	 * constructor.
	 */
	public ShopCarPresenter(ShopCarContract.ShopCarView mView) {
		this.mView = mView;
		model = new ShopCarModel(mView,this);
	}
	/**
	 * Here mView is still null when passed to the model. Only the edit-count path, which reports
	 * to callBack, avoids the view; its failures go to callBack too.
	 */
	public ShopCarPresenter(ShopCarPresenter.AdapterCallBack callBack) {
		model = new ShopCarModel(mView,this);
		this.callBack=callBack;
	}
	@Override
	public void onFailCallBack(String code, String msg) {
		if (mView == null) {
			callBack.onFailCallBack(code, msg);
		} else {
			mView.showErrMsg(code,msg);
		}
	}

	@Override
	public void getShopCarListCallBack(List<ShopCarEntity> shopCarEntityList) {
		mView.getShopCarListCallBack(shopCarEntityList);
	}

	@Override
	public void getShopCarEditCountCallBack(CodeEntity codeEntity) {
		callBack.getShopCarEditCountCallBack(codeEntity,position,count);
	}

	@Override
	public void shopCarEstimateCallBack(ShopCarEstimateEntity shopCarEstimateEntity) {
		mView.shopCarEstimateCallBack(shopCarEstimateEntity);
	}

	@Override
	public void getShopCarList(String cid, String uid,  String page) {
		model.getShopCarList(cid,uid,page);
	}

	@Override
	public void getShopCarEditCount(String cid, String uid, String scid, String count,
			int position) {
		// Each request gets a presenter of its own, so each reply reports its own row and count.
		ShopCarPresenter request = new ShopCarPresenter(callBack);
		request.position=position;
		request.count=count;
		request.model.getShopCarEditCount(cid,uid,scid,count);
	}

	@Override
	public void getShopCarEstimate(String cid, String uid, String selected) {
		model.getShopCarEstimate(cid,uid,selected);
	}

	@Override
	public void shopCarRemove(String cid, String uid, String scids, String isRemoveAll) {
		model.shopCarRemove(cid,uid,scids,isRemoveAll);
	}

	@Override
	public void ShopCarRemove(CodeEntity codeEntity) {
		// The removal result is not inspected. The view is only asked to reload.
		mView.refish();
	}

	@Override
	public void likeGuess(String cid, String uid, final int curPage) {
		// The model takes the page number as a string.
		model.likeGuess(cid, uid, String.valueOf(curPage));
	}

	@Override
	public void likeCallBack(List<LikeGuessEntity> list) {
		mView.likeCallBack(list);
	}

	public interface AdapterCallBack {
		void getShopCarEditCountCallBack(CodeEntity codeEntity, int position, String count);

		void onFailCallBack(String code, String msg);
	}
}
