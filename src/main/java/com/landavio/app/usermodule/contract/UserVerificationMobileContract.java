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

        void codeVerfiySuccess(String phone, String code);
    }

    public interface IPresenter extends IBasePresenter {
        void sendCode(String phone, String code);

        /**
         * On success the view receives the phone and code back through codeVerfiySuccess.
         */
        void payPwdCodeVerify(String phone, String code, String userPassword);
    }
}
