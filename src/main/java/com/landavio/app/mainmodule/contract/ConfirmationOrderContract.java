/*
 * Order confirmation contract: the presenter loads order info, commits the order and fetches
 * delivery times. The view receives the entity, the committed id, and a time type with its list.
 */
package com.landavio.app.mainmodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.ConfirmationOrderEntity;

import java.util.List;

public class ConfirmationOrderContract {
    public  interface PView extends IBaseView {
         void onSuccess(ConfirmationOrderEntity confirmationOrderEntity );
        void confirmOrderCommitCallBack(String id);
        void time(String timeType, List<String> time);
    }
    public  interface IPresenter extends IBasePresenter {
        void ConfirmOrderInfo(String cid,String uid,String goods);
         /**
          * All eleven arguments are strings, so passing two of them in the wrong order still
          * compiles.
          */
         void ConfirmOrderCommit( String cid, String uid, String achievedType, String addressId, String deliveryTime, String freight, String couponId, String buyerNotes, String goods, String total, String phone);
        void getTiem();
    }
}
