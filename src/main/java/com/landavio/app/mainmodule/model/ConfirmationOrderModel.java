/*
 * Sends the two order-confirmation requests. ConfirmOrderInfo fetches a ConfirmationOrderEntity
 * for cid, uid and goods, and ConfirmOrderCommit submits the chosen options and gets back an order
 * id string. Both report through one ConfirmationOrderModelCallBack, whose shared onFail receives
 * errors from either request. Only the info request passes through mView.bindToLife().
 */
package com.landavio.app.mainmodule.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.ConfirmationOrderEntity;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;
import com.landavio.app.basemodule.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ConfirmationOrderModel extends BaseModel {

    private IBaseView mView;
    /**
     * Called without a null check in every path, so it must be non-null whenever a request
     * completes.
     */
    private ConfirmationOrderModelCallBack callBack;

    public ConfirmationOrderModel(IBaseView mView, ConfirmationOrderModelCallBack callBack) {
        this.mView = mView;
        this.callBack = callBack;
    }

    /**
     * goods is passed through as a single string; the model neither parses nor checks it.
     */
    public void ConfirmOrderInfo(String cid, String uid, String goods) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("cid", cid);
        map.put("goods", goods);
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .confirmOrderInfo(map)
                .compose(new DefaultTransformer<>())
                .compose(mView.bindToLife())
                .subscribe(new RxObserver<ConfirmationOrderEntity>() {
                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        //错误回调
                        callBack.onFail(errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess(ConfirmationOrderEntity confirmationOrderEntity) {
                        //成功回调
                        callBack.onSuccess(confirmationOrderEntity);

                    }
                });
    }

    /**
     * All eleven arguments go into the map under their own names as strings. There is no
     * validation here, so freight and total reach the server exactly as the caller formatted them.
     */
    public void ConfirmOrderCommit(String cid, String uid, String achievedType, String addrId, String achievedTime, String freight, String couponId, String remark
            , String goods, String total, String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("cid", cid);
        map.put("uid", uid);
        map.put("achievedType", achievedType);
        map.put("addrId", addrId);
        map.put("achievedTime", achievedTime);
        map.put("freight", freight);
        map.put("couponId", couponId);
        map.put("remark", remark);
        map.put("goods", goods);
        map.put("total", total);
        map.put("phone", phone);
        // This chain skips mView.bindToLife(), unlike ConfirmOrderInfo; it only uses
        // DefaultTransformer.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .confirmOrderCommit(map)
                .compose(new DefaultTransformer<>())
                .subscribe(new RxObserver<String>() {
                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        //错误回调
                        LogUtil.e("解析失败：" + errorCode);
                        // Only the code is logged above, but both code and message are forwarded.
                        callBack.onFail(errorCode, errorMessage);
                    }

                    // The success value is the order id string. It goes to
                    // confirmOrderCommitCallBack, not onSuccess, which keeps the two requests
                    // apart on success.
                    @Override
                    public void onSuccess(String orderId) {
                        //成功回调
                        callBack.confirmOrderCommitCallBack(orderId);

                    }
                });
    }

    public interface ConfirmationOrderModelCallBack {
        void onFail(String errorCode, String errorMessage);

        void onSuccess(ConfirmationOrderEntity confirmationOrderEntity);

        void confirmOrderCommitCallBack(String orderId);
    }
}
