/*
 * Delivery time dialog contract: the presenter requests a time range for a city id. The view
 * receives the result as a list of strings.
 */
package com.landavio.app.mainmodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;

import java.util.List;

public class PlatformGiveTiemDialogContract {

    public  interface PlatformGiveTiemDialogPresenter extends IBasePresenter {

        void AchievedTimeRange(String cid);
    }
    public  interface PlatformGiveTiemDialogView extends IBaseView {

        void onSuccess(List<String> strings);
    }
}
