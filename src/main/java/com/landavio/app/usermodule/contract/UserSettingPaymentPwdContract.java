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
        void verificationSuccess(String phone, String name);

        void setPayPwdSuccess();

        void modifyPayPwdSuccess(CodeEntity codes);
    }

    /**
     * Each call reports back through its matching view callback. The modifyPayPwd result carries a
     * CodeEntity.
     */
    public interface IPresenter extends IBasePresenter {
        void verificationPayPwd(String userId, String name);

        void setPayPwd(String userId, String name, String name1);

        void modifyPayPwd(String userId, String newPwd, String confirmPwd);
    }
}
