/*
 * Shows a list of balance records in a RecyclerView, each row giving a title, a date and a signed
 * amount. The caller fills the list with setRecord to replace it or addRecord to append to it, and
 * both refresh every row. getItemCount and onBindViewHolder read that same list, and the row
 * binder also uses its size to hide the divider under the last row. Amounts starting with "+" get
 * the add icon and orange text; all others get the remove icon and grey text.
 */
package com.landavio.app.usermodule.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavio.app.basemodule.entity.BalanceRecordEntity;
import com.landavio.app.usermodule.R;

import java.util.ArrayList;
import java.util.List;

public class UserBalanceRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Created empty in the constructor and changed only by setRecord and addRecord, so it is never
     * null.
     */
    private List<BalanceRecordEntity> recordEntityList;
    
    public UserBalanceRecordAdapter() {
        recordEntityList = new ArrayList<>();
    }
    
    /**
     * 更新数据
     *
     * @param list
     */
    public void setRecord(List<BalanceRecordEntity> list) {
        // Clearing first makes this a full replace; an empty list leaves the adapter showing no
        // rows.
        recordEntityList.clear();
        recordEntityList.addAll(list);
        notifyDataSetChanged();
    }
    
    /**
     * 添加数据
     * @param list
     */
    public void addRecord(List<BalanceRecordEntity> list) {
        // Appends after the existing records, as when loading another page. The full refresh
        // rebinds every row, which moves the hidden divider from the old last row to the new one.
        recordEntityList.addAll(list);
        notifyDataSetChanged();
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_balance_record, parent, false));
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof RecordViewHolder) {
                ((RecordViewHolder) holder).bindViewHolder(recordEntityList.get(position), position);
            }
        } catch (Exception e) {
        
        }
    }
    
    @Override
    public int getItemCount() {
        return recordEntityList.size();
    }
    
    class RecordViewHolder extends RecyclerView.ViewHolder {
    
        ImageView tipImg;
        TextView titleTv;
        TextView dateTv;
        TextView moneyTv;
        View lineView;
        
        RecordViewHolder(View itemView) {
            super(itemView);
            tipImg = itemView.findViewById(R.id.item_user_balance_record_tip_img);
            titleTv = itemView.findViewById(R.id.item_user_balance_record_title_tv);
            dateTv = itemView.findViewById(R.id.item_user_balance_record_date_tv);
            moneyTv = itemView.findViewById(R.id.item_user_balance_record_money_tv);
            lineView = itemView.findViewById(R.id.item_user_balance_record_line_view);
        }
        
        /**
         * position is compared with the current list size, so with 3 records only position 2 hides
         * its divider.
         */
        void bindViewHolder(BalanceRecordEntity recordEntity, int position) {
            // no divider under the last record
            if (position == recordEntityList.size() - 1) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
            titleTv.setText(recordEntity.title);
            dateTv.setText(recordEntity.date);
            // Only a leading "+" counts as an addition, so "-12.00" and "12.00" both take the
            // remove branch. Both branches set the icon and the color, so a recycled row never
            // keeps another record's look.
            if (recordEntity.money.startsWith("+")) {
                tipImg.setImageResource(R.drawable.icon_balance_add);
                moneyTv.setTextColor(Color.parseColor("#fe9a33"));
            } else {
                tipImg.setImageResource(R.drawable.icon_balance_remove);
                moneyTv.setTextColor(Color.parseColor("#b6b6b6"));
            }
            moneyTv.setText(recordEntity.money);
        }
    }
}
