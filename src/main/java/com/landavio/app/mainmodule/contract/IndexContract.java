/*
 * Update check contract: the presenter sends a device type string and the view receives an
 * UpdataBean.
 */
package com.landavio.app.mainmodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.UpdataBean;

public class IndexContract {
    public  interface IndexView extends IBaseView {
        void upDataSuccess(UpdataBean updataBean);
    }
    public  interface IndexPresenter extends IBasePresenter {
        void Upgrade(String deviceType);

    }
}
