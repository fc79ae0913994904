/*
 * Hosts the four main tabs (home, category, cart, mine) and starts the app-update check once the
 * tabs are built. The cart and mine tabs open only for a logged-in user; otherwise the login flow
 * starts. Events switch tabs: a category event switches at once and makes back return home, while
 * a home event waits until the next onResume. The update path runs in order: presenter result,
 * storage permission request, permission result, update-manager check, then a dialog that
 * downloads the new package or, for a required update, closes the activity when declined. A double
 * back press within two seconds asks CacheActivity to finish its activities.
 */
package com.landavio.app.mainmodule.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.config.Config;
import com.landavio.app.basemodule.entity.UpdataBean;
import com.landavio.app.basemodule.eventbus.ClassificationEvent;
import com.landavio.app.basemodule.eventbus.HomeEvent;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.utils.ApkUtils;
import com.landavio.app.basemodule.utils.CacheActivity;
import com.landavio.app.basemodule.utils.HProgressDialogUtils;
import com.landavio.app.basemodule.utils.OkGoUpdateHttpUtil;
import com.landavio.app.basemodule.utils.ToastUtil;
import com.landavio.app.basemodule.utils.UrlUtil;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.contract.IndexContract;
import com.landavio.app.mainmodule.dialog.AppUpDataDialog;
import com.landavio.app.mainmodule.fragment.ClassificationFragment;
import com.landavio.app.mainmodule.fragment.HomeFragment;
import com.landavio.app.mainmodule.fragment.MineFragment;
import com.landavio.app.mainmodule.fragment.ShopCarFragment;
import com.landavio.app.mainmodule.presenter.IndexPresenter;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.service.DownloadService;

import java.io.File;

/**
 *@Description:主页
 */
@Route(path = "/main/home")
public class IndexActivity extends BaseActivity implements IndexContract.IndexView {
    /**
     * Update info from the presenter. parseJson and showDiyDialog read it later, and it is set
     * before the permission flow that leads to goUpDate.
     */
    private UpdataBean myData;
    private IndexPresenter presenter;
    private String textUrl = "http://api.shop.example/download/shop.apk";
    //标签页
    private FragmentTabHost mTabHost;
    /**
     * Set only when a category event switched tabs; it makes back go to the home tab instead of
     * leaving.
     */
    private boolean jumpToClass = false;
    /**
     * Set by a home event; the switch to the home tab waits for onResume.
     */
    private boolean toHome = false;
    //获取当前应用的版本号
    private int currentAppCode;
    private AppUpDataDialog upDatePremissionDialog;
    /**
     * Request code that ties the storage permission request to its result.
     */
    private static final int REQUEST_LAST_PERMISSIONS = 2;
    /**
     * The isMust value of the pending update, passed to the dialog shown when permission is
     * denied.
     */
    private String appStateFlag;

    @Override
    protected int getLayoutId() {
        //添加还存活的对象
        CacheActivity.addActivity(this);
        // Registration in CacheActivity happens here; onDestroy removes it, and the double back
        // press asks CacheActivity to finish.
        return R.layout.activity_main_index;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        initTabs();
    }

    @Override
    protected void initListener() {

    }

