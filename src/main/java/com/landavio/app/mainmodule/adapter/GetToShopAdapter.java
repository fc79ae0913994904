/*
 * Builds a confirmation list in three sections. The header shows the address and shop name, a time
 * row and an editable phone number. Each middle row shows one goods entry with image, name, sku,
 * quantity and line price. The footer shows a coupon row, the total after the coupon, the item
 * count and a remark field. The host pushes state in through setDatas, setAddress, setMoney and
 * setTimeData, each of which stores values and calls notifyDataSetChanged, and receives taps and
 * text changes back through GetToShopListener. Typed phone text is written back into the phone
 * field, so these redraws keep it. The count methods report one header, one row per entry and one
 * footer.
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
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.mainmodule.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Typed by its three holder classes, so the bind methods receive them without casts. The
 * instanceof checks inside those methods therefore hold for any non-null holder.
 */
public class GetToShopAdapter extends MwbBaseHeadFootAdapter<GetToShopAdapter.GetToShopHeader, GetToShopAdapter.GetToShopItem, GetToShopAdapter.GetToShopFooter> {
    private Context context;
    /**
     * Starts empty, so before setDatas the list shows only the header and the footer.
     */
    private List<ConfirmationOrderEntity.GoodsList> datas;
    private String freight = "0";//配送费
    private String shopName;
    private String address;//收货地址
    /**
     * Coupon state kept as text. null, empty or "0" means none chosen and shows a prompt. "-1"
     * means declined. Anything else is parsed as the amount taken off the footer total.
     */
    private String money = "0";//优惠卷金额
    /**
     * Appears only in the coupon label next to money; it is never used in the total.
     */
    private String oneMoney = "0";//优惠卷使用门槛
    /**
     * null or empty makes the header show its fixed prompt instead.
     */
    private String time;//自提时间
    /**
     * Zero or below hides the coupon row in the footer.
     */
    private int couponCount;//优惠卷个数
    /**
     * Read once when the adapter is constructed. From then on, the header's phone watcher keeps it
     * equal to the field's text.
     */
    private String phone = LoginManager.getInstance().getLoginInfo().mobile;//自提手机号，用户可改

    public GetToShopAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Keeps the given list without copying and redraws every row. The list must be non-null, since
     * getItemViewCount calls size() on it. Each entry's count and price must parse as numbers,
     * because both the item and footer binds pass them to Double.valueOf.
     */
    public void setDatas(List<ConfirmationOrderEntity.GoodsList> datas, int couponCount, String freight) {
        this.datas = datas;
        this.freight = freight;
        this.couponCount = couponCount;
        notifyDataSetChanged();
    }

    /**
     * A null address switches the header to the no-address view. shopName is only written when
     * address is non-null.
     */
    public void setAddress(String address, String shopName) {
        this.address = address;
        this.shopName = shopName;
        notifyDataSetChanged();
    }

    /**
     * Takes the threshold first and the amount second; see money for the values it accepts.
     */
    public void setMoney(String oneMoney, String money) {
        this.money = money;
        this.oneMoney = oneMoney;
        notifyDataSetChanged();
    }

    /**
     * pos is the adapter position of the header or footer row that was tapped. getDistributionFee
     * fires from the distribution fee row and getCoupon from the coupon row.
     */
    public interface GetToShopListener {
        /**
         * Fired with the header's position when its address row is tapped.
         */
        void address(int pos);

        void getDistributionFee(int pos);

        void getCoupon(int pos);

        /**
         * Fired with the header's position when its time row is tapped.
         */
        void selfLiftingTime(int pos);

        /**
         * Receives the footer remark text after every change to that field.
         */
        void getEditText(CharSequence s);

        /**
         * Receives the phone field text after every change, just after phone has been updated to
         * it.
         */
        void phoneChange(CharSequence s);
    }

    /**
     * null until set. Every call site checks for null, so taps and edits made before then are
     * dropped.
     */
    private GetToShopListener getToShopListener;

    public void setGetToShopListener(GetToShopListener getToShopListener) {
        this.getToShopListener = getToShopListener;
    }

    /**
     * notifyDataSetChanged rebinds every row, not only the header that shows the time.
     */
    public void setTimeData(String time) {
        this.time = time;
        notifyDataSetChanged();
    }

    @Override
    public int getHeadViewCount() {
        return 1;
    }

    @Override
    public int getItemViewCount() {
        return datas.size();
    }

    @Override
    public int getFootViewCount() {
        return 1;
    }

