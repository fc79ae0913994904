/*
 * Browsing history contract: the presenter loads one page of a user's history or clears it by user
 * id, and the view gets the list, a failure signal with no details, or a clear confirmation.
 */
package com.landavio.app.usermodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.BrowerHistoryEntity;

import java.util.List;

/**
 * <pre>
 *     desc   : UserBrowerHistoryContract
 * </pre>
 */

public class UserBrowerHistoryContract {
    public interface IView extends IBaseView {
        void setBrowerHistoryList(List<BrowerHistoryEntity> browerHistoryEntity);

        void getBrowerHistoryListFail();

        void clearSuccess();
    }

    public interface IPresenter extends IBasePresenter {
        void getBrowerHistoryList(String userId, String page);

        void clearBrowerHistory(String userId);
    }
}
