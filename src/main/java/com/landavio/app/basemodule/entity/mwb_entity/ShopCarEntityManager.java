/*
 * Process-wide holder for one JSON string, reached through a lazily created singleton; json stays
 * null until setJson is called.
 */
package com.landavio.app.basemodule.entity.mwb_entity;

public class ShopCarEntityManager {
    public static ShopCarEntityManager mInstance;


    private ShopCarEntityManager(){
    }

    public static ShopCarEntityManager getInstance(){
        // The outer test skips locking once an instance exists, and the inner test stops two
        // threads that both passed the first check from each creating one.
        if (mInstance == null){
            synchronized (ShopCarEntityManager.class){
                if (mInstance == null){
                    mInstance = new ShopCarEntityManager();
                }
            }
        }

        return mInstance;
    }

    public static ShopCarEntityManager getmInstance() {
        return mInstance;
    }

    /**
     * Replaces the shared instance; passing null makes the next getInstance call build a new one.
     */
    public static void setmInstance(ShopCarEntityManager mInstance) {
        ShopCarEntityManager.mInstance = mInstance;
    }

    private String json = null;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
