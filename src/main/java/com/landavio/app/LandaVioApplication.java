/*
 * Sets up process-wide services when the app process starts: multidex in attachBaseContext, then,
 * in onCreate, routing, key-value storage, the default pull-to-refresh header and footer, the X5
 * web core and push messaging, each after the base class's own setup. initLogic hands the main,
 * pay, map and user module classes to registerApplicationLogic. These steps run once per process
 * on the main thread, so later screens using these libraries rely on onCreate having finished.
 */
package com.landavio.app;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.basemodule.app.BaseApplication;
import com.landavio.app.basemodule.utils.LogUtil;
import com.landavio.app.mainmodule.app.MainApplication;
import com.landavio.app.mapmodule.MapApplication;
import com.landavio.app.paymodule.app.PayApplication;
import com.landavio.app.usermodule.app.UserApplication;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.smtt.sdk.QbSdk;

/**
 * @describe: 应用Application
 */

public class LandaVioApplication extends BaseApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after super.attachBaseContext so secondary dex files are loaded before
        // onCreate or any class in them is touched; on older Android versions those classes could
        // not be found otherwise.
        MultiDex.install(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        initArouter();
        initHawk();
        initSmartRefreshLayout();
        initQQWeb();
        initJPush();
    }

    private void initQQWeb() {
        // preInit loads the X5 core asynchronously; initX5Environment is called only once
        // onCoreInitFinished fires, and onViewInitFinished logs whether the X5 view loaded (true)
        // or not.
        QbSdk.preInit(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                QbSdk.initX5Environment(getApplicationContext(), null);
            }
            @Override
            public void onViewInitFinished(boolean b) {
                LogUtil.e("X5加载结果:"+b);
            }
        });
    }

    private void initJPush() {
        JPushInterface.setDebugMode(false);// 关闭日志
        JPushInterface.init(this); // 初始化 JPushInterface
    }

    /**
     * 注册各module的逻辑
     */
    @Override
    protected void initLogic() {
        registerApplicationLogic(MainApplication.class);
        registerApplicationLogic(PayApplication.class);
        registerApplicationLogic(MapApplication.class);
        registerApplicationLogic(UserApplication.class);
    }

    /**
     * 初始化Arouter
     */
    private void initArouter() {
        ARouter.init(this);
    }

    /**
     * 实例本地存储框架
     */
    private void initHawk() {
        // build() completes Hawk's setup; StartupActivity reads its first-start flag through
        // Hawk.get, which depends on this having run.
        Hawk.init(this).build();
    }

    private void initSmartRefreshLayout() {
        // Registered once for the whole process, so every SmartRefreshLayout without its own
        // header gets a ClassicsHeader; the creator ignores its context argument and uses
        // BaseApplication.mContext instead.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new ClassicsHeader(BaseApplication.mContext);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                ClassicsFooter classicsFooter = new ClassicsFooter(BaseApplication.mContext);
                // The Scale spinner style and white primary colour apply to every default footer
                // this creator builds.
                classicsFooter.setSpinnerStyle(SpinnerStyle.Scale);
                classicsFooter.setPrimaryColor(Color.WHITE);
                return classicsFooter;
            }
        });
    }
}
