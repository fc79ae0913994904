// Stand-in for SmartRefreshLayout 1.x (not served): a FrameLayout around its content child that
// shows a header while refreshing and a footer while loading more, and really calls the callers'
// listeners. There is no pull gesture: autoRefresh() and autoLoadMore() (the library's own API
// names) start a refresh / a load, as a pull would. A layout with no header/footer of its own
// gets them from the static default creators when it is attached.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private static final int STATE_NONE = 0, STATE_REFRESHING = 1, STATE_LOADING = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private int[] mPrimaryColors;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData;
    private int mState = STATE_NONE;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureHeaderAndFooter();
    }

    private void ensureHeaderAndFooter() {
        if (mHeader == null) {
            setRefreshHeader(sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext()));
        }
        if (mFooter == null) {
            setRefreshFooter(sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext()));
        }
    }

    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        addEdgeView(header.getView(), Gravity.TOP, mState == STATE_REFRESHING);
        if (mPrimaryColors != null) {
            header.setPrimaryColors(mPrimaryColors);
        }
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        addEdgeView(footer.getView(), Gravity.BOTTOM, mState == STATE_LOADING);
        if (mPrimaryColors != null) {
            footer.setPrimaryColors(mPrimaryColors);
        }
        footer.setNoMoreData(mNoMoreData);
        return this;
    }

    /** The header/footer lies over the content at its edge, shown only while it is active. */
    private void addEdgeView(View view, int gravity, boolean visible) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setVisibility(visible ? VISIBLE : GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
    }

    /** colors[0] is the background of header and footer, colors[1] (optional) their text. */
    public SmartRefreshLayout setPrimaryColors(int... primaryColors) {
        mPrimaryColors = primaryColors;
        if (mHeader != null) {
            mHeader.setPrimaryColors(primaryColors);
        }
        if (mFooter != null) {
            mFooter.setPrimaryColors(primaryColors);
        }
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    /**
     * Starts a refresh as a pull down would: shows the header and calls onRefresh on the main
     * thread's next turn. Refused (false) while disabled or while a refresh or load is running.
     */
    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mState != STATE_NONE) {
            return false;
        }
        ensureHeaderAndFooter();
        mState = STATE_REFRESHING;
        mHeader.getView().setVisibility(VISIBLE);
        mHeader.onStartAnimator(this, mHeader.getView().getHeight(), 0);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                } else {
                    finishRefresh();
                }
            }
        });
        return true;
    }

    /**
     * Starts loading more as a pull up at the end of the content would: shows the footer and calls
     * onLoadMore on the main thread's next turn. Refused (false) while disabled, after "no more
     * data" or while a refresh or load is running.
     */
    @Override
    public boolean autoLoadMore() {
        if (!mEnableLoadMore || mNoMoreData || mState != STATE_NONE) {
            return false;
        }
        ensureHeaderAndFooter();
        mState = STATE_LOADING;
        mFooter.getView().setVisibility(VISIBLE);
        mFooter.onStartAnimator(this, mFooter.getView().getHeight(), 0);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
                } else {
                    finishLoadMore();
                }
            }
        });
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
            mHeader.onFinish(this, true);
            mHeader.getView().setVisibility(GONE);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, mNoMoreData);
    }

    /** Ends loading more after delayed ms and then sets the "no more data" state as given. */
    @Override
    public SmartRefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (mState == STATE_LOADING) {
                    mState = STATE_NONE;
                    mFooter.onFinish(SmartRefreshLayout.this, success);
                    mFooter.getView().setVisibility(GONE);
                }
                setNoMoreData(noMoreData);
            }
        };
        if (delayed > 0) {
            mHandler.postDelayed(finish, delayed);
        } else {
            finish.run();
        }
        return this;
    }

    /** While set, autoLoadMore() is refused and the footer reads "no more data". */
    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
        return this;
    }
}
