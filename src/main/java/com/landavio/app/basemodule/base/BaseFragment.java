/*
 * Base fragment that inflates its layout once and hands back the same root view each time the view
 * is recreated, detaching it from any old parent first. Loading is deferred: lazyFetchData runs
 * only when onViewCreated has marked the view ready and the fragment is visible to the user,
 * whichever happens last, and at most once per instance. initView runs on first inflation and
 * initListener later in onActivityCreated. The fragment registers with EventBus in onCreate as a
 * sticky subscriber of Object, so registration delivers the latest sticky events, and unregisters
 * in onDestroy.
 */
package com.landavio.app.basemodule.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landavio.app.basemodule.ui.LoadingView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends RxFragment {

    protected View rootView;
    private boolean isViewPrepared;// 标识fragment视图已经初始化完毕
    private boolean hasFetchData;// 标识已经触发过懒加载数据
    protected Context mContext;
    private LoadingView loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = getActivity();
        loadingView = new LoadingView(getActivity());
        // 在需要注册接收订阅事件的类注册如下
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers the case where the fragment became visible before its view existed: the fetch
        // skipped then runs now.
        isViewPrepared = true;
        lazyFetchDataIfPrepared();
    }

    /**
     * 对用户可见时尝试懒加载数据
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible can trigger a fetch; becoming hidden does nothing.
        if (isVisibleToUser) {
            lazyFetchDataIfPrepared();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A kept root view is reused instead of inflated again, so initView is skipped; it must
        // leave its old parent, or adding it to the new container throws IllegalStateException.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // A zero layout id means the subclass gave no layout, and creation fails.
            if (getLayoutId() != 0) {
                rootView = inflater.inflate(getLayoutId(), container, false);
            } else {
                throw new RuntimeException("getLayoutId need to set up res");
            }
            initView(savedInstanceState);
        }
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListener();
    }

    /**
     * 给view绑定控件
     *
     * @param id
     * @param <T>
     * @return
     */
    public <T extends View> T findViewById(int id) {
        // Valid only after onCreateView; before then rootView is null and this throws
        // NullPointerException.
        return rootView.findViewById(id);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 启动fragment时获取数据
     */
    protected abstract void lazyFetchData();

    protected abstract void initListener();


    private void lazyFetchDataIfPrepared() {
        // 用户可能切换了多个界面
        if (getUserVisibleHint() && !hasFetchData && isViewPrepared) {
            // The flag is never reset, so a later visibility change cannot fetch again.
            hasFetchData = true;
            lazyFetchData();
        }
    }

    /**
     * 事件总线订阅者接收到发布者的事件后调用
     *
     * @param event
     */
    @Subscribe(sticky = true)
    public void onEvent(Object event) {
    }

    public <T> LifecycleTransformer<T> bindToLife() {
        // Disposes at the fragment's DESTROY event, not when its view is destroyed.
        return this.<T>bindUntilEvent(FragmentEvent.DESTROY);
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    @Override
    public void onDestroy() {
        //解绑事件总线
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
