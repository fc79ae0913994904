/*
 * Shows home-page buttons, each with an icon and a title, in a RecyclerView. A tap on any button
 * opens the category screen for that item. The constructor copies the entries into its own list,
 * so later adds or removes on the caller's list do not change the rows. A null list throws at
 * construction because addAll needs a collection.
 */
package com.landavio.app.mainmodule.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.landavio.app.basemodule.entity.HomeEntity;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.util.ActivityJumpUtil;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页(主页面显示)按钮Adapter
 */
public class HomeButtonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HomeEntity.ItemsEntity> mList = new ArrayList<>();

    public HomeButtonAdapter(List<HomeEntity.ItemsEntity> list) {
        mList.addAll(list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_head_button, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception during binding is printed, and that row keeps whatever the recycled view
        // showed before.
        try {
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).bindViewHolder(position);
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
        ImageView buttonImg;
        TextView nameTv;
        LinearLayout topLl;

        public ViewHolder(View itemView) {
            super(itemView);
            topLl = itemView.findViewById(R.id.item_button_ll);
            buttonImg = itemView.findViewById(R.id.item_button_img);
            nameTv = itemView.findViewById(R.id.item_button_name_tv);
        }

        void bindViewHolder(final int position) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLl.getLayoutParams();
            // Positions 5 and later get an 18 dp top margin, converted to pixels; positions 0 to 4
            // get none. Both branches assign the margin because a recycled holder may carry the
            // other value.
            if (position >= 5) {
                layoutParams.topMargin = DensityUtil.dp2px(18);
            } else {
                layoutParams.topMargin = DensityUtil.dp2px(0);
            }
            // The margin was changed on the existing params object in place, so a layout pass is
            // requested to apply it.
            topLl.requestLayout();
            HomeEntity.ItemsEntity itemsEntity = mList.get(position);
            // The error drawable is shown when the icon fails to load.
            RequestOptions options = new RequestOptions().error(R.drawable.icon_white_no_img);

            Glide.with(itemView.getContext()).load(itemsEntity.imgUrl).apply(options).into(buttonImg);
            nameTv.setText(itemsEntity.title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up in mList at click time, using the position captured
                    // when the row was bound.
                    ActivityJumpUtil.jump(ActivityJumpUtil.分类,mList.get(position));
                }
            });
        }
    }
}
