/*
 * Shows one day's browsing history as a date header row followed by one row per viewed product.
 * setData swaps in the entity whose date fills the header and whose list fills the rows.
 * getItemCount and getItemViewType lay that out as the header at position 0 and the products at
 * positions 1 to n. Product rows load their image with Glide, open the product details route with
 * the item id when tapped, and register a context menu with one entry for clearing the history.
 * UserBrowserHistoryOneAdapter nests one instance of this adapter inside each of its rows.
 */
package com.landavio.app.usermodule.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.landavio.app.basemodule.entity.BrowerHistoryEntity;
import com.landavio.app.usermodule.R;

public class UserBrowserHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * View types returned by getItemViewType; onCreateViewHolder picks the date layout for
     * ITEM_DATE and the product layout for anything else.
     */
    private static final int ITEM_DATE = 1;
    private static final int ITEM_CONTENT = 2;
    
    /**
     * Null until setData is first called; getItemCount returns 0 in that state, so nothing is
     * bound.
     */
    private BrowerHistoryEntity mData;
    
    public void setData(BrowerHistoryEntity data) {
        mData = data;
        notifyDataSetChanged();
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_DATE) {
            return new DateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_browser_date, parent, false));
        } else {
            return new BrowserHistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_collection, parent, false));
        }
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // The divider flag is false only for the last product. With 3 products the positions
            // are 1 to 3, and position 3 equals the list size, so only that row hides its line.
            if (holder instanceof BrowserHistoryViewHolder) {
                // position 0 is the date header, so items are shifted by one
                ((BrowserHistoryViewHolder) holder).bindViewHolder(mData.list.get(position - 1), position != mData.list.size());
            } else if (holder instanceof DateViewHolder) {
                ((DateViewHolder) holder).bindViewHolder(mData.date);
            }
        } catch (Exception e) {
        
        }
    }
    
    @Override
    public int getItemCount() {
        if (null == mData) return 0;
        // Adds one row for the date header, so an entity with an empty list still shows its date.
        return mData.list.size() + 1;
    }
    
    @Override
    public int getItemViewType(int position) {
        // Only the first row is the header; every later position is a product.
        if (position == 0) return ITEM_DATE;
        return ITEM_CONTENT;
    }
    
    class BrowserHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
    
        ImageView iconImg;
        TextView nameTv;
        TextView skuTv;
        TextView priceTv;
        View lineView;
        
        BrowserHistoryViewHolder(View itemView) {
            super(itemView);
            iconImg = itemView.findViewById(R.id.item_user_collection_icon_img);
            nameTv = itemView.findViewById(R.id.item_user_collection_name_tv);
            skuTv = itemView.findViewById(R.id.item_user_collection_sku_tv);
            priceTv = itemView.findViewById(R.id.item_user_collection_price_tv);
            lineView = itemView.findViewById(R.id.item_user_collection_line_view);
        }
        
        
        @SuppressLint("SetTextI18n")
        void bindViewHolder(BrowerHistoryEntity.ListEntity listEntity, boolean showLine) {
            Glide.with(itemView.getContext()).load(listEntity.imgUrl).into(iconImg);
            nameTv.setText(listEntity.name);
            skuTv.setText(listEntity.sku);
            priceTv.setText("¥ " + listEntity.price);
            if (showLine) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
            }
            // Registering this holder as the listener makes a long press open the menu built in
            // onCreateContextMenu.
            itemView.setOnCreateContextMenuListener(this);
            // The click listener is replaced on each bind, so a recycled row always opens the
            // product it currently shows, passed under the key "gid".
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/main/product_details").withString("gid", listEntity.id).navigation();
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed, so the view goes on to
                    // show the context menu.
                    return false;
                }
            });
        }
        
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Group, item id and order are all 0, so this entry's selection arrives with item id
            // 0. The label means "clear browsing history".
            menu.add(0, 0, 0, "清空浏览记录");
        }
    }
    
    class DateViewHolder extends RecyclerView.ViewHolder {
    
        TextView dateTv;
        
        DateViewHolder(View itemView) {
            super(itemView);
            dateTv = itemView.findViewById(R.id.item_user_browser_date_tv);
        }
        
        /**
         * Sets only the header text from the entity's date.
         */
        void bindViewHolder(String date) {
            dateTv.setText(date);
        }
    }
}
