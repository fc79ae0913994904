/*
 * Claims a coupon by posting uid, cid and cpid to the couponReceive endpoint, and reports the
 * outcome to a callback given at construction. The model holds no view, so the request passes
 * through no bindToLife() transformer. On success only the message text of the CodeEntity reply
 * reaches the callback.
 */
package com.landavio.app.mainmodule.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;

import java.util.HashMap;
import java.util.Map;

public class CouponDialogModel extends BaseModel {
    /**
     * Must be non-null, because both result paths call it directly.
     */
    private CouponDialogModelCallBack callBack;
    public interface CouponDialogModelCallBack {

        /**
         * Receives codeEntity.getMessage() rather than the whole entity, so any other fields of
         * the reply are not passed on.
         */
        void onSuccess(String message);
        void onFail(String errorCode, String errorMessage);
    }

    public CouponDialogModel(CouponDialogModelCallBack callBack) {
        this.callBack = callBack;
    }

    public void getCoupon(String uid, String cid, String cpid) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("cid", cid);
        map.put("cpid", cpid);
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .couponReceive(map)
                .compose(new DefaultTransformer<>())
                .subscribe(new RxObserver<CodeEntity>() {
                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        //错误回调
                        callBack.onFail(errorCode,errorMessage);
                    }

                    @Override
                    public void onSuccess(CodeEntity codeEntity) {
                        //成功回调
                        callBack.onSuccess(codeEntity.getMessage());
                    }
                });
    }
}
