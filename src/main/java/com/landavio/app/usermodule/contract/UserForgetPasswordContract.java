package com.landavio.app.usermodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;

/**
 * <pre>
 *     desc   : UserForgetPasswordContract
 * </pre>
 */

public class UserForgetPasswordContract {

    public interface UserForgetPasswordBaseView extends IBaseView {
        void codeMessage(String message);

        void passwordChageSuccenss(String message);
    }

    public interface UserForgetPasswordBasePresenter extends IBasePresenter {
        void getCode(String phone, String type);

        /**
         * password and passwordAgain are separate string arguments. Results come back as message
         * strings through passwordChageSuccenss or codeMessage.
         */
        void getUserForgetPassword(String phone, String code, String password, String passwordAgain);
    }
}
