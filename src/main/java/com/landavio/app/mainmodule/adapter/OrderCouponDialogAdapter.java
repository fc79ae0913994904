/*
 * Backs a coupon-choice list with no header rows, one row per entry in couponLists, and a single
 * footer row for opting out of coupons. Item rows and the footer share one layout and differ only
 * in their label and in what a tap reports through OrderCouponDialogAdapterCallBack. Nothing is
 * reported until setCallBack has been called, and a tap reads couponLists at click time, so it
 * sees whatever list is current then.
 */
package com.landavio.app.mainmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavio.app.basemodule.base.MwbBaseHeadFootAdapter;
import com.landavio.app.basemodule.entity.ConfirmationOrderEntity;
import com.landavio.app.mainmodule.R;

import java.util.ArrayList;
import java.util.List;

public class OrderCouponDialogAdapter extends MwbBaseHeadFootAdapter<OrderCouponDialogAdapter.OrderCouponHeaderHolder, OrderCouponDialogAdapter.ItemHolder, OrderCouponDialogAdapter.OrderCouponFooterHolder> {

    private Context context;
    /**
     * Starts empty, so the item count is 0 until setCouponLists swaps in the caller's list by
     * reference.
     */
    private List<ConfirmationOrderEntity.CouponList> couponLists;
    private OrderCouponDialogAdapterCallBack callBack;

    public OrderCouponDialogAdapter(Context context) {
        this.context =context;
        couponLists = new ArrayList<>();
    }


    public void setCallBack(OrderCouponDialogAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OrderCouponDialogAdapterCallBack{
        void callBack(String id,String limit,String money);
    }

    /**
     * Only replaces the reference; rows reflect the new list once the adapter is next refreshed.
     */
    public void setCouponLists(List<ConfirmationOrderEntity.CouponList> couponLists) {
        this.couponLists = couponLists;
    }

    public class OrderCouponHeaderHolder extends RecyclerView.ViewHolder {

        public OrderCouponHeaderHolder(View itemView) {
            super(itemView);

        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private TextView tvCoupon;
        private RelativeLayout rlCoupon;

        public ItemHolder(View itemView) {
            super(itemView);
            tvCoupon = itemView.findViewById(R.id.item_order_coupon_tv);
            rlCoupon = itemView.findViewById(R.id.item_order_coupon_rl);
            rlCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(callBack != null){
                        // getLayoutPosition is the row's place in the whole list, so it matches
                        // the couponLists index only while no header rows come before the items,
                        // as getHeadViewCount keeps them at zero.
                        callBack.callBack(couponLists.get(getLayoutPosition()).id,couponLists.get(getLayoutPosition()).limit,couponLists.get(getLayoutPosition()).money);
                    }
                }
            });
        }
    }

    public class OrderCouponFooterHolder extends RecyclerView.ViewHolder {

        private TextView tvCoupon;
        private RelativeLayout rlCoupon;

        public OrderCouponFooterHolder(View itemView) {
            super(itemView);
            tvCoupon = itemView.findViewById(R.id.item_order_coupon_tv);
            rlCoupon = itemView.findViewById(R.id.item_order_coupon_rl);
            rlCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(callBack != null){
                        // Reports fixed values rather than a list entry; money "-1" is also the
                        // value PlatformGiveAdapter's footer shows as the opt-out label and leaves
                        // out of its total.
                        callBack.callBack("0","-1","-1");
                    }
                }
            });
        }
    }

    @Override
    public ItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_coupon_dialog, null);
        return new ItemHolder(view);
    }

    @Override
    public OrderCouponHeaderHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Returns no holder; this adapter declares zero header rows.
        return null;
    }

    @Override
    public OrderCouponFooterHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_coupon_dialog, null);
        return new OrderCouponFooterHolder(view);
    }

    @Override
    public void onBindItemViewHolder(ItemHolder holder, int i) {
        // Joins limit and money into one label, e.g. limit "100" and money "10" give "满100  减¥10".
        holder.tvCoupon.setText("满"+couponLists.get(i).limit+"  减¥"+couponLists.get(i).money);
    }

    @Override
    public void onBindHeaderViewHolder(OrderCouponHeaderHolder holder, int position) {

    }

    @Override
    public void onBindFooterViewHolder(OrderCouponFooterHolder holder, int position) {
        // The footer's label is constant and does not depend on couponLists.
        holder.tvCoupon.setText("不使用优惠券");
    }

    @Override
    public int getItemViewCount() {
        // Item rows track the list size; the opt-out footer is added on top of it.
        return couponLists.size();
    }

    @Override
    public int getFootViewCount() {
        return 1;
    }

    @Override
    public int getHeadViewCount() {
        return 0;
    }
}
