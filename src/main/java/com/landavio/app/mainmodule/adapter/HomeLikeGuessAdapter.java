/*
 * Shows "guess you like" products in a RecyclerView, each with a title, a price and an image. A
 * tap opens the product detail screen through ActivityJumpUtil. The caller's list is kept by
 * reference rather than copied, and a null list is replaced with an empty one. onBindViewHolder
 * hands each entity to its holder, which fills the views and sets the click action.
 */
package com.landavio.app.mainmodule.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landavio.app.basemodule.entity.HomeEntity;
import com.landavio.app.basemodule.entity.LikeGuessEntity;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.util.ActivityJumpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页猜你喜欢
 */
public class HomeLikeGuessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LikeGuessEntity> mLikeGuessList;

    public HomeLikeGuessAdapter(List<LikeGuessEntity> list) {
        mLikeGuessList = list;
        // Replacing null with an empty list lets getItemCount return 0 instead of throwing.
        if (mLikeGuessList == null) {
            mLikeGuessList = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_like_guess, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A failure while binding one row is printed, and that row is left as it was.
        try {
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).bindViewHolder(mLikeGuessList.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mLikeGuessList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView priceTv;
        ImageView likeGuessImg;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.item_like_guess_title_tv);
            priceTv = itemView.findViewById(R.id.item_like_guess_price_tv);
            likeGuessImg = itemView.findViewById(R.id.item_like_guess_img);
        }

        void bindViewHolder(final LikeGuessEntity entity) {
            titleTv.setText(entity.title);
            // The price is prefixed with the yen/yuan sign, so a price of 12.5 shows as "¥12.5".
            priceTv.setText("\u00a5" + entity.price);
            Glide.with(itemView.getContext()).load(entity.imgUrl).into(likeGuessImg);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // jump takes an ItemsEntity, so a bare one is built carrying only the product
                    // id; its other fields keep their defaults.
                    HomeEntity.ItemsEntity e = new HomeEntity.ItemsEntity();
                    e.id = entity.id;
                    ActivityJumpUtil.jump(ActivityJumpUtil.商品详情,e);
                }
            });
        }
    }
}
