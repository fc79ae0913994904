/*
 * Shows a splash layout, then a delayed handler message routes once to either the guide or the
 * home screen, and the activity finishes itself with no transition animation. The handler reaches
 * the activity only through a weak reference, and onDestroy clears its pending messages, so a
 * splash closed early never navigates.
 */
package com.landavio.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.basemodule.base.BaseActivity;
import com.orhanobut.hawk.Hawk;

import java.lang.ref.WeakReference;

/**
 * @describe: 启动页面
 */
public class StartupActivity extends BaseActivity {
    public static final int MSG_LAUNCH_INDEX = 0x1;
    public static final int MSG_LAUNCH_GUIDE = 0x2;
    /**
     * Hawk key for the first-start flag; a key that is missing reads as true.
     */
    private static final String IS_FIRST_STARTUP = "is_first_startup";    //是否第一次启动

    private WeakHandler mHandler;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_main;
    }
    @Override
    protected View getStateView() {
        return null;
    }

    @Override
    protected void initViews() {
        mHandler = new WeakHandler(this);
        // The splash shows for 2000 ms, that is 2 s, before the home route opens.
        // The first start goes to the guide instead (recorded when it opens); later starts go home.
        mHandler.sendEmptyMessageDelayed(Hawk.get(IS_FIRST_STARTUP, true) ? MSG_LAUNCH_GUIDE : MSG_LAUNCH_INDEX,2000);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Passing null removes every pending message, so the delayed launch message cannot
            // fire after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler =null;
        }
        super.onDestroy();
    }

    /**
     * A static nested class holds no implicit reference to the activity; the weak reference below
     * is its only link.
     */
    private static class WeakHandler extends Handler{

        private WeakReference<Activity> weakRef;

        WeakHandler(Activity activity) {
            weakRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_LAUNCH_INDEX:
                    toJump("/main/home");
                    break;
                case MSG_LAUNCH_GUIDE:
                    // The flag is cleared before navigating, so even if toJump returns early
                    // because the activity is finishing, the next start goes home rather than to
                    // the guide.
                    Hawk.put(IS_FIRST_STARTUP, false);
                    toJump("/main/guide");
                default:
                    break;
            }
        }

        private void toJump(String path) {
            Activity activity = weakRef.get();
            // If the activity was collected or is already finishing, nothing navigates and finish
            // is not called a second time.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            ARouter.getInstance().build(path).navigation();
            activity.finish();
            activity.overridePendingTransition(0, 0); //去除跳转时的动画
        }
    }
}
