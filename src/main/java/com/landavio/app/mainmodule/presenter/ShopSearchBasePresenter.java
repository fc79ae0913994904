/*
 * Drives the hot-keyword part of the shop search screen: searchHotKey shows loading, asks
 * HotSearchKeyModel for keywords, and the anonymous callback passes the list or the error to the
 * view; cancel hands off to the model.
 */
package com.landavio.app.mainmodule.presenter;

import com.landavio.app.mainmodule.contract.ShopSearchContract;
import com.landavio.app.mainmodule.model.HotSearchKeyModel;

import java.util.List;

public class ShopSearchBasePresenter implements ShopSearchContract.BasePresenter {
	private ShopSearchContract.BaseView mView;
	private HotSearchKeyModel hotSearchKeyModel;
	public ShopSearchBasePresenter(ShopSearchContract.BaseView mView) {
		this.mView = mView;
		hotSearchKeyModel = new HotSearchKeyModel(this.mView);
	}

	@Override
	public void searchShop(final String keyword, String cid, final String curpage, String tempKey) {
	}

	@Override
	public void searchHotKey(String cid) {
		mView.showLoading();
		hotSearchKeyModel.hotSearchKey(cid, new HotSearchKeyModel.CallBack() {
			@Override
			public void success(List<String> list) {
				// Loading is hidden on both outcomes before delivery, so the indicator does not
				// stay up after a reply.
				mView.hideLoading();
				mView.searchHotKey(list);
			}

			@Override
			public void fail(String code, String msg) {
				mView.hideLoading();
				mView.showErrMsg(code, msg);
			}
		});
	}

	@Override
	public void cancel() {
		hotSearchKeyModel.cancel();
	}
}
