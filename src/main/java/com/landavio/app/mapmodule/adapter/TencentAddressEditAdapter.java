/*
 * Shows keyword-search results as a RecyclerView list of title and address rows, and reports a
 * tapped row to a registered listener. It reads TencentAddress fields directly and inflates its
 * own edit row layout. setDatas supplies the list, and onBindViewHolder fills each row and wires
 * its click. The TencentAddressAdapterEditCallBack then receives the item's title, address and
 * coordinates as strings.
 */
package com.landavio.app.mapmodule.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavio.app.basemodule.entity.TencentAddress;
import com.landavio.app.mapmodule.R;

import java.util.ArrayList;
import java.util.List;

public class TencentAddressEditAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<TencentAddress> datas;
    private TencentAddressAdapterEditCallBack callBack;

    public TencentAddressEditAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Stores the caller's list reference and redraws all rows; passing null would make
     * getItemCount fail on size.
     */
    public void setDatas(List<TencentAddress> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setCallBack(TencentAddressAdapterEditCallBack callBack) {
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address_tencent_edit_rv, parent, false);
        return new MyTencentAddressHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holders, int position) {
        if (holders instanceof MyTencentAddressHolder) {
            final MyTencentAddressHolder holder = (MyTencentAddressHolder) holders;
            holder.oneTv.setText(datas.get(position).title);
            holder.twoTv.setText(datas.get(position).address);

            holder.rlAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before setCallBack is called are ignored.
                    if (callBack!=null){
                        // Reads location.lng and location.lat at click time and formats them with
                        // String.valueOf, longitude first, so lng 121.47 becomes "121.47".
                        callBack.address(datas.get(position).title,datas.get(position).address, String.valueOf(datas.get(position).location.lng), String.valueOf(datas.get(position).location.lat));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up the three views once per inflated row, so rebinding only sets text and the
     * listener.
     */
    public class MyTencentAddressHolder extends RecyclerView.ViewHolder {
        TextView oneTv, twoTv;
        RelativeLayout rlAll;
        public MyTencentAddressHolder(View view) {
            super(view);
            oneTv = view.findViewById(R.id.item_address_tencent_one_edit_tv);
            twoTv = view.findViewById(R.id.item_address_tencent_two_edit_tv);
            rlAll = view.findViewById(R.id.item_address_tencent_all_edit_rl);
        }
    }

    public interface TencentAddressAdapterEditCallBack {
        void address(String title, String address, String lon, String lat);
    }
}
