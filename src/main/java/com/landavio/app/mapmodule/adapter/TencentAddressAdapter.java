/*
 * Binds geocoder POI results into a RecyclerView list where each row shows a title and an address,
 * and reports a tapped row to a listener. The owner creates the adapter, supplies rows through
 * setDatas and registers a TencentAddressAdapterCallBack. onCreateViewHolder inflates one row
 * layout, and onBindViewHolder fills it from the list and wires its click. The callback then
 * receives that item's title, address and coordinates as strings.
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

import com.landavio.app.basemodule.entity.tencent_map.TencentGeocoderPois;
import com.landavio.app.mapmodule.R;

import java.util.ArrayList;
import java.util.List;

public class TencentAddressAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<TencentGeocoderPois> datas;
    private TencentAddressAdapterCallBack callBack;

    public TencentAddressAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Keeps the given list itself rather than a copy, then rebinds every row; the list must not be
     * null because getItemCount calls size on it.
     */
    public void setDatas(List<TencentGeocoderPois> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setCallBack(TencentAddressAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address_tencent, parent, false);
        return new MyTencentAddressHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holders, int position) {
        if (holders instanceof MyTencentAddressHolder) {
            final MyTencentAddressHolder holder = (MyTencentAddressHolder) holders;
            holder.oneTv.setText(datas.get(position).getTitle());
            holder.twoTv.setText(datas.get(position).getAddress());

            // Each rebind of a recycled row replaces its listener, so a click reads the list at
            // the position given to this bind.
            holder.rlAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a registered callback a tap does nothing.
                    if (callBack!=null){
                        // Coordinates are turned into text with String.valueOf, longitude before
                        // latitude, so lng 116.3 and lat 39.9 arrive as "116.3" and "39.9".
                        callBack.address(datas.get(position).getTitle(),datas.get(position).getAddress(), String.valueOf(datas.get(position).getLocation().getLng()), String.valueOf(datas.get(position).getLocation().getLat()));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class MyTencentAddressHolder extends RecyclerView.ViewHolder {
        TextView oneTv, twoTv;
        RelativeLayout rlAll;
        public MyTencentAddressHolder(View view) {
            super(view);
            oneTv = view.findViewById(R.id.item_address_tencent_one_tv);
            twoTv = view.findViewById(R.id.item_address_tencent_two_tv);
            rlAll = view.findViewById(R.id.item_address_tencent_all_rl);
        }
    }

    public interface TencentAddressAdapterCallBack {
        void address(String title, String address, String lon, String lat);
    }
}
