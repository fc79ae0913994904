/*
 * Application class for the pay module; its onCreate only defers to the base application logic.
 */
package com.landavio.app.paymodule.app;

import com.landavio.app.basemodule.app.BaseAppLogic;

public class PayApplication extends BaseAppLogic {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
