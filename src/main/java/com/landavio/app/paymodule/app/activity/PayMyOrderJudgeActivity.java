/*
 * Lets a user rate a finished order with two overall star ratings plus, for each goods item, a
 * text, a score and picked photos. Picked paths arrive in onActivityResult, are checked against
 * the current item's adapter list and queued in the static mUploadFilePath in goods order. Tapping
 * the title's right text starts uploadPics, which sends the queue in batches of up to five and
 * collects the returned file names in uploadImgList. request then posts the judge, slicing those
 * names back to each goods item by its judge_upImg count. The loading view stays up across the
 * whole chain and is hidden on a failure or on the final reply.
 */
package com.landavio.app.paymodule.app.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.custom_view.CustomAnimRatingBar;
import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.entity.MyOrderListEntity;
import com.landavio.app.basemodule.entity.UploadImgEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.model.ImageUploadModel;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;
import com.landavio.app.paymodule.R;
import com.landavio.app.paymodule.app.adapter.PayMyOrderAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reached through this router path, which order cards build with an "entity" extra holding the
 * order to judge.
 */
@Route(path = "/pay/order_judge")
public class PayMyOrderJudgeActivity extends BaseActivity implements IBaseView {

    private PayMyOrderAdapter mAdapter;
    private RecyclerView contentRecyclerView;
    private CustomAnimRatingBar tdStarBar;
    private CustomAnimRatingBar wlStarBar;//物流星级

    /**
     * onActivityResult only reads results carrying this code, so a photo picker must be started
     * with it for its paths to be taken.
     */
    public static final int REQUEST_CODE = 1;

    private ImageUploadModel imageUploadModel = new ImageUploadModel(this);

    /**
     * Local image paths waiting to be uploaded, in goods order (each item's in the order picked).
     * The list is static, so it outlives this instance; onDestroy clears it so a later judge
     * screen starts empty.
     */
    public static List<String> mUploadFilePath = new ArrayList<>();

    /**
     * Server file names (fileName1 of each upload reply) appended batch after batch in queue
     * order, so request can slice them by goods position.
     */
    private List<String> uploadImgList = new ArrayList<>();

