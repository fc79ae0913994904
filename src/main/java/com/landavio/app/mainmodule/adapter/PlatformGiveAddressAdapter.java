/*
 * Lists delivery addresses as selectable rows and reports the chosen one to a listener after a
 * short delay. A tap on a row makes it the only selected entry, redraws the list and queues a
 * message on the handler. When that message is handled, toCall reads the entry at the stored index
 * and passes its id, name, phone and location through clickCallBack. A tap within 500 ms of the
 * previous one cancels the earlier message, so only the last tap is reported. The change-address
 * area calls changeAddress at once, with no delay.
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

import com.landavio.app.basemodule.entity.PlatformGiveAddressDialogEntity;
import com.landavio.app.mainmodule.R;

import java.util.ArrayList;
import java.util.List;

public class PlatformGiveAddressAdapter extends RecyclerView.Adapter {

    /**
     * Message code shared by the click listener and the handler; removeMessages uses it to drop a
     * pending selection before a new one is queued.
     */
    private final static int ADDRESS_MESSAGE = 0x005;
    /**
     * Held by reference, so selection flags are written straight into the caller's entities. It
     * must not be null, since getItemCount calls size() on it.
     */
    private List<PlatformGiveAddressDialogEntity> data;
    private Context context;

    private OnPlatformGiveAddressAdapterCallBack callBack;

    public PlatformGiveAddressAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public void setData(List<PlatformGiveAddressDialogEntity> data){
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Reads the entry when the delayed message is handled, not when the row was tapped, so a
     * setData in between changes which entry is reported.
     */
    private void  toCall(int position){
        if (callBack != null){
            callBack.clickCallBack(data.get(position).id,data.get(position).name,data.get(position).phone,data.get(position).location);
        }
    }

    /**
     * Built with no Looper argument, so it handles messages on the thread that constructs the
     * adapter.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ADDRESS_MESSAGE){
                toCall(msg.arg1);
            }
        }
    };

    public void setCallBack(OnPlatformGiveAddressAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_platform_give_address,null);

        return new PlatformGiveTimeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PlatformGiveTimeHolder){
            if (data.get(position).select){
                ((PlatformGiveTimeHolder) holder).checkBox.setChecked(true);
            }else {
                ((PlatformGiveTimeHolder) holder).checkBox.setChecked(false);
            }
            if (position == 0){
                ((PlatformGiveTimeHolder) holder).tvDefault.setVisibility(View.VISIBLE);
            }else {
                ((PlatformGiveTimeHolder) holder).tvDefault.setVisibility(View.INVISIBLE);
            }
            ((PlatformGiveTimeHolder) holder).tvName.setText(data.get(position).name);
            ((PlatformGiveTimeHolder) holder).tvPhone.setText(data.get(position).phone);
            ((PlatformGiveTimeHolder) holder).tvAddress.setText(data.get(position).location + data.get(position).detail);
            // Replaces the position-0 visibility set above, so the label's final state comes from
            // isDefault. Only the exact string "1" shows it, and GONE also removes its space. A
            // null isDefault throws NullPointerException.
            if (data.get(position).isDefault.equals("1")){
                ((PlatformGiveTimeHolder) holder).tvDefault.setVisibility(View.VISIBLE);
            }else {
                ((PlatformGiveTimeHolder) holder).tvDefault.setVisibility(View.GONE);
            }
            ((PlatformGiveTimeHolder) holder).rlAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single choice: every flag is cleared before the tapped one is set, so at
                    // most one entry is selected after a tap.
                    for (int i = 0; i<data.size();i++){
                        data.get(i).select = false;
                    }
                    data.get(position).select = true;
                    notifyDataSetChanged();
                    // Debounce: after taps on rows 2 and then 4 within 500 ms, the message for row
                    // 2 is removed and only position 4 reaches clickCallBack.
                    handler.removeMessages(ADDRESS_MESSAGE);
                    Message msg  = Message.obtain();
                    msg.what = ADDRESS_MESSAGE;
                    // arg1 carries the row index to handleMessage; position is the value captured
                    // when this row was bound.
                    msg.arg1 = position;
                    handler.sendMessageDelayed(msg,500);
                }
            });

            ((PlatformGiveTimeHolder) holder).rlChangeAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Not delayed or debounced, and it leaves the selection flags unchanged.
                    if (callBack != null){
                        callBack.changeAddress(position,data.get(position));
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private class PlatformGiveTimeHolder extends RecyclerView.ViewHolder{

        private CheckBox checkBox;
        private TextView tvName;
        private TextView tvPhone;
        private TextView tvDefault;
        private TextView tvAddress;
        private RelativeLayout rlChangeAddress;
        private RelativeLayout rlAll;

        public PlatformGiveTimeHolder(View view) {
            super(view);

            checkBox = view.findViewById(R.id.item_platform_give_address_cb);
            tvName = view.findViewById(R.id.item_platform_give_address_name_tv);
            tvPhone = view.findViewById(R.id.item_platform_give_address_phone_tv);
            tvDefault = view.findViewById(R.id.item_platform_give_address_default_tv);
            tvAddress = view.findViewById(R.id.item_platform_give_address_address_tv);
            rlChangeAddress = view.findViewById(R.id.item_platform_give_address_change_rl);
            rlAll = view.findViewById(R.id.item_platform_give_address_all);
        }
    }

    /**
     * changeAddress receives the row index and the entity itself; clickCallBack receives four of
     * the entity's string fields.
     */
    public interface OnPlatformGiveAddressAdapterCallBack{
        void changeAddress(int position,PlatformGiveAddressDialogEntity item);
        void clickCallBack(String id,String name, String phone, String location);
    }
}
