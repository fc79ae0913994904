/*
 * Shows a list of commodities, each with an image loaded through GlideUtils.loadRoundCircleImage,
 * a name, a price, a description and a count of good reviews. The adapter reads the list passed to
 * setDatas directly. Tapping a row's background reports that item's id to the listener.
 */
package com.landavio.app.mainmodule.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavio.app.basemodule.entity.CommodityListEntity;
import com.landavio.app.basemodule.utils.GlideUtils;
import com.landavio.app.mainmodule.R;

import java.util.ArrayList;
import java.util.List;

public class CommodityListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CommodityListEntity> datas;
    private OnCommodityListClickListener commodityListClickListener;

    public CommodityListAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    /**
     * Stores the caller's list itself and does not notify, so the caller must call a notify method
     * after setting or changing it.
     */
    public void setDatas(List<CommodityListEntity> datas){
        this.datas = datas;
    }

    /**
     * Can be set at any time, because each tap checks it, so rows bound before it was set still
     * report.
     */
    public void setCommodityListClickListener(OnCommodityListClickListener commodityListClickListener) {
        this.commodityListClickListener = commodityListClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_commodity_list, null);
        return new CommodityListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CommodityListHolder) {
            GlideUtils.loadRoundCircleImage(context, datas.get(position).imgUrl, ((CommodityListHolder) holder).commodityImg);
            ((CommodityListHolder) holder).tvName.setText(datas.get(position).name);
            ((CommodityListHolder) holder).tvMoney.setText(datas.get(position).price);
            ((CommodityListHolder) holder).tvIntroduce.setText(datas.get(position).describe);
            ((CommodityListHolder) holder).tvPraise.setText(datas.get(position).highCount + "条好评");
            ((CommodityListHolder) holder).rlBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commodityListClickListener != null) {
                        // The id is read from datas when the tap happens, using the position
                        // captured at bind time.
                        commodityListClickListener.onClickListener(datas.get(position).id);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private class CommodityListHolder extends RecyclerView.ViewHolder {
        private ImageView commodityImg;
        private TextView tvName, tvIntroduce, tvMoney, tvPraise;
        private RelativeLayout rlBackground;

        public CommodityListHolder(View itemView) {
            super(itemView);
            commodityImg = itemView.findViewById(R.id.item_commodity_list_img);
            tvName = itemView.findViewById(R.id.item_commodity_list_name_tv);
            tvIntroduce = itemView.findViewById(R.id.item_commodity_list_introduce_tv);
            tvMoney = itemView.findViewById(R.id.item_commodity_perice_tv);
            tvPraise = itemView.findViewById(R.id.commodity_list_praise_tv);
            rlBackground = itemView.findViewById(R.id.item_commodity_list_rl);
        }
    }

    public interface OnCommodityListClickListener {
        void onClickListener(String id);
    }
}
