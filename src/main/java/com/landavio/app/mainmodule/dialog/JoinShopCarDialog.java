/*
 * Shows a bottom sheet for adding a product to the cart. It reads a product id and a fallback
 * image from the fragment arguments, asks JoinShopCarPresenter for the product's SKU data, and
 * lets the user pick one SKU and a quantity. requestSuccess stores the returned entity and sets
 * the price. When SKUs exist it builds one selectable chip per SKU in a FlexboxLayout; currentType
 * and the chip list tvData share the SKU list's indexing. Quantity stays between 1 and
 * MAX_QUANTITY and is shown zero-padded. On confirm, the chosen SKU id and quantity go to the
 * hosting activity through JoinShopCarDialogCallBack, which onAttach requires that activity to
 * implement.
 */
package com.landavio.app.mainmodule.dialog;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.landavio.app.basemodule.entity.GoodsSkuInfoEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.utils.LogUtil;
import com.landavio.app.basemodule.utils.ToastUtil;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.contract.JoinShopCarDialogContract;
import com.landavio.app.mainmodule.presenter.JoinShopCarPresenter;
import com.google.android.flexbox.FlexboxLayout;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

public class JoinShopCarDialog extends DialogFragment implements View.OnClickListener, JoinShopCarDialogContract.BaseView {

    private View view;
    private FlexboxLayout flexboxLayout;
    /**
     * Chips created in setFlexboxLayout, in the same order as goodsSkuInfoEntity.sku, so chip j
     * stands for SKU j.
     */
    private List<TextView> tvData;
    private TextView tvQuantity;
    /**
     * Index into goodsSkuInfoEntity.sku of the selected chip; it stays 0 until a chip is tapped,
     * so confirming without a tap sends the first SKU.
     */
    private int currentType = 0;
    private JoinShopCarPresenter presenter;
    /**
     * Null until requestSuccess runs; onClick and setImage check for that before reading it.
     */
    private GoodsSkuInfoEntity goodsSkuInfoEntity;
    private String imgUrl,gid;
    /**
     * Quantity starts at 1 and is kept in the range 1 to MAX_QUANTITY by cutQuantity and
     * addQuantity.
     */
    private int intQuantity = 1,MAX_QUANTITY = 23;
    private RelativeLayout rlClose,rlSure;
    private ImageView ivCut, ivAdd,ivPic;
    private JoinShopCarDialogCallBack callBack;
    private TextView tvPrice;
    private LinearLayout llGG;

    public JoinShopCarDialog() {
        tvData = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_join_shop_car);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // Arguments are read here, before initView, because initView loads imgUrl and uses gid to
        // request the SKU data; without arguments both stay null.
        Bundle bundle = getArguments();
        if(bundle!=null){
            gid = bundle.getString("gid");
            imgUrl = bundle.getString("img");
        }



        DisplayMetrics dm = new DisplayMetrics();
        getDialog().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int height = (int) (dm.heightPixels * (0.65));//设置为0.65的屏幕高度

