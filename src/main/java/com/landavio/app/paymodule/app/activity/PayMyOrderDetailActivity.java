/*
 * Shows the detail of one order and the actions allowed in its current state. The list entity
 * passed in the intent supplies the order id and the shop phone. On every resume the activity asks
 * the presenter for the detail by user id and that id. The presenter answers through
 * setOrderDetail, which fills the header by state, the goods list, the amounts, the footer rows
 * and the remark. The single action button then opens the review screen, confirms deletion or
 * confirms a refund. A refund success reloads the detail; a delete success closes the screen.
 */
package com.landavio.app.paymodule.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.entity.MyOrderDetailEntity;
import com.landavio.app.basemodule.entity.MyOrderListEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.ui.CommonDialogView;
import com.landavio.app.paymodule.R;
import com.landavio.app.paymodule.app.adapter.PayOrderItemAdapter;
import com.landavio.app.paymodule.app.contract.PayOrderDetailContract;
import com.landavio.app.paymodule.app.presenter.PayOrderDetailPresenter;

import java.util.List;

/**
 * Registers this screen with ARouter under this path. A caller must pass a MyOrderListEntity under
 * the extra key "entity", because onResume and the contact row read its fields.
 */
@Route(path = "/pay/my_order_detail")
public class PayMyOrderDetailActivity extends BaseActivity<PayOrderDetailContract.IPresenter> implements PayOrderDetailContract.IView {

