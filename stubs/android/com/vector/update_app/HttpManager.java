// Stand-in for update_app (com.vector.update_app, not served): the app's own HTTP side, through
// which the update is downloaded.
package com.vector.update_app;

import java.io.File;

public interface HttpManager {
    /** Downloads url to path/fileName, reporting through callback on the main thread. */
    void download(String url, String path, String fileName, FileCallback callback);

    interface FileCallback {
        /** progress is 0..1 of total bytes. */
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }
}
