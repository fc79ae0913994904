package com.landavio.app.basemodule.app;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Application base: subclasses register their modules' BaseAppLogic classes in initLogic, and
 * onCreate creates each one and runs its onCreate.
 */
public abstract class BaseApplication extends Application {

    public static Context mContext;

    private final List<Class<? extends BaseAppLogic>> logicClassList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        initLogic();
        for (Class<? extends BaseAppLogic> logicClass : logicClassList) {
            try {
                logicClass.newInstance().onCreate();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Registers the module logics through registerApplicationLogic.
     */
    protected abstract void initLogic();

    protected void registerApplicationLogic(Class<? extends BaseAppLogic> logicClass) {
        logicClassList.add(logicClass);
    }
}
