/*
 * Shows a web route plan from the device's current position to a destination passed in by the
 * caller. initData reads the destination name and coordinates from intent extras. initViews sets
 * up the WebView first, then gets location permission on Android 6.0 and later and starts a
 * location request. The first location callback builds the route URL from both points, loads it
 * and stops further updates. Inside the page, map-app links go to the installed map app or to a
 * download page, and file downloads go to an external browser.
 */
package com.landavio.app.usermodule.activity.setting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.utils.UrlUtil;
import com.landavio.app.usermodule.R;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

/**
 * 腾讯地图
 */
@Route(path = "/user/tencent_map")
public class UserLocalRouteplanActivity extends BaseActivity implements TencentLocationListener {

    private WebView webView;
    private ProgressBar progressBar;

    private String mTitle;

    private String mUrl;

    /**
     * Stays true until the first page finishes loading, and the progress bar follows loading only
     * while it is true, so later navigations inside the page show no progress.
     */
    private boolean isFistLoad = true;
    private TencentLocationManager locationManager;
    private String eword = "";
    /**
     * Destination longitude and latitude, sent as the end point x and y of the route URL; both
     * stay 0.0 if parsing fails.
     */
    private double epointx;
    private double epointy;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_tentent_map_us;
    }

    @Override
    protected void initData() {
        mTitle = "腾讯地图";
        // A missing or non-numeric extra makes parseDouble throw, and the catch only logs it, so
        // fields read before the failure keep their values and later ones keep defaults; for
        // example a missing "latitude" leaves eword and epointx set but epointy at 0.0.
        try {
            eword = getIntent().getStringExtra("eword");
            epointx = Double.parseDouble(getIntent().getStringExtra("longitude"));
            epointy = Double.parseDouble(getIntent().getStringExtra("latitude"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initViews() {
        initTitle(mTitle);
        webView = findViewById(R.id.user_activity_about_webview);
        progressBar = findViewById(R.id.activity_user_web_progressbar);
        // The WebView must be set up before location starts, because the location callback loads
        // the route URL into it.
        initWebView();
        getLocationCity();
    }


    /**
     * 获取当前所在城市信息
     */
    private void getLocationCity() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String[] permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };

            // Only the coarse location permission is checked; if it is already granted, location
            // starts without asking for the other two. Request code 1 is matched in
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 1);
            } else {
                tencentLocation();
            }
        } else {
            // Before Android 6.0 permissions are granted at install time, so location starts
            // directly.
            tencentLocation();
        }

    }

    private void tencentLocation() {
        // Registers this activity as the listener; onLocationChanged removes it after the first
        // callback, so only one result is used.
        locationManager = TencentLocationManager.getInstance(this);
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setRequestLevel(3);
        locationManager.requestLocationUpdates(request, this);
    }

    private void initWebView() {
        progressBar.setVisibility(View.VISIBLE);

        WebSettings webSetting = webView.getSettings();
        webSetting.setLoadWithOverviewMode(false);
        webSetting.setSaveFormData(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setUseWideViewPort(true);

        webView.setInitialScale(1);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setBlockNetworkImage(false);
        webSetting.setDomStorageEnabled(true);
        // Page geolocation data is stored in the app-private "database" directory.
        webSetting.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setTextZoom(100);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only the first load drives the bar; once isFistLoad is cleared, progress events
                // are ignored.
                if (isFistLoad) {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clearing the flag here stops progress display for every later page load in this
                // activity.
                isFistLoad = false;
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Links with this scheme open the installed map app through ACTION_VIEW and close
                // this screen; without the app, the page is replaced by the map app download page.
                // In both cases the method still falls through to the default return below, and
                // all other URLs load normally in the WebView.
                if (url.startsWith("qqmap://map/")) {//  查看详细地址
                    boolean available = isAvilible("com.tencent.map");

                    if (available) {
                        view.stopLoading();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        finish();
                    } else {
                        view.stopLoading();
                        view.loadUrl("https://pr.map.qq.com/j/tmap/download?key=YOUR_TENCENT_MAP_KEY");
                    }

                }


                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        // Any download the page starts is handed to an external browsable activity instead of
        // being downloaded in the WebView.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        // The WebView pauses before the activity does, and onResume resumes it after super.
        webView.onPause();
        super.onPause();
    }

    /**
     * 判断腾讯地图是否存在
     */
    private boolean isAvilible(String pkgName) {
        final PackageManager packageManager = getPackageManager();// 获取packagemanager
        // Scans every installed package with a case-insensitive name comparison; flags 0 asks for
        // basic package info only.
        final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(pkgName))
                return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView history and leaves the activity only when there is
        // no history left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, coarse location, decides; a denied phone-state or storage
        // permission alone does not stop location. Any other outcome shows a "location not
        // authorized" toast.
        if (1 == requestCode
                && grantResults.length > 0
                && PackageManager.PERMISSION_GRANTED == grantResults[0]
                ) {

            tencentLocation();
        } else {
            Toast.makeText(this, "定位未授权，无法定位当前位置", Toast.LENGTH_SHORT).show();

        }
    }

    //定位结果的回调
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // On success the URL joins the destination (eword, epointx, epointy) and the current fix
        // (spointx, spointy); for example an end point of 116.4, 39.9 and a fix at 121.5, 31.2
        // gives "...epointx=116.4&epointy=39.9&spointx=121.5&spointy=31.2?referer=...".
        // UrlUtil.pageUrl processes it before loading.
        if (error == TencentLocation.ERROR_OK) {
            String url = "https://apis.map.qq.com/tools/routeplan/eword=" + eword + "&epointx=" + epointx + "&epointy=" + epointy + "&spointx=" + tencentLocation.getLongitude()
                    + "&spointy=" + tencentLocation.getLatitude() + "?referer=示例应用&key=YOUR_TENCENT_MAP_KEY";
            webView.loadUrl(UrlUtil.pageUrl(url));
        } else {
            Toast.makeText(this, "获取当前位置失败，请检查GPS是否开启", Toast.LENGTH_SHORT).show();
        }
        // Updates are removed after the first callback, whether it succeeded or failed, so a
        // failed fix is not retried here.
        locationManager.removeUpdates(this);
    }

    //若设备尚未完全开启，则回调该方法通知状态码
    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }

    @Override
    protected void onDestroy() {
        // locationManager stays null when location never started, for example after permission was
        // denied.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        webView.destroy();
        super.onDestroy();
    }
}
