package com.landavio.app.basemodule.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.landavio.app.basemodule.R;

/**
 * A list row that slides left to reveal its delete button (id holder). ListViewCompat forwards
 * the list's touches to the touched row through onRequireTouchEvent.
 */
public class SlideView extends LinearLayout {

    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    /**
     * One of the SLIDE_STATUS values; 0 while the row is closed.
     */
    public int mCurrentState = SLIDE_STATUS_OFF;

    private FrameLayout mViewContent;
    private View mHolder;
    private Scroller mScroller;
    private OnSlideListener mOnSlideListener;
    private int mLastX;
    private int mLastY;

    public SlideView(Context context) {
        this(context, R.layout.view_base_slide);
    }

    protected SlideView(Context context, int layoutId) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        mScroller = new Scroller(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        mViewContent = findViewById(R.id.view_base_slide_content);
        mHolder = findViewById(R.id.view_base_slide_holder);
    }

    /**
     * Puts the row's own view in front of the buttons.
     */
    public void setContentView(View view) {
        mViewContent.addView(view);
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    /**
     * Closes the row.
     */
    public void shrink() {
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
        mCurrentState = SLIDE_STATUS_OFF;
    }

    /**
     * Opens the row.
     */
    protected void open() {
        smoothScrollTo(holderWidth());
        mCurrentState = SLIDE_STATUS_ON;
        if (mOnSlideListener != null) {
            mOnSlideListener.onSlide(this, SLIDE_STATUS_ON);
        }
    }

    public void onRequireTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int scrollX = getScrollX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                if (mOnSlideListener != null) {
                    mOnSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastX;
                int deltaY = y - mLastY;
                // Only a mostly horizontal move slides the row.
                if (Math.abs(deltaX) < Math.abs(deltaY) * 2) {
                    break;
                }
                int newScrollX = Math.max(0, Math.min(holderWidth(), scrollX - deltaX));
                scrollTo(newScrollX, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Opens when dragged past three quarters of the buttons' width, else closes.
                boolean on = scrollX > holderWidth() * 0.75;
                smoothScrollTo(on ? holderWidth() : 0);
                mCurrentState = on ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF;
                if (mOnSlideListener != null) {
                    mOnSlideListener.onSlide(this, mCurrentState);
                }
                break;
            default:
                break;
        }
        mLastX = x;
        mLastY = y;
    }

    private int holderWidth() {
        return mHolder.getLayoutParams().width;
    }

    private void smoothScrollTo(int destX) {
        int scrollX = getScrollX();
        mScroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    public interface OnSlideListener {
        /**
         * @param status SLIDE_STATUS_START_SCROLL on touch down, then SLIDE_STATUS_ON or
         *               SLIDE_STATUS_OFF when the row settles
         */
        void onSlide(View view, int status);
    }
}
