// Stand-in for update_app (com.vector.update_app, not served): the app's own HTTP side, through
// which the update is checked and downloaded.
package com.vector.update_app;

import java.io.File;
import java.util.Map;

public interface HttpManager {
    /** Posts params as a form to url; the answer's body, or the failure, comes back on the main thread. */
    void asyncPost(String url, Map<String, String> params, Callback callBack);

    /** Downloads url to path/fileName, reporting through callback on the main thread. */
    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {
        /** progress is 0..1 of total bytes. */
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }
}
