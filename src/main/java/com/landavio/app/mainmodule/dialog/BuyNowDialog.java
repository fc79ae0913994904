/*
 * Bottom sheet for buying a product right away. It loads the product's specifications through
 * JoinShopCarPresenter, lets the user pick one spec and a quantity, and on confirm checks the
 * total against the minimum delivery amount before reporting the chosen spec id and quantity to
 * the caller. The product id and image come from the fragment arguments; the minimum amount and
 * the callback come from the constructor. Data flows from the request in initView into
 * requestSuccess, which fills goodsSkuInfoEntity, and every later step (chip clicks, image,
 * confirm) reads that entity together with currentType and intQuantity.
 */
package com.landavio.app.mainmodule.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.landavio.app.basemodule.entity.GoodsSkuInfoEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.utils.GlideUtils;
import com.landavio.app.basemodule.utils.LogUtil;
import com.landavio.app.basemodule.utils.ToastUtil;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.contract.JoinShopCarDialogContract;
import com.landavio.app.mainmodule.presenter.JoinShopCarPresenter;
import com.google.android.flexbox.FlexboxLayout;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 立即购买 弹窗
 */
@SuppressLint("ValidFragment")
public class BuyNowDialog extends DialogFragment implements View.OnClickListener, JoinShopCarDialogContract.BaseView {

    private View view;
    private String gid;
    private String imgUrl;// 商品图片
    private BuyNowDialogCallBack callBack;

    private RelativeLayout rlClose, rlSure;
    private LinearLayout llGG; // 规格上层布局，包含"选择规格"和规格
    private ImageView ivCut, ivAdd, ivPic;// 减，加，商品图
    private TextView tvQuantity;// 购买数量
    private TextView tvPrice; //商品金额
    private TextView tvSelect;// 已选择

    private FlexboxLayout flexboxLayout;//自动换行布局控件

    private GoodsSkuInfoEntity goodsSkuInfoEntity;// 规格，价格（用于主界面显示）

    private JoinShopCarPresenter presenter;

    /**
     * Kept between 1 and MAX_QUANTITY by cutQuantity and addQuantity.
     */
    private int intQuantity = 1;// 购买数量，以后转换成String
    /**
     * Parsed with Double.valueOf on each confirm, so it must hold a numeric string.
     */
    private String minMoney;// 起送费 （不够时提示配送）

    private int MAX_QUANTITY = 23;// 购买上限
    /**
     * Index into goodsSkuInfoEntity.sku that only a chip click changes, so if the user never taps
     * a chip the first spec is the one reported.
     */
    private int currentType = 0; // 选择规格位置（默认为零，必定会选择）

    /**
     * Filled in sku order, so tvData index i matches sku index i; chip clicks use it to gray out
     * every chip before highlighting one.
     */
    private List<TextView> tvData = new ArrayList<>();// 记录规格，改变颜色和已选择（规格）

    /**
     * The system recreates the dialog with this constructor (rotation, process restore); onCreate
     * then closes it, as its callback and minimum amount are gone.
     */
    public BuyNowDialog() {
    }

