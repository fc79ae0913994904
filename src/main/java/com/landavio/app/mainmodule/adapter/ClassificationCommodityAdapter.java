/*
 * Shows the subcategory grid of a classification screen, with an optional header row that names
 * the current menu. A view passed to setHeaderView occupies adapter position 0 and moves every
 * data item down by one. getItemViewType, getItemCount and getRealPosition all apply that offset.
 * When the RecyclerView uses a GridLayoutManager, the header spans the full row and each item
 * takes one cell. Item taps are throttled by ButtonUtils.isFastDoubleClick and reported with the
 * data index and the name.
 */
package com.landavio.app.mainmodule.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.landavio.app.basemodule.entity.SubCategoryEntity;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.util.ButtonUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassificationCommodityAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SubCategoryEntity> datas;
    private OnClassificationCommodityClickListener commodityClickListener;
    /**
     * Null means there is no header, and every position is then a normal item.
     */
    private View mHeaderView;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    /**
     * Text for the header's name view; when null, the header text is left unchanged.
     */
    private String menuType;

    public ClassificationCommodityAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    /**
     * Stores the caller's list itself, not a copy, and does not notify, so the caller must refresh
     * the adapter after calling this.
     */
    public void setDatas(List<SubCategoryEntity> datas){
        this.datas = datas;
    }

    public void setOnCommodityClickListener(OnClassificationCommodityClickListener listener) {
        this.commodityClickListener = listener;
    }

    public void setHeaderView(View headView) {
        this.mHeaderView = headView;
        // Announces the header as a new row at position 0 so existing items shift down.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER){
            // The single header view is reused instead of inflated, so there is only ever one
            // header holder.
            return new ClassificationCommodityHolder(mHeaderView);
        }
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_classification_commodity, null);
        return new ClassificationCommodityHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            if (holder instanceof ClassificationCommodityHolder && menuType != null) {
                ((ClassificationCommodityHolder) holder).tvMenuName.setText(menuType);
            }
            return;
        }
        // Turns the holder's layout position into an index into datas by skipping the header.
        int pos = getRealPosition(holder);
        if (holder instanceof ClassificationCommodityHolder) {
            ((ClassificationCommodityHolder) holder).commodityTv.setText(datas.get(pos).name);
            RequestOptions options = new RequestOptions().error(R.drawable.icon_white_no_img);
            Glide.with(context).load(datas.get(pos).imgUrl).apply(options).into(((ClassificationCommodityHolder) holder).commodityImg);
            ((ClassificationCommodityHolder) holder).commodityRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ButtonUtils.isFastDoubleClick()){
                        return;
                    }
                    if (commodityClickListener != null) {
                        // pos was captured at bind time and is a data index, not an adapter
                        // position.
                        commodityClickListener.onClickListener(pos, datas.get(pos).name);
                    }
                }
            });
        }
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // For example, with a header, layout position 3 maps to datas index 2; without one, the
        // position is used unchanged.
        return mHeaderView==null ? position : position-1;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, so 5 items give a count of 6.
        return mHeaderView == null ? datas.size() : datas.size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The manager is read when the adapter is attached, so it must already be set on the
        // RecyclerView for the span lookup to be installed.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, the header returns 3 and fills the row, while every
                    // item returns 1.
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    private class ClassificationCommodityHolder extends RecyclerView.ViewHolder {
        private ImageView commodityImg;
        private TextView commodityTv,tvMenuName;
        private RelativeLayout commodityRl;

        public ClassificationCommodityHolder(View itemView) {
            super(itemView);
            tvMenuName = itemView.findViewById(R.id.item_classification_header_name);
            // The header view is only searched for the name view; the item fields stay null for it
            // and the header binding path never uses them.
            if (itemView == mHeaderView) {
                return;
            }
            commodityImg = itemView.findViewById(R.id.item_classification_commodity_img);
            commodityTv = itemView.findViewById(R.id.item_classification_commodity_tv);
            commodityRl = itemView.findViewById(R.id.item_classification_commodity_rl);
        }
    }

    public interface OnClassificationCommodityClickListener {
        void onClickListener(int position, String name);
    }
}
