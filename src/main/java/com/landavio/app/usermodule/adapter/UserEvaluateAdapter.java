/*
 * Manages up to five picked images for an evaluation, shown as thumbnails followed by an add slot.
 * The caller adds paths with addImgPath or replaces them with setImgPathList, and reads them back
 * with getImgBeanList. The adapter reports events through UploadCallback: add after addImgPath,
 * upload when the add slot is tapped, and del when a thumbnail's close button removes it.
 * getItemCount and getItemViewType together place the add slot after the last image and drop it
 * once five are picked.
 */
package com.landavio.app.usermodule.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.landavio.app.usermodule.R;

import java.util.ArrayList;
import java.util.List;

public class UserEvaluateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    private final static int TYPE_UP_IMG = 1;
    private final static int TYPE_IMG = 2;
    
    private Context mContext;
    private ArrayList<String> mImgBeanList;
    
    /**
     * Optional. Every call site checks it for null, so the adapter works without one.
     */
    private UploadCallback callback;
    
    /**
     * Each method is passed the image count at the time of the event; del also gets the removed
     * path and the position that row was bound at.
     */
    public interface UploadCallback {
        void add(int size);
        
        void del(int position, String imgPath, int size);
        
        void upload(int size);
    }
    
    public UserEvaluateAdapter(Context context) {
        mContext = context;
        mImgBeanList = new ArrayList<>();
    }
    
    /**
     * Replaces the paths without calling the callback, unlike addImgPath.
     */
    public void setImgPathList(List<String> list) {
        mImgBeanList.clear();
        mImgBeanList.addAll(list);
        notifyDataSetChanged();
    }
    
    public void addImgPath(String imgPath) {
        mImgBeanList.add(imgPath);
        notifyDataSetChanged();
        if (null != callback) {
            callback.add(mImgBeanList.size());
        }
    }
    
    /**
     * Returns the adapter's own list rather than a copy, so changes the caller makes show up at
     * the next refresh.
     */
    public ArrayList<String> getImgBeanList() {
        if (null == mImgBeanList) {
            mImgBeanList = new ArrayList<>();
        }
        return mImgBeanList;
    }
    
    
    @Override
    public int getItemViewType(int position) {
        // once 5 images are picked the upload slot is hidden
        if (mImgBeanList.size() >= 5) return TYPE_IMG;
        if (mImgBeanList.size() == 0) return TYPE_UP_IMG;
        // With 2 images the count is 3: positions 0 and 1 are images, and position 2, greater than
        // size - 1 = 1, is the add slot.
        if ((mImgBeanList.size() - 1) < position) {
            return TYPE_UP_IMG;
        } else {
            return TYPE_IMG;
        }
    }
    
    @Override
    public int getItemCount() {
        // With five or more paths only the first five get rows; any extra path stays in the list
        // but is never shown.
        if (mImgBeanList.size() >= 5) return 5;
        
        // With no images the only row is the add slot.
        if (mImgBeanList.size() == 0) return 1;
        
        return mImgBeanList.size() + 1;
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_UP_IMG) {
            // Inflates with the constructor's context rather than the parent's.
            return new UploadImgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_user_upload_img, parent, false));
        } else {
            return new ImgPathViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_user_img, parent, false));
        }
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof UploadImgViewHolder) {
                ((UploadImgViewHolder) holder).bindViewHolder();
            } else if (holder instanceof ImgPathViewHolder) {
                ((ImgPathViewHolder) holder).bindViewHolder(mImgBeanList.get(position), position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    class UploadImgViewHolder extends RecyclerView.ViewHolder {
        
        ImageView uploadImg;
        
        UploadImgViewHolder(View itemView) {
            super(itemView);
            uploadImg = itemView.findViewById(R.id.item_user_upload_img);
        }
        
        void bindViewHolder() {
            // The count is read when the slot is tapped, not when it is bound.
            uploadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != callback) {
                        callback.upload(mImgBeanList.size());
                    }
                }
            });
            
        }
    }
    
    class ImgPathViewHolder extends RecyclerView.ViewHolder {
        
        ImageView imageView;
        ImageView closeImg;
        
        ImgPathViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_user_img);
            closeImg = itemView.findViewById(R.id.item_user_close_img);
        }
        
        void bindViewHolder(String imgPath,final int postion) {
            Glide.with(mContext).load(Uri.parse("file://" + imgPath)).into(imageView);
            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by value, so if the same path was added twice the first copy goes.
                    // The full refresh then brings the add slot back below five: removing one of 5
                    // images leaves 4, giving a count of 5 with the add slot at position 4.
                    mImgBeanList.remove(imgPath);
                    if (callback != null){
                        callback.del(postion,imgPath,mImgBeanList.size());
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
    
    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }
}