    /**
     * The order being judged; its good list backs the adapter and supplies ids, texts, scores and
     * image counts to request.
     */
    private MyOrderListEntity entity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_my_order_judge;
    }

    @Override
    protected void initData() {
        // initViews reads entity.good straight away, so this must have run before it.
        entity = (MyOrderListEntity) getIntent().getSerializableExtra("entity");
    }

    @Override
    protected void initViews() {
        TextView rightTv = initTitle("评价订单").getRightTv();
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("发布");
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publishing always goes through the upload chain first; request is reached from
                // there once the queue is empty or its last batch has succeeded.
                uploadPics();
            }
        });
        contentRecyclerView = findViewById(R.id.activity_content_recyclerview);
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PayMyOrderAdapter(entity.good);
        contentRecyclerView.setAdapter(mAdapter);

        tdStarBar = findViewById(R.id.activity_judge_td_start);
        wlStarBar = findViewById(R.id.activity_judge_wl_start);

        // Both ratings start at five, so a user who never touches them sends 5 for FWScore and
        // FHScore.
        tdStarBar.setRating(5);
        wlStarBar.setRating(5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, such as a picker closed without a result, is ignored.
        if (requestCode == REQUEST_CODE && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null) {
                try {
                    if (paths.size() > 0) {
                        for (int i = 0; i < paths.size(); i++) {
                            String path = paths.get(i);
                            // currentAdapter and currentGoods are static fields on the adapter
                            // naming the goods item the paths belong to; while currentAdapter is
                            // null every picked path is skipped.
                            if (PayMyOrderAdapter.currentAdapter != null) {
                                ArrayList<String> mList = PayMyOrderAdapter.currentAdapter.getImgBeanList();
                                boolean isEqual = false;
                                for (int j = 0; j < mList.size(); j ++) {
                                    String checkPath = mList.get(j);
                                    if (path.equals(checkPath)){
                                        isEqual = true;
                                        break;
                                    }
                                }
                                // One repeat ends the whole selection: paths after it are neither
                                // shown nor queued, while those before it stay added.
                                if (isEqual) {
                                    Toast.makeText(this, "不要选择重复的图片", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The path goes to the adapter, and into the upload queue after the
                                // paths of its goods item and of the items above it, as request()
                                // hands the names out by goods position.
                                PayMyOrderAdapter.currentAdapter.addImgPath(path);
                                // at sums judge_upImg over goods 0 up to and including the current
                                // one; for counts 2 and 1 with the current goods second, at is 3
                                // and the path is inserted at index 2.
                                int at = 0;
                                for (int k = 0; k <= entity.good.indexOf(PayMyOrderAdapter.currentGoods); k++) {
                                    at += entity.good.get(k).judge_upImg;
                                }
                                mUploadFilePath.add(at - 1, path);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * Works recursively: each pass uploads at most five queued paths and calls itself again after
     * removing them. For seven paths the first pass sends five, the second sends the remaining two
     * and then calls request; an empty queue goes straight to request.
     */
    private void uploadPics() {
        // Runs on every recursive pass; showLoading checks isShowLoading, so the view is shown
        // only once.
        showLoading();
        if (mUploadFilePath.size() == 0) {
            request();
        } else if (mUploadFilePath.size() > 5) {
            // Upload in batches of five, then continue with the rest
            List<String> uploadList = mUploadFilePath.subList(0, 5);
            // The count is sent as a string next to the user id, and the five paths are the head
            // of the static queue.
            imageUploadModel.upload(LoginManager.getInstance().getUserId(),
                    uploadList.size() + "", uploadList, new ImageUploadModel.IUploadCallback() {
                        @Override
                        public void uploadSuccess(List<UploadImgEntity> imgUrlList) {
                            for (int i = 0; i < imgUrlList.size(); i++) {
                                uploadImgList.add(imgUrlList.get(i).fileName1);
                            }
                            // Exactly five are removed, matching the batch just sent, before the
                            // next pass reads the queue again.
                            for (int i = 0; i < 5; i++) {
                                mUploadFilePath.remove(0);
                            }
                            uploadPics();
                        }

                        @Override
                        public void uploadFail(String code, String message) {
                            // A failed batch ends the chain here, hiding the loading view and
                            // showing the message from the upload reply.
                            hideLoading();
                            Toast.makeText(PayMyOrderJudgeActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            imageUploadModel.upload(LoginManager.getInstance().getUserId(),
                    mUploadFilePath.size() + "", mUploadFilePath, new ImageUploadModel.IUploadCallback() {
                        @Override
                        public void uploadSuccess(List<UploadImgEntity> imgUrlList) {
                            for (int i = 0; i < imgUrlList.size(); i++) {
                                uploadImgList.add(imgUrlList.get(i).fileName1);
                            }
                            // Last or only batch: uploadImgList now holds every name, so the judge
                            // is posted.
                            request();
                        }

                        @Override
                        public void uploadFail(String code, String message) {
                            hideLoading();
                            Toast.makeText(PayMyOrderJudgeActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    private void request() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", LoginManager.getInstance().getUserId());
        params.put("oid", entity.id);
        // The int cast truncates the rating before it is turned into a string, so a value such as
        // 4.5 is sent as "4".
        params.put("FWScore", (int) tdStarBar.getRating() + "");
        params.put("FHScore", (int) wlStarBar.getRating() + "");

        List<String> datas = new ArrayList<>();
        try {
            // Index in uploadImgList where the current goods item's names start; it advances by
            // that item's judge_upImg after each item.
            int currPosition = 0;
            for (int j = 0; j < entity.good.size(); j++) {
                Map<String, Object> innerParams = new HashMap<>();
                innerParams.put("id", entity.good.get(j).id);
                innerParams.put("skuId", entity.good.get(j).skuId);
                innerParams.put("judgeContet", entity.good.get(j).judge_content);

                List<Map<String, Object>> judgeImgUrls = new ArrayList<>();
                // Names are keyed fileName1, fileName2 and so on within each item: with counts 2
                // and 1, the first item gets uploadImgList[0] and [1], and the second gets [2] as
                // its fileName1.
                for (int i = 0; i < entity.good.get(j).judge_upImg; i++) {
                    Map<String, Object> mData = new HashMap<>();
                    mData.put("fileName" + (i + 1), uploadImgList.get(i + currPosition));
                    judgeImgUrls.add(mData);
                }
                currPosition += entity.good.get(j).judge_upImg;
                innerParams.put("judgeImgUrls", judgeImgUrls);
                innerParams.put("MSScore", entity.good.get(j).judge_MSScore);
                // Each goods item is serialised to its own JSON string, so goodsJudge holds a list
                // of strings, not nested objects.
                String goodsJudge = new Gson().toJson(innerParams);
                datas.add(goodsJudge);
            }
        } catch (Exception ex) {
            // An exception stops the loop, but the goods already built are still sent.
            ex.printStackTrace();
        }
        params.put("goodsJudge", datas);


        HttpClient.getInstance().getRetrofitClient()
                .build(LandaVioApi.class)
                .myOrderJudge(params)
                .compose(new DefaultTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new RxObserver<CodeEntity>() {
                    @Override
                    public void onFail(String code, String message) {
                        hideLoading();
                        Toast.makeText(PayMyOrderJudgeActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(CodeEntity entity) {
                        hideLoading();
                        Toast.makeText(PayMyOrderJudgeActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
                        // The success toast shows first; finish is skipped if the screen is
                        // already finishing.
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                });
    }

    @Override
    public void showLoading() {
        // Errors from the loading view are ignored, so showing it never breaks the upload chain.
        try {
            if (!loadingView.isShowLoading()) {
                loadingView.showLoading();
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void hideLoading() {
        try {
            if (loadingView.isShowLoading()) {
                loadingView.hideLoading();
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void showErrMsg(String code, String errMsg) {
        Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        mUploadFilePath.clear();
        super.onDestroy();
    }
}
