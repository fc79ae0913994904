/*
 * Shows coupons, each with its amount, a spending-limit line built from the limit value, and a
 * receive button. A tap on the button reports the coupon's position to the listener.
 */
package com.landavio.app.mainmodule.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landavio.app.basemodule.entity.YouHuiQuanList;
import com.landavio.app.mainmodule.R;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The constructor replaces this initial list with another empty one, and setDatas later swaps
     * in the caller's list without notifying.
     */
    private List<YouHuiQuanList> datas = new ArrayList<>();
    private OnCouponClickListener couponClickListener;

    public CouponAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    public void setDatas(List<YouHuiQuanList> datas) {
        this.datas = datas;
    }

    public void setCouponClickListener(OnCouponClickListener couponClickListener) {
        this.couponClickListener = couponClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon, null);
        return new CouponHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CouponHolder) {
            ((CouponHolder) holder).tvMoney.setText(datas.get(position).money);
            ((CouponHolder) holder).tvLimitMoney.setText("满" + datas.get(position).limit + "元使用");
            // The listener is checked at bind time, not at tap time. Rows bound before
            // setCouponClickListener was called get no click handler until they are rebound, so
            // the listener has to be set before the rows are bound.
            if (couponClickListener != null) {
                ((CouponHolder) holder).tvReceiveNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the bind-time position is passed, not the coupon itself.
                        couponClickListener.onClickListener(position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private class CouponHolder extends RecyclerView.ViewHolder {
        private TextView tvMoney, tvLimitMoney, tvReceiveNow;

        CouponHolder(View itemView) {
            super(itemView);
            tvMoney = itemView.findViewById(R.id.item_coupon_perice_tv);
            tvLimitMoney = itemView.findViewById(R.id.item_coupon_limit_money_tv);
            tvReceiveNow = itemView.findViewById(R.id.item_coupon_receive_now_tv);
        }
    }

    public interface OnCouponClickListener {
        void onClickListener(int position);
    }
}
