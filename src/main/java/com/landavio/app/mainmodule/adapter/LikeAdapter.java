/*
 * Shows like-guess entries in a grid, with an optional header view at position 0. Once a header is
 * set, every data row shifts down by one: getItemCount adds one, getItemViewType reports
 * TYPE_HEADER at 0, and getRealPosition subtracts one before data is indexed. Taps on a data row
 * report its data index and id through LikeCallBack, when one is set.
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
import com.landavio.app.basemodule.entity.LikeGuessEntity;
import com.landavio.app.mainmodule.R;

import java.util.ArrayList;
import java.util.List;

public class LikeAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Starts empty; setData swaps in the caller's list by reference, so a null list would make
     * getItemCount throw.
     */
    private List<LikeGuessEntity> data;
    private View mHeaderView;
    //因为加入了头部，所以recycleView里item有两个类型，一个是头部，一个是item里的显示
    public static final int TYPE_HEADER = 0;  //头布局
    public static final int TYPE_NORMAL = 1;    //内容布局

    private LikeCallBack callBack;

    public LikeAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public void setData(List<LikeGuessEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setCallBack(LikeCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The given view is used as-is for the header row rather than inflated; the insert notice at 0
     * matches the extra row getItemCount now reports.
     */
    public void setHeaderView(View headerView) {
        this.mHeaderView = headerView;
        notifyItemInserted(0);
    }


    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new LikeHeaderHolder(mHeaderView);
        }
        // Inflated with a null parent, so the layout_ attributes on item_like's root are not
        // applied and the layout manager supplies default params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_like, null);
        return new LikeItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header needs no binding; it shows whatever the supplied view already contains.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            return;
        } else {
            // Example with a header: layout position 3 gives data index 2. pos is captured at bind
            // time and reused by the click listener.
            final int pos = getRealPosition(holder);
            if (holder instanceof LikeItemHolder) {
                RequestOptions requestOptions = new RequestOptions()
                        .error(R.drawable.icon_white_no_img);

                Glide.with(context)
                        .load((data.get(pos).imgUrl)).apply(requestOptions)
                        .into(((LikeItemHolder) holder).ivItem);
                ((LikeItemHolder) holder).tvTitle.setText(data.get(pos).title);

                ((LikeItemHolder) holder).tvPrice.setText("¥"+data.get(pos).price);

                ((LikeItemHolder) holder).rlAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            callBack.callBack(pos,data.get(pos).id);
                        }
                    }
                });
            }
        }

    }


    class LikeItemHolder extends RecyclerView.ViewHolder {
        private ImageView ivItem;
        private TextView tvTitle;
        private TextView tvPrice;
        private RelativeLayout rlAll;

        public LikeItemHolder(View view) {
            super(view);
            ivItem = view.findViewById(R.id.item_like_img);
            tvTitle = view.findViewById(R.id.item_like_title);
            tvPrice = view.findViewById(R.id.item_like_price);
            rlAll = view.findViewById(R.id.item_like_all_rl);
        }
    }

    class LikeHeaderHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlHeader;

        public LikeHeaderHolder(View view) {
            super(view);
            rlHeader = view.findViewById(R.id.item_like_header_rl);
        }
    }


    //不要忘记了处理header
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Uses the layout position, so the index matches what is currently laid out.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }


    //处理 GridLayoutManager 布局，头部占满一行
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 2, the header returns 2 and fills the row while each
                    // data cell returns 1. Only a GridLayoutManager already set before this
                    // adapter is attached gets this lookup.
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    //这里把header也要算进来
    @Override
    public int getItemCount() {
        // With 10 entries and a header this returns 11.
        return mHeaderView == null ? data.size() : data.size() + 1;
    }

    /**
     * Receives the data index, with the header already subtracted, and the entry's id.
     */
    public interface LikeCallBack {
        void callBack(int position,String id);
    }
}
