package com.landavio.app.mainmodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.ConfirmationOrderEntity;

import java.util.List;

public class ConfirmationOrderContract {
    public  interface PView extends IBaseView {
         void onSuccess(ConfirmationOrderEntity msg );
        void confirmOrderCommitCallBack(String id);
        void time(String cyr, List<String> time);
    }
    public  interface IPresenter extends IBasePresenter {
        void ConfirmOrderInfo(String uid,String goodsId,String couponId);
         /**
          * Takes eleven string parameters in a fixed order. Swapping any two still compiles, so
          * call sites must follow this order exactly.
          */
         void ConfirmOrderCommit( String token, String uid, String goods, String confirmCouponIds, String shopId, String deliveryType, String getTime, String getAddress, String remark, String escPrice, String payType);
        void getTiem();
    }
}
