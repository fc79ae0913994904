/*
 * A ListView that keeps one SlideView row focused. A press over a row collapses the previously
 * focused view if it differs, then focuses that row's view. Every touch event is also passed to
 * the focused view before normal list dispatch. Adapter items must be SlideItem objects.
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
public class ListViewCompat extends ListView {
    private static final String TAG = "ListViewCompat";
    private SlideView mFocusedItemView;

    public ListViewCompat(Context context) {
        super(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * position indexes the attached child views, not the adapter, so 0 is the first row on screen;
     * a child that is not a SlideView is logged and ignored.
     */
    public void shrinkListItem(int position) {
        View item = getChildAt(position);
        if (item != null) {
            try {
                ((SlideView)item).shrink();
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
                    SlideItem data = (SlideItem) getItemAtPosition(position);
                    if (mFocusedItemView != null && mFocusedItemView != data.slideView) {
                        mFocusedItemView.shrink();
                    }
                    mFocusedItemView = data.slideView;
                }
                break;
        }
        // Runs for every action, so the moves and ups after a press reach the same view; a press
        // outside any row keeps the earlier focus.
        if (mFocusedItemView != null) {
            mFocusedItemView.onRequireTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
