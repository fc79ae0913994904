// Stand-in for the JPush client (cn.jpush.android.api, not served). The push service itself is
// not rebuilt: this device's registration id is generated once and kept in SharedPreferences,
// so it stays the same across starts, as the service's id does.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    private static final String TAG = "JPush";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_ID = "registration_id";
    private static boolean sDebug;

    /** Turns the stand-in's log lines on or off. */
    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /** Registers this device: makes sure it has its registration id. */
    public static void init(Context context) {
        String id = getRegistrationID(context);
        if (sDebug) {
            Log.d(TAG, "init, registration id " + id);
        }
    }

    /** This device's registration id, e.g. "1a2b3c4d5e6f7a8b9c0"; created on first use. */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }
}
