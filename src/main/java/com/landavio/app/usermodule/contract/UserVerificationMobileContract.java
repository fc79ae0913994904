package com.landavio.app.usermodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;

/**
 * <pre>
 *     desc   : UserVerificationMobileContract
 * </pre>
 */

public class UserVerificationMobileContract {

    public interface IView extends IBaseView {
        void sendCodeSuccess();

        void codeVerfiySuccess(String code, String result);
    }

    public interface IPresenter extends IBasePresenter {
        void sendCode(String phone, String codeType);

        /**
         * On success the view receives the code and the result back through codeVerfiySuccess.
         */
        void payPwdCodeVerify(String userId, String phone, String code);
    }
}
