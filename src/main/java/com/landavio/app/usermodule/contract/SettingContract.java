/*
 * Contract for the settings screen: the presenter logs out and asks for a user's payment password
 * state, which the view receives as a logoutSuccess message or a state string.
 */
package com.landavio.app.usermodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;

/**
 * <pre>
 *     desc   : SettingContract
 * </pre>
 */

public class SettingContract {

    public interface SettingBaseView extends IBaseView {
        void logoutSuccess(String message);

        void setPaymentState(String paymentState);
    }

    public interface SettingBasePresenter extends IBasePresenter {
        void setLogout();

        void getPaymentPwdState(String userId);
    }
}
