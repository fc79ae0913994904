/*
 * Shows the goods items of one order as read-only rows with image, title, price, count and SKU
 * name. A tap on any row is reported through a single listener, and setData replaces the adapter's
 * own list and redraws every row.
 */
package com.landavio.app.paymodule.app.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landavio.app.basemodule.entity.MyOrderListEntity;
import com.landavio.app.paymodule.R;

import java.util.ArrayList;
import java.util.List;

public class PayOrderItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MyOrderListEntity.GoodsEntity> mList = new ArrayList<>();
    private ItemOnClickListener onClickListener;

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen. Passing null clears all rows.
     */
    public void setData(List<MyOrderListEntity.GoodsEntity> data) {
        mList.clear();
        if (data != null) {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_full_order_child, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A binding failure is only printed, so the row keeps its old content.
        try {
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).bindViewHolder(mList.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImg;
        TextView titleTv;
        TextView priceTv;
        TextView countTv;
        TextView skuTv;

        ViewHolder(View view) {
            super(view);
            iconImg = view.findViewById(R.id.item_pay_order_icon_img);
            titleTv = view.findViewById(R.id.item_pay_order_icon_title_tv);
            priceTv = view.findViewById(R.id.item_pay_full_order_child_price);
            countTv = view.findViewById(R.id.item_pay_order_count_tv);
            skuTv = view.findViewById(R.id.item_pay_order_sku_tv);
        }

        @SuppressLint("SetTextI18n")
        void bindViewHolder(MyOrderListEntity.GoodsEntity entity) {
            Glide.with(itemView).load(entity.imgUrl).into(iconImg);
            titleTv.setText(entity.title);
            // Adds the yen sign and the count marker: price 12.50 and count 3 show as ¥12.50 and
            // x3.
            priceTv.setText("\u00A5" + entity.price);
            countTv.setText("x" + entity.count);
            skuTv.setText(entity.skuName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so a listener set after binding
                    // still applies. No position or item is passed, so the receiver cannot tell
                    // which row was tapped.
                    if (onClickListener != null) {
                        onClickListener.onClick();
                    }
                }
            });
        }
    }

    public void setOnClickListener(ItemOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface ItemOnClickListener {
        void onClick();
    }
}
