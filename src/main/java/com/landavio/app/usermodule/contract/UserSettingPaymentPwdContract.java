/*
 * Payment password contract with three presenter calls, each answered by its own view callback:
 * checking a password, setting one with a verification code, and changing an old one for a new
 * one.
 */
package com.landavio.app.usermodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.CodeEntity;

/**
 * <pre>
 *     desc   : UserSettingPaymentPwdContract
 * </pre>
 */

public class UserSettingPaymentPwdContract {

    public interface IView extends IBaseView {
        /**
         * Receives the checked password back alongside the result string.
         */
        void verificationSuccess(String result, String payPwd);

        void setPayPwdSuccess();

        void modifyPayPwdSuccess(CodeEntity codes);
    }

    public interface IPresenter extends IBasePresenter {
        void verificationPayPwd(String userId, String payPwd);

        void setPayPwd(String userId, String code, String payPwd);

        void modifyPayPwd(String userId, String oldPwd, String newPwd);
    }
}
