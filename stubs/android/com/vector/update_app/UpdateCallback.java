// Stand-in for update_app (com.vector.update_app, not served): the caller's side of the check.
package com.vector.update_app;

public abstract class UpdateCallback {
    /** Turns the check's answer into a bean (the caller's own protocol). */
    protected abstract UpdateAppBean parseJson(String json);

    protected abstract void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager);

    protected void noNewApp(String error) {
    }
}
