/*
 * Uploads one or several image files to the photo endpoint as a multipart form and reports the
 * parsed result list through an IUploadCallback. Both upload overloads build the same form: "uid"
 * and "count" text fields followed by file parts named fileName1, fileName2 and so on. They send
 * it through the shared HttpClient on its default base URL. The call passes through
 * DefaultTransformer and then the view's bindToLife transformer, and on subscription its
 * Disposable is handed to BaseModel through setDisposable. The callback may be null, in which case
 * results are simply dropped.
 */
package com.landavio.app.basemodule.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.UploadImgEntity;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ImageUploadModel extends BaseModel {

    /**
     * Supplies bindToLife for every request this model sends; it is set once in the constructor.
     */
    private IBaseView mView;

    public ImageUploadModel(IBaseView baseView) {
        this.mView = baseView;
    }

    public void upload(String uid, String count, String filePath, IUploadCallback uploadCallback) {
        File file = new File(filePath);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // Every file is labelled image/jpeg whatever its real format. OkHttp reads the file only
        // when the body is written, so a bad path shows up during the request, not here.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("uid", uid);
        builder.addFormDataPart("count", count);
        // The single file uses the same part name as the first file of the list overload, so the
        // server sees one form shape from both methods.
        builder.addFormDataPart("fileName1", file.getName(), fileBody);
        MultipartBody multipartBody = builder.build();
        // DefaultTransformer is applied first, then the transformer returned by the view's
        // bindToLife.
        HttpClient.getInstance().getRetrofitClient()
                .build(LandaVioApi.class)
                .uploadPhoto(multipartBody)
                .compose(new DefaultTransformer<>())
                .compose(mView.bindToLife())
                .subscribe(new RxObserver<List<UploadImgEntity>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands this subscription to BaseModel so it can be disposed from there.
                        ImageUploadModel.this.setDisposable(d);
                    }

                    @Override
                    public void onFail(String error_no, String error_info) {
                        // The null check lets callers pass no callback; error_no and error_info
                        // are forwarded unchanged.
                        if (uploadCallback != null) {
                            uploadCallback.uploadFail(error_no, error_info);
                        }
                    }

                    @Override
                    public void onSuccess(List<UploadImgEntity> uploadImgModels) {
                        if (uploadCallback != null) {
                            uploadCallback.uploadSuccess(uploadImgModels);
                        }
                    }
                });
    }

    public void upload(String uid, String count, List<String> filePathList, IUploadCallback uploadCallback) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("uid", uid);
        // count is sent exactly as given and is not checked against the number of paths.
        builder.addFormDataPart("count", count);
        // Part names are 1-based, so three paths give fileName1, fileName2 and fileName3. An empty
        // list sends only uid and count.
        for (int i = 0; i < filePathList.size(); i++) {
            File file = new File(filePathList.get(i));
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            builder.addFormDataPart("fileName" + (i + 1), file.getName(), fileBody);
        }
        MultipartBody multipartBody = builder.build();
        HttpClient.getInstance().getRetrofitClient()
                .build(LandaVioApi.class)
                .uploadPhoto(multipartBody)
                .compose(new DefaultTransformer<>())
                .compose(mView.bindToLife())
                .subscribe(new RxObserver<List<UploadImgEntity>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        ImageUploadModel.this.setDisposable(d);
                    }

                    @Override
                    public void onFail(String error_no, String error_info) {
                        if (uploadCallback != null) {
                            uploadCallback.uploadFail(error_no, error_info);
                        }
                    }

                    @Override
                    public void onSuccess(List<UploadImgEntity> uploadImgModels) {
                        if (uploadCallback != null) {
                            uploadCallback.uploadSuccess(uploadImgModels);
                        }
                    }
                });
    }

    public interface IUploadCallback {
        void uploadSuccess(List<UploadImgEntity> uploadImgModels);

        void uploadFail(String error_no, String error_info);
    }

}
