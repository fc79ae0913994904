/*
 * Builds an order confirmation screen as one header row for the delivery address and time, one row
 * per ordered item, and one footer row for freight, coupon, totals and a remark. Callers push
 * state in through the setters, and each bind reads the shared fields name, phone, address, time,
 * timePosition, freight, couponCount, money and oneMoney. The footer recomputes the item count and
 * the payable total from datas on every bind. Taps on the address, time, fee and coupon rows and
 * each remark edit are forwarded to PlatformGiveListener, which must be set for anything to be
 * reported.
 */
package com.landavio.app.mainmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.landavio.app.basemodule.base.MwbBaseHeadFootAdapter;
import com.landavio.app.basemodule.entity.ConfirmationOrderEntity;
import com.landavio.app.mainmodule.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PlatformGiveAdapter extends MwbBaseHeadFootAdapter<PlatformGiveAdapter.HeaderViewHolder, PlatformGiveAdapter.ItemViewHolder, PlatformGiveAdapter.FooterViewHolder> {


    private Context context;
    private List<ConfirmationOrderEntity.GoodsList> datas;
    /**
     * -1 until setTimeData is called; the header shows its "now" marker only when this is 0.
     */
    private int timePosition = -1;
    private String name, phone, address, time;
    private PlatformGiveListener platformGiveListener;
    /**
     * Must hold a numeric string, since the footer parses it with Double.valueOf to build the
     * total and would throw otherwise.
     */
    private String freight = "0";
    private int couponCount;
    /**
     * Coupon amount: null, empty or "0" means none chosen yet, "-1" means opted out, and any other
     * number is subtracted from the total.
     */
    private String money = "0";
    /**
     * The coupon's threshold, shown only in the coupon label and never used in the total.
     */
    private String oneMoney = "0";

    public PlatformGiveAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<ConfirmationOrderEntity.GoodsList>();
    }

    /**
     * Like setDatas, but leaves the header's name, phone and address as they were.
     */
    public void setSimpleDatas(List<ConfirmationOrderEntity.GoodsList> datas, int couponCount, String fare) {
        this.datas = datas;
        this.couponCount = couponCount;
        freight = fare;
        notifyDataSetChanged();
    }

    /**
     * Replaces goods, coupon count, contact details and freight together, then redraws every row.
     */
    public void setDatas(List<ConfirmationOrderEntity.GoodsList> datas, int couponCount, String name, String phone, String address, String fare) {
        this.datas = datas;
        this.couponCount = couponCount;
        this.name = name;
        this.phone = phone;
        this.address = address;
        freight = fare;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row so the footer's coupon label and total pick up the new amounts.
     */
    public void setMoney(String oneMoney, String money) {
        this.money = money;
        this.oneMoney = oneMoney;
        notifyDataSetChanged();
    }

    /**
     * Stores the contact details without redrawing; they show on the next bind of the header, such
     * as after setDatas, setMoney or a notify call.
     */
    public void setHeaderData(String name, String phone, String address) {
        this.name = name;
        this.phone = phone;
        this.address = address;
    }

    /**
     * Also stores without redrawing; the header picks up the marker and time text on its next
     * bind.
     */
    public void setTimeData(int position, String time) {
        this.timePosition = position;
        this.time = time;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlAddress;
        private RelativeLayout rlTime;
        private TextView tvNamePhone;
        private TextView tvAddress;
        private TextView tvNo;
        private LinearLayout llYes;
        private TextView tvTime;
        private TextView tvTimeNow;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            rlAddress = itemView.findViewById(R.id.item_platform_header_address_rl);
            rlTime = itemView.findViewById(R.id.item_platform_header_time_rl);
            tvNamePhone = itemView.findViewById(R.id.activity_confirmation_name_tv);
            tvAddress = itemView.findViewById(R.id.activity_confirmation_address_tv);
            tvNo = itemView.findViewById(R.id.activity_confirmation_unselect_address_iv);
            llYes = itemView.findViewById(R.id.activity_confirmation_select_address_ll);
            tvTimeNow = itemView.findViewById(R.id.activity_confirmation_send_now_tv);
            tvTime = itemView.findViewById(R.id.activity_confirmation_time_tv);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView tvName;
        private TextView tvMetering;
        private TextView tvNum;
        private TextView tvPrice;

        public ItemViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.item_confirmation_order_img);
            tvName = itemView.findViewById(R.id.item_confirmation_order_name_tv);
            tvMetering = itemView.findViewById(R.id.item_confirmation_order_metering_tv);
            tvNum = itemView.findViewById(R.id.item_confirmation_order_num_tv);
            tvPrice = itemView.findViewById(R.id.item_confirmation_order_price_tv);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlDistributionFee;
        private RelativeLayout rlCoupon;
        private TextView tvLack;
        private TextView tvMoney;
        private TextView tvCount;
        private TextView tvCoupon;
        public EditText etRemark;
        /**
         * Keeps the watcher added at the last bind so the next bind can remove it.
         */
        private TextWatcher remarkWatcher;

        public FooterViewHolder(View itemView) {
            super(itemView);
            rlDistributionFee = itemView.findViewById(R.id.item_confirmation_order_footer_distribution_fee);
            rlCoupon = itemView.findViewById(R.id.item_confirmation_order_footer_coupon);
            tvLack = itemView.findViewById(R.id.item_confirmation_order_footer_lack_tv);
            tvMoney = itemView.findViewById(R.id.item_confirmation_order_footer_all_price_tv);
            tvCount = itemView.findViewById(R.id.item_confirmation_order_footer_count_tv);
            tvCoupon = itemView.findViewById(R.id.item_confirmation_order_footer_coupon_tv);
            etRemark = itemView.findViewById(R.id.item_platform_header_message_et);
        }
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_platform_header, null);
        return new HeaderViewHolder(view);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_confirmation_order, null);
        return new ItemViewHolder(view);
    }

    @Override
    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_confirmation_footer, null);
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            // The address block shows only when all three details are set; otherwise the
            // empty-address view shows and the texts are cleared.
            if (name != null && phone != null && address != null) {
                holder.tvNo.setVisibility(View.GONE);
                holder.llYes.setVisibility(View.VISIBLE);
                holder.tvNamePhone.setText(name + " " + phone);
                holder.tvAddress.setText(address);
            } else {
                holder.tvNo.setVisibility(View.VISIBLE);
                holder.llYes.setVisibility(View.GONE);
                holder.tvNamePhone.setText("");
                holder.tvAddress.setText("");
            }
            if (timePosition == 0) {
                holder.tvTimeNow.setVisibility(View.VISIBLE);
            } else {
                holder.tvTimeNow.setVisibility(View.INVISIBLE);
            }
            // With a null time the view keeps whatever text it already had.
            if (time != null) {
                holder.tvTime.setText(time);
            }
            holder.rlAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (platformGiveListener != null) {
                        // Reports the header's adapter position, captured from this bind.
                        platformGiveListener.getAddress(position);
                    }
                }
            });
            holder.rlTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (platformGiveListener != null) {
                        platformGiveListener.getTime(position);
                    }
                }
            });
        }
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder holder, int i) {
        if (holder instanceof ItemViewHolder) {
            holder.tvName.setText(datas.get(i).title);
            Glide.with(context).load(datas.get(i).imgUrl).apply(new RequestOptions().dontAnimate().centerCrop()).into(holder.img);
            // Cleared when missing, because a recycled row could still show another item's sku
            // name.
            if (datas.get(i).skuName != null) {
                holder.tvMetering.setText(datas.get(i).skuName);
            } else {
                holder.tvMetering.setText("");

            }
            holder.tvNum.setText("x" + datas.get(i).count);
            // The product prints unformatted, e.g. price "12.5" and count "2" give "¥25.0", unlike
            // the footer's two-decimal total.
            holder.tvPrice.setText("¥" + countPrice(datas.get(i).price, datas.get(i).count));
        }
    }

    /**
     * Both strings must parse as numbers, or Double.valueOf throws.
     */
    private double countPrice(String price, String count) {
        double pricee = Double.valueOf(price);
        double counte = Double.valueOf(count);
        return pricee * counte;
    }

    @Override
    public void onBindFooterViewHolder(FooterViewHolder holder, final int position) {
        if (holder instanceof FooterViewHolder) {
            holder.rlDistributionFee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (platformGiveListener != null) {
                        platformGiveListener.getDistributionFee(position);
                    }
                }
            });
            holder.rlCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (platformGiveListener != null) {
                        platformGiveListener.getCoupon(position);
                    }
                }
            });
            // The coupon row is hidden when there are no coupons to offer.
            if (couponCount > 0) {
                holder.rlCoupon.setVisibility(View.VISIBLE);
            } else {
                holder.rlCoupon.setVisibility(View.GONE);
            }
            holder.tvLack.setText(freight + "元");
            // A coupon label appears only for a real amount, e.g. oneMoney "100" and money "10"
            // give "满100减10元"; null, empty and "0" leave the prompt label.
            if (money != null && !money.isEmpty() && !money.equals("0")) {
                if (money.equals("-1")) {
                    // "-1" is kept for later binds; the total below leaves it out.
                    holder.tvCoupon.setText("不使用优惠券");
                } else {
                    holder.tvCoupon.setText("满" + oneMoney + "减" + money + "元");
                }
            } else {
                holder.tvCoupon.setText("请选择优惠券");
            }
            // Sums quantities and price times quantity over all items, e.g. price "12.5" x "2" and
            // price "3" x "1" give count 3 and countMoney 28.0.
            double count = 0;
            double countMoney = 0;
            for (int i = 0; i < datas.size(); i++) {
                count += Double.valueOf(datas.get(i).count);
                countMoney += Double.valueOf(datas.get(i).count) * Double.valueOf(datas.get(i).price);
            }
            // Adds freight and subtracts the coupon amount unless it is "-1"; continuing the
            // example, freight "5" and money "10" give 23.0, and money "-1" gives 33.0.
            if (money != null && !money.isEmpty() && !money.equals("-1")) {
                countMoney = countMoney + Double.valueOf(freight) - Double.valueOf(money);
            } else {
                countMoney = countMoney + Double.valueOf(freight);
            }
            // At least one integer digit and always two decimals, so 23.0 shows as "23.00";
            // DecimalFormat rounds half-even by default.
            DecimalFormat df = new DecimalFormat("#####0.00");
            String format = df.format(countMoney);
            holder.tvMoney.setText("¥" + format);
            // Quantities are summed as doubles, and the cast drops any fraction before display.
            holder.tvCount.setText("共" + (int) (count) + "件商品");

            // One watcher per view: the earlier bind's is removed first.
            holder.etRemark.removeTextChangedListener(holder.remarkWatcher);
            holder.etRemark.addTextChangedListener(holder.remarkWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (platformGiveListener != null) {
                        // Fires on every change, so the listener gets the full current remark text
                        // after each keystroke.
                        platformGiveListener.getEditText(s);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    @Override
    public int getItemViewCount() {
        return datas.size();
    }

    @Override
    public int getFootViewCount() {
        // Exactly one footer row, which holds the fee, coupon, total and remark views.
        return 1;
    }

    @Override
    public int getHeadViewCount() {
        // Exactly one header row for the address and the delivery time.
        return 1;
    }


    /**
     * Each int argument is the position of the header or footer row that was tapped, as captured
     * when it was bound.
     */
    public interface PlatformGiveListener {
        void getAddress(int i);

        void getDistributionFee(int i);

        void getTime(int i);

        void getEditText(CharSequence s);

        void getCoupon(int i);

    }

    public void setPlatformGiveListener(PlatformGiveListener platformGiveListener) {
        this.platformGiveListener = platformGiveListener;
    }

}
