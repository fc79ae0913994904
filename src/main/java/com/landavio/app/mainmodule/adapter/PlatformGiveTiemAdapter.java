/*
 * Shows a list of delivery time strings where one can be picked, and reports the pick through
 * timeCallBack after a 500 ms delay. Selection is kept in a separate list of "0"/"1" strings that
 * matches the time list by index. A tap sets its own index to "1" and every other index to "0",
 * redraws the list, and replaces any pending message, so only the last tap within the delay is
 * reported. Only the first row shows the send-now label.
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

public class PlatformGiveTiemAdapter extends RecyclerView.Adapter {

    private final static int TIME_MESSAGE = 0x006;

    /**
     * Flags matched to data by index, "1" for the selected row and "0" for the rest;
     * onBindViewHolder reads select.get(position), so this list needs at least as many entries as
     * data.
     */
    private List<String> select = new ArrayList<>();
    private List<String> data;
    private Context context;
    private PlatformGiveTiemAdapterCallBack callBack;

    public PlatformGiveTiemAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public void setCallBack(PlatformGiveTiemAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The item is the time string at the index carried by the message, read when the delayed
     * message runs.
     */
    private void toCall(int position){
        if (callBack != null){
            callBack.timeCallBack(position,data.get(position).toString());
        }
    }

    /**
     * Bound to the Looper of the thread that creates the adapter; TIME_MESSAGE keeps its messages
     * apart from any others.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIME_MESSAGE){
                toCall(msg.arg1);
            }
        }
    };

    /**
     * select is not cleared here. Each call inserts one "0" per item at indexes 0 to size-1, in
     * front of any flags left from an earlier call. A null list is accepted and shows no rows.
     */
    public void setData(List<String> data){
        this.data = data;
        if (data != null){
            for (int i = 0;i<data.size();i++){
                select.add(i,"0");
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_platform_give_time,null);

        return new PlatformGiveTimeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PlatformGiveTimeHolder){
            if (select.get(position).equals("1")){
                ((PlatformGiveTimeHolder) holder).checkBox.setChecked(true);
            }else {
                ((PlatformGiveTimeHolder) holder).checkBox.setChecked(false);
            }
            // Only the first row shows tvSendNow; INVISIBLE keeps the label's space in the other
            // rows.
            if (position == 0){
                ((PlatformGiveTimeHolder) holder).tvSendNow.setVisibility(View.VISIBLE);
            }else {
                ((PlatformGiveTimeHolder) holder).tvSendNow.setVisibility(View.INVISIBLE);
            }
            ((PlatformGiveTimeHolder) holder).tvTiem.setText(data.get(position));
            ((PlatformGiveTimeHolder) holder).rlAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With three rows and a tap on row 1, select becomes ["0","1","0"] before the
                    // redraw.
                    for (int i = 0;i<select.size();i++){
                        select.set(i,"0");
                    }
                    select.set(position,"1");
                    notifyDataSetChanged();
                    // Drops a message from an earlier tap that is still waiting, so two taps
                    // within 500 ms give one timeCallBack, for the later row.
                    handler.removeMessages(TIME_MESSAGE);
                    Message msg  = Message.obtain();
                    msg.what = TIME_MESSAGE;
                    msg.arg1 = position;
                    handler.sendMessageDelayed(msg,500);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        if (data == null){
            return 0;
        }
        return data.size();
    }

    private class PlatformGiveTimeHolder extends RecyclerView.ViewHolder{

        private CheckBox checkBox;
        private TextView tvTiem;
        private TextView tvSendNow;
        private RelativeLayout rlAll;
        public PlatformGiveTimeHolder(View view) {
            super(view);

            checkBox = view.findViewById(R.id.item_platform_give_time_cb);
            tvTiem = view.findViewById(R.id.item_platform_give_time_tv);
            tvSendNow = view.findViewById(R.id.item_platform_give_send_now_tv);
            rlAll = view.findViewById(R.id.item_platform_give_time_rl);
        }
    }

    public interface PlatformGiveTiemAdapterCallBack{
        void timeCallBack(int position,String item);
    }
}
