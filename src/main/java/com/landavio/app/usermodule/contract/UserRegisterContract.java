package com.landavio.app.usermodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;

/**
 * <pre>
 *     desc   : UserRegisterContract
 * </pre>
 */

public class UserRegisterContract {
    public interface UserRegisterBaseView extends IBaseView {
        void codeSuccess(String message);

        void registerSuccess(String message);

        void inputErro(String message);
    }

    public interface UserRegisterBasePresenter extends IBasePresenter {
        void getCode(String phone, String type);

        /**
         * Takes the phone, a code, the password twice and the device type. codeSuccess answers
         * getCode, registerSuccess answers this call.
         */
        void getRegisterData(String phone, String code, String password, String passwordAgain, String deviceType);
    }
}
