/*
 * Application entry point that adds nothing to BaseAppLogic's startup.
 */
package com.landavio.app.mainmodule.app;

import com.landavio.app.basemodule.app.BaseAppLogic;

public class MainApplication extends BaseAppLogic {

    @Override
    public void onCreate() {
        super.onCreate();
    }


}
