package com.landavio.app.basemodule.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class ApkUtils {

    /**
     * The installed versionCode of this app, 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
