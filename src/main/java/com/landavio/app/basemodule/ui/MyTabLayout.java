/*
 * Draws a tab strip for a ViewPager: one equal-width text button per adapter page, titled from
 * getPageTitle, with an optional divider after each. A thin indicator line sits below the row and
 * slides with the pager. setupWithViewPager must be called after the pager has an adapter, because
 * the row is only built then. The width captured in onSizeChanged drives every line position, so
 * the line is added in a task posted to run after layout. As the pager's page-change listener,
 * this view moves the line during scrolls and recolors the tab text when a page is selected.
 */
package com.landavio.app.basemodule.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavio.app.basemodule.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 自定义TabLayout
 **/
public class MyTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {


    private ViewPager mViewPager;
    private Context mContext;
    private int mTextSize = 11;
    private LinearLayout mtabRootLl;
    /**
     * Line width and height are dp counts, converted with dp2px where used; mLineBottom is used as
     * a raw pixel margin.
     */
    private int mLineWidth = 63;
    private int mLineHeight = 1;
    private View lineView;
    /**
     * Width of this view in pixels, set by onSizeChanged; it stays 0 until the first layout.
     */
    private int mWidth;
    private boolean mShowDivide = false;
    private int mLineBottom = 0;
    private List<TextView> mIndicatorTvList = new ArrayList<>();
    /**
     * These defaults are replaced in init by the styled attributes, which fall back to the same
     * colors.
     */
    @ColorInt
    private int mTextColorDefaultColor = getResources().getColor(R.color.tab_landavio_common_color);
    @ColorInt
    private int mTextColorSelectColor = getResources().getColor(R.color.tab_landavio_select_color);
    private int mLineDrawable = R.drawable.shape_shared_line_bg;

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public MyTabLayout(Context context) {
        this(context, null);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTabLayout);
        mLineWidth = typedArray.getInt(R.styleable.MyTabLayout_line_width, 63);
        mLineHeight = typedArray.getInt(R.styleable.MyTabLayout_line_height, 1);
        mLineDrawable = typedArray.getResourceId(R.styleable.MyTabLayout_line_drawable, R.drawable.shape_shared_line_bg);
        // Passed to setTextSize(float), which treats the value as sp.
        mTextSize = typedArray.getInt(R.styleable.MyTabLayout_tab_text_size, 11);
        mTextColorDefaultColor = typedArray.getColor(R.styleable.MyTabLayout_tab_text_color_default_color, getResources().getColor(R.color.tab_landavio_common_color));
        mTextColorSelectColor = typedArray.getColor(R.styleable.MyTabLayout_tab_text_color_select_color, getResources().getColor(R.color.tab_landavio_select_color));
        mShowDivide = typedArray.getBoolean(R.styleable.MyTabLayout_show_divide,false);
        mLineBottom = typedArray.getInteger(R.styleable.MyTabLayout_line_bottom,0);
        typedArray.recycle();
    }

    public LinearLayout getTabRootLl() {
        return mtabRootLl;
    }

    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        this.mViewPager = viewPager;
        updateView();
    }

    /**
     * 根据ViewPager的适配器重建标签
     */
    private void updateView() {
        if (mViewPager == null) {
            return;
        }
        if (mViewPager.getAdapter() == null) {
            return;
        }
        // Clears any earlier row and line so that a repeated setup rebuilds from scratch.
        this.removeAllViews();
        mtabRootLl = new LinearLayout(mContext);
        mtabRootLl.setOrientation(HORIZONTAL);
        // Height 0 with weight 1 lets the row fill the vertical space left over after the line
        // view added later.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1;
        mtabRootLl.setLayoutParams(layoutParams);
        addView(mtabRootLl);
        int tabCount = mViewPager.getAdapter().getCount();
        mIndicatorTvList.clear();
        for (int i = 0; i < tabCount; i++) {
            // Each tab is a Button with its background cleared; its tag holds the page index that
            // the click handler reads.
            final TextView tabTv = new Button(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            tabTv.setLayoutParams(params);
            tabTv.setTextSize(mTextSize);
            tabTv.setGravity(Gravity.CENTER);
            tabTv.setTag(i);
            tabTv.setPadding(0, 0, 0, 0);
            tabTv.setIncludeFontPadding(false);
            tabTv.setBackgroundColor(Color.TRANSPARENT);
            tabTv.setTextColor(mTextColorDefaultColor);
            tabTv.setText(mViewPager.getAdapter().getPageTitle(i));
            tabTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager!=null) {
                        // Passing false switches pages without the smooth scroll animation; the
                        // pager's onPageSelected callback then recolors the tabs.
                        mViewPager.setCurrentItem((int) tabTv.getTag(),false);
                    }
                }
            });
            mIndicatorTvList.add(tabTv);
            mtabRootLl.addView(tabTv);

            // When enabled, a divider 1dp wide and 12dp tall follows every tab, including the last
            // one.
            if (mShowDivide) {
                //添加竖条，分隔符
                View divide = new View(mContext);
                divide.setBackgroundColor(Color.parseColor("#dcdcdc"));
                LayoutParams divideParams = new LayoutParams(DensityUtil.dp2px(1),
                        DensityUtil.dp2px(12));
                divideParams.gravity = Gravity.CENTER_VERTICAL;
                divide.setLayoutParams(divideParams);
                mtabRootLl.addView(divide);
            }
        }
        // Posted so it runs after layout, once onSizeChanged has set mWidth. The listener is
        // removed before it is added so a repeated setup does not register it twice. The tab and the
        // line follow the page the pager is on.
        post(new Runnable() {
            @Override
            public void run() {
                addLineView();
                mViewPager.removeOnPageChangeListener(MyTabLayout.this);
                mViewPager.addOnPageChangeListener(MyTabLayout.this);
                updateLineLocation(mViewPager.getCurrentItem(), 0);
                onPageSelected(mViewPager.getCurrentItem());
            }
        });
    }

    private void addLineView() {
        if (mViewPager == null) {
            return;
        }
        if (mtabRootLl == null) {
            return;
        }
        lineView = new View(mContext);
        lineView.setPadding(0, 0, 0, 0);
        LayoutParams layoutParams = new LayoutParams(DensityUtil.dp2px(mLineWidth), DensityUtil.dp2px(mLineHeight));
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = mLineBottom;
        // Returns without adding a line when the row has no children, as happens for an adapter
        // with zero pages.
        TextView firstTabTV = (TextView) mtabRootLl.getChildAt(0);
        if (firstTabTV == null) {
            return;
        }
        // Centers the line under the first tab: half a tab width (mWidth divided by the page
        // count, then by 2) minus half the line width. Example: mWidth 1080, 3 pages and
        // mLineWidth 63 give 1080/3/2 = 180, and 63/2 = 31 dp by integer division, about 93 px at
        // density 3, so leftMargin is about 87.
        layoutParams.leftMargin = mWidth / mViewPager.getAdapter().getCount() / 2 - DensityUtil.dp2px(mLineWidth / 2);
        lineView.setLayoutParams(layoutParams);
        lineView.setBackground(getResources().getDrawable(mLineDrawable));
        addView(lineView);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateLineLocation(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        setTabSelect(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void updateLineLocation(int position, float positionOffset) {
        if (lineView == null) {
            return;
        }
        LayoutParams layoutParams = (LayoutParams) lineView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // Adds one tab width for each page of position plus offset to the first-tab margin.
        // Continuing the example, position 1 with offset 0.5 adds 360 * 1.5 = 540, which moves the
        // line to about 627.
        layoutParams.leftMargin = (int) (mWidth / mViewPager.getAdapter().getCount() / 2 - DensityUtil.dp2px(mLineWidth / 2) + mWidth / mViewPager.getAdapter().getCount() * (positionOffset + position));
        lineView.requestLayout();
    }

    private void setTabSelect(int position) {
        if (mtabRootLl == null) {
            return;
        }
        // Resets every tab to the default color, then highlights the selected tab if its index is
        // in range.
        for (int i = 0; i < mIndicatorTvList.size(); i++) {
            mIndicatorTvList.get(i).setTextColor(mTextColorDefaultColor);
        }

        if (position < mIndicatorTvList.size()) {
            mIndicatorTvList.get(position).setTextColor(mTextColorSelectColor);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
    }

}
