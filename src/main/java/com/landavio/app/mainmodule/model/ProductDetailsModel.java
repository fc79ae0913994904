/*
 * Drives the network calls behind a product detail screen: detail loading, the collection toggle,
 * the coupon list, adding to cart, and review pages and counts. Each method packs its arguments
 * into a request, runs it through DefaultTransformer and then mView.bindToLife(), and routes the
 * outcome to one shared listener. Every failure, from any of the six requests, lands on
 * requestFail, so that call alone does not tell the listener which request failed. Both
 * constructor arguments must be non-null, since mView is used while the request is built and
 * callBack when it replies.
 */
package com.landavio.app.mainmodule.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.entity.GoodsDetailEntity;
import com.landavio.app.basemodule.entity.GoodsJudgeCountEntity;
import com.landavio.app.basemodule.entity.GoodsJudgeListEntity;
import com.landavio.app.basemodule.entity.YouHuiQuanList;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;
import com.landavio.app.basemodule.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailsModel extends BaseModel {

    /**
     * Used only for bindToLife(), which is composed into every request in this class.
     */
    private IBaseView mView;
    private ProductDetailsModelCallBack callBack;

    public ProductDetailsModel(IBaseView mView, ProductDetailsModelCallBack callBack) {
        this.mView = mView;
        this.callBack = callBack;
    }

    /**
     * Sends cid, gid and uid as one map. Successful details go to requestSuccess, and this is the
     * only path that calls it.
     */
    public void getData(String cid, String gid, String uid){
        Map<String,Object> map = new HashMap<>();
        map.put("cid",cid);
        map.put("gid",gid);
        map.put("uid",uid);
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class).getProductDetails(map)
                .compose(new DefaultTransformer<GoodsDetailEntity>()).compose(mView.bindToLife())
                .subscribe(new RxObserver<GoodsDetailEntity>() {
                    @Override
                    public void onFail(String code, String message) {
                        callBack.requestFail(code,message);
                    }

                    @Override
                    public void onSuccess(GoodsDetailEntity data) {
                        callBack.requestSuccess(data);
                    }
                });
    }

    /**
     * action is passed through unchanged. This method does not interpret it, so its meaning is set
     * by the caller and the server.
     */
    public void setCollection(String cid, String gid, String uid, String action){
        Map<String,Object> map = new HashMap<>();
        map.put("cid",cid);
        map.put("gid",gid);
        map.put("uid",uid);
        map.put("action",action);
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class).setCollection(map)
                .compose(new DefaultTransformer<CodeEntity>()).compose(mView.bindToLife())
                .subscribe(new RxObserver<CodeEntity>() {
                    @Override
                    public void onFail(String code, String message) {
                        callBack.requestFail(code,message);
                    }

                    @Override
                    public void onSuccess(CodeEntity data) {
                        // Logs the code and message of every reply that reaches onSuccess, before
                        // the code is checked.
                        LogUtil.e("请求成功：code:"+data.getCode() + ";msg:" + data.getMessage());
                        // A reply that reaches onSuccess is still checked. Only code "200" goes to
                        // collectionCallback. Any other code, for example "500", becomes
                        // requestFail("500", message), so the listener handles it exactly like a
                        // transport failure.
                        if (data.getCode().equals("200")){
                            callBack.collectionCallback(data);
                        }else{
                            callBack.requestFail(data.getCode(),data.getMessage());
                        }
                    }
                });
    }

    /**
     * Coupons are fetched by cid alone, without any user id.
     */
    public void getCouponList(String cid){
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class).getCouponCountList(cid)
                .compose(new DefaultTransformer<List<YouHuiQuanList>>()).compose(mView.bindToLife())
                .subscribe(new RxObserver<List<YouHuiQuanList>>() {
                    @Override
                    public void onFail(String code, String message) {
                        callBack.requestFail(code,message);
                    }

                    @Override
                    public void onSuccess(List<YouHuiQuanList> data) {
                        callBack.couponListCallBack(data);
                    }
                });
    }

    /**
     * skuId and count are strings sent as given, and count is not range-checked here.
     */
    public void AddToCart(String cid, String gid, String uid, String skuId, String count){
        Map<String,Object> map = new HashMap<>();
        map.put("cid",cid);
        map.put("gid",gid);
        map.put("uid",uid);
        map.put("skuId",skuId);
        map.put("count",count);
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class).addToCart(map)
                .compose(new DefaultTransformer<CodeEntity>()).compose(mView.bindToLife())
                .subscribe(new RxObserver<CodeEntity>() {
                    @Override
                    public void onFail(String code, String message) {
                        callBack.requestFail(code,message);
                    }

                    @Override
                    public void onSuccess(CodeEntity data) {
                        // Unlike setCollection, this does not check the code. Code and message are
                        // handed on as they came, so the listener must inspect the code itself to
                        // tell success from refusal.
                        callBack.shopCarAddCallBack(data.getCode(),data.getMessage());
                    }
                });
    }

    /**
     * Each call returns one page as a separate list. Nothing here accumulates pages, so merging
     * them is the listener's job.
     */
    public void getGoodsJudgeList(String cid, String gid, String type, String page){
        Map<String,Object> map = new HashMap<>();
        map.put("cid",cid);
        map.put("gid",gid);
        map.put("type",type);
        map.put("page",page);
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class).getGoodsJudgeList(map)
                .compose(new DefaultTransformer<List<GoodsJudgeListEntity>>())
                .compose(mView.bindToLife()).subscribe(new RxObserver<List<GoodsJudgeListEntity>>() {
            @Override
            public void onFail(String code, String message) {
                callBack.requestFail(code,message);
            }

            @Override
            public void onSuccess(List<GoodsJudgeListEntity> data) {
                callBack.getGoodsJudgeListCallBack(data);
            }
        });
    }

    /**
     * Takes cid and gid directly rather than through a map. The count entity goes to
     * getGoodsJudgeCountCallBack.
     */
    public void getGoodsJudgeCount(String cid, String gid){
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class).getGoodsJudgeCount(cid,gid)
                .compose(new DefaultTransformer<GoodsJudgeCountEntity>())
                .compose(mView.bindToLife())
                .subscribe(new RxObserver<GoodsJudgeCountEntity>() {
                    @Override
                    public void onSuccess(GoodsJudgeCountEntity data) {
                        callBack.getGoodsJudgeCountCallBack(data);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        callBack.requestFail(code,message);
                    }
                });
    }

    /**
     * Listener for all six requests: one success method each, plus requestFail, which is shared by
     * every failure and by a collection reply whose code is not "200".
     */
    public interface ProductDetailsModelCallBack {
        void requestFail(String code,String msg);
        void requestSuccess(GoodsDetailEntity bean);
        void collectionCallback(CodeEntity bean);
        void couponListCallBack(List<YouHuiQuanList> bean);
        void shopCarAddCallBack(String code,String msg);
        void getGoodsJudgeListCallBack(List<GoodsJudgeListEntity> bean);
        void getGoodsJudgeCountCallBack(GoodsJudgeCountEntity entity);
    }
}
