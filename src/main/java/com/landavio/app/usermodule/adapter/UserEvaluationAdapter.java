/*
 * Lists the user's product evaluations; each row shows the product image, name, text and date, and
 * a read-only star score. setData replaces the entries and addData appends them, each followed by
 * a full refresh. The rating bar is made untouchable when the holder is created, so it only
 * displays the parsed score.
 */
package com.landavio.app.usermodule.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landavio.app.basemodule.custom_view.CustomAnimRatingBar;
import com.landavio.app.basemodule.entity.EvaluationEntity;
import com.landavio.app.usermodule.R;

import java.util.ArrayList;

public class UserEvaluationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Created empty in the constructor and changed only by setData and addData.
     */
    private ArrayList<EvaluationEntity> mData;
    
    public UserEvaluationAdapter() {
        mData = new ArrayList<>();
    }
    
    public void setData(ArrayList<EvaluationEntity> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }
    
    /**
     * Appends after the current entries, as when loading another page.
     */
    public void addData(ArrayList<EvaluationEntity> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EvaluationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_evaluation, parent, false));
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof EvaluationViewHolder) {
                ((EvaluationViewHolder) holder).bindViewHolder(mData.get(position));
            }
        } catch (Exception e) {
            // The error is printed; the score is bound last, so the other fields show this item.
            e.printStackTrace();
        }
    }
    
    @Override
    public int getItemCount() {
        return mData.size();
    }
    
    class EvaluationViewHolder extends RecyclerView.ViewHolder {
    
        ImageView evaluationImg;
        TextView nameTv;
        CustomAnimRatingBar customAnimRatingBar;
        TextView contentTv;
        TextView dateTv;
        
        EvaluationViewHolder(View itemView) {
            super(itemView);
            evaluationImg = itemView.findViewById(R.id.item_user_evaluation_img);
            nameTv = itemView.findViewById(R.id.item_user_evaluation_name_tv);
            customAnimRatingBar = itemView.findViewById(R.id.product_details_ratingbar);
            // Set once in the holder's constructor, since each holder keeps the same rating bar
            // for as long as it is reused.
            customAnimRatingBar.setTouchAble(false);
            contentTv = itemView.findViewById(R.id.item_user_evaluation_content_tv);
            dateTv = itemView.findViewById(R.id.item_user_evaluation_date_tv);
        }
        
        void bindViewHolder(EvaluationEntity evaluationEntity) {
            // Glide loads the product image from the entity's image URL into the row.
            Glide.with(itemView.getContext()).load(evaluationEntity.gimgUrl).into(evaluationImg);
            nameTv.setText(evaluationEntity.gname);
            contentTv.setText(evaluationEntity.jcontent);
            // The label means "evaluation time" and is put in front of the date string as given.
            dateTv.setText("评价时间："+evaluationEntity.jdate);
            // The score string is parsed, e.g. "4.5" gives 4.5 stars. A null or non-numeric score
            // throws after the stars are cleared, so the row shows none rather than the recycled ones.
            customAnimRatingBar.setRating(0);
            customAnimRatingBar.setRating(Float.parseFloat(evaluationEntity.jscore));
        }
    }
}
