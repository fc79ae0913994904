/*
 * Lists the coupons for one tab. The state passed to the constructor (used, not used or overdue)
 * decides how every row looks. setDatas replaces the coupons and addDatas appends them, each
 * followed by a full refresh. Each row shows the amount, the validity period and the minimum
 * spend. Used coupons get a used stamp; overdue ones get a grey background, grey amount text and
 * an overdue stamp. Any other state leaves the row as the layout inflates it.
 */
package com.landavio.app.usermodule.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavio.app.basemodule.entity.CouponListEntity;
import com.landavio.app.usermodule.R;

import java.util.ArrayList;
import java.util.List;

public class UserDiscountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Public so callers can pass one to the constructor. Only ITEM_USED and ITEM_OVERDUE change
     * the row; ITEM_NOT_USED or any other value leaves the inflated look.
     */
    public static final int ITEM_USED = 1;
    public static final int ITEM_NOT_USED = 2;
    public static final int ITEM_OVERDUE = 3;
    
    /**
     * Set once in the constructor and never changed. Every row of one adapter therefore gets the
     * same styling, and a recycled row never needs to undo another state's look.
     */
    private int mCurrentState;
    
    /**
     * Created empty in the constructor and changed only by setDatas and addDatas.
     */
    private List<CouponListEntity> datas;
    
    public UserDiscountAdapter(int currentState) {
        mCurrentState = currentState;
        datas = new ArrayList<>();
    }
    
    public void setDatas(List<CouponListEntity> list) {
        datas.clear();
        datas.addAll(list);
        notifyDataSetChanged();
    }
    
    public void addDatas(List<CouponListEntity> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is a single view type; the state, not the item, decides the styling.
        return new DiscountViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_discount, parent, false));
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof DiscountViewHolder) {
                ((DiscountViewHolder) holder).bindViewHolder(datas.get(position));
            }
        } catch (Exception e) {
        
        }
    }
    
    @Override
    public int getItemCount() {
        return datas.size();
    }
    
    class DiscountViewHolder extends RecyclerView.ViewHolder {
    
        RelativeLayout itemRl;
        TextView rmbTipTv;
        TextView rmbMoneyTv;
        ImageView discountUseImg;
        TextView validityPeriodTv;
        TextView describeTv;
        
        
        DiscountViewHolder(View itemView) {
            super(itemView);
            
            itemRl = itemView.findViewById(R.id.item_user_discount_item_rl);
            rmbTipTv = itemView.findViewById(R.id.item_user_discount_rmb_tv);
            rmbMoneyTv = itemView.findViewById(R.id.item_user_discount_money_tv);
            discountUseImg = itemView.findViewById(R.id.item_user_discount_use_img);
            validityPeriodTv = itemView.findViewById(R.id.item_user_disount_validity_period_tv);
            describeTv = itemView.findViewById(R.id.item_user_discount_describe_tv);
        }
        
        void bindViewHolder(CouponListEntity entity) {
            // Used coupons keep their normal colors and background and only show the stamp.
            if (mCurrentState == ITEM_USED) {
                discountUseImg.setVisibility(View.VISIBLE);
                discountUseImg.setImageResource(R.drawable.icon_discount_used);
            } else if (mCurrentState == ITEM_OVERDUE) {
                itemRl.setBackgroundResource(R.drawable.icon_discount_overdue_bg);
                rmbTipTv.setTextColor(Color.parseColor("#ff7f7f7f"));
                rmbMoneyTv.setTextColor(Color.parseColor("#ff7f7f7f"));
                discountUseImg.setVisibility(View.VISIBLE);
                discountUseImg.setImageResource(R.drawable.icon_discount_overdue);
            }
            
            // Amount and labels are set for every state after the styling above.
            rmbMoneyTv.setText(entity.money);
            validityPeriodTv.setText("期限:" + entity.validityPeriod);
            // The text is built from fixed labels around the entity fields; for example, a limit
            // of 100 gives "满100元可用", meaning usable on orders of at least 100 yuan.
            describeTv.setText("满" + entity.limie + "元可用");
        }
    }
}
