package com.landavio.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landavio.app.R;
import com.landavio.app.mainmodule.activity.GuideActivity;
import com.landavio.stubserver.ShopServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The host's part of the app's start under Robolectric, shared by the start and the tests: the
 * stub server the app is pointed at, the start from the manifest's launcher, and the waits for
 * the work that ARouter and RxJava hand back to the main looper.
 */
public final class AppHost {
    private static ShopServer server;
    private static Application followed;

    private AppHost() {
    }

    /** Starts the stub server once for this JVM and points the app at it ("landavio.server"). */
    public static synchronized ShopServer server() throws Exception {
        followApplication();
        if (server == null) {
            server = ShopServer.start(Integer.getInteger("landavio.port", 0));
            System.setProperty("landavio.server", server.baseUrl());
        }
        return server;
    }

    /** Starts the launcher activity as Android does and returns the screen it hands on to. */
    public static Activity launch() throws Exception {
        server();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launcher);
        // The splash waits 2 s before it opens the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        return startNext();
    }

    /** Starts the app and, on a first start, passes the guide with its button: the home screen. */
    public static Activity launchHome() throws Exception {
        Activity screen = launch();
        if (screen instanceof GuideActivity) {
            screen.findViewById(R.id.main_start_btn).performClick();
            screen = startNext();
        }
        return screen;
    }

    /** Creates, starts and resumes the activity that an intent names. */
    public static Activity start(Intent intent) throws Exception {
        followApplication();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the next screen of the app's own that it starts, then starts it. */
    public static Activity startNext() throws Exception {
        return start(nextIntent());
    }

    /**
     * Waits until the app has started a screen of its own and ARouter's threads are idle (it jumps
     * after its interceptors), then takes the newest such screen's intent. Older intents, and the
     * system's screens such as permission requests, are passed by.
     */
    public static Intent nextIntent() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Field executor = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter").getDeclaredField("executor");
        executor.setAccessible(true);
        final ThreadPoolExecutor router = (ThreadPoolExecutor) executor.get(null);
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (router.getActiveCount() > 0 || !router.getQueue().isEmpty()) {
                    return false;
                }
                shadowOf(Looper.getMainLooper()).idle();
                for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                    if (next[0] == null && intent.getComponent() != null
                            && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                        next[0] = intent;
                    }
                }
                return next[0] != null;
            }
        });
        return next[0];
    }

    /**
     * A device process has one Application and one clock; Robolectric makes a new Application for
     * each test and starts its clock again, while the app's statics live on. On a new Application
     * this points ARouter (initialised once per JVM) at it, clears the double-click guards' last
     * click and starts EventBus afresh (earlier tests' screens stay subscribed), as a new process
     * would.
     */
    private static void followApplication() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (app == followed) {
            return;
        }
        followed = app;
        for (String type : new String[]{"com.alibaba.android.arouter.launcher._ARouter", "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            setStatic(type, "mContext", app);
        }
        setStatic("com.landavio.app.basemodule.utils.ButtonUtils", "lastClickTime", 0L);
        setStatic("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
    }

    private static void setStatic(String type, String name, Object value) throws Exception {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the newest toast reads text. */
    public static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The texts a user sees on a screen, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
