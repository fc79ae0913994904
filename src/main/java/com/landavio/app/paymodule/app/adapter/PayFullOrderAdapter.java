/*
 * Binds a list of orders into cards showing the order number, a state label, nested goods rows and
 * the paid amount. The state code, compared as a string from "1" to "11", picks both the label and
 * which of the two buttons appear; later checks set the buttons for states the label chain leaves
 * alone. Dialling customer service and opening the judge or detail screens are done here, while
 * deleting and refunding are passed up through the listener by order id.
 */
package com.landavio.app.paymodule.app.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.basemodule.entity.MyOrderListEntity;
import com.landavio.app.paymodule.R;

import java.util.ArrayList;
import java.util.List;

public class PayFullOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MyOrderListEntity> mList;
    /**
     * Null until setListener is called; refund and delete taps do nothing while it is null.
     */
    private IPayOrderActionListener listener;

    public interface IPayOrderActionListener {
        void delOrder(String orderId);
        void refundOrder(String orderId);
    }

    public void setListener(IPayOrderActionListener listener) {
        this.listener = listener;
    }

    public PayFullOrderAdapter() {
        mList = new ArrayList<>();
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * don't show; a null list makes addAll throw.
     */
    public void setData(List<MyOrderListEntity> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page; notifyDataSetChanged redraws every row, not only the added ones.
     */
    public void addData(List<MyOrderListEntity> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PayFullOrderViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pay_full_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception from bindView is ignored, so one bad entry doesn't stop the list from
        // drawing.
        try {
            if (holder instanceof PayFullOrderViewHolder) {
                ((PayFullOrderViewHolder) holder).bindView(mList.get(position));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class PayFullOrderViewHolder extends RecyclerView.ViewHolder {
        TextView orderNumTv;
        TextView orderTipTv;
        TextView stateTv;
        View lineView;
        RecyclerView contentRecyclerView;
        TextView moneyTv;
        Button leftBtn;
        Button rightBtn;

        PayFullOrderViewHolder(View v) {
            super(v);
            orderNumTv = v.findViewById(R.id.item_pay_order_num_tv);
            orderTipTv = v.findViewById(R.id.item_pay_order_top_tip_tv);
            stateTv = v.findViewById(R.id.item_pay_order_state_tv);
            lineView = v.findViewById(R.id.item_pay_line_view);
            contentRecyclerView = v.findViewById(R.id.item_pay_full_order_content_recyclerview);
            moneyTv = v.findViewById(R.id.item_pay_money_tv);

            // The nested list's layout manager is set once per holder, while its adapter is
            // replaced on every bind.
            contentRecyclerView.setLayoutManager(new LinearLayoutManager(v.getContext()));

            leftBtn = v.findViewById(R.id.item_pay_order_left_btn);
            rightBtn = v.findViewById(R.id.item_pay_order_right_btn);
        }

        @SuppressLint("SetTextI18n")
        void bindView(final MyOrderListEntity entity) {
            orderNumTv.setText("订单号:" + entity.orderNum);
            // Holders are recycled, so the tip and both buttons are hidden first and only the
            // branches below show them again.
            orderTipTv.setVisibility(View.GONE);
            leftBtn.setVisibility(View.GONE);
            rightBtn.setVisibility(View.GONE);
            if ("1".equals(entity.state)) {
                stateTv.setText("待支付");
            } else if ("2".equals(entity.state)) {
                stateTv.setText("待接单");
            } else if ("3".equals(entity.state)) {
                stateTv.setText("骑手待接单");
            } else if ("4".equals(entity.state)) {
                orderTipTv.setVisibility(View.VISIBLE);
                orderTipTv.setText("上门自取");
                stateTv.setText("门店准备中");
            } else if ("5".equals(entity.state)) {
                stateTv.setText("待配送");
            } else if ("6".equals(entity.state)) {
                stateTv.setText("配送中");
            } else if ("7".equals(entity.state)) {
                // State 7 awaits a judge: the left button dials and the right one opens the judge
                // screen.
                stateTv.setText("待评价");
                leftBtn.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.VISIBLE);
                leftBtn.setText("联系客服");
                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with entity.sphone filled in and doesn't
                        // place the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + entity.sphone));
                        itemView.getContext().startActivity(intent);
                    }
                });
                rightBtn.setText("评价订单");
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the whole order under "entity", the same route and key
                        // PayMyOrderJudgeActivity reads.
                        ARouter.getInstance()
                                .build("/pay/order_judge")
                                .withSerializable("entity", entity)
                                .navigation();
                    }
                });
            } else if ("8".equals(entity.state)) {
                stateTv.setText("交易完成");
            } else if ("9".equals(entity.state)) {
                stateTv.setText("已取消");
            } else if ("10".equals(entity.state)) {
                stateTv.setText("已退款");
            } else if ("11".equals(entity.state)) {
                stateTv.setText("商家取消订单，已退款");
            }
            // State 2 gets its buttons here, after its label is set in the chain above; the refund
            // itself is left to the listener.
            if ("2".equals(entity.state)) {
                leftBtn.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.VISIBLE);
                leftBtn.setText("联系客服");
                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + entity.sphone));
                        itemView.getContext().startActivity(intent);
                    }
                });
                rightBtn.setText("申请退款");
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.refundOrder(entity.id);
                        }
                    }
                });
            }

            // States 1, 3, 4, 5 and 6 show only the right button, as a dial shortcut, and the left
            // one stays hidden from the reset.
            if ("1".equals(entity.state) || "4".equals(entity.state)
                    || "6".equals(entity.state) || "3".equals(entity.state)
                    || "5".equals(entity.state)) {
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setText("联系客服");
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + entity.sphone));
                        itemView.getContext().startActivity(intent);
                    }
                });
            }

            // Finished, cancelled and refunded orders (states 8 to 11) can be deleted; only the
            // order id goes to the listener.
            if ("8".equals(entity.state) || "9".equals(entity.state)
                    || "10".equals(entity.state) || "11".equals(entity.state)) {
                leftBtn.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.VISIBLE);

                leftBtn.setText("联系客服");
                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + entity.sphone));
                        itemView.getContext().startActivity(intent);
                    }
                });
                rightBtn.setText("删除订单");
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.delOrder(entity.id);
                        }
                    }
                });
            }

            // A fresh nested adapter on each bind keeps one order's goods from showing under
            // another after a holder is recycled.
            PayOrderItemAdapter mAdapter = new PayOrderItemAdapter();
            contentRecyclerView.setAdapter(mAdapter);
            // The divider above the goods is hidden when the order has none, including a null
            // list.
            if (entity.good == null || entity.good.size() == 0) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
            mAdapter.setData(entity.good);
            // A tap on a goods row opens the same detail screen as a tap on the card itself.
            mAdapter.setOnClickListener(new PayOrderItemAdapter.ItemOnClickListener() {
                @Override
                public void onClick() {
                    ARouter.getInstance()
                            .build("/pay/my_order_detail")
                            .withSerializable("entity", entity)
                            .navigation();
                }
            });
            // payMoney is shown as given, after a yuan sign, with no formatting.
            moneyTv.setText("¥" + entity.payMoney);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance()
                            .build("/pay/my_order_detail")
                            .withSerializable("entity", entity)
                            .navigation();
                }
            });
        }
    }
}