    /**
     * One button whose label, colour, visibility and click action all change with the order state;
     * initHeadView rewrites them on every detail load.
     */
    private Button cancelBtn;
    private LinearLayout kefuLl,footerLl;
    private RecyclerView recyclerView;
    private PayOrderItemAdapter mAdapter;
    /**
     * headLocationImg and shopLoacationImg are hidden at the start of each initHeadView call and
     * are shown again only when the needed coordinates are present.
     */
    private ImageView headImg,headLocationImg,shopLoacationImg,sLocationImg;
    private TextView headStateTv,headTipTv,headDateTv,numberTv,serviceTipTv,serviceTimeTv,addressTipTv,addressNameTv,locationTv;
    private TextView countTipTv,freightTv,couponMoneyTv,payMoneyTv,remarkTv,sAddressNameTv,sLocationTv;
    /**
     * The list item received from the intent. Its id drives every presenter request and its sphone
     * drives the contact row. Inside setOrderDetail and initHeadView a detail entity parameter
     * with the same name shadows this field.
     */
    private MyOrderListEntity entity;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_my_order_detail;
    }

    @Override
    protected void initData() {
        // getSerializableExtra returns null when the extra is absent or was stored under another
        // key.
        entity = (MyOrderListEntity) getIntent().getSerializableExtra("entity");
        // A missing entity only raises a toast; the activity stays open and goes on to onResume.
        if (entity == null){
            Toast.makeText(this,"异常数据",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initViews() {
        initTitle("订单详情");
        kefuLl = findViewById(R.id.activity_detail_kefu);
        headImg = findViewById(R.id.activity_detail_head_img);
        headStateTv = findViewById(R.id.activity_detail_head_tip_state_tv);
        headTipTv = findViewById(R.id.activity_detail_head_tip_tv);
        headDateTv = findViewById(R.id.activity_detail_head_date_tv);
        numberTv = findViewById(R.id.activity_detail_number_tv);
        serviceTipTv = findViewById(R.id.activity_detail_service_tip_tv);
        serviceTimeTv = findViewById(R.id.activity_detail_service_time_tv);
        addressTipTv = findViewById(R.id.activity_detail_address_tip_tv);
        addressNameTv = findViewById(R.id.activity_detail_address_name_tv);
        locationTv = findViewById(R.id.activity_detail_address_location_tv);
        recyclerView = findViewById(R.id.activity_detail_recyclerview);
        // A vertical LinearLayoutManager stacks the order's goods one below another.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created once here and refilled through setData each time a detail
        // response arrives.
        recyclerView.setAdapter(mAdapter = new PayOrderItemAdapter());
        countTipTv = findViewById(R.id.activity_detail_count_tip_tv);
        freightTv = findViewById(R.id.activity_detail_freight_tv);
        couponMoneyTv = findViewById(R.id.activity_detail_coupon_money_tv);
        payMoneyTv = findViewById(R.id.activity_detail_pay_money_tv);
        footerLl = findViewById(R.id.activity_detail_footer_ll);
        remarkTv = findViewById(R.id.activity_detail_remark_tv);
        cancelBtn = findViewById(R.id.activity_detail_cancel_btn);
        headLocationImg = findViewById(R.id.activity__detail_head_location_img);
        shopLoacationImg = findViewById(R.id.activity__detail_shop_location_img);
        sAddressNameTv = findViewById(R.id.activity_detail_saddress_name_tv);
        sLocationTv = findViewById(R.id.activity_detail_saddress_location_tv);
        sLocationImg = findViewById(R.id.activity__detail_shop_slocation_img);
    }

    @Override
    protected void initListener() {
        // Uses the shop phone from the list entity in the intent, not from the loaded detail.
        kefuLl.setOnClickListener(new View.OnClickListener() {/*联系客服*/
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in. The user still has
                // to place the call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + entity.sphone);
                intent.setData(data);
                startActivity(intent);
            }
        });
    }

    @Override
    public PayOrderDetailContract.IPresenter getPresenter() {
        // Builds a new presenter that reports back to this activity as its view.
        return new PayOrderDetailPresenter(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the review or map screens reloads fresh data.
        // The reply comes back through setOrderDetail or showErrMsg.
        mPresenter.getOrderDetail(LoginManager.getInstance().getUserId(),entity.id);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setOrderDetail(MyOrderDetailEntity entity) {

        // The header has its own try block, so an exception while binding it does not stop the
        // goods, amounts and footer below from being shown, and the reverse also holds.
        try {/*头视图*/
            initHeadView(entity);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            /*recycler*/
            mAdapter.setData(entity.good);
            // For example, goodsCount 3 and totalMoney "25.5" give "共3件商品 小计：¥25.5".
            countTipTv.setText("共" + entity.goodsCount + "件商品 小计：¥" + entity.totalMoney);
            // A null or empty freight is replaced with "0" on the received entity, so the view
            // shows "¥0" instead of "¥null" or a bare "¥".
            if (android.text.TextUtils.isEmpty(entity.freight))
                entity.freight = "0";
            /*配送费*/
            freightTv.setText("¥" + entity.freight);
            if (android.text.TextUtils.isEmpty(entity.couponMoney))
                entity.couponMoney = "0";
            /*优惠券金额*/
            couponMoneyTv.setText("¥" + entity.couponMoney);

            /*实付款金额*/
            payMoneyTv.setText("¥" + entity.payMoney);
            /*底部说明*/
            List<MyOrderDetailEntity.FooterEntity> footer = entity.footer;
            // Footer rows are rebuilt only when the list has entries. removeAllViews stops rows
            // from piling up across the repeated reloads from onResume. An empty or null list
            // leaves the earlier rows in place.
            if (footer != null && footer.size() > 0) {
                footerLl.removeAllViews();
                for (int i = 0; i < footer.size(); i++) {
                    // Inflating with a null parent and attachToRoot false returns the row
                    // unattached; addView then places it in footerLl with default layout params.
                    View footerView = LayoutInflater.from(this).inflate(R.layout.item_detail_footer, null, false);
                    TextView footerTv = footerView.findViewById(R.id.item_tip_tv);
                    // Each footer row reads "key：value", using the full-width colon.
                    footerTv.setText(footer.get(i).key + "：" + footer.get(i).value);
                    footerLl.addView(footerView);
                }
            }
            // A null or empty remark falls back to a fixed placeholder, so the line never ends in
            // "null".
            if (android.text.TextUtils.isEmpty(entity.remark))
                entity.remark = "无";
            /*留言*/
            remarkTv.setText("留言：" + entity.remark);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void orderRefundSuccess() {/*申请退款*/
        // A successful refund reloads the detail so the header and button show the new state. It
        // uses the id of the intent entity.
        mPresenter.getOrderDetail(LoginManager.getInstance().getUserId(),entity.id);
    }

    @Override
    public void orderDelSuccess() {
        // The order no longer exists, so after the toast the screen closes instead of reloading.
        Toast.makeText(this,"删除成功",Toast.LENGTH_SHORT).show();
        finish();
    }

    /*初始化头视图*/
    private void initHeadView(final MyOrderDetailEntity entity){
        // These lines reset the header tip, its click, both location icons and the button to
        // defaults. The method runs again on every reload, and without the reset a button or icon
        // left over from an earlier state would stay visible.
        headTipTv.setText(entity.headerTitle);
        headTipTv.setOnClickListener(null);
        headLocationImg.setVisibility(View.GONE);
        shopLoacationImg.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        cancelBtn.setText("申请退款");
        cancelBtn.setBackgroundColor(Color.parseColor("#c9c9c9"));
        headImg.setImageResource(R.drawable.icon_main_mine_dingdan);
        // State codes are compared as strings. An unknown code keeps the defaults set above and
        // leaves headStateTv showing its previous text.
        if ("1".equals(entity.state)){
            headStateTv.setText("待支付");
        }else if ("2".equals(entity.state)){
            headImg.setImageResource(R.drawable.icon_main_mine_jiedan);
            headStateTv.setText("门店待接单");
            // State 2 is the only state that shows the default grey "申请退款" button.
            cancelBtn.setVisibility(View.VISIBLE);
        }else if ("3".equals(entity.state)){
            headImg.setImageResource(R.drawable.icon_main_mine_jiedan);
            headStateTv.setText("骑手待接单");
        }else if ("4".equals(entity.state)){
            headImg.setImageResource(R.drawable.icon_main_mine_daipeisong);
            headStateTv.setText("门店准备中");
        }else if ("5".equals(entity.state)){
            headImg.setImageResource(R.drawable.icon_main_mine_daipeisong);
            headStateTv.setText("待配送");
            // initDelivery replaces the header tip with the courier's name and phone for states 5
            // and 6.
            initDelivery(entity);
        }else if ("6".equals(entity.state)){
            headImg.setImageResource(R.drawable.icon_main_mine_peisongzhong);
            initDelivery(entity);
            headStateTv.setText("配送中");
            // The icon shows when the order address has coordinates and deliveryLatLong, which the
            // click uses, holds a latitude and a longitude.
            if (!TextUtils.isEmpty(entity.address.latitude) && !TextUtils.isEmpty(entity.address.longitude)
                    && entity.deliveryLatLong != null && entity.deliveryLatLong.split(",").length == 2){
                headLocationImg.setVisibility(View.VISIBLE);
                headLocationImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            /*跑腿员位置，格式为 "纬度,经度"*/
                            String[] latlon = entity.deliveryLatLong.split(",");
                            // The map-marker URL puts the courier's latitude and longitude as the
                            // marker and the courier name as its title.
                            String url = "https://apis.map.qq.com/tools/poimarker?type=0&marker=coord:"+latlon[0]+","+latlon[1]+";title:"+entity.deliveryName+";coordtype=1&radius=1000&key=YOUR_MAP_KEY&referer=示例应用";
                            // The target route gets the URL and also the raw coordinates, the
                            // title and the detail entity, so it does not have to parse the URL.
                            ARouter.getInstance().build("/user/about_us")
                                    .withString("url", url)
                                    .withSerializable("entity", entity)
                                    .withString("latitude",latlon[0])
                                    .withString("longitude",latlon[1])
                                    .withString("title",entity.deliveryName)
                                    .navigation();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }else if ("7".equals(entity.state)){
            headImg.setImageResource(R.drawable.icon_main_mine_pingjia);
            headStateTv.setText("待评价");
            // State 7 turns the button orange and relabels it for reviewing; the click handler
            // below sends it to the review screen.
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setText("评价订单");
            cancelBtn.setBackgroundColor(Color.parseColor("#ff7f00"));
        }else if ("8".equals(entity.state)){
            // States 8 to 11 all show a delete button in the default grey colour; they differ only
            // in the state text.
            headStateTv.setText("交易完成");
            cancelBtn.setText("删除订单");
            cancelBtn.setVisibility(View.VISIBLE);
        }else if ("9".equals(entity.state)){
            headStateTv.setText("已取消");
            cancelBtn.setText("删除订单");
            cancelBtn.setVisibility(View.VISIBLE);
        }else if ("10".equals(entity.state)){
            headStateTv.setText("已退款");
            cancelBtn.setText("删除订单");
            cancelBtn.setVisibility(View.VISIBLE);
        }else if ("11".equals(entity.state)){
            headStateTv.setText("商家取消订单，已退款");
            cancelBtn.setText("删除订单");
            cancelBtn.setVisibility(View.VISIBLE);
        }
        // The date, order number and time are set whatever the state.
        headDateTv.setText(entity.headerDate);
        /*订单编号*/
        numberTv.setText(entity.orderNum);
        /*时间*/
        serviceTimeTv.setText(entity.arriveTime);
        /*1自取*/
        if ("1".equals(entity.achievedType)) {
            serviceTipTv.setText("自取时间：");
            addressTipTv.setText("门店地址：");

            // The shop-location icon needs both coordinates of entity.address.
            if (!TextUtils.isEmpty(entity.address.latitude) && !TextUtils.isEmpty(entity.address.longitude)){
                shopLoacationImg.setVisibility(View.VISIBLE);
                shopLoacationImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The same marker URL format as the courier map, built from the order
                            // address coordinates and name.
                            String url = "https://apis.map.qq.com/tools/poimarker?type=0&marker=coord:"+entity.address.latitude+","+entity.address.longitude+";title:"+entity.address.name+";coordtype=1&radius=1000&key=YOUR_MAP_KEY&referer=示例应用";
                            ARouter.getInstance().build("/user/about_us")
                                    .withString("url", url)
                                    .withSerializable("entity", entity)
                                    .withString("latitude",entity.address.latitude)
                                    .withString("longitude",entity.address.longitude)
                                    .withString("title",entity.address.name)
                                    .navigation();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            serviceTipTv.setText("送达时间：");
            addressTipTv.setText("收货地址：");
        }
        /*名字*/
        addressNameTv.setText(entity.address.name + "  " + entity.address.phone);
        addressNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone(entity.address.phone);
            }
        });

        /*地址*/
        locationTv.setText(entity.address.location);

        // The whole pickup-address block is skipped when sAddress is null.
        if (entity.sAddress != null) {/*提货地址*/
            /*名字*/
            sAddressNameTv.setText(entity.sAddress.name + "  " + entity.sAddress.phone);
            // Tapping the pickup name dials the pickup phone.
            sAddressNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phone(entity.sAddress.phone);
                }
            });
            /*地址*/
            sLocationTv.setText(entity.sAddress.location);
            // Like the other location icons, this one needs both the latitude and the longitude to
            // be non-empty.
            if (!TextUtils.isEmpty(entity.sAddress.latitude) && !TextUtils.isEmpty(entity.sAddress.longitude)) {
                sLocationImg.setVisibility(View.VISIBLE);
                sLocationImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The same marker URL format, built from the pickup address.
                            String url = "https://apis.map.qq.com/tools/poimarker?type=0&marker=coord:"+entity.sAddress.latitude+","+entity.sAddress.longitude+";title:"+entity.sAddress.name+";coordtype=1&radius=1000&key=YOUR_MAP_KEY&referer=示例应用";
                            ARouter.getInstance().build("/user/about_us")
                                    .withString("url", url)
                                    .withSerializable("entity", entity)
                                    .withString("latitude",entity.sAddress.latitude)
                                    .withString("longitude",entity.sAddress.longitude)
                                    .withString("title",entity.sAddress.name)
                                    .navigation();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        // The listener is replaced on every load. Its checks read the state of the detail entity
        // captured in this call, which matches the state used to set the button's label.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog builder is prepared before the state check, but the state-7 branch
                // never uses it.
                AlertDialog.Builder builder = new AlertDialog.Builder(PayMyOrderDetailActivity.this, R.style.confirm_dialog);
                CommonDialogView dialogView = new CommonDialogView(PayMyOrderDetailActivity.this);
                builder.setView(dialogView);
                builder.setCancelable(true);
                // For state 7 no dialog is shown; the click goes to the review screen with the
                // detail converted by tran into a list entity.
                if ("7".equals(entity.state)){
                    MyOrderListEntity tran = tran(entity);
                    ARouter.getInstance().build("/pay/order_judge")
                            .withSerializable("entity",tran)
                            .navigation();
                }else if ("10".equals(entity.state) || "8".equals(entity.state) || "9".equals(entity.state) || "11".equals(entity.state)) {/*删除订单*/
                    dialogView.setTipTv("删除订单");
                    dialogView.setMessage("您确定要删除订单？");
                    dialogView.setBtnText("取消", "确定");
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    dialogView.setOnBtnClickListener(new CommonDialogView.OnBtnClickListener() {
                        @Override
                        public void onLeftClick() {
                            alertDialog.dismiss();
                        }

                        @Override
                        public void onRightClick() {
                            mPresenter.myOrderDelete(LoginManager.getInstance().getUserId(),entity.id);
                            alertDialog.dismiss();
                        }
                    });
                }else {
                    dialogView.setTipTv("申请退款");
                    dialogView.setMessage("您确定要申请退款？");
                    dialogView.setBtnText("取消", "确定");
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    dialogView.setOnBtnClickListener(new CommonDialogView.OnBtnClickListener() {
                        @Override
                        public void onLeftClick() {
                            alertDialog.dismiss();
                        }

                        @Override
                        public void onRightClick() {
                            // A successful refund is reported through orderRefundSuccess, which
                            // reloads the detail.
                            mPresenter.myOrderRefund(LoginManager.getInstance().getUserId(),entity.id);
                            // The dialog closes right after the request is sent, without waiting
                            // for the result.
                            alertDialog.dismiss();
                        }
                    });
                }
            }
        });
    }
    /*初始化配送信息*/
    private void initDelivery(final MyOrderDetailEntity entity){
        // Switches the header tip to black text before showing the courier's details.
        headTipTv.setTextColor(Color.BLACK);
        headTipTv.setText("跑腿员信息: "+entity.deliveryName+" "+entity.deliveryPhone);
        // The tap-to-dial listener is set only when there is a courier phone. Otherwise the null
        // listener from the reset in initHeadView stays.
        if (!TextUtils.isEmpty(entity.deliveryPhone)){
            headTipTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phone(entity.deliveryPhone);
                }
            });
        }
    }

    /*转化*/
    private MyOrderListEntity tran(MyOrderDetailEntity entity){
        // A null detail yields a new list entity with only default field values.
        MyOrderListEntity entityTo = new MyOrderListEntity();
        if (entity == null){
            return entityTo;
        }
        // Only id, sphone, payMoney, orderNum, state and good are copied; every other field of the
        // new list entity keeps its default value.
        entityTo.id = entity.id;
        entityTo.sphone = entity.sphone;
        entityTo.payMoney = entity.payMoney;
        entityTo.orderNum = entity.orderNum;
        entityTo.state = entity.state;
        // The goods list is assigned by reference, so both entities share the same list object.
        entityTo.good = entity.good;
        return entityTo;
    }

    @Override
    public void showErrMsg(String tipMsg, String errMsg) {
        // Only errMsg is shown, as a short toast.
        Toast.makeText(this,errMsg,Toast.LENGTH_SHORT).show();
    }
    /*拨打电话*/
    private void phone(String phone){
        // Opens the dialer with the given number filled in, the same way as the contact row.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

}
