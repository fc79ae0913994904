/*
 * A ListView that keeps one SlideViewTwo row focused. A press over a row collapses a different,
 * previously focused view and focuses that row's view. All touch events are also forwarded to the
 * focused view before the ListView handles them. Every adapter item must be a SlideItemTwo.
 */
package com.landavio.app.basemodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * [description]ListView适配Slide
 */
public class ListViewCompatTwo extends ListView {
    private static final String TAG = "ListViewCompat";
    private SlideViewTwo mFocusedItemView;

    public ListViewCompatTwo(Context context) {
        super(context);
    }

    public ListViewCompatTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCompatTwo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Indexes attached children, so position 0 is the first row on screen, not adapter item 0; a
     * child of another type is logged and skipped.
     */
    public void shrinkListItem(int position) {
        View item = getChildAt(position);
        if (item != null) {
            try {
                ((SlideViewTwo)item).shrink();
            }catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();
                int position = pointToPosition(x, y);
                if (position != INVALID_POSITION) {
                    SlideItemTwo data = (SlideItemTwo) getItemAtPosition(position);
                    if (mFocusedItemView != null && mFocusedItemView != data.slideView) {
                        mFocusedItemView.shrink();
                    }
                    mFocusedItemView = data.slideView;
                }
                break;
        }
        // Forwarding happens for every action, so the whole gesture stays with the view chosen at
        // its press; a press on empty space keeps the old focus.
        if (mFocusedItemView != null) {
            mFocusedItemView.onRequireTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