    /**
     * 初始化标签
     */
    private void initTabs() {
        mTabHost = findViewById(android.R.id.tabhost);
        // The support fragment manager swaps the fragments into main_content_fl.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.main_content_fl);
        TabHost.TabSpec tab0 = mTabHost.newTabSpec("home").setIndicator(buildIndicator("首页", R.drawable.selector_main_icon_home));
        TabHost.TabSpec tab1 = mTabHost.newTabSpec("classification").setIndicator(buildIndicator("分类", R.drawable.selector_main_icon_classification));
        TabHost.TabSpec tab2 = mTabHost.newTabSpec("shopcar").setIndicator(buildIndicator("购物车", R.drawable.selector_main_icon_shopcar));
        TabHost.TabSpec tab3 = mTabHost.newTabSpec("mine").setIndicator(buildIndicator("我的", R.drawable.selector_main_icon_mine));
        // The order of the tabs sets indices 0 to 3, which setCurrentTab and getChildTabViewAt
        // below rely on.
        mTabHost.clearAllTabs();
        mTabHost.addTab(tab0, HomeFragment.class, null);
        mTabHost.addTab(tab1, ClassificationFragment.class, null);
        mTabHost.addTab(tab2, ShopCarFragment.class, null);
        mTabHost.addTab(tab3, MineFragment.class, null);
        //去掉间隔线
        mTabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The mine tab hides the state view; every other tab shows it.
                if ("mine".equals(tabId)) {
                    setStateViewVisibility(false);
                } else {
                    setStateViewVisibility(true);
                }
            }
        });
        View shopCarTab = mTabHost.getTabWidget().getChildTabViewAt(2);
        // Replacing the tab view's click listener takes over its normal tab switch, so the cart
        // tab is selected only after a login check.
        shopCarTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginManager.getInstance().isLogin()) {
                    LoginManager.getInstance().toLogin();
                } else {
                    mTabHost.setCurrentTab(2);
                }
            }
        });
        View mineTab = mTabHost.getTabWidget().getChildTabViewAt(3);
        // Same login check for the mine tab.
        mineTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginManager.getInstance().isLogin()) {
                    LoginManager.getInstance().toLogin();
                } else {
                    mTabHost.setCurrentTab(3);
                }
            }
        });


        //版本跟新
        update();
    }

    private void update() {

        //检查更新
        presenter = new IndexPresenter(this);
        // The presenter answers through upDataSuccess.
        presenter.Upgrade(Config.DEVICE_TYPE);
    }

    /**
     * 处理页面切换事件
     *
     * @param event 事件
     */
    @Override
    public void onEvent(Object event) {
        // Any exception from handling an event is printed and dropped.
        try {
            if (event instanceof ClassificationEvent) {
                jumpToClass = true;
                // Category event: switch at once and remember it so back returns to home.
                mTabHost.setCurrentTab(1);
            } else if (event instanceof HomeEvent) {
                // Home event: only flagged here; onResume does the switch and clears the flag.
                toHome = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (toHome) {
            mTabHost.setCurrentTab(0);
            toHome = false;
        }
    }

    /**
     * 功能描述：点击返回按钮时的响应，当显示分类页面时，返回显示首页
     */
    @Override
    public void onBackPressed() {
        // Back returns to home only on the category tab after a category event, and the flag is
        // cleared so the next back press behaves normally.
        if (jumpToClass && mTabHost.getCurrentTab() == 1) {
            mTabHost.setCurrentTab(0);
            jumpToClass = false;
        } else {
            super.onBackPressed();
        }
    }


    /**
     * 功能描述：自定义Indicator
     *
     * @param text         标题
     * @param drawableTopID 图标
     * @return 自定义Indicator， View
     */
    private View buildIndicator(String text, int drawableTopID) {
        // Each tab indicator is inflated from tab_main_item with its selector icon and label.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_main_item, null);
        ImageView iv = view.findViewById(R.id.tab_icon_img);
        TextView tv = view.findViewById(R.id.tab_icon_tv);
        iv.setBackgroundResource(drawableTopID);
        tv.setText(text);
        return view;
    }

    /**
     * 设置状态栏显示和隐藏
     *
     * @param visible
     */
    private void setStateViewVisibility(boolean visible) {
        // Does nothing when there is no state view.
        if (mStateView != null) {
            if (visible) {
                mStateView.setVisibility(View.VISIBLE);
            } else {
                mStateView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showErrMsg(String code, String msg) {

    }

    @Override
    public void upDataSuccess(UpdataBean updataBean) {
        myData = updataBean;
        //获取当前应用的版本号
        currentAppCode = ApkUtils.getVersionCode(IndexActivity.this);
        //当前获取的版本号
        int newVersionCode = Integer.valueOf(updataBean.isUpgrade);
        if (currentAppCode < newVersionCode) {
            // isMust is saved for the denial dialog before the permission request.
            appStateFlag = updataBean.isMust;
            checkSysAlbumPermission();
        }

    }

    private void checkSysAlbumPermission() {
        //申请写存储的权限
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both branches request the same permission; when Android reports that a rationale should
        // be shown, a toast with the explanation comes first.
        boolean shouldShowRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(IndexActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (shouldShowRequestPermission) {
            ToastUtil.showShort(IndexActivity.this, "请在设置中给予文件读取权限，否则不可使用更新");
            ActivityCompat.requestPermissions(IndexActivity.this, permissions, REQUEST_LAST_PERMISSIONS);
        } else {
            //不用解释申请权限
            ActivityCompat.requestPermissions(IndexActivity.this, permissions, REQUEST_LAST_PERMISSIONS);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_LAST_PERMISSIONS:
                // An empty grantResults, as when the request is cancelled, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goUpDate();
                } else {
                    // On denial the dialog gets the isMust flag, and its callback closes this
                    // activity.
                    upDatePremissionDialog = new AppUpDataDialog(IndexActivity.this, appStateFlag, new AppUpDataDialog.AppUpDataDialogCallBack() {
                        @Override
                        public void callBack() {
                            finish();
                        }
                    });
                    upDatePremissionDialog.show();
                }
        }
    }

    private void goUpDate() {
        // Builds an update manager that POSTs to the upgrade URL; parseJson below ignores the
        // reply body.
        new UpdateAppManager.Builder()
                //当前Activity
                .setActivity(this)
                //实现httpManager接口的对象
                .setHttpManager(new OkGoUpdateHttpUtil())
                //更新地址（必须）
                .setUpdateUrl(UrlUtil.pageUrl("https://www.shop-api.example/Api/Tool/Upgrade.aspx"))
                //数据是Post请求
                .setPost(true)
                .build()
                .checkNewApp(new UpdateCallback() {
                    /**
                     * 解析json,自定义协议
                     *
                     * @param json 服务器返回的json
                     * @return UpdateAppBean
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        // The bean is built from myData, not from the json, and its update flag is
                        // always Yes, so the manager is told a new version exists.
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        updateAppBean
                                //（必须）是否更新Yes,No
                                .setUpdate("Yes")
                                //（必须）新版本号，
                                .setNewVersion("最新")
                                //（必须）下载地址
                                .setApkFileUrl(myData.loadUrl)
                                //（必须）更新日志
                                .setUpdateLog(myData.tip)
                                //大小，不设置不显示大小，可以不设置
                                .setTargetSize("")
                                //是否强制更新，可以不设置
                                .setConstraint(false);
                        return updateAppBean;
                    }

                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        showDiyDialog(updateApp, updateAppManager);
                    }
                });
    }

    /*
	自定义对话框*/
    private void showDiyDialog(UpdateAppBean updateApp, final UpdateAppManager updateAppManager) {
        // isMust "0" makes the negative button a dismissable "not now"; any other value makes it
        // exit.
        String cancels = "退出程序";
        if (myData.isMust.equals("0")) {
            cancels = "暂不升级";
        }

        String targetSize = updateApp.getTargetSize();
        String updateLog = updateApp.getUpdateLog();

        // parseJson sets the target size empty, so the message is just the update log, or empty.
        String msg = "";
        if (!TextUtils.isEmpty(targetSize)) {
            msg = "" ;
        }

        if (!TextUtils.isEmpty(updateLog)) {
            msg += updateLog;
        }

        // The dialog is not cancelable, so the user must pick upgrade or the negative button.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(String.format("是否升级到最新版本?", updateApp.getNewVersion()))
                .setMessage(msg)
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateAppManager.download(new DownloadService.DownloadCallback() {

                            @Override
                            public void onStart() {
                                HProgressDialogUtils.showHorizontalProgressDialog(IndexActivity.this, "下载进度", false);
                            }

                            @Override
                            public void onProgress(float progress, long total) {
                                // progress is scaled to a whole percent; for example, 0.456
                                // becomes 46.
                                HProgressDialogUtils.setProgress(Math.round(progress * 100));
                            }

                            @Override
                            public boolean onFinish(File file) {
                                // The progress dialog closes when the download finishes or fails.
                                HProgressDialogUtils.cancel();
                                return true;
                            }

                            @Override
                            public void onError(String msg) {
                                Toast.makeText(IndexActivity.this, msg, Toast.LENGTH_SHORT).show();
                                HProgressDialogUtils.cancel();
                            }

                            @Override
                            public boolean onInstallAppAndAppOnForeground(File file) {
                                return false;
                            }


                            @Override
                            public void setMax(long totalSize) {

                            }
                        });
                        // The dialog closes as soon as the download starts, and the progress
                        // dialog takes its place.
                        dialog.dismiss();

                    }
                })
                .setNegativeButton(cancels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Optional update: just close the dialog. Required update: the activity
                        // finishes.
                        if (myData.isMust.equals("0")) {
                            dialog.dismiss();
                        } else {
                            finish();
                        }
                    }
                })
                .create()
                .show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //从集合中remove退出的activity
        CacheActivity.finishSingleActivity(this);
    }

    /**
     * 第一次back 退出应用时间
     */
    private long mExitTime = 0;

    //手机回退键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the category tab that an event opened is left to onBackPressed (home tab).
        if (keyCode == KeyEvent.KEYCODE_BACK && !(jumpToClass && mTabHost.getCurrentTab() == 1)) {
            // The first press, or any press more than 2000 ms after the last toast, shows the
            // toast and records the time; a press within 2000 ms finishes the cached activities.
            // mExitTime starts at 0, so the first press always toasts. For example, presses at 0
            // and 1500 ms exit, while presses at 0 and 2500 ms toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                CacheActivity.finishActivity();
            }
            // Skipping super keeps the default back handling from running for this press.
            return false;
        }
        // Other keys, and back on the category tab after a category event, take the default path,
        // which for back ends in onBackPressed.
        return super.onKeyDown(keyCode, event);
    }
}
