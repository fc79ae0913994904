/*
 * Fills each page of a BGABanner with an image and a click action. The banner calls fillBannerItem
 * for each page, passing that page's HomeEntity.ItemsEntity. The page image is loaded with Glide
 * from the model's imgUrl. A click hands the model's type and the model itself to
 * ActivityJumpUtil.jump, which opens the matching screen.
 */
package com.landavio.app.mainmodule.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.landavio.app.basemodule.entity.HomeEntity;
import com.landavio.app.mainmodule.util.ActivityJumpUtil;

/**
 * 首页Banner适配器
 */
public class HomeBannerAdapter implements BGABanner.Adapter<ImageView, HomeEntity.ItemsEntity> {
    private HomeEntity mHomeEntity;

    public HomeBannerAdapter(HomeEntity homeEntity) {
        mHomeEntity = homeEntity;
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, HomeEntity.ItemsEntity model, final int position) {
        // centerCrop scales the image to fill the ImageView and cuts off whatever overflows.
        Glide.with(itemView.getContext()).load(model.imgUrl)
                .apply(new RequestOptions().centerCrop())
                .listener(new RequestListener<Drawable>() {
                    // Returning false from both hooks leaves Glide's default handling in place, so
                    // on success Glide itself puts the drawable into the ImageView.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(itemView);
        // The listener is replaced on every fill, so a reused page view jumps to the destination
        // of the model it now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJumpUtil.jump(model.type,model);

            }
        });
    }
}
