/*
 * Runs the two remote lookups for the address-editing screen and hands their outcomes to an
 * IEditAddressCallBack, which in this module is the presenter. Keyword search goes through a
 * Retrofit client for the map service's base URL with RxJava. The coordinate lookup posts a form
 * with OkHttpUtils and parses the JSON reply with Gson. Both paths report errors through the same
 * requestFail method, so that method alone does not tell the receiver which lookup failed.
 */
package com.landavio.app.mapmodule.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.TencentAddress;
import com.landavio.app.basemodule.entity.tencent_map.TencentGeocoderPois;
import com.landavio.app.basemodule.entity.tencent_map.TencentGeocoderResult;
import com.landavio.app.basemodule.entity.tencent_map.TencentGeocoderRoot;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;
import com.landavio.app.basemodule.utils.LogUtil;
import com.landavio.app.basemodule.utils.UrlUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.Call;

public class EditAddressModel extends BaseModel {
    private IBaseView mView;
    /**
     * Built once per instance from the geocoder endpoint through UrlUtil.pageUrl; the location
     * itself is added later as a form parameter, not appended to this string.
     */
    private String url=UrlUtil.pageUrl("https://apis.map.qq.com/ws/geocoder/v1/?location=");
    private IEditAddressCallBack callBack;

    public EditAddressModel(IBaseView view, IEditAddressCallBack callBack) {
        this.mView = view;
        this.callBack = callBack;
    }


    //腾讯地址检索
    public void getTencentAddress(String keyword, String regin, String key) {
        // Builds a client for the service root and calls the search endpoint with the keyword, the
        // region, a fixed 1 and the key; DefaultTransformer types the result as a
        // List<TencentAddress>.
        HttpClient.getInstance().getRetrofitClient("https://apis.map.qq.com/")
                .build(LandaVioApi.class)
                .getTencentAddress(keyword, regin, 1,key)
                .compose(new DefaultTransformer<List<TencentAddress>>())
                .compose(mView.bindToLife())
                .subscribe(new RxObserver<List<TencentAddress>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the subscription to BaseModel's setDisposable.
                        setDisposable(d);
                        LogUtil.e("onSubscribe!!!：");
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // The failure code and message from RxObserver are forwarded unchanged.
                        callBack.requestFail(code, msg);
                    }

                    @Override
                    public void onSuccess(List<TencentAddress> tencentAddressList) {
                        callBack.searchSuccess(tencentAddressList);
                    }
                });

    }


    //腾讯根据经纬度转地址
    public void getTencentGeocoder( String location) {

        // Posts the lookup as form parameters. The location string is sent as received, and the
        // presenter builds it as "latitude,longitude".
        OkHttpUtils
                .post()
                .url(url)
                .addParams("location", location)
                .addParams("get_poi", "1")
                .addParams("key", "YOUR_TENCENT_MAP_KEY")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport errors are reported with code "0" and a fixed message, the
                        // same pair used for parse failures below.
                        callBack.requestFail("0","地址获取失败");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e("mwb:"+response);
                        Gson gson=new Gson();
                        // Any exception in this block, including malformed JSON, a missing result
                        // or one thrown by requsterPOI itself, is turned into the same requestFail
                        // call.
                        try {
                            TencentGeocoderResult res=gson.fromJson(response,TencentGeocoderRoot.class).getResult();
                            callBack.requsterPOI(res.getPois());
                        }catch (Exception e){
                            callBack.requestFail("0","地址获取失败");
                        }

                    }
                });

    }

    /**
     * searchSuccess carries search results, requsterPOI carries geocoder POIs, and requestFail
     * is shared by both lookups.
     */
    public interface IEditAddressCallBack {
        void searchSuccess(List<TencentAddress> list);

        void requsterPOI(List<TencentGeocoderPois> list);


        void requestFail(String code, String msg);
    }
}
