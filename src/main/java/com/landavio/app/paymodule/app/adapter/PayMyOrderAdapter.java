/*
 * Binds each goods item of an order into an evaluation row: product image and title, a comment
 * field, a star rating and a three-column image grid run by a UserEvaluateAdapter. User edits are
 * written straight back into the GoodsEntity objects of the list given to the constructor, so
 * whoever holds that list reads the comments, scores and image counts from it. Tapping upload in a
 * row stores that row's grid adapter and goods item in static fields and starts the image picker
 * with PayMyOrderJudgeActivity.REQUEST_CODE. Deleting a picture drops its path from
 * PayMyOrderJudgeActivity.mUploadFilePath.
 */
package com.landavio.app.paymodule.app.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landavio.app.basemodule.custom_view.CustomAnimRatingBar;
import com.landavio.app.basemodule.entity.MyOrderListEntity;
import com.landavio.app.paymodule.R;
import com.landavio.app.paymodule.app.activity.PayMyOrderJudgeActivity;
import com.landavio.app.usermodule.adapter.UserEvaluateAdapter;
import com.donkingliang.imageselector.utils.ImageSelector;

import java.util.List;

/**
 *订单评价列表适配器
 */
public class PayMyOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MyOrderListEntity.GoodsEntity> goodsEntityList;
    /**
     * Set on each upload tap to the grid adapter of the tapping row. Being static, it is shared by
     * all instances and holds only the row of the most recent tap.
     */
    public static UserEvaluateAdapter currentAdapter;
    /**
     * The goods item of that row, so the picked paths can be queued with that item's.
     */
    public static MyOrderListEntity.GoodsEntity currentGoods;

    /**
     * Keeps the caller's list itself rather than a copy, so the entities the rows write into are
     * the caller's own. A null list shows no rows.
     */
    public PayMyOrderAdapter(List<MyOrderListEntity.GoodsEntity> entityList) {
        goodsEntityList = entityList;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_good_list, parent,
                        false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A failure while binding is only printed, and the recycled row keeps showing whatever it
        // last held.
        try {
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).bindViewHolder(position, goodsEntityList.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return goodsEntityList == null ? 0 : goodsEntityList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImg;
        RecyclerView recyclerView;
        TextView tipTv;
        TextView remainingWordsTv;
        EditText commentEt;
        CustomAnimRatingBar zlStarBar;
        View lineView;
        UserEvaluateAdapter mAdapter;
        TextWatcher commentWatcher;

        ViewHolder(View view) {
            super(view);
            tipTv = view.findViewById(R.id.activity_judge_shop_tv);
            iconImg = view.findViewById(R.id.activity_judge_shop_img);
            commentEt = view.findViewById(R.id.activity_judge_comment_et);
            remainingWordsTv = view.findViewById(R.id.activity_judge_evaluation_surplus_tv);
            recyclerView = view.findViewById(R.id.activity_judge_recyclerview);
            zlStarBar = view.findViewById(R.id.activity_judge_zl_start);
            lineView = view.findViewById(R.id.item_line_view);//商品底部线
            zlStarBar.setRating(5.0F);
            // Three thumbnails per line. The grid adapter is made once per holder and kept across
            // rebinds; only its callback is swapped in bindViewHolder.
            GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), 3);
            recyclerView.setLayoutManager(layoutManager);
            mAdapter = new UserEvaluateAdapter(view.getContext());
            recyclerView.setAdapter(mAdapter);

        }

        void bindViewHolder(int position, final MyOrderListEntity.GoodsEntity goodsEntity) {
            Glide.with(itemView.getContext()).load(goodsEntity.imgUrl).into(iconImg);
            tipTv.setText(goodsEntity.title);
            // Set anew on every bind so the callback closes over the entity now in this row, not
            // the one the recycled holder showed before.
            mAdapter.setCallback(new UserEvaluateAdapter.UploadCallback() {//回调需要设置图片个数参数

                @Override
                public void upload(int upImg) {
                    currentAdapter = mAdapter;
                    currentGoods = goodsEntity;
                    // Limits the picker to the slots left out of five: with judge_upImg at 2, at
                    // most 3 more images can be chosen. The Activity cast needs the row to be
                    // inflated with an Activity context.
                    ImageSelector.builder()
                            .useCamera(true)
                            .setSingle(false)
                            .setMaxSelectCount(5 - goodsEntity.judge_upImg)
                            .setViewImage(true)
                            .start((Activity) itemView.getContext(), PayMyOrderJudgeActivity.REQUEST_CODE);
                }

                @Override
                public void del(int upImg, String filePath, int judgeUpImg) {
                    // A failure removing the path is only printed, and the count below is still
                    // updated from judgeUpImg.
                    try {
                        PayMyOrderJudgeActivity.mUploadFilePath.remove(filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    goodsEntity.judge_upImg = judgeUpImg;

                }

                @Override
                public void add(int judgeUpImg) {
                    goodsEntity.judge_upImg = judgeUpImg;
                }

            });
            // One watcher per row: the one of the item bound before is removed, so typing only
            // writes to the entity at this position, and the field shows that entity's text.
            commentEt.removeTextChangedListener(commentWatcher);
            commentWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Recomputed from the full text on each change, so 20 typed characters show
                    // 剩余130字.
                    remainingWordsTv.setText("剩余" + (150 - s.length()) + "字");
                }

                @Override
                public void afterTextChanged(Editable s) {
                    goodsEntity.judge_content=commentEt.getText().toString();
                }
            };
            commentEt.addTextChangedListener(commentWatcher);
            // Runs after the watcher is attached, so loading the stored text also refreshes the
            // remaining-words label. A null judge_content leaves the field empty and is written
            // back as an empty string.
            commentEt.setText(goodsEntity.judge_content);


            zlStarBar.setmOnStarChangeListener(new CustomAnimRatingBar.onStarChangedListener() {
                @Override
                public void onStarChange(CustomAnimRatingBar simpleRatingBar, float rating) {
                    // The rating is truncated to a whole number and stored as text, so 4.5 stars
                    // becomes "4". Nothing is stored until the stars change.
                    goodsEntity.judge_MSScore = (int) zlStarBar.getRating() + "";
                }
            });
        }
    }
}
