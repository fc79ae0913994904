/*
 * Application class for the user module; onCreate only defers to BaseAppLogic and adds no setup of
 * its own.
 */
package com.landavio.app.usermodule.app;

import com.landavio.app.basemodule.app.BaseAppLogic;

/**
 * <pre>
 *     desc   : UserApplication
 * </pre>
 */

public class UserApplication extends BaseAppLogic {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