    /**
     * @param minMoney : 起送费 （不够时提示配送）
     */
    @SuppressLint("ValidFragment")
    public BuyNowDialog(String minMoney, BuyNowDialogCallBack callBack) {
        this.callBack = callBack;
        this.minMoney = minMoney;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callBack == null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog_join_shop_car style is applied here rather than through setStyle.
        return new Dialog(getActivity(), R.style.dialog_join_shop_car);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Arguments are read on each view creation; without them gid stays null and initView shows
        // a toast instead of requesting specs.
        Bundle bundle = getArguments();
        if (bundle != null) {
            gid = bundle.getString("gid");
            imgUrl = bundle.getString("img");
        }

        DisplayMetrics dm = new DisplayMetrics();
        //取得屏幕尺寸
        getDialog().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        Window window = getDialog().getWindow();
        // An empty drawable as the window background means only the layout's own background shows.
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Integer division runs first: a 1920-pixel screen gives 1920 / 4 = 480, times 3 = 1440
        // pixels, about three quarters of the height.
        layoutParams.height = dm.heightPixels / 4 * 3;
        window.setAttributes(layoutParams);

        window.setGravity(Gravity.BOTTOM);
        view = inflater.inflate(R.layout.dialog_buy_now, container);

        initView();
        initListener();

        return view;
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
        tvSelect = view.findViewById(R.id.dialog_jion_shop_select_tv);

        Glide.with(this).load(imgUrl).apply(
                new RequestOptions()
                        .dontAnimate()
                        .centerCrop()).into(ivPic);

        // The presenter reports back through requestSuccess; until then goodsSkuInfoEntity is null
        // and confirm shows a load-error toast.
        presenter = new JoinShopCarPresenter(this);
        if (gid != null) {
            presenter.getGoodsSkuInfo(LoginManager.getInstance().getCid(), gid);
        } else {
            ToastUtil.showShort(getActivity(), "商品id=null");
        }
    }

