/*
 * Feeds the horizontal strip inside a double-module home row. The constructor copies the given
 * items, and each item becomes one cell with a center-cropped image, a title and a price. Tapping
 * a cell passes that item's type and the item to ActivityJumpUtil.jump.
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
import com.bumptech.glide.request.RequestOptions;
import com.landavio.app.basemodule.entity.HomeEntity;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.util.ActivityJumpUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeListChildDoubleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Copying into its own list means later changes to the caller's list do not alter this
     * adapter's count; a null argument throws in the constructor.
     */
    private List<HomeEntity.ItemsEntity> mItemsEntityList = new ArrayList<>();

    HomeListChildDoubleItemAdapter(List<HomeEntity.ItemsEntity> itemsEntityList) {
        mItemsEntityList.addAll(itemsEntityList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_double_module_child, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any bind failure is swallowed silently, and the cell keeps what it last showed.
        try {
            if (holder instanceof ItemViewHolder){
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                viewHolder.bindViewHolder(mItemsEntityList.get(position));
            }
        }catch (Exception e){

        }
    }

    @Override
    public int getItemCount() {
        return mItemsEntityList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        ImageView photoImg;
        TextView titleTv;
        TextView priceTv;

        ItemViewHolder(View itemView) {
            super(itemView);
            photoImg = itemView.findViewById(R.id.item_home_double_module_child_img);
            titleTv = itemView.findViewById(R.id.item_home_double_module_child_title_tv);
            priceTv = itemView.findViewById(R.id.item_home_double_module_child_price_tv);
        }

        void bindViewHolder(final HomeEntity.ItemsEntity itemsEntity){
            // dontAnimate skips Glide's transition, so a recycled cell swaps images directly.
            Glide.with(itemView.getContext()).load(itemsEntity.imgUrl)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .dontAnimate())
                    .into(photoImg);
            titleTv.setText(itemsEntity.title);
            priceTv.setText(itemsEntity.price);
            // The listener covers the whole cell and is replaced on every bind, so a recycled cell
            // opens its current item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityJumpUtil.jump(itemsEntity.type, itemsEntity);
                }
            });

        }
    }
}
