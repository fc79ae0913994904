package com.landavio.app.basemodule.app;

/**
 * One module's startup logic, created and started by BaseApplication.onCreate.
 */
public class BaseAppLogic {

    public void onCreate() {
    }
}
