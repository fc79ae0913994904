/*
 * Lists browsing history grouped by day, and each row hosts its own vertical RecyclerView driven
 * by a UserBrowserHistoryAdapter. setData replaces the day groups and addData appends them, each
 * followed by a full refresh. Binding a row hands its day group to that row's inner adapter, which
 * draws the date header and the products.
 */
package com.landavio.app.usermodule.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landavio.app.basemodule.entity.BrowerHistoryEntity;
import com.landavio.app.usermodule.R;

import java.util.ArrayList;
import java.util.List;

public class UserBrowserHistoryOneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * One entity per day group; its position in this list is its row position.
     */
    private List<BrowerHistoryEntity> mList ;
    
    public UserBrowserHistoryOneAdapter() {
        mList = new ArrayList<>();
    }
    
    public void setData(List<BrowerHistoryEntity> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
    
    public void addData(List<BrowerHistoryEntity> list) {
        // Unlike setData, a null or empty page returns early and skips the refresh.
        if (list == null || list.size() == 0) return;
        mList.addAll(list);
        notifyDataSetChanged();
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BrowserHistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_browser_history, parent, false));
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof BrowserHistoryViewHolder) {
                ((BrowserHistoryViewHolder) holder).bindViewHolder(mList.get(position));
            }
        } catch (Exception e) {
        
        }
    }
    
    @Override
    public int getItemCount() {
        return mList.size();
    }
    
    class BrowserHistoryViewHolder extends RecyclerView.ViewHolder {
    
        RecyclerView recyclerView;
        UserBrowserHistoryAdapter adapter;
        
        /**
         * The inner list, its layout manager and its adapter are built once per holder. Recycled
         * holders reuse them and only receive new data through setData on bind.
         */
        BrowserHistoryViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.item_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            adapter = new UserBrowserHistoryAdapter();
            recyclerView.setAdapter(adapter);
        }
        
        void bindViewHolder(BrowerHistoryEntity browerHistoryEntity) {
            adapter.setData(browerHistoryEntity);
        }
    }
}