    @Override
    public GetToShopHeader onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_get_to_shop_header, null);
        return new GetToShopHeader(view);
    }

    @Override
    public GetToShopItem onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_confirmation_order, null);
        return new GetToShopItem(view);
    }

    @Override
    public GetToShopFooter onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_confirmation_footer, null);
        return new GetToShopFooter(view);
    }

    @Override
    public void onBindHeaderViewHolder(GetToShopHeader holder, int position) {
        if (holder instanceof GetToShopHeader) {
            // A null address shows only the no-address view. Otherwise the address block is shown
            // with both texts, so one of the two views is always hidden.
            if (address == null) {
                holder.tvAddressNo.setVisibility(View.VISIBLE);//不显示收货地址
                holder.llAddress.setVisibility(View.GONE);//地址
            } else {
                holder.llAddress.setVisibility(View.VISIBLE);//地址
                holder.tvAddressNo.setVisibility(View.GONE);//不显示收货地址
                holder.tvAddress.setText(address);//地址
                holder.tvShopName.setText(shopName);
            }
            if (time == null || time.isEmpty()) {
                holder.tvTime.setText("请选择自提时间");
            } else {
                holder.tvTime.setText(time);
            }
            // A new listener is set on each bind and reports the position that bind received.
            holder.rlAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getToShopListener != null) {
                        getToShopListener.address(position);
                    }
                }
            });
            holder.rlTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getToShopListener != null) {
                        getToShopListener.selfLiftingTime(position);
                    }
                }
            });
        }
        // Shows the number the user typed (at first the login mobile). The earlier bind's watcher
        // is removed and the number set before this one is attached, so a rebind reports nothing.
        holder.etPhone.removeTextChangedListener(holder.phoneWatcher);
        holder.etPhone.setText(phone);
        // The watcher is stored on the holder so the next bind can detach it. Without that, each
        // rebind would stack another watcher on the same field.
        holder.etPhone.addTextChangedListener(holder.phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Saved so that a rebind from any setter's notifyDataSetChanged puts the typed
                // number back rather than the login mobile.
                phone = charSequence.toString();
                if (getToShopListener != null) {
                    getToShopListener.phoneChange(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onBindItemViewHolder(GetToShopItem holder, int position) {
        if (holder instanceof GetToShopItem) {
            // position is used directly as an index into datas.
            holder.tvName.setText(datas.get(position).title);
            Glide.with(context)
                    .load(datas.get(position).imgUrl)
                    .apply(new RequestOptions().dontAnimate().centerCrop())
                    .into(holder.img);
            // Cleared explicitly when there is no sku name, so a recycled row does not keep the
            // previous entry's text.
            if (datas.get(position).skuName != null) {
                holder.tvMetering.setText(datas.get(position).skuName);
            } else {
                holder.tvMetering.setText("");
            }
            holder.tvNum.setText("x" + datas.get(position).count);
            // Unlike the footer total, this is not formatted. For price "12.5" and count "2",
            // String.valueOf(double) gives "¥25.0".
            holder.tvPrice.setText("¥" + String.valueOf(countPrice(datas.get(position).price, datas.get(position).count)));
        }
    }

    /**
     * Both strings go through Double.valueOf. A null throws NullPointerException and non-numeric
     * text throws NumberFormatException.
     */
    private double countPrice(String price, String count) {
        double pricee = Double.valueOf(price);
        return Double.valueOf(count) * pricee;
    }

    @Override
    public void onBindFooterViewHolder(GetToShopFooter holder, int position) {
        if (holder instanceof GetToShopFooter) {
            holder.tvFreight.setText("0元");
            if (couponCount <= 0) {
                holder.rlCoupon.setVisibility(View.GONE);
            } else {
                holder.rlCoupon.setVisibility(View.VISIBLE);
            }
            // Label from money and oneMoney. "0" shows the choose-coupon prompt and "-1" the
            // no-coupon text. money "10" with oneMoney "50" gives "满50减10元".
            if (money == null || money.isEmpty() || money.equals("0")) {
                holder.tvCoupon.setText("请选择优惠券");
            } else {
                // "-1" is kept for later binds; the subtraction below leaves it out.
                if (money.equals("-1")) {
                    holder.tvCoupon.setText("不使用优惠券");
                } else {
                    holder.tvCoupon.setText("满" + oneMoney + "减" + money + "元");
                }
            }
            String text;
            double allMoney = 0;//总价格
            double num = 0;//数量
            // Sums quantities and count × price over every entry. Count "2" at price "20" plus
            // count "1" at price "15" gives allMoney 55 and num 3.
            for (int i = 0; i < datas.size(); i++) {
                num += Double.valueOf(datas.get(i).count);
                allMoney += Double.valueOf(datas.get(i).count) * Double.valueOf(datas.get(i).price);
            }
            // With money "10", the 55 above becomes 45, shown as "¥45.00". None chosen or declined
            // takes nothing off.
            if (money != null && !money.isEmpty() && !money.equals("-1")) {
                allMoney = allMoney - Double.valueOf(money);
            }
            // The pattern forces at least one integer digit and exactly two decimals, so 45
            // becomes "45.00" and 0.5 becomes "0.50".
            text = new DecimalFormat("#####0.00").format(allMoney);
            holder.tvMoney.setText("¥" + text);
            // num is cast to int, so a fractional quantity total such as 2.5 is shown as 2.
            holder.tvCount.setText("共" + (int) num + "件商品");
            // Reports the footer's position when the distribution fee row is tapped; the listener
            // is replaced on each bind.
            holder.rlDistributionFee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getToShopListener != null) {
                        getToShopListener.getDistributionFee(position);
                    }
                }
            });
            // The coupon row still takes taps only while visible, that is while couponCount is
            // above zero.
            holder.rlCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getToShopListener != null) {
                        getToShopListener.getCoupon(position);
                    }
                }
            });
            // Reports the remark on every keystroke, not only when editing ends; one watcher per view.
            holder.etRemark.removeTextChangedListener(holder.remarkWatcher);
            holder.etRemark.addTextChangedListener(holder.remarkWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (getToShopListener != null) {
                        getToShopListener.getEditText(charSequence);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }

    /**
     * The header holder. phoneWatcher is kept here, one per holder, so onBindHeaderViewHolder can
     * detach it before calling setText on etPhone.
     */
    class GetToShopHeader extends RecyclerView.ViewHolder {
        private EditText etPhone;
        private TextWatcher phoneWatcher;
        private RelativeLayout rlAddress;
        private RelativeLayout rlTime;
        private TextView tvTime;
        private LinearLayout llAddress;
        private TextView tvAddress;
        private TextView tvShopName;
        private TextView tvAddressNo;

        public GetToShopHeader(View view) {
            super(view);
            rlAddress = view.findViewById(R.id.item_header_get_to_shop_address_rl);
            rlTime = view.findViewById(R.id.item_header_get_to_shop_time_rl);
            tvTime = view.findViewById(R.id.fragment_get_to_shop_time_select_tv);
            llAddress = view.findViewById(R.id.activity_confirmation_select_address_ll);
            tvAddress = view.findViewById(R.id.activity_confirmation_address_tv);
            tvShopName = view.findViewById(R.id.activity_confirmation_shop_name_tv);
            tvAddressNo = view.findViewById(R.id.activity_confirmation_unselect_address_iv);
            etPhone = view.findViewById(R.id.fragment_get_to_shop_user_phone_et);
        }
    }

    class GetToShopItem extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView tvName;
        private TextView tvMetering;
        private TextView tvNum;
        private TextView tvPrice;

        public GetToShopItem(View view) {
            super(view);
            img = view.findViewById(R.id.item_confirmation_order_img);
            tvName = view.findViewById(R.id.item_confirmation_order_name_tv);
            tvMetering = view.findViewById(R.id.item_confirmation_order_metering_tv);
            tvNum = view.findViewById(R.id.item_confirmation_order_num_tv);
            tvPrice = view.findViewById(R.id.item_confirmation_order_price_tv);
        }
    }

    /**
     * The footer holder. remarkWatcher plays the same role for etRemark, letting each bind detach
     * the previous watcher before adding a new one.
     */
    class GetToShopFooter extends RecyclerView.ViewHolder {
        private TextView tvMoney;
        private TextView tvFreight;
        private TextView tvCoupon;
        private TextView tvCount;
        private RelativeLayout rlDistributionFee;
        private RelativeLayout rlCoupon;
        private EditText etRemark;
        private TextWatcher remarkWatcher;

        public GetToShopFooter(View view) {
            super(view);
            rlDistributionFee = view.findViewById(R.id.item_confirmation_order_footer_distribution_fee);
            rlCoupon = view.findViewById(R.id.item_confirmation_order_footer_coupon);
            tvFreight = view.findViewById(R.id.item_confirmation_order_footer_lack_tv);
            tvCoupon = view.findViewById(R.id.item_confirmation_order_footer_coupon_tv);
            tvMoney = view.findViewById(R.id.item_confirmation_order_footer_all_price_tv);
            tvCount = view.findViewById(R.id.item_confirmation_order_footer_count_tv);
            etRemark = view.findViewById(R.id.item_platform_header_message_et);
        }
    }
}
