// Stand-in for update_app (com.vector.update_app, not served): the update check and download.
// checkNewApp hands the check's answer to the caller's parseJson and calls hasNewApp or noNewApp;
// download fetches the bean's apk through the app's HttpManager with progress and, when the
// caller's onFinish asks for it, starts the system installer for the file.
package com.vector.update_app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vector.update_app.service.DownloadService;

import java.io.File;

public class UpdateAppManager {
    private final Activity mActivity;
    private final HttpManager mHttpManager;
    private UpdateAppBean mUpdateApp;

    private UpdateAppManager(Builder builder) {
        mActivity = builder.activity;
        mHttpManager = builder.httpManager;
    }

    /**
     * The caller sets no check URL (it already has the version answer from its own API), so there
     * is nothing to fetch: parseJson gets an empty answer and its bean decides.
     */
    public void checkNewApp(UpdateCallback callback) {
        UpdateAppBean bean = callback.parseJson("");
        if (bean != null && bean.isUpdate()) {
            mUpdateApp = bean;
            callback.hasNewApp(bean, this);
        } else {
            callback.noNewApp("没有新版本");
        }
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

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        /** Whether a check request would be a POST; the caller sets no check URL, so none is sent. */
        public Builder setPost(boolean post) {
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