        // Full width, with a height derived from the display; for example, a 1920-pixel-tall
        // screen gives (int)(1920 * 0.65) = 1248 pixels.
        getDialog().getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, height);
        view = inflater.inflate(R.layout.dialog_join_shop_car, container);
        initView();
        initListener();
        return view;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host activity must implement JoinShopCarDialogCallBack; otherwise attaching fails
        // with a ClassCastException that names the activity.
        try {
            callBack = (JoinShopCarDialogCallBack) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implementon JoinShopCarDialogCallBack");
        }
    }

    private void initView() {
        rlClose = view.findViewById(R.id.dialog_join_shop_close);
        flexboxLayout = view.findViewById(R.id.item_join_shop_car_flex_box);
        ivCut = view.findViewById(R.id.dialog_jion_shop_cut_img);
        ivAdd = view.findViewById(R.id.dialog_jion_shop_add_img);
        tvQuantity = view.findViewById(R.id.dialog_jion_shop_quantity_tv);
        rlSure = view.findViewById(R.id.dialog_jion_shop_sure_rl);
        tvPrice = view.findViewById(R.id.dalog_commodity_perice_tv);
        ivPic = view.findViewById(R.id.dialog_jion_shop_img);
        llGG = view.findViewById(R.id.dialog_join_shop_car_gg_rl);
        // Shows the argument image until setImage swaps in a SKU image.
        Glide.with(this).load(imgUrl).apply(new RequestOptions().dontAnimate().centerCrop()).into(ivPic);

        presenter = new JoinShopCarPresenter(this);
        // Without a product id, no request is made and a toast is shown, so the dialog shows no
        // price or SKU chips.
        if(gid!=null){
            presenter.getGoodsSkuInfo(LoginManager.getInstance().getCid(),gid);
        }else {
            ToastUtil.showShort(getActivity(),"商品id=null");
        }
    }

    private void setFlexboxLayout() {
        // Builds one chip per SKU; requestSuccess calls this only when the list is non-empty.
        if (goodsSkuInfoEntity.sku.size() > 0) {
            for (int i = 0; i < goodsSkuInfoEntity.sku.size(); i++) {
                final TextView textView = new TextView(getContext());

                final FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 10, 30, 10);
                textView.setTextColor(Color.WHITE);
                textView.setText(goodsSkuInfoEntity.sku.get(i).name);
                textView.setPadding(20, 10, 20, 10);
                final int position = i;
                // A tap first resets every chip to the gray background and then marks this one
                // green, so exactly one chip looks selected; it also shows that SKU's image and
                // price.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentType = position;
                        int tvDataSize = tvData.size();
                        for (int j = 0; j < tvDataSize; j++) {
                            tvData.get(j).setBackgroundResource(R.drawable.shape_shop_car_gray_coupon_around_circle);
                        }
                        setImage(currentType);
                        textView.setBackgroundResource(R.drawable.shape_shop_car_green_coupon_around_circle);
                        tvPrice.setText(goodsSkuInfoEntity.sku.get(currentType).price);
                    }
                });


                textView.setBackgroundResource(R.drawable.shape_shop_car_gray_coupon_around_circle);
                textView.setLayoutParams(lp);
                flexboxLayout.addView(textView);
                tvData.add(textView);
                // Each pass re-marks chip 0 as selected and shows SKU 0's image, so after the loop
                // the first SKU is the visible default, matching currentType's initial 0.
                tvData.get(0).setBackgroundResource(R.drawable.shape_shop_car_green_coupon_around_circle);
                setImage(0);
            }
        }
    }

    private void setImage(int index){
        if(goodsSkuInfoEntity!=null){
            // An empty SKU image string falls back to the product image from the arguments.
            if(goodsSkuInfoEntity.sku.get(index).img.isEmpty()){
                Glide.with(this).load(imgUrl).apply(new RequestOptions().dontAnimate().centerCrop()).into(ivPic);
                LogUtil.i("图片设置默认");
            }else {
                Glide.with(this).load(goodsSkuInfoEntity.sku.get(index).img).apply(new RequestOptions().dontAnimate().centerCrop()).into(ivPic);
                LogUtil.i("图片设置第"+index+"个");
            }
        }
    }

    private void initListener() {
        rlClose.setOnClickListener(this);
        ivCut.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        rlSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_join_shop_close) {
            dismiss();
        } else if (v.getId() == R.id.dialog_jion_shop_cut_img) {
            cutQuantity();
        } else if (v.getId() == R.id.dialog_jion_shop_add_img) {
            addQuantity();
        } else if (v.getId() == R.id.dialog_jion_shop_sure_rl) {
            // callBack was set in onAttach. If the SKU data has not arrived, only a toast is
            // shown; in every case the dialog closes afterwards.
            if(callBack!=null){
                if(goodsSkuInfoEntity!=null){
                    // Products without SKUs send the id "0". The quantity is sent as its decimal
                    // string, so 3 becomes "3" without the display padding.
                    if(goodsSkuInfoEntity.sku.size()>0){
                        callBack.CallBack(goodsSkuInfoEntity.sku.get(currentType).id,intQuantity+"");
                    }else {
                        callBack.CallBack("0",intQuantity+"");
                    }
                }else {
                    ToastUtil.showShort(getContext(),"数据加载异常");
                }
            }
            dismiss();
        }
    }

    /**
     * 减少商品数量
     */
    private void cutQuantity() {
        // Never drops below 1: a tap at 1 leaves it at 1.
        if (intQuantity <= 1) {
            intQuantity = 1;
        } else {
            intQuantity--;
        }
        // Values under 10 are zero-padded for display, so 7 shows as "07" while 12 shows as "12".
        if (intQuantity < 10) {
            tvQuantity.setText("0" + intQuantity);
        } else {
            tvQuantity.setText(intQuantity + "");
        }
    }

    /**
     * 增加商品数量
     */
    private void addQuantity() {
        // Stops at MAX_QUANTITY (23): a tap at 23 keeps 23.
        if (intQuantity >= MAX_QUANTITY) {
            intQuantity = MAX_QUANTITY;
        } else {
            intQuantity++;
        }
        if (intQuantity < 10) {
            tvQuantity.setText("0" + intQuantity);
        } else {
            tvQuantity.setText(intQuantity + "");
        }
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        return null;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErrMsg(String errorCode, String msg) {

    }

    @Override
    public void requestSuccess(GoodsSkuInfoEntity goodsSkuInfoEntity) {
        this.goodsSkuInfoEntity = goodsSkuInfoEntity;
        // Both branches first show the product-level price, and a later chip tap replaces it with
        // that SKU's price. With no SKUs, the spec row is hidden and confirm sends the id "0".
        if(goodsSkuInfoEntity.sku.size()==0){
            tvPrice.setText(goodsSkuInfoEntity.price);
            llGG.setVisibility(View.GONE);
        }else {
            tvPrice.setText(goodsSkuInfoEntity.price);
            setFlexboxLayout();
            llGG.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加入购物车Dialog回调函数
     */
    public interface JoinShopCarDialogCallBack {
        /**
         * Receives the selected SKU id (or "0" when there are no SKUs) and the quantity as a
         * string.
         */
        void CallBack(String attrId,String quantity);
    }

}
