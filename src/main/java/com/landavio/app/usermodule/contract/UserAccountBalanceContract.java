/*
 * Balance contract in which the presenter requests a user's balance by id and the view receives it
 * back as a plain string, not as a number.
 */
package com.landavio.app.usermodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;

/**
 * <pre>
 *     desc   : UserAccountBalanceContract
 * </pre>
 */

public class UserAccountBalanceContract
{

    public interface IBalanceBasePresenter extends IBasePresenter {
        void getBalance(String userId);
    }

    public interface IBalanceBaseView extends IBaseView {
        void setBalance(String balance);
    }
}
