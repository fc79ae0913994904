/*
 * Application class for the map module; it adds nothing to BaseAppLogic's own startup.
 */
package com.landavio.app.mapmodule;

import com.landavio.app.basemodule.app.BaseAppLogic;

/**
 * Desc: Application
 */

public class MapApplication extends BaseAppLogic {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
