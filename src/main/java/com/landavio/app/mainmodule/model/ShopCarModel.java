/*
 * Backs a shopping cart screen with five requests: a cart page, a count change for one entry, an
 * estimate for a selection, a removal, and a page of suggested goods. Each method builds a
 * parameter map, runs it through DefaultTransformer and hands the reply to one listener, with
 * every failure going to onFailCallBack. Only getShopCarList also composes mView.bindToLife(); the
 * other four subscribe without it. Replies reach the listener as they arrive, with no ordering
 * between requests.
 */
package com.landavio.app.mainmodule.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.entity.LikeGuessEntity;
import com.landavio.app.basemodule.entity.ShopCarEntity;
import com.landavio.app.basemodule.entity.ShopCarEstimateEntity;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCarModel extends BaseModel {
    private ShopCarModelCallBack callBack;
    /**
     * Read only in getShopCarList, the one request here composed with bindToLife().
     */
    private IBaseView mView;

    public ShopCarModel(IBaseView mView, ShopCarModelCallBack callBack) {
        this.mView = mView;
        this.callBack = callBack;
    }

    /**
     * Puts uid, cid and page in the map and delivers one page of entries. Accumulating pages is
     * left to the listener.
     */
    public void getShopCarList(String cid,String uid,String page){
        Map<String,Object> map = new HashMap<>();
        map.put("uid",uid);
        map.put("cid",cid);
        map.put("page", page);
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class).getShopCarList(map)
                .compose(new DefaultTransformer<List<ShopCarEntity>>())
                .compose(mView.bindToLife())
                .subscribe(new RxObserver<List<ShopCarEntity>>() {
            @Override
            public void onFail(String code, String message) {
                callBack.onFailCallBack(code,message);
            }

            @Override
            public void onSuccess(List<ShopCarEntity> data) {
                callBack.getShopCarListCallBack(data);
            }
        });
    }

    /**
     * scid picks the entry and count is sent as given, with no check here. The CodeEntity reply is
     * forwarded without looking at its code, so the listener must check it.
     */
    public void getShopCarEditCount(String cid, String uid, String scid, String count){
        Map<String,Object> map = new HashMap<>();
        map.put("uid",uid);
        map.put("cid",cid);
        map.put("scid",scid);
        map.put("count",count);
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class).getShopCarEditCount(map)
                .compose(new DefaultTransformer<CodeEntity>()).subscribe(new RxObserver<CodeEntity>() {
            @Override
            public void onFail(String code, String message) {
                callBack.onFailCallBack(code,message);
            }

            @Override
            public void onSuccess(CodeEntity data) {
                callBack.getShopCarEditCountCallBack(data);
            }
        });
    }

    /**
     * selected is a single string. This method does not split or validate it, so its format is set
     * by the caller.
     */
    public void getShopCarEstimate(String cid, String uid, String selected){
        Map<String,Object> map = new HashMap<>();
        map.put("uid",uid);
        map.put("cid",cid);
        map.put("selected", selected);
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class).getShopCarEstimate(map)
                .compose(new DefaultTransformer<ShopCarEstimateEntity>()).subscribe(new RxObserver<ShopCarEstimateEntity>() {
            @Override
            public void onFail(String code, String message) {
                callBack.onFailCallBack(code,message);
            }

            @Override
            public void onSuccess(ShopCarEstimateEntity data) {
                callBack.shopCarEstimateCallBack(data);
            }
        });
    }

    /**
     * scids is one string and isRemoveAll a string flag, both sent as given. As with the count
     * edit, the CodeEntity reply goes to ShopCarRemove without its code being checked.
     */
    public void shopCarRemove(String cid, String uid, String scids, String isRemoveAll){
        Map<String,Object> map = new HashMap<>();
        map.put("cid",cid);
        map.put("uid",uid);
        map.put("scids",scids);
        map.put("isRemoveAll",isRemoveAll);
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class).setShopCarRemove(map)
                .compose(new DefaultTransformer<CodeEntity>()).subscribe(new RxObserver<CodeEntity>() {
            @Override
            public void onFail(String code, String message) {
                callBack.onFailCallBack(code,message);
            }

            @Override
            public void onSuccess(CodeEntity data) {
                callBack.ShopCarRemove(data);
            }
        });
    }

    /**
     * Pages of suggestions arrive as separate lists through likeCallBack, and nothing here merges
     * them.
     */
    public void likeGuess(String cid, String uid, String page){
        Map<String,Object> map = new HashMap<>();
        map.put("cid",cid);
        map.put("uid",uid);
        map.put("page",page);
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class).likeGuess(map)
                .compose(new DefaultTransformer<List<LikeGuessEntity>>()).subscribe(new RxObserver<List<LikeGuessEntity>>() {
            @Override
            public void onFail(String code, String message) {
                callBack.onFailCallBack(code,message);
            }

            @Override
            public void onSuccess(List<LikeGuessEntity> data) {
                callBack.likeCallBack(data);
            }
        });
    }

    /**
     * Listener for all five requests: one success method each, and onFailCallBack shared by every
     * failure, so a failure does not say which request it came from.
     */
    public interface ShopCarModelCallBack{
        void onFailCallBack(String code, String message);
        void getShopCarListCallBack(List<ShopCarEntity> bean);
        void getShopCarEditCountCallBack(CodeEntity bean);
        void shopCarEstimateCallBack(ShopCarEstimateEntity entity);
        void ShopCarRemove(CodeEntity entity);
        void likeCallBack(List<LikeGuessEntity> data);
    }
}
