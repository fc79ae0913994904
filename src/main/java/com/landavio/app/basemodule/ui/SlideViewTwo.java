package com.landavio.app.basemodule.ui;

import android.content.Context;

import com.landavio.app.basemodule.R;

/**
 * A SlideView whose row reveals two buttons: edit (id holder_edit) and delete (id holder_del).
 * ListViewCompatTwo forwards the list's touches to it.
 */
public class SlideViewTwo extends SlideView {

    public SlideViewTwo(Context context) {
        super(context, R.layout.view_base_slide_two);
    }

    /**
     * Opens the row (e.g. from a button on the row).
     */
    public void ON() {
        open();
    }
}
