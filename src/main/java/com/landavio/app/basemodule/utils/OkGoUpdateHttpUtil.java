/*
 * Carries out the update library's HTTP calls with one shared OkHttp client: asyncPost sends the
 * update check as a form POST, and download streams the package to a file. OkHttp runs both calls
 * on its own threads, and every callback is posted through a main-looper Handler, so listeners run
 * on the UI thread. A network failure, a non-2xx status or an I/O error ends in the error callback
 * with a message that holds the cause.
 */
package com.landavio.app.basemodule.utils;

import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * update_app 的网络实现：用 OkHttp 检查更新、下载新版本安装包，回调都在主线程。
 */
public class OkGoUpdateHttpUtil implements HttpManager {
    /**
     * One client serves every instance, so update checks and downloads share its connections and
     * threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        // enqueue returns at once and the reply arrives on an OkHttp worker thread, which is why
        // results go through postResult.
        CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postResult(callBack, null, "检查更新失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body on both branches, so the connection is
                // released even when the status is an error.
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful()) {
                        postResult(callBack, body.string(), null);
                    } else {
                        postResult(callBack, null, "检查更新失败：HTTP " + response.code());
                    }
                }
            }
        });
    }

    /**
     * Passes either the body text or the error to the caller on the main thread. A null error
     * means success.
     */
    private void postResult(final Callback callBack, final String result, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callBack.onResponse(result);
                } else {
                    callBack.onError(error);
                }
            }
        });
    }

    /**
     * Streams url into path/fileName. Progress is reported each time a whole percent is reached
     * (progress 0..1, total bytes; total is -1 when the server sends no length).
     */
    @Override
    public void download(String url, String path, String fileName, final FileCallback callback) {
        final File file = new File(path, fileName);
        // Posted before the request starts, so on the main queue onBefore runs ahead of any
        // progress or result callback.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore();
            }
        });
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callback, "下载失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        postError(callback, "下载失败：HTTP " + response.code());
                        return;
                    }
                    // contentLength is -1 when the server sends no length; then the total > 0
                    // check posts no progress at all, only the final result.
                    final long total = body.contentLength();
                    // Creates any missing folders of the target path; FileOutputStream then writes
                    // the file from the start.
                    file.getParentFile().mkdirs();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastPercent = -1;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            // Posts only when the whole percent changes, not on every 8 KB read.
                            // For example, with total 10,000,000, the first read gives
                            // 8192*100/total = 0, which differs from -1, so 0% is posted; the next
                            // post waits until done reaches 100,000.
                            if (total > 0 && (int) (done * 100 / total) != lastPercent) {
                                lastPercent = (int) (done * 100 / total);
                                // Captured as a final local, so each posted Runnable keeps the
                                // fraction of its own chunk.
                                final float progress = done / (float) total;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(progress, total);
                                    }
                                });
                            }
                        }
                    }
                    // Posted after both streams have closed, so the file is complete when
                    // onResponse receives it.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(file);
                        }
                    });
                } catch (IOException e) {
                    // An error while reading the body or writing the file is reported through the
                    // same main-thread error path.
                    postError(callback, "下载失败：" + e.getMessage());
                }
            }
        });
    }

    private void postError(final FileCallback callback, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(msg);
            }
        });
    }
}
