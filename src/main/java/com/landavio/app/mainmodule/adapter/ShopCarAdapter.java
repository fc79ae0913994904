/*
 * Shows the shopping cart as one row per category, each row holding a nested list driven by its
 * own ShopCarChildAdapter. A new child adapter is built every time a category row is bound, and
 * the childAdapter field keeps only the latest one. Changes from the children come up through the
 * child callback: a checkbox tick or a count edit, or a tap on an image. These are written back
 * into data where needed and passed on to the outer listener through reutrnData,
 * setNotifyDataSetChanged or allItemCallBack. setSelectAll walks every category and good for the
 * select-all control.
 */
package com.landavio.app.mainmodule.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavio.app.basemodule.entity.ShopCarEntity;
import com.landavio.app.mainmodule.R;

import java.util.ArrayList;
import java.util.List;

public class ShopCarAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ShopCarEntity> data;
    private ShopCarChildAdapter childAdapter;
    private ShopCarAdapterCallBack callBack;

    public ShopCarAdapter(Context context, ShopCarAdapterCallBack callBack) {
        this.context = context;
        data = new ArrayList<>();
        this.callBack = callBack;
    }

    public void setData(List<ShopCarEntity> data){
        // Does not call notifyDataSetChanged, so the caller must refresh the list after replacing
        // the data.
        this.data = data;
    }

    /**
     * 全选结果集返回
     */
    public void setSelectAll(boolean isSelect){
        // Sets isSelect on every good of every category, including goods marked deleted.
        for (int i = 0;i<data.size();i++){
            for (int j = 0;j < data.get(i).goodsList.size();j++){
                data.get(i).goodsList.get(j).isSelect = isSelect;
            }
        }
        // Refreshes only once at least one row has been bound. The outer notifyDataSetChanged
        // rebinds each row, which builds new child adapters from the updated flags.
        if (childAdapter != null){
            childAdapter.setSelectAll(isSelect);
            notifyDataSetChanged();
        }

        // isSelect is passed as isAll, so the listener learns whether everything is now selected
        // or cleared.
        if (callBack != null){
            callBack.reutrnData(data,isSelect);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_car_fragment_title,null);

        return new ShopCarHolder(view);

    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,  final int position) {
        if (holder instanceof ShopCarHolder){
            // Counts goods whose isDelete is "1" and hides the row when all of them are. For
            // example, 3 goods with 1 deleted gives 1 ≠ 3, so the row stays visible. An empty
            // goodsList gives 0 == 0 and is hidden.
            int totalCounts = data.get(position).goodsList.size();
            int counts = 0;
            for (int i = 0;i<data.get(position).goodsList.size();i++){
                if (data.get(position).goodsList.get(i).isDelete.equals("1")){
                    counts ++;
                }
            }
            if (counts == totalCounts){
                ((ShopCarHolder) holder).llAll.setVisibility(View.GONE);
            }else {
                ((ShopCarHolder) holder).llAll.setVisibility(View.VISIBLE);
            }
            ((ShopCarHolder) holder).tvCommodityType.setText(data.get(position).categoryName);
            ((ShopCarHolder) holder).tvPrice.setText("¥ "+data.get(position).startMoney);
            //垂直GridLayoutManager

            GridLayoutManager gridLayoutManager = new GridLayoutManager(context,1, OrientationHelper.VERTICAL,false);
            // The one-span vertical grid lays the goods out as a single column. The child adapter
            // is built on each bind and stored in the shared field, so childAdapter refers to the
            // most recently bound row, not to a fixed category.
            childAdapter = new ShopCarChildAdapter(context, new ShopCarChildAdapter.ShopCarChildAdapterCallBack() {
                @Override
                public void SingleElection(List<ShopCarEntity.GoodsList> item, int parentPosition) {
                    // The child hands back its own filtered list, so this category's goodsList
                    // afterwards holds only goods not marked deleted. isAll is always false on
                    // this path, whatever the flags.
                    data.get(parentPosition).goodsList = item;
                    callBack.reutrnData(data,false);
                }

                @Override
                public void setNotifyDataSetChanged() {
                    callBack.setNotifyDataSetChanged();
                }

                @Override
                public void allItemCallBack(String gid) {
                    if (callBack != null){
                        callBack.allItemCallBack(gid);
                    }
                }
            });
            ((ShopCarHolder) holder).recyclerView.setLayoutManager(gridLayoutManager);
            ((ShopCarHolder) holder).recyclerView.setAdapter(childAdapter);
            // position becomes the child's parentPosition, so the child's SingleElection can
            // address this category.
            childAdapter.setData(data.get(position).goodsList,position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private class ShopCarHolder extends RecyclerView.ViewHolder {
        private TextView tvCommodityType;
        private TextView tvPrice;
        private RecyclerView recyclerView;
        private LinearLayout llAll;

        public ShopCarHolder(View view) {
            super(view);
            tvCommodityType = view.findViewById(R.id.item_shop_car_fragment_title_type);
            tvPrice = view.findViewById(R.id.item_commodity_perice_tv);
            recyclerView = view.findViewById(R.id.fragment_main_shopcar_content_rv);
            llAll = view.findViewById(R.id.item_shop_car_fragment_main_all);


        }
    }

    /**
     * reutrnData receives the whole category list after a selection or count change;
     * allItemCallBack receives the gid of a tapped good.
     */
    public interface ShopCarAdapterCallBack{
        void reutrnData(List<ShopCarEntity> item, boolean isAll);
        void setNotifyDataSetChanged();
        void allItemCallBack(String gid);
    }

}
