/*
 * Runs the order confirmation screen for platform delivery. Each resume creates a presenter and
 * requests the order info and the delivery time. The results arrive asynchronously in onSuccess
 * and time, which fill the adapter. Adapter callbacks open the address, time and coupon dialogs,
 * and their picks update the fields later sent by ConfirmOrderCommit. setBottonText recomputes the
 * item count and the total whenever the coupon or order data changes. A successful commit opens
 * the payment page with that total. confirmationOrderEntity must be loaded by onSuccess before the
 * coupon dialog, the total or the goods JSON can be built.
 */
package com.landavio.app.mainmodule.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.basemodule.base.BaseFragment;
import com.landavio.app.basemodule.entity.ConfirmationOrderEntity;
import com.landavio.app.basemodule.entity.PlatformGiveAddressDialogEntity;
import com.landavio.app.basemodule.entity.mwb_entity.ShopCarEntityManager;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.utils.LogUtil;
import com.landavio.app.basemodule.utils.ToastUtil;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.adapter.PlatformGiveAdapter;
import com.landavio.app.mainmodule.constant.OrderCouponManager;
import com.landavio.app.mainmodule.contract.ConfirmationOrderContract;
import com.landavio.app.mainmodule.dialog.OrderCouponDialog;
import com.landavio.app.mainmodule.dialog.PlatformGiveAddressDialog;
import com.landavio.app.mainmodule.dialog.PlatformGiveTiemDialog;
import com.landavio.app.mainmodule.presenter.ConfirmationOrderPresenter;
import com.landavio.app.mainmodule.util.ButtonUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformGiveFragment extends BaseFragment implements ConfirmationOrderContract.PView{

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Sent unchanged as the achieved-type argument of every order commit from this screen.
     */
    public static final String PGF_ACHIEVED_TYPE="0";
    private PlatformGiveAdapter adapter;
    private Button activity_confirmation_btn;
    private ConfirmationOrderEntity confirmationOrderEntity;
    private ConfirmationOrderPresenter presenter;
    private TextView tvCount,tvPirce;
    /**
     * Taken from the server's default address in onSuccess, or from the address dialog, and sent
     * with the commit.
     */
    private String addrId;
    /**
     * Formatted total written by setBottonText, so the commit and the payment page use the same
     * string the user sees.
     */
    private String total;
    private String achievedTime;
    private String remark;
    /**
     * Stays "0" when the order has no coupons and none was picked.
     */
    private String orderCouponId="0";
    private String orderCouponMoney;
    /**
     * Set after the first onSuccess even if the list is empty, so later reloads on resume don't
     * replace the user's coupon pick with the first one.
     */
    private boolean couponFlag=false;//优惠卷是否选择过
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_give;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.fragment_platform_give_rv);
        // A span count of one makes the grid behave as a plain vertical list.
        layoutManager = new GridLayoutManager(getActivity(),1,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        activity_confirmation_btn = findViewById(R.id.fragment_platform_give_btn);
        tvCount= findViewById(R.id.activity_confirmation_total_commodity_tv);
        tvPirce=findViewById(R.id.activity_confirmation_money_tv);
        adapter = new PlatformGiveAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-created on every resume, so coming back from the address page reloads the order info.
        // Both calls report back through onSuccess and time.
        presenter = new ConfirmationOrderPresenter(this);
        presenter.ConfirmOrderInfo(LoginManager.getInstance().getCid(),LoginManager.getInstance().getUserId(), ShopCarEntityManager.getInstance().getJson());
        presenter.getTiem();
    }

    @Override
    protected void lazyFetchData() {

    }

    @Override
    protected void initListener() {
        adapter.setPlatformGiveListener(new PlatformGiveAdapter.PlatformGiveListener() {
            @Override
            public void getAddress(int positions) {
                LogUtil.e("地址："+positions);
                PlatformGiveAddressDialog dialog = new PlatformGiveAddressDialog();
                dialog.show(getFragmentManager(),"");
                dialog.setaCallBack(new PlatformGiveAddressDialog.PlatformGiveAddressDialogCrateAddressCallBack() {
                    @Override
                    public void crateAddress(String isZrzt,int position) {
                        // New-address path: only the dialog's position and isZrzt flag are passed
                        // to the address page.
                        ARouter.getInstance()
                                .build("/main/commodity_address")
                                .withInt("position",position)
                                .withString("isWho",isZrzt)
                                .navigation();
                    }

                    @Override
                    public void change(String isZrzt, int position, PlatformGiveAddressDialogEntity entity) {
                        // Edit path: also passes the chosen entity as the serializable "data"
                        // extra.
                        ARouter.getInstance()
                                .build("/main/commodity_address")
                                .withInt("position",position)
                                .withSerializable("data",entity)
                                .withString("isWho",isZrzt)
                                .navigation();
                    }

                    @Override
                    public void selectAddress(String id,String name, String phone, String address) {
                        // Only the id is kept for the commit; name, phone and address just refresh
                        // the header row.
                        addrId=id;
                        adapter.setHeaderData(name,phone,address);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void getTime(int position) {
                PlatformGiveTiemDialog dialog = new PlatformGiveTiemDialog();
                dialog.show(getFragmentManager(),"");
                dialog.setCallBack(new PlatformGiveTiemDialog.PlatformGiveTiemDialogCallBack() {
                    @Override
                    public void selectTitmeCallBack(int position, String time) {
                        // Kept for the commit; it replaces any default time set by the time
                        // callback.
                        achievedTime=time;
                        adapter.setTimeData(position,time);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void getDistributionFee(int position) {
                LogUtil.e("配送费："+position);
            }

            @Override
            public void getCoupon(int position) {
                // The dialog reads its coupons from this singleton, so the list must be stored
                // before the dialog is shown.
                OrderCouponManager.getInstance().setCouponLists(confirmationOrderEntity.couponList);
                OrderCouponDialog dialog = new OrderCouponDialog();
                dialog.show(getFragmentManager(),"");
                dialog.setCallBack(new OrderCouponDialog.OrderCouponDialogCallBack() {
                    @Override
                    public void callBack(String id, String limit, String money) {
                        // A new coupon changes the discount, so the stored amount is updated and
                        // the total is recomputed right away.
                        orderCouponId=id;
                        adapter.setMoney(limit,money);
                        orderCouponMoney=money;
                        setBottonText();
                    }
                });
            }

            @Override
            public void getEditText(CharSequence text) {
                // Overwritten on each text change, so the commit sends the latest text.
                remark=text.toString();
            }
        });

        activity_confirmation_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Ignores rapid repeat taps so one click doesn't submit the order twice.
                    if (!ButtonUtils.isFastDoubleClick()){
                        getSettlementData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getSettlementData() throws JSONException {

        // Freight and the goods list come from the loaded entity, so nothing is sent before
        // onSuccess.
        if (confirmationOrderEntity==null)return;
        // addrId and achievedTime may still be null here if neither the server nor the dialogs
        // supplied them.
        presenter.ConfirmOrderCommit(
                LoginManager.getInstance().getCid(),LoginManager.getInstance().getUserId(),//基本需要
                PGF_ACHIEVED_TYPE,addrId,achievedTime,
                confirmationOrderEntity.freight,orderCouponId,remark,getGoodList(),total,"");




    }

    private void initData() {
    }

    @Override
    public void onSuccess(ConfirmationOrderEntity confirmationOrderEntity) {
        if (confirmationOrderEntity==null)return;
        this.confirmationOrderEntity=confirmationOrderEntity;
        if (confirmationOrderEntity.address!=null){
            addrId=confirmationOrderEntity.address.id;
        }
        // Without a server address the adapter gets only goods, coupon count and freight.
        if (confirmationOrderEntity.address==null){
            adapter.setSimpleDatas(confirmationOrderEntity.goodsList,confirmationOrderEntity.couponList.size(),confirmationOrderEntity.freight);
        }else {
            adapter.setDatas(confirmationOrderEntity.goodsList, confirmationOrderEntity.couponList.size(), confirmationOrderEntity.address.name, confirmationOrderEntity.address.phone, confirmationOrderEntity.address.location + confirmationOrderEntity.address.detail, confirmationOrderEntity.freight);

        }
        // First load only: the first coupon is preselected. For example, with coupons [A, B], A's
        // id and amount are used.
        if (!couponFlag) {
            if (confirmationOrderEntity.couponList.size() > 0) {
                adapter.setMoney(confirmationOrderEntity.couponList.get(0).limit, confirmationOrderEntity.couponList.get(0).money);
                orderCouponId=confirmationOrderEntity.couponList.get(0).id;
                orderCouponMoney=confirmationOrderEntity.couponList.get(0).money;
            }
            couponFlag=true;
        }

        setBottonText();

    }

    @Override
    public void confirmOrderCommitCallBack(String orderId) {

        // The order id and the shown total go to the payment page as string extras.
        ARouter.getInstance()
                .build("/pay/order_payment")
                .withString("data",orderId)
                .withString("money",total)
                .navigation();
        // Finishing the host activity means going back from payment doesn't return to this
        // confirmation screen.
        getActivity().finish();
    }

    @Override
    public void time(String timeType, List<String> datas) {
        // Type "1" selects the first offered time into adapter slot 0. Otherwise no time is sent,
        // and slot 1 shows the beyond-operating-hours text.
        if (timeType.equals("1")){
            achievedTime=datas.get(0);
            adapter.setTimeData(0,datas.get(0));
        }else {
            achievedTime=null;
            adapter.setTimeData(1,"超过运营时间");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Worked example: goods of 2 at 10.5 and 1 at 3 give an item count of 3 and goods of 24. With
     * freight "5" and coupon "4", the total is 25, shown as "25.00".
     */
    private void setBottonText() {
        double totalCommodity = 0;
        double originalPrice = 0;
        double money = 0;
        for (int i=0;i<confirmationOrderEntity.goodsList.size();i++) {
            // count, price and freight are parsed with Double.valueOf, which throws
            // NumberFormatException on non-numeric text.
            totalCommodity += Double.valueOf(confirmationOrderEntity.goodsList.get(i).count);
            originalPrice += Double.valueOf(confirmationOrderEntity.goodsList.get(i).count) * Double.valueOf(confirmationOrderEntity.goodsList.get(i).price);
        }
        // A null, empty or "-1" coupon amount means no discount is taken off.
        if (orderCouponMoney==null||orderCouponMoney.isEmpty()||orderCouponMoney.equals("-1")){
            money=0;
        }else {
            money=Double.valueOf(orderCouponMoney);
        }
        double zj = originalPrice + Double.valueOf(confirmationOrderEntity.freight)-money;
        // The total is sent with the order, so it keeps a decimal point in every locale.
        DecimalFormat df = new DecimalFormat("#####0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String zjs = df.format(zj);
        // The double count is cast to int for the label, so any fraction is dropped.
        tvCount.setText("共" + (int) totalCommodity + "件商品");
        tvPirce.setText(zjs);
        total=zjs;
    }


    @Override
    public void showErrMsg(String errCode, String message) {
        // Only the message is shown; the error code is ignored.
        ToastUtil.showShort(getActivity(),message);
    }
    /**
     * 商品数据
     */
    public String getGoodList() throws JSONException {
        // One object per goods item, in list order, with scid, gid, skuId and count; an empty
        // goods list yields "[]".
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < confirmationOrderEntity.goodsList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("scid", confirmationOrderEntity.goodsList.get(i).scid);
            jsonObject.put("gid", confirmationOrderEntity.goodsList.get(i).gid);
            jsonObject.put("skuId", confirmationOrderEntity.goodsList.get(i).skuId);
            jsonObject.put("count", confirmationOrderEntity.goodsList.get(i).count);
            jsonArray.put(jsonObject);
        }
        LogUtil.i("shopcard json：" + jsonArray.toString());
        return jsonArray.toString();
    }
}