    /**
     * Builds one chip per spec. Each pass also resets the selected text, the first chip's green
     * background and the image to spec 0, so after the loop the first spec appears selected,
     * matching the default currentType of 0.
     */
    private void setFlexboxLayout() {
        if (goodsSkuInfoEntity.sku.size() > 0) {
            for (int i = 0; i < goodsSkuInfoEntity.sku.size(); i++) {
                // Each listener captures its own index and TextView, so a tap selects exactly that
                // spec.
                final int index = i;
                final TextView textView = new TextView(getContext());
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 10, 30, 10);
                textView.setTextColor(Color.WHITE);
                textView.setText(goodsSkuInfoEntity.sku.get(i).name);
                tvSelect.setText("已选择:" + goodsSkuInfoEntity.sku.get(0).name);
                textView.setPadding(20, 10, 20, 10);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentType = index;
                        // All chips turn gray first and then the tapped one turns green, so only
                        // one chip is highlighted at a time.
                        for (int i = 0; i < tvData.size(); i++) {
                            tvData.get(i).setBackgroundResource(R.drawable.shape_shop_car_gray_coupon_around_circle);
                        }
                        setImage(currentType);
                        textView.setBackgroundResource(R.drawable.shape_shop_car_green_coupon_around_circle);
                        // The price switches to the chosen spec's price; before any tap, the
                        // product-level price set in requestSuccess stays on screen.
                        tvPrice.setText(goodsSkuInfoEntity.sku.get(currentType).price);
                        tvSelect.setText("已选择:" + goodsSkuInfoEntity.sku.get(currentType).name);
                    }
                });
                textView.setBackgroundResource(R.drawable.shape_shop_car_gray_coupon_around_circle);
                textView.setLayoutParams(params);
                flexboxLayout.addView(textView);
                tvData.add(textView);
                tvData.get(0).setBackgroundResource(R.drawable.shape_shop_car_green_coupon_around_circle);
                setImage(0);
            }
        }
    }

    /**
     * When the spec's image string is empty, this falls back to the product image from the
     * arguments, drawn with rounded corners of radius 10; otherwise it loads the spec's image
     * center-cropped. Nothing happens while the spec data has not arrived.
     */
    private void setImage(int index) {
        if (goodsSkuInfoEntity != null) {
            if (goodsSkuInfoEntity.sku.get(index).img.isEmpty()) {
                GlideUtils.loadRoundCircleImage(getContext(), imgUrl, ivPic, 10);
                LogUtil.i("图片设置默认");
            } else {
                Glide.with(this).load(goodsSkuInfoEntity.sku.get(index).img).apply(
                        new RequestOptions()
                                .dontAnimate()
                                .centerCrop()).into(ivPic);
                LogUtil.i("图片设置第" + index + "个");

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
        } else if (v.getId() == R.id.dialog_jion_shop_cut_img) { // 减一
            cutQuantity();
        } else if (v.getId() == R.id.dialog_jion_shop_add_img) { // 加一
            addQuantity();
        } else if (v.getId() == R.id.dialog_jion_shop_sure_rl) { // 确定（立即购买）
            // Without a callback the confirm button does nothing, and no branch here dismisses the
            // dialog.
            if (callBack != null) {
                if (goodsSkuInfoEntity != null) {// 判断界面加载（网络）
                    if (goodsSkuInfoEntity.sku.size() > 0) {// 判断有无规格
                        if (checkQiSongMoney(intQuantity + "", goodsSkuInfoEntity.sku.get(currentType).price)) {
                            // The spec id is read at currentType, so when the product has specs,
                            // the user's chip choice is what gets reported.
                            callBack.CallBack(goodsSkuInfoEntity.sku.get(currentType).id, intQuantity + "");
                        }
                    } else {
                        if (checkQiSongMoney(intQuantity + "", goodsSkuInfoEntity.price)) {
                            // With no specs, "0" is sent as the spec id and the product-level
                            // price is used for the minimum check.
                            callBack.CallBack("0", intQuantity + "");
                        }
                    }
                } else {
                    ToastUtil.showShort(getContext(), "数据加载异常");
                }
            }
        }
    }

    /**
     * Returns true when price times quantity reaches the minimum; otherwise it shows the shortfall
     * and returns false. Example: price "12.5", quantity "2" and minimum "30" give 25.0, so the
     * toast reports 5.0 missing and nothing is sent.
     */
    private boolean checkQiSongMoney(String quantity, String money) {
        LogUtil.i("kkk money:" + money);
        double dMinMoney = Double.valueOf(minMoney);
        double dCount = Double.valueOf(quantity);
        double dMoney = Double.valueOf(money);
        double allMoney = dMoney * dCount;
        LogUtil.i("kkk dCount:" + dCount);
        LogUtil.i("kkk dMoney:" + dMoney);
        LogUtil.i("kkk dMinMoney:" + dMinMoney);
        LogUtil.i("kkk allMoney:" + allMoney);

        if (allMoney >= dMinMoney) {
            return true;
        } else {
            ToastUtil.showShort(getContext(), "还差" + (dMinMoney - allMoney) + "元配送");

            return false;
        }

    }

    /**
     * 减购买量
     */
    private void cutQuantity() {
        // Decreasing from 1 keeps the count at 1, so it never reaches zero.
        if (intQuantity <= 1) {
            intQuantity = 1;
        } else {
            intQuantity--;
        }

        // Counts below 10 get a leading zero: 7 shows as "07", while 12 shows as "12".
        if (intQuantity < 10) {
            tvQuantity.setText("0" + intQuantity);
        } else {
            tvQuantity.setText("" + intQuantity);
        }
    }

    /**
     * 加购买量
     */
    private void addQuantity() {
        // At the cap, a tap leaves the count at MAX_QUANTITY instead of raising it.
        if (intQuantity >= MAX_QUANTITY) {
            intQuantity = MAX_QUANTITY;
        } else {
            intQuantity++;
        }

        if (intQuantity < 10) {
            tvQuantity.setText("0" + intQuantity);
        } else {
            tvQuantity.setText("" + intQuantity);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErrMsg(String errCode, String errMsg) {

    }

    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        return null;
    }

    @Override
    public void requestSuccess(GoodsSkuInfoEntity entity) {
        // The entity is stored first because setFlexboxLayout, setImage and confirm all read this
        // field.
        goodsSkuInfoEntity = entity;
        // Both branches show the product-level price; only a product with specs gets chips and a
        // visible spec area.
        if (goodsSkuInfoEntity.sku.size() == 0) {
            tvPrice.setText(goodsSkuInfoEntity.price);
            llGG.setVisibility(View.GONE);
        } else {
            tvPrice.setText(goodsSkuInfoEntity.price);
            setFlexboxLayout();
            llGG.setVisibility(View.VISIBLE);
        }
    }

    public interface BuyNowDialogCallBack {
        void CallBack(String skuId, String quantity);
    }
}
