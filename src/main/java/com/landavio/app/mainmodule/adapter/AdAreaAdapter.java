/*
 * Backs a RecyclerView list of ad-area items, each showing a title, a date, a browse count and an
 * image loaded with Glide. The adapter keeps its own list: setData replaces its contents and
 * addData appends to it, and both redraw the whole list. Tapping a row routes through ARouter to
 * "/user/about_us", passing the item's detailUrl and title as the "url" and "title" extras.
 */
package com.landavio.app.mainmodule.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.landavio.app.basemodule.entity.AdAreaEntity;
import com.landavio.app.mainmodule.R;

import java.util.ArrayList;

public class AdAreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter owns this list and copies callers' items into it, so a list passed to setData or
     * addData and changed later does not affect what is shown.
     */
    private ArrayList<AdAreaEntity> mData=new ArrayList<>();
    public AdAreaAdapter(){

    }

    public void setData(ArrayList<AdAreaEntity> data){
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }
    /**
     * Appends after the current items, for example a further page, and keeps any duplicates.
     */
    public void addData(ArrayList<AdAreaEntity> data){
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_area_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates this ViewHolder type, so the check passes for every
        // row.
        if(holder instanceof ViewHolder){
            ((ViewHolder)holder).bindViewHolder(mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView titleTv,dateTv,browseNumTv;
        ImageView photoImg;
        public ViewHolder(View itemView) {
            super(itemView);
            titleTv=itemView.findViewById(R.id.item_ad_area_title_tv);
            dateTv=itemView.findViewById(R.id.item_ad_area_date_tv);
            browseNumTv=itemView.findViewById(R.id.item_ad_area_browser_num_tv);
            photoImg=itemView.findViewById(R.id.item_ad_area_photo_img);
        }
        void bindViewHolder(AdAreaEntity entity){
            titleTv.setText(entity.title);
            dateTv.setText(entity.date);
            browseNumTv.setText(entity.browseNum);
            Glide.with(itemView.getContext()).load(entity.imgUrl).into(photoImg);
            // Each bind installs a new listener that replaces the old one, so a recycled row
            // navigates with the entity it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/user/about_us").withString("url", entity.detailUrl).
                            withString("title", entity.title).navigation();
                }
            });

        }
    }
}
