/*
 * Lists pickup addresses with a check box per row, where the first row is marked as the default
 * and starts out checked. A parallel list of "1"/"0" flags records which row is checked; a tap
 * rewrites the flags, redraws every row, and schedules a report of that row's id, address and name
 * through a Handler 500 ms later. Each new tap cancels any pending report, so only the last tap in
 * a quick series reaches OnGetToShopAddressCallBack. setData must come before the list is shown,
 * because binding reads the flags by position.
 */
package com.landavio.app.mainmodule.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavio.app.basemodule.entity.ConfirmOrderCommitEntity;
import com.landavio.app.mainmodule.R;

import java.util.ArrayList;
import java.util.List;

public class PlatformGetToShopAddressAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ConfirmOrderCommitEntity> data;
    private OnGetToShopAddressCallBack callBack;
    /**
     * Indexed like data; binding checks a row's box only where its flag equals "1".
     */
    private List<String> select = new ArrayList<>();  //标记item是否选中
    /**
     * The message code used both to post a delayed report and to cancel a pending one.
     */
    private static final int ADDRESS_MESSAGE = 0x06;

    /**
     * Built with no Looper argument, so it delivers on the thread that constructs the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADDRESS_MESSAGE:
                    toCall(msg.arg1);
                    break;
            }
        }
    };

    public PlatformGetToShopAddressAdapter(Context context) {
        this.context = context;
        data = new ArrayList<ConfirmOrderCommitEntity>();
    }

    /**
     * Reads data when the delayed message arrives, using the row index carried in arg1.
     */
    private void toCall(int i) {
        if (callBack != null) {
            callBack.onAddressCallBack(data.get(i).id, data.get(i).address, data.get(i).name);
        }
    }

    /**
     * Adds a "0" flag for each row, then checks row 0; no report is sent here, only on a tap.
     */
    public void setData(List<ConfirmOrderCommitEntity> list) {
        data = list;
        for (int i = 0; i < data.size(); i++) {
            select.add(i, "0");
        }
        if (!select.isEmpty()) {
            select.set(0, "1");
        }
        notifyDataSetChanged();
    }

    public void setCallBack(OnGetToShopAddressCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnGetToShopAddressCallBack {
        void onAddressCallBack(String pointId, String address, String name);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_platform_get_to_shop_address, null);
        return new GetToShopAddressHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GetToShopAddressHolder) {
            if (select.get(position).equals("1")) {
                ((GetToShopAddressHolder) holder).checkBox.setChecked(true);
            } else {
                ((GetToShopAddressHolder) holder).checkBox.setChecked(false);
            }
            // INVISIBLE rather than GONE keeps the default label's space in every row so rows line
            // up.
            if (position == 0) {
                ((GetToShopAddressHolder) holder).tvDefault.setVisibility(View.VISIBLE);
            } else {
                ((GetToShopAddressHolder) holder).tvDefault.setVisibility(View.INVISIBLE);
            }
            ((GetToShopAddressHolder) holder).tvName.setText(data.get(position).name);
            ((GetToShopAddressHolder) holder).tvAddress.setText(data.get(position).address);
            ((GetToShopAddressHolder) holder).tvDistance.setText(data.get(position).distance + "km");
            ((GetToShopAddressHolder) holder).rlAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag first leaves the tapped row as the only "1" among them,
                    // and notifyDataSetChanged then redraws all check boxes.
                    for (int i = 0; i < select.size(); i++) {
                        select.set(i, "0");
                    }
                    select.set(position, "1");
                    notifyDataSetChanged();
                    // Cancelling before posting turns rapid taps into one report: tapping row 1
                    // and then row 3 within 500 ms reports only row 3.
                    handler.removeMessages(ADDRESS_MESSAGE);
                    Message msg = Message.obtain();
                    msg.what = ADDRESS_MESSAGE;
                    msg.arg1 = position;
                    handler.sendMessageDelayed(msg, 500);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows data, not the flag list.
        return data.size();
    }

    private class GetToShopAddressHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlAll;
        private CheckBox checkBox;
        private TextView tvName, tvDistance, tvAddress, tvDefault;

        public GetToShopAddressHolder(@NonNull View itemView) {
            super(itemView);
            checkBox =  itemView.findViewById(R.id.item_platform_gts_address_cb);
            tvName =  itemView.findViewById(R.id.item_platform_gts_address_name_cb);
            tvDefault =  itemView.findViewById(R.id.item_platform_gts_address_default_tv);
            tvAddress =  itemView.findViewById(R.id.item_platform_gts_address_address_tv);
            tvDistance =  itemView.findViewById(R.id.item_platform_gts_address_distance_tv);
            rlAll =  itemView.findViewById(R.id.item_platform_gts_address_all);

        }
    }

}
