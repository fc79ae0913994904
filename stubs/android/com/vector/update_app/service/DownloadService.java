// Stand-in for update_app's DownloadService (com.vector.update_app.service, not served). The
// stand-in downloads through UpdateAppManager and the app's HttpManager, without a Service; this
// class only carries the callback type.
package com.vector.update_app.service;

import java.io.File;

public class DownloadService {
    public interface DownloadCallback {
        void onStart();

        /** progress is 0..1 of total bytes. */
        void onProgress(float progress, long total);

        void setMax(long totalSize);

        /** Returns true to have the downloaded apk installed. */
        boolean onFinish(File file);

        void onError(String msg);

        /** Returns true when the caller installs the apk itself. */
        boolean onInstallAppAndAppOnForeground(File file);
    }
}
