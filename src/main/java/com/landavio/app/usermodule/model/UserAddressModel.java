/*
 * Wraps shipping-address requests to LandaVioApi: a paged address list, deleting an address and
 * saving an edited one. Every request builds the API proxy, applies DefaultTransformer and the
 * view's bindToLife, and reports through a callback that may be null. Deleting and saving both
 * post a parameter map to the same EditAddress endpoint and share one callback interface. The
 * isDelete entry and the field set in the map decide which operation the request performs.
 */
package com.landavio.app.usermodule.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.entity.PlatformGiveAddressDialogEntity;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAddressModel extends BaseModel {

    /**
     * Read on every request for bindToLife, so it has to be non-null before any method runs.
     */
    private IBaseView mView;

    public UserAddressModel(IBaseView view){
        this.mView = view;
    }


    /**
     * 获取用户收货地址 列表
     * @param uid
     * @param pageNo  分页
     */
    public void getMyAddressList(String uid,String pageNo,final IMyAddressListCallback callback){
        // pageNo is passed through unchanged. The list arrives as PlatformGiveAddressDialogEntity
        // items, the same type that editAddress later sends back.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .myAddressList(uid, pageNo)
                .compose(new DefaultTransformer<List<PlatformGiveAddressDialogEntity>>())
                .compose(mView.<List<PlatformGiveAddressDialogEntity>>bindToLife())
                .subscribe(new RxObserver<List<PlatformGiveAddressDialogEntity>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        if (callback != null){
                            callback.fail(code,message);
                        }
                    }

                    @Override
                    public void onSuccess(List<PlatformGiveAddressDialogEntity> addressList) {
                        // With a null callback the fetched list is discarded.
                        if (callback!=null){

                            callback.success(addressList);
                        }

                    }
                });
    }

    public interface IMyAddressListCallback{
        void fail(String code,String errorMsg);
        void success(List<PlatformGiveAddressDialogEntity> addresses);
    }

    /**
     * 删除 地址
     * @param uid
     * @param aid
     */
    public void delAddress(String uid,String aid,final IEditAddressCallback callback){

        // A delete goes through EditAddress with only uid, aid and isDelete set to the string 1.
        // The other address fields are left out of the map entirely.
        Map<String,Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("aid",aid);
        params.put("isDelete","1");

        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .EditAddress(params)
                .compose(new DefaultTransformer<CodeEntity>())
                .compose(mView.<CodeEntity>bindToLife())
                .subscribe(new RxObserver<CodeEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        if (callback != null){
                            callback.fail(code,message);
                        }
                    }

                    @Override
                    public void onSuccess(CodeEntity codeEntity) {
                        if (callback != null){
                            callback.success(codeEntity);
                        }
                    }

                });
    }

    /**
     * Shared by delAddress and editAddress. An implementation therefore cannot tell from the
     * callback alone which of the two operations finished.
     */
    public interface IEditAddressCallback{
        void fail(String code,String errorMsg);
        void success(CodeEntity codeEntity);
    }

    /**
     * 编辑保存 收货地址
     */
    public void editAddress(String uid, PlatformGiveAddressDialogEntity entity,final IEditAddressCallback callback){

        // entity is dereferenced for every field, so a null entity throws before any request is
        // made. Because the map holds Object values, longitude, latitude and isDefault are put in
        // with whatever types the entity declares.
        Map<String,Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("aid",entity.id);
        params.put("name",entity.name);
        params.put("phone",entity.phone);
        params.put("location",entity.location);
        params.put("longitude",entity.longitude);
        params.put("latitude",entity.latitude);
        params.put("detail",entity.detail);
        params.put("isDefault",entity.isDefault);

        // This request goes to the same EditAddress endpoint as delAddress but carries no isDelete
        // entry, and it forwards the returned CodeEntity to success.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .EditAddress(params)
                .compose(new DefaultTransformer<CodeEntity>())
                .compose(mView.<CodeEntity>bindToLife())
                .subscribe(new RxObserver<CodeEntity>() {
                    @Override
                    public void onFail(String code, String message) {
                        if (callback != null){
                            callback.fail(code,message);
                        }
                    }

                    @Override
                    public void onSuccess(CodeEntity codeEntity) {
                        if (callback != null){
                            callback.success(codeEntity);
                        }
                    }
                });


    }

}
