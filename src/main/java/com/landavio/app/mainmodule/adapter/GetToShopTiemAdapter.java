/*
 * Shows a list of time strings as a single-choice list of checkboxes and reports the chosen time
 * to a listener after a short delay. setData stores the times and fills the parallel select list
 * with "0" markers. onBindViewHolder reads those markers to check or uncheck each row. A tap
 * clears every marker, marks the tapped row, redraws the list and posts a delayed message;
 * handleMessage passes it to toCall, which forwards it to the callback registered with
 * setCallBack. Rows exist only after setData, because the constructor starts with an empty list.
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

import com.landavio.app.mainmodule.R;

import java.util.ArrayList;
import java.util.List;

public class GetToShopTiemAdapter extends RecyclerView.Adapter{

    public GetToShopTiemAdapter(Context context){
        this.context = context;
        this.data = new ArrayList<>();
    }
    /**
     * Message code shared by the send in onClick and the switch in handleMessage; removeMessages
     * uses it to drop a selection that is still pending.
     */
    private static final int TIME_MESSAGE = 8;
    private Context context;
    private List<String> data;
    /**
     * Parallel to data by index: "1" marks the selected row and "0" marks every other row. For
     * example, after tapping row 2 of 4 it holds 0, 0, 1, 0.
     */
    private List<String> select = new ArrayList<>();
    private GetToShopTiemAdapterCallBack callBack;
    /**
     * Delivers the delayed selection. obj carries the tapped time.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case TIME_MESSAGE:
                    toCall((String) msg.obj);
                    break;
            }
        }
    };
    public void setCallBack(GetToShopTiemAdapterCallBack getToShopTiemAdapterCallBack){
        this.callBack = getToShopTiemAdapterCallBack;
    }

    /**
     * Reports the time read at tap time, whatever list the adapter holds when the message fires.
     */
    private void toCall(String time) {
        if(callBack != null){
            callBack.timeCallBack(time);
        }
    }

    /**
     * A null list leaves no rows, since getItemCount returns 0. Otherwise one "0" is inserted per
     * element at indices 0 to size-1, so every row starts unchecked.
     */
    public void setData(List<String> data) {
        this.data = data;
        if(data != null){
            for (int i=0;i<data.size();i++){
                select.add(i,"0");
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_platform_get_to_shop_time,null);
        return new GetToShopTimeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof GetToShopTimeHolder){
            // Both branches set the checkbox because holders are recycled; without the else, a
            // reused view could stay checked from another row.
            if(select.get(position).equals("1")){
                ((GetToShopTimeHolder) holder).checkBox.setChecked(true);
            }else {
                ((GetToShopTimeHolder) holder).checkBox.setChecked(false);
            }
            ((GetToShopTimeHolder) holder).tvTiem.setText(data.get(position));

            ((GetToShopTimeHolder) holder).rlAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resetting every marker before setting one keeps at most one row selected.
                    for (int i=0;i<select.size();i++){
                        select.set(i,"0");
                    }
                    select.set(position,"1");
                    // Redraws all rows, not just the tapped one, so the previously checked row is
                    // unchecked too.
                    notifyDataSetChanged();
                    // 延迟回调所选时间，重复点击只回调最后一次
                    handler.removeMessages(TIME_MESSAGE);
                    Message message = Message.obtain();
                    message.what = TIME_MESSAGE;
                    // The time text is read now for this row's position, so the callback receives
                    // it even if the list changes before the message fires.
                    message.obj = data.get(position);
                    // Each tap within 500 ms replaces the pending message. Three quick taps
                    // therefore give one callback, carrying the last tapped time, about 500 ms
                    // after that tap.
                    handler.sendMessageDelayed(message,500);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // data is null only after setData(null).
        if(data == null){
            return 0;
        }
        return data.size();
    }



    private class GetToShopTimeHolder extends RecyclerView.ViewHolder{
        private CheckBox checkBox;
        private TextView tvTiem;
        private RelativeLayout rlAll;
        public GetToShopTimeHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.item_platform_gts_time_cb);
            tvTiem = itemView.findViewById(R.id.item_platform_gts_time_tv);
            rlAll = itemView.findViewById(R.id.item_platform_gts_time_rl);
        }
    }

    /**
     * Implemented by the host to receive the chosen time string.
     */
    public interface GetToShopTiemAdapterCallBack{
        void timeCallBack(String time);
    }

}
