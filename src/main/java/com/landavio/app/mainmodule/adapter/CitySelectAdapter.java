/*
 * Shows city groups as a list of rows, each row holding its own nested vertical RecyclerView.
 * setData copies the groups in and redraws. Each bind hands one CitysEntity to a fresh
 * CitySelectChildAdapter, which renders that group's cities.
 */
package com.landavio.app.mainmodule.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landavio.app.basemodule.entity.CitysEntity;
import com.landavio.app.mainmodule.R;

import java.util.ArrayList;
import java.util.List;

public class CitySelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<CitysEntity> citys=new ArrayList<>();
    public void setData(List<CitysEntity> datas){
        this.citys.clear();
        this.citys.addAll(datas);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception thrown while binding a row is printed and swallowed, so one bad group does
        // not crash the whole list.
        try {
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).bindViewHolder(citys.get(position));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return citys.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        RecyclerView childRecyclerView;
        public ViewHolder(View itemView) {
            super(itemView);
            childRecyclerView=itemView.findViewById(R.id.item_recyclerview);
            // The layout manager is set once per holder; only the child adapter changes when the
            // holder is rebound to another group.
            childRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
        void bindViewHolder(CitysEntity entity){
            // A new child adapter on every bind means a recycled row always shows the group at its
            // current position.
            CitySelectChildAdapter adapter=new CitySelectChildAdapter(entity);
            childRecyclerView.setAdapter(adapter);
        }
    }
}
