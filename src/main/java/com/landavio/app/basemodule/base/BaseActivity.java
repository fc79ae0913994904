/*
 * Base activity that wraps the subclass layout in a vertical LinearLayout, with an optional
 * status-bar strip above it, then makes the status bar translucent and registers with EventBus.
 * onCreate runs a fixed order: initWindow before setContentView, then initData, initViews,
 * getPresenter and initListener, so mPresenter is still null inside initData and initViews. A
 * LoadingView is created last, and pressing back on it cancels the presenter if there is one. The
 * EventBus registration is removed in onDestroy, and finish hides the soft keyboard first.
 */
package com.landavio.app.basemodule.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.landavio.app.basemodule.R;
import com.landavio.app.basemodule.ui.LoadingView;
import com.landavio.app.basemodule.ui.TitleView;
import com.githang.statusbar.StatusBarCompat;
import com.githang.statusbar.StatusBarTools;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity<P extends IBasePresenter> extends RxAppCompatActivity {
    /**
     * Assigned from getPresenter after initViews; it stays null unless a subclass overrides
     * getPresenter.
     */
    protected P mPresenter;
    /**
     * Holds the strip most recently built by getStateView.
     */
    protected View mStateView;
    protected LoadingView loadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        // initWindow has already run, so window settings are applied before the content view is
        // set.
        setContentView(getContentView());
        //设置状态栏透明
        StatusBarCompat.setTranslucent(getWindow(), true);
        // Registration relies on the onEvent subscriber method below; because it takes Object,
        // this activity receives every posted event.
        EventBus.getDefault().register(this);
        //初始化数据
        initData();
        //初始化控件
        initViews();
        //添加控制器
        mPresenter = getPresenter();
        //初始化事件
        initListener();
        loadingView = new LoadingView(this);
        loadingView.setKeyBackListener(new LoadingView.IKeyBackListener() {
            @Override
            public void onBack() {
                if (mPresenter != null) {
                    mPresenter.cancel();
                }
            }
        });
    }

    /**
     * 事件总线订阅者接收到发布者的事件后调用
     *
     * @param event
     */
    @Subscribe
    public void onEvent(Object event) {

    }

    @Override
    protected void onDestroy() {
        //解除事件总线
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 在设置布局之前调用，子类可重写以配置窗口
     */
    protected void initWindow() {
    }

    /**
     * 将状态视图和根视图添加到线性布局中并设置方向为垂直
     *
     * @return
     */
    private View getContentView() {
        // Called once from onCreate; the returned layout becomes the whole content view.
        LinearLayout linearLayout = new LinearLayout(this);
        //线性布局方向为垂直布局
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        //集成该类后重写getStateView()方法，可以在视图中加入顶部系统状态栏，默认黑色
        if (getStateView() != null)
            linearLayout.addView(getStateView());
        //加载AvtivityLayout布局
        View view = LayoutInflater.from(this).inflate(getLayoutId(), null, false);
        // Inflated with a null parent, so the layout root's own params are dropped; explicit
        // MATCH_PARENT makes it fill the space below the strip.
        linearLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return linearLayout;
    }


    /**
     * 获取状态栏视图
     *
     * @return
     */
    protected View getStateView() {
        // Default strip is a black View exactly as tall as the status bar, sitting under the
        // translucent bar; overriding this to return null leaves it out.
        mStateView = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarTools.getStatusBarHeight(this));
        mStateView.setLayoutParams(params);
        mStateView.setBackgroundColor(Color.BLACK);
        return mStateView;
    }

    @LayoutRes
    protected abstract int getLayoutId();


    protected void initData() {

    }


    protected abstract void initViews();

    protected abstract void initListener();

    /**
     * 带标题的活动
     *
     * @param title 标题的名字
     */
    public TitleView initTitle(String title) {
        // Returns null when the layout has no view with this id; otherwise the left button closes
        // the activity through finish.
        TitleView common_titlebar = this.findViewById(R.id.common_titlebar);
        if (common_titlebar != null) {
            common_titlebar.setTitle(title);
            common_titlebar.setLeftOnClickLister(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        return common_titlebar;
    }

    /**
     * 返回mPresenter
     *
     * @return
     */
    public P getPresenter() {
        // Default supplies no presenter, so the LoadingView back handler does nothing until a
        // subclass overrides this.
        return null;
    }

    public <T> LifecycleTransformer<T> bindToLife() {
        // Use with compose on an Rx stream so it is disposed when the activity reaches DESTROY.
        return this.<T>bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * 显示加载动画
     */
    public void showLoading() {

    }

    /**
     * 关闭加载动画
     */
    public void hideLoading() {

    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view there is no window token, so the keyboard is left alone.
            if (getCurrentFocus() != null && imm != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard while the focused view still exists, before the activity closes.
        hideSoftInput();
        super.finish();
    }

}
