/*
 * Shows a row of five star ImageViews for a float rating kept between 0 and 5; a touch picks a
 * whole-star rating and tells a listener when it changes. The constructor adds the stars once, so
 * child i is star i+1, which both updateStars and onTouchEvent rely on. setRating is the only
 * place that changes the rating, and it redraws the stars.
 */
package com.landavio.app.basemodule.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landavio.app.basemodule.R;

/**
 * 星级评分: five stars; a touch sets the rating to the touched star (whole stars) unless touch
 * is turned off.
 */
public class CustomAnimRatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    private float mRating;
    private boolean mTouchAble = true;
    private onStarChangedListener mOnStarChangeListener;

    public CustomAnimRatingBar(Context context) {
        this(context, null);
    }

    public CustomAnimRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomAnimRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // dp turned into pixels: at density 2.0 each star is 40 px square, with an 8 px gap after
        // every star except the last.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        int gap = (int) (4 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = i < STAR_COUNT - 1 ? gap : 0;
            star.setLayoutParams(params);
            addView(star);
        }
        updateStars();
    }

    public void setTouchAble(boolean touchAble) {
        mTouchAble = touchAble;
    }

    public void setRating(float rating) {
        // Clamps to 0..5, so setRating(7) stores 5 and setRating(-1) stores 0.
        mRating = Math.max(0, Math.min(STAR_COUNT, rating));
        updateStars();
    }

    public float getRating() {
        return mRating;
    }

    public void setmOnStarChangeListener(onStarChangedListener listener) {
        mOnStarChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchAble) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // The star under the finger (or the nearest end one) becomes the rating.
            int star = 1;
            // Keeps the last star whose left edge is at or before the finger, so an x left of the
            // first star gives 1 and an x past the end gives 5; with lefts 0, 48, 96…, x = 60
            // gives star 2.
            for (int i = 0; i < STAR_COUNT; i++) {
                if (event.getX() >= getChildAt(i).getLeft()) {
                    star = i + 1;
                }
            }
            // An int is compared with a float, so a fractional rating such as 2.5 always differs
            // and the first touch replaces it; the listener is called only when the value changes.
            if (star != mRating) {
                setRating(star);
                if (mOnStarChangeListener != null) {
                    mOnStarChangeListener.onStarChange(this, mRating);
                }
            }
        }
        // Returns true for each action while touch is on, so the view keeps getting the gesture's
        // later MOVE and UP events; when touch is off, false hands the gesture to the parent.
        return true;
    }

    private void updateStars() {
        // Lights the stars below the rounded rating: 2.5 rounds to 3 and lights three stars, while
        // 2.4 lights two.
        for (int i = 0; i < STAR_COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < Math.round(mRating) ? R.drawable.base_star_on : R.drawable.base_star_off);
        }
    }

    public interface onStarChangedListener {
        void onStarChange(CustomAnimRatingBar simpleRatingBar, float rating);
    }
}
