/*
 * Gives every RecyclerView item a 1dp offset on its left and bottom edges, leaving thin gaps
 * between neighbouring items.
 */
package com.landavio.app.mainmodule.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.util.DensityUtil;

public class LikeGuessItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // dp2px converts using the screen density, so the gap stays one dp on any device.
        outRect.left= DensityUtil.dp2px(1);
        outRect.bottom= DensityUtil.dp2px(1);
    }
}
