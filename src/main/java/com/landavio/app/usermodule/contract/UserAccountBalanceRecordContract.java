/*
 * Balance record contract: the presenter loads one page of a user's records, with the page number
 * passed as a string, and the view receives that page as a list of BalanceRecordEntity.
 */
package com.landavio.app.usermodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.BalanceRecordEntity;

import java.util.List;

/**
 * <pre>
 *     desc   : UserAccountBalanceRecordContract
 * </pre>
 */

public class UserAccountBalanceRecordContract
{
    public interface IView extends IBaseView {
        void setRecord(List<BalanceRecordEntity> records);
    }

    public interface IPresenter extends IBasePresenter {
        void getRecord(String userId, String page);
    }
}
