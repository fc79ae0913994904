/*
 * Keeps one horizontal progress dialog in a static field. Showing a new one first dismisses the
 * old one, setProgress updates it only while one is open, and cancel dismisses it and clears the
 * field so later progress calls do nothing.
 */
package com.landavio.app.basemodule.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 水平进度条对话框（下载进度），同一时间只有一个。
 */
public class HProgressDialogUtils {
    private static ProgressDialog sDialog;

    /** Shows a horizontal 0..100 progress dialog with message msg (replacing one still shown). */
    public static void showHorizontalProgressDialog(Context context, String msg, boolean cancelable) {
        // Dismisses a dialog left from an earlier show, so only the newest one stays on screen.
        cancel();
        sDialog = new ProgressDialog(context);
        sDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        sDialog.setMax(100);
        sDialog.setMessage(msg);
        sDialog.setCancelable(cancelable);
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.show();
    }

    /** progress in percent, 0..100. */
    public static void setProgress(int progress) {
        if (sDialog != null) {
            sDialog.setProgress(progress);
        }
    }

    public static void cancel() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
