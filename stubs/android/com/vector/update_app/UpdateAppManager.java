// Stand-in for update_app (com.vector.update_app, not served): the update check and download.
// checkNewApp posts the check to the update url through the app's HttpManager, hands the answer to
// the caller's parseJson and calls hasNewApp or noNewApp;
// download fetches the bean's apk through the app's HttpManager with progress and, when the
// caller's onFinish asks for it, starts the system installer for the file.
package com.vector.update_app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vector.update_app.service.DownloadService;

import java.io.File;
import java.util.HashMap;

public class UpdateAppManager {
    private final Activity mActivity;
    private final HttpManager mHttpManager;
    private final String mUpdateUrl;
    private UpdateAppBean mUpdateApp;

    private UpdateAppManager(Builder builder) {
        mActivity = builder.activity;
        mHttpManager = builder.httpManager;
        mUpdateUrl = builder.updateUrl;
    }

    /** Asks the update url; its answer goes to parseJson, whose bean decides. A failed check finds nothing new. */
    public void checkNewApp(final UpdateCallback callback) {
        mHttpManager.asyncPost(mUpdateUrl, new HashMap<String, String>(), new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                UpdateAppBean bean = callback.parseJson(result);
                if (bean != null && bean.isUpdate()) {
                    mUpdateApp = bean;
                    callback.hasNewApp(bean, UpdateAppManager.this);
                } else {
                    callback.noNewApp("没有新版本");
                }
            }

            @Override
            public void onError(String error) {
                callback.noNewApp(error);
            }
        });
    }

    /** Downloads the apk into the app's (external) cache dir, named after the URL's last segment. */
    public void download(final DownloadService.DownloadCallback callback) {
        String url = mUpdateApp.getApkFileUrl();
        File dir = mActivity.getExternalCacheDir() != null ? mActivity.getExternalCacheDir() : mActivity.getCacheDir();
        String name = Uri.parse(url).getLastPathSegment();
        mHttpManager.download(url, dir.getAbsolutePath(), name != null ? name : "update.apk", new HttpManager.FileCallback() {
            private boolean maxSet;

            @Override
            public void onBefore() {
                callback.onStart();
            }

            @Override
            public void onProgress(float progress, long total) {
                if (!maxSet) {
                    maxSet = true;
                    callback.setMax(total);
                }
                callback.onProgress(progress, total);
            }

            @Override
            public void onResponse(File file) {
                if (callback.onFinish(file) && !callback.onInstallAppAndAppOnForeground(file)) {
                    Intent install = new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mActivity.startActivity(install);
                }
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        /** Where the check is asked. */
        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        /** Whether the check is a POST; the app asks for nothing else, so it is always posted. */
        public Builder setPost(boolean post) {
            return this;
        }

        /** The activity, the HttpManager and the update url are required: without them there is no check. */
        public UpdateAppManager build() {
            if (activity == null || httpManager == null || TextUtils.isEmpty(updateUrl)) {
                throw new NullPointerException("update_app: activity, httpManager and updateUrl are required");
            }
            return new UpdateAppManager(this);
        }
    }
}
