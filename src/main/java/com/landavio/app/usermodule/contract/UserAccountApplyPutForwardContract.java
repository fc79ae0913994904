package com.landavio.app.usermodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;

/**
 * <pre>
 *     desc   : UserAccountApplyPutForwardContract
 * </pre>
 */

public class UserAccountApplyPutForwardContract {
    public interface IView extends IBaseView {
        void applyPutForwardSuccess();
    }

    public interface IPresenter extends IBasePresenter {
        /**
         * Every field, including the amount, is passed as a string. Success is reported
         * only through applyPutForwardSuccess.
         */
        void applyPutForward(String userId, String amount, String cardNum, String cardPerson, String cardPhone, String cardBank);
    }
}
