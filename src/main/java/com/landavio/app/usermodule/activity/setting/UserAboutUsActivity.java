/*
 * Shows a web page in Tencent's WebView (com.tencent.smtt.sdk). initData reads the title and
 * resolves the url through UrlUtil.pageUrl, and initViews loads the page with JavaScript on,
 * showing load progress in a bar that is hidden when the page finishes. Back steps through the
 * page history before it leaves, and the WebView is resumed, paused and destroyed along with the
 * activity.
 */
package com.landavio.app.usermodule.activity.setting;

import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.utils.UrlUtil;
import com.landavio.app.usermodule.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页: shows the page in "url" under the title in "title" (about us, help, agreement, messages,
 * ads, map links). A url without a scheme is a page of the shop's server.
 */
@Route(path = "/user/about_us")
public class UserAboutUsActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;

    private String mTitle;
    private String mUrl;

    @Override
    protected int getLayoutId() {
        // The route plan's layout: the same title bar, progress bar and WebView.
        return R.layout.activity_user_tentent_map_us;
    }

    @Override
    protected void initData() {
        mTitle = getIntent().getStringExtra("title");
        mUrl = UrlUtil.pageUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initViews() {
        initTitle(mTitle);
        webView = findViewById(R.id.user_activity_about_webview);
        progressBar = findViewById(R.id.activity_user_web_progressbar);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hidden once the first page finishes and never shown again, so pages reached
                // later through links load without the bar.
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(mUrl);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onBackPressed() {
        // Back pages through the WebView history first, and closes the activity only from the
        // first page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        // The WebView pauses before the activity does and resumes after it.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity is torn down; it must not be used after this
        // call.
        webView.destroy();
        super.onDestroy();
    }
}
