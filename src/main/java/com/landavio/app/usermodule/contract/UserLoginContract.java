package com.landavio.app.usermodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.LoginEntity;

/**
 * <pre>
 *     desc   : UserLoginContract
 * </pre>
 */

public class UserLoginContract {

    public interface UserLoginBaseView extends IBaseView {
        void loginSuccess(LoginEntity loginEntity);

        void inputErro(String message);
    }

    public interface UserLoginBasePresenter extends IBasePresenter {
        /**
         * deviceType and jpushToken are sent together with the credentials. Outcomes come back
         * as loginSuccess or inputErro.
         */
        void getLogin(String userName, String password,String deviceType, String jpushToken);
    }

}
