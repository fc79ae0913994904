// Stand-in for BGABanner (cn.bingoogolapple.bgabanner, not served): a FrameLayout holding a
// ViewPager with one page per model. Each page is inflated from the layout the caller passes to
// setData and filled through the caller's Adapter (fillBannerItem is called once per page, with
// its model and position). No indicator and no auto-play timer (setAutoPlayAble only records the
// wish); the user swipes the pages.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends FrameLayout {
    private final ViewPager mViewPager;
    private final List<View> mViews = new ArrayList<>();
    private List<?> mModels = new ArrayList<>();
    private Adapter mAdapter;

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = mViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        fillItems();
    }

    /** Whether the pages should advance by themselves; the stand-in's pages do not. */
    public void setAutoPlayAble(boolean autoPlayAble) {
    }

    /**
     * One page per model, each inflated from layoutResId (its root is the item view handed to the
     * adapter). tips are page captions; the stand-in shows none.
     */
    public void setData(@LayoutRes int layoutResId, List<?> models, List<String> tips) {
        mModels = models != null ? models : new ArrayList<>();
        mViews.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < mModels.size(); i++) {
            mViews.add(inflater.inflate(layoutResId, mViewPager, false));
        }
        mViewPager.getAdapter().notifyDataSetChanged();
        fillItems();
    }

    @SuppressWarnings("unchecked")
    private void fillItems() {
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mViews.size(); i++) {
            mAdapter.fillBannerItem(this, mViews.get(i), mModels.get(i), i);
        }
    }

    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item, false);
    }

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, @Nullable M model, int position);
    }
}
