/*
 * Shows one product's detail page. The ids read in initData feed onResume, which asks the
 * presenter for the product details, the coupon list and the review count. The presenter answers
 * through the view callbacks, which fill the banner, texts, marks, collect icon, cart badge, HTML
 * description and review list. The fetched entity is kept in datas, and the buy, add-to-cart,
 * collect and call actions return early until it has arrived. As the page scrolls, the title bar
 * fades from transparent to white.
 */
package com.landavio.app.mainmodule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.custom_view.MwbScrollView;
import com.landavio.app.basemodule.custom_view.NickScrollView;
import com.landavio.app.basemodule.dialog.LoadDialog;
import com.landavio.app.basemodule.entity.GoodsDetailEntity;
import com.landavio.app.basemodule.entity.GoodsJudgeCountEntity;
import com.landavio.app.basemodule.entity.GoodsJudgeListEntity;
import com.landavio.app.basemodule.entity.LoginEntity;
import com.landavio.app.basemodule.entity.YouHuiQuanList;
import com.landavio.app.basemodule.entity.mwb_entity.ShopCarEntityManager;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.ui.TitleView;
import com.landavio.app.basemodule.utils.Base64Util;
import com.landavio.app.basemodule.utils.ButtonUtils;
import com.landavio.app.basemodule.utils.LogUtil;
import com.landavio.app.basemodule.utils.ToastUtil;
import com.landavio.app.basemodule.utils.UrlUtil;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.adapter.EvaluateChildAdapter;
import com.landavio.app.mainmodule.constant.DWSColor;
import com.landavio.app.mainmodule.contract.ProductDetailsContract;
import com.landavio.app.mainmodule.dialog.BuyNowDialog;
import com.landavio.app.mainmodule.dialog.CouponDialog;
import com.landavio.app.mainmodule.dialog.JoinShopCarDialog;
import com.landavio.app.mainmodule.presenter.ProductDetailsPersenter;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter path other screens use to open this page; callers pass the goods id as the "gid" extra,
 * which initData reads.
 */
@Route(path = "/main/product_details")
public class ProductDetailsActivity extends BaseActivity<ProductDetailsContract.ProductDetailsBasePresenter> implements ProductDetailsContract.ProductDetailsBaseView, View.OnClickListener, BGABanner.Adapter<ImageView, String>, JoinShopCarDialog.JoinShopCarDialogCallBack, LoginManager.ILoginChangeListener {
    private NickScrollView nickScrollViewTop;
    private LinearLayout llBottom, llCoupon;
    private RelativeLayout rlShopCar, rlAllEvaluate;
    private TextView tvTitle;
    private ImageView ivBack,ivCollect;
    private TitleView titleView;
    private TextView tvName,tvDescribe,tvPrice,tvSaleCount,tvMarkOne,tvMarkTwo,tvMarkThree,tvShopCarCommodityNum,tvCouponNum,tvJudgeNum;
    private LinearLayout llMarkOne,llMarkTwo,llMarkThree,llServerPhone,llCollect;
    private RelativeLayout rlNotJudge,rlAllJudge;
    private TextView tvJoinShopCar,tvBuyNow;
    private LoadDialog loadDialog;
    private MwbScrollView scrollView;
    private BGABanner bgaBanner;
    private RecyclerView recyclerView;
    private EvaluateChildAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    private String cid;
    private String gid;//商品id
    private String uid;//买家id
    private WebView webView;
    /**
     * Null until persenterSuccessCallBack runs; buyNow, joinShopCar, setCollection and callPhone
     * check it before reading any field.
     */
    private GoodsDetailEntity datas;
    private String extra;
    /**
     * Starts empty, so a coupon tap before CouponListCallBack has replaced it opens no dialog.
     */
    private List<YouHuiQuanList> couponList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_details;
    }

    @Override
    protected void initViews() {
        initTitle("商品详情");
        llBottom = findViewById(R.id.product_details_bottom_ll);
        scrollView = findViewById(R.id.product_details_sv);
        llCoupon = findViewById(R.id.product_details_coupon_ll);
        rlShopCar = findViewById(R.id.product_details_shop_car_rl);
        tvJoinShopCar = findViewById(R.id.product_details_join_shop_car_tv);
        tvBuyNow = findViewById(R.id.product_details_buy_now_tv);
        titleView=findViewById(R.id.common_titlebar);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        tvTitle=findViewById(R.id.view_base_titlebar_title_tv);
        ivBack=findViewById(R.id.view_base_titlebar_left_img);
        rlAllEvaluate=findViewById(R.id.product_details_all_evaluate_rl);
        tvName=findViewById(R.id.product_details_commodity_name_tv);
        tvDescribe=findViewById(R.id.product_details_introduce_tv);
        tvPrice=findViewById(R.id.item_commodity_perice_tv);
        tvSaleCount=findViewById(R.id.product_details_sales_volume_tv);
        llMarkOne=findViewById(R.id.product_details_mark_one_ll);
        llMarkTwo=findViewById(R.id.product_details_mark_two_ll);
        llMarkThree=findViewById(R.id.product_details_mark_three_ll);
        tvMarkOne=findViewById(R.id.product_details_mark_one_tv);
        tvMarkTwo=findViewById(R.id.product_details_mark_two_tv);
        tvMarkThree=findViewById(R.id.product_details_mark_three_tv);
        llServerPhone=findViewById(R.id.product_details_customer_service_ll);
        ivCollect=findViewById(R.id.product_details_collection_iv);
        llCollect=findViewById(R.id.product_details_collection_ll);
        tvShopCarCommodityNum=findViewById(R.id.product_details_commodity_num_tv);
        tvCouponNum=findViewById(R.id.product_details_coupon_num_tv);
        webView=findViewById(R.id.product_details_main_web);
        rlNotJudge=findViewById(R.id.product_details_no_comment_rl);
        rlAllJudge=findViewById(R.id.product_details_all_evaluate_rl);
        tvJudgeNum=findViewById(R.id.product_details_judge_num_tv);
        bgaBanner=findViewById(R.id.product_details_commodity_img);
        tvTitle.setTextColor(Color.WHITE);
        ivBack.setImageResource(R.drawable.icon_common_white_back);
        recyclerView=findViewById(R.id.product_details_rv);
        // A one-column grid with vertical orientation, so the reviews lay out as a plain vertical
        // list.
        gridLayoutManager = new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new EvaluateChildAdapter(this);
        recyclerView.setAdapter(adapter);
        // Registered so that onLogin can update uid while this page is open; onDestroy removes it
        // again.
        LoginManager.getInstance().addLoginChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so coming back from the cart, order or login
        // screens refetches the cart count, collect state and coupons.
        mPresenter.getProductDetails(cid, gid, uid);
        mPresenter.getCouponList(cid);
        mPresenter.getGoodsJudgeCount(cid,gid);
    }

    @Override
    protected void initListener() {
        // The loader shown here is dismissed by whichever of showErrMsg or
        // persenterSuccessCallBack answers first.
        loadDialog=new LoadDialog(this);
        loadDialog.show();
        tvJoinShopCar.setOnClickListener(this);
        llCoupon.setOnClickListener(this);
        rlAllEvaluate.setOnClickListener(this);
        llServerPhone.setOnClickListener(this);
        llCollect.setOnClickListener(this);
        rlShopCar.setOnClickListener(this);
        tvBuyNow.setOnClickListener(this);
        //获取自定义titile的高度
        final float title_height = getResources().getDimension(R.dimen.title_height);
        final float head_height = getResources().getDimension(R.dimen.head_height);

        // The fade range is a third of the gap between the header and title heights. For example,
        // with a head height of 300 and a title height of 60 the range is 80, and an offset t of
        // 40 gives alpha 127.
        scrollView.setOnScrollListener(new NickScrollView.ScrollViewListener() {
            @Override
            public void onScroll(int l, int t, boolean canScroll) {

                //根据偏移计算透明度[0,255]
                float result = (head_height - title_height) / 3.0f;

                // Within the fade range the background is first made white and then given a
                // partial alpha, so the bar fades in from the transparent state set in initViews.
                // Past the range it is fully opaque with black icons. While canScroll is true and
                // t is past the range, nothing is changed.
                if (!canScroll && t <= result) {
                    titleView.setBackgroundColor(Color.WHITE);
                    TitleAlphaChange(t, result);
                } else if (!canScroll && t > result) {
                    // Passing 1 and 1 makes TitleAlphaChange compute 1/1*255, which is full
                    // opacity.
                    TitleAlphaChange(1, 1);
                    ivBack.setImageResource(R.drawable.icon_common_black_back);
                    tvTitle.setTextColor(Color.BLACK);
                } else if (canScroll && t > result) {
                } else if (canScroll && t <= result) {
                    TitleAlphaChange(t, result);
                    ivBack.setImageResource(R.drawable.icon_common_white_back);
                    tvTitle.setTextColor(Color.WHITE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // cid and uid come from the login state and gid from the launching intent; all three are
        // sent with every presenter request.
        cid = LoginManager.getInstance().getCid();
        gid = getIntent().getStringExtra("gid");
        uid = LoginManager.getInstance().getUserId();
    }

    @Override
    public ProductDetailsContract.ProductDetailsBasePresenter getPresenter() {
        // The presenter is built with this activity as its view, so all of its results come back
        // through the callbacks below.
        return new ProductDetailsPersenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_details_join_shop_car_tv:
                joinShopCar();
                break;
            case R.id.product_details_coupon_ll:
                // A coupon tap also makes the Buy Now button visible before the coupon dialog
                // opens.
                tvBuyNow.setVisibility(View.VISIBLE);
                initDialog();
                break;
            case R.id.product_details_all_evaluate_rl:
               // The review screen is opened with the same goods id that this page shows.
               ARouter.getInstance().build("/main/product_details_evaluate").withString("gid",gid).navigation();
                break;
            case R.id.product_details_customer_service_ll:
                callPhone();
                break;
            case R.id.product_details_collection_ll:
                //收藏
                if (!LoginManager.getInstance().isLogin()) {
                    LoginManager.getInstance().toLogin();
                    return;
                }
                //防止重复快速点击
                if (ButtonUtils.isFastDoubleClick(R.id.product_details_collection_ll)) {
                    //两次点击时间间隔太短，返回重新点击
                    return;
                }
                setCollection();
                break;
            case R.id.product_details_shop_car_rl:
                if (!LoginManager.getInstance().isLogin()) {
                    LoginManager.getInstance().toLogin();
                    return;
                }
                ARouter.getInstance().build("/main/shop_car").navigation();
                break;
            case R.id.product_details_buy_now_tv:
                buyNow();
                break;
            default:
        }
    }

    /**
     * 立即购买逻辑
     */
    private void buyNow() {
        if (!LoginManager.getInstance().isLogin()) {
            LoginManager.getInstance().toLogin();
            return;
        }
        // Nothing to buy until the details have arrived.
        if (datas == null) {
            return;
        }
        // isDelete "1" marks the product as off the shelf and shows a toast. "0" opens the dialog,
        // and any other value does nothing.
        if (datas.isDelete.equals("1")) {
            ToastUtil.showShort(this, "当前商品已经下架");
        } else if (datas.isDelete.equals("0")) {
            // The dialog's callback builds a one-item order as JSON and stores it in
            // ShopCarEntityManager before it opens order confirmation. For example, categoryId
            // "5", id "12", skuId "7" and count "2" give [{"categoryId": "5","goods": [{"scid":
            // "","gid": "12","skuId": "7","count": "2"}]}].
            final BuyNowDialog buyNowDialog = new BuyNowDialog(datas.startMoney, new BuyNowDialog.BuyNowDialogCallBack() {
                @Override
                public void CallBack(String skuId, String count) {
                    String goodsJson = "[{\"categoryId\": \"" + datas.categoryId + "\",\"goods\": [{" +
                            "\"scid\": \"\",\"gid\": \"" + datas.id + "\",\"skuId\": \"" + skuId + "\",\"count\": \"" + count + "\"}]}]";
                    LogUtil.i("mwb:"+goodsJson);
                    ShopCarEntityManager.getInstance().setJson(goodsJson);
                    ARouter.getInstance().build("/main/confirmation_order").navigation();
                }
            });
            Bundle bundle = new Bundle();
            bundle.putString("gid", gid);
            // Both purchase dialogs receive the goods id and the first banner image as fragment
            // arguments.
            bundle.putString("img", datas.imgUrls.get(0));
            buyNowDialog.setArguments(bundle);
            buyNowDialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * 加入购物车逻辑
     */
    private void joinShopCar() {
        if (!LoginManager.getInstance().isLogin()) {
            LoginManager.getInstance().toLogin();
            return;
        }
        if (datas == null) {
            return;
        }
        if (datas.isDelete.equals("1")) {
            ToastUtil.showShort(this, "当前商品已经下架");
        } else if (datas.isDelete.equals("0")) {
            // The dialog takes the same arguments as the buy dialog. This activity implements
            // JoinShopCarDialogCallBack, whose CallBack sends addToCart with the chosen sku and
            // count.
            JoinShopCarDialog dialog = new JoinShopCarDialog();
            Bundle bundle = new Bundle();
            bundle.putString("gid", gid);
            bundle.putString("img", datas.imgUrls.get(0));
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * 商品收藏逻辑
     */
    private void setCollection() {
        // Sends the opposite of the current state. No details yet, a null isCollect, or any value
        // other than "0" or "1", sends no request.
        if (datas != null && datas.isCollect != null) {
            if (datas.isCollect.equals("1")) {
                // The store and user ids are read fresh from LoginManager here rather than taken
                // from the cid and uid fields.
                mPresenter.setCollection(LoginManager.getInstance().getCid(), gid, LoginManager.getInstance().getUserId(), "0");
            } else if (datas.isCollect.equals("0")) {
                mPresenter.setCollection(LoginManager.getInstance().getCid(), gid, LoginManager.getInstance().getUserId(), "1");
            }
        }
    }

    /**
     * 拨打客服电话
     */
    private void callPhone() {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed. No details yet, no number to dial.
        if (datas == null) {
            return;
        }
        // An empty service number shows a toast instead of opening the dialer.
        if(!datas.serverPhone.isEmpty()){
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + datas.serverPhone));
            startActivity(intent);
        }else{
            ToastUtil.showShort(this,"客服电话为空");
        }
    }

    /**
     * 优惠券逻辑
     */
    private void initDialog() {
        // With no coupons the tap does nothing.
        if(couponList.size()>0){
            CouponDialog couponDialog = new CouponDialog(this, R.style.dialog, couponList, new CouponDialog.CouponDialogCallBack() {
                @Override
                public void couponIdCallBack(String couponId) {
                    // After a coupon is picked, its id is toasted and the list is refetched, so
                    // the coupon badge count updates.
                    ToastUtil.showShort(ProductDetailsActivity.this,couponId);
                    mPresenter.getCouponList(cid);
                }
            });
            couponDialog.show();
            // The window attributes are changed after show(), and the dialog is centred and sized
            // to the full screen width and height.
            WindowManager.LayoutParams lp = couponDialog.getWindow().getAttributes();
            Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            lp.gravity = Gravity.CENTER;
            lp.width = d.getWidth() * 1; //宽度为屏幕宽度
            lp.height = d.getHeight() * 1; // 高度为屏幕高度
            couponDialog.getWindow().setAttributes(lp);
        }
    }

    /**
     * 渐变效果
     */
    private void TitleAlphaChange(int t, float result) {
        // Alpha is |t| divided by |result|, scaled to 255. For example, t 20 with result 80 gives
        // 63. The callers pass t no greater than result, or 1 and 1.
        int alpha = (int) ((Math.abs(t) / Math.abs(result)) * 255);
        titleView.getBackground().setAlpha(alpha);
    }

    @Override
    public void showErrMsg(String errCode, String errMsg) {
        // Any request error closes the loader and shows the error code and message together in one
        // toast.
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
        ToastUtil.showShort(this, "errcode:" + errCode + ";msg:" + errMsg);
    }

    @Override
    public void persenterSuccessCallBack(final GoodsDetailEntity entity) {
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
        // Stored first so that the action handlers and collectionCallBack work on this entity.
        datas=entity;
        // The banner auto-plays only when there is more than one image. The activity serves as its
        // adapter, so each URL is drawn by fillBannerItem.
        bgaBanner.setAutoPlayAble(entity.imgUrls.size() > 1);
        bgaBanner.setAdapter(this);
        bgaBanner.setData(R.layout.item_image_banner, entity.imgUrls, null);
        tvName.setText(entity.name);
        tvDescribe.setText(entity.describe);
        tvPrice.setText(entity.price);
        tvSaleCount.setText("已售"+entity.saleCount+"份");


        // One to three marks show that many labels. An empty list or more than three shows none.
        switch (entity.marks.size()){
            case 1:
                llMarkOne.setVisibility(View.VISIBLE);
                tvMarkOne.setText(entity.marks.get(0));
                break;
            case 2:
                llMarkOne.setVisibility(View.VISIBLE);
                tvMarkOne.setText(entity.marks.get(0));
                llMarkTwo.setVisibility(View.VISIBLE);
                tvMarkTwo.setText(entity.marks.get(1));
                break;
            case 3:
                llMarkOne.setVisibility(View.VISIBLE);
                tvMarkOne.setText(entity.marks.get(0));
                llMarkTwo.setVisibility(View.VISIBLE);
                tvMarkTwo.setText(entity.marks.get(1));
                llMarkThree.setVisibility(View.VISIBLE);
                tvMarkThree.setText(entity.marks.get(2));
                break;
            default:
                break;
        }

        // Only "1" shows the collected icon; any other value shows the uncollected one.
        if(entity.isCollect.equals("1")){
            ivCollect.setImageResource(R.drawable.icon_collection);
        }else{
            ivCollect.setImageResource(R.drawable.icon_uncollection);
        }

        // A cart count of "0" hides the badge; any other count is shown as given.
        if(this.datas.shopCarCount.equals("0")){
            tvShopCarCommodityNum.setVisibility(View.GONE);
            tvShopCarCommodityNum.setText("0");
        }else{
            tvShopCarCommodityNum.setVisibility(View.VISIBLE);
            tvShopCarCommodityNum.setText(this.datas.shopCarCount);
        }

        // Off-shelf products show a grey, relabelled add-to-cart button, and buyNow and
        // joinShopCar show a toast instead of opening their dialogs.
        if(this.datas.isDelete.equals("1")){
            tvJoinShopCar.setText("已下架");
            tvJoinShopCar.setBackgroundColor(DWSColor.COMMON_COLOR_GRAY_BUTTON);
        }else{
            tvJoinShopCar.setText("加入购物车");
            tvJoinShopCar.setBackgroundColor(DWSColor.COMMON_COLOR_GREEN_BUTTON);
        }

        if(entity.ImageText!=null && !entity.ImageText.isEmpty()){
            try {
                //解码
                String decoded = Base64Util.setDecrypt(entity.ImageText);

                // Any percent sign not followed by two hex digits becomes %25, so urlToString sees
                // only well-formed escapes. For example, "50% off" becomes "50%25 off", while
                // "%E4" is left unchanged.
                String escaped = decoded.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                //转为可用url
                String urlDeCompose = UrlUtil.urlToString(escaped);
                //转换为可用图片格式
                String absoluteImgHtml = urlDeCompose.replaceAll("<img src\\=\"/?","<img src\\=\"" + UrlUtil.pageUrl("http://www.shop.example/"));
                LogUtil.e("转译url:"+absoluteImgHtml);
                // The inline style keeps each image within the page width while its height scales
                // with it.
                String html =absoluteImgHtml.replace("<img", "<img style=\'max-width:100%;height:auto;\'");
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //初始化评价
        adapter.setData(entity.judges);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getGoodsJudgeListCallBack(List<GoodsJudgeListEntity> datas) {

    }

    @Override
    public void onLogin(LoginEntity entity) {
        // Only uid is updated, so the next details fetch or addToCart is made for the newly
        // logged-in user.
        uid=entity.id;
    }

    @Override
    public void onLogout() {

    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            super.onPageFinished(view, url);

            ProductDetailsActivity.this.imgReset();
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    private void imgReset() {

        // The script sets every img in the loaded page to full width with proportional height.
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];       " +
                "img.style.width = '100%';       " +
                "img.style.height = 'auto';   " +
                "}" +
                "})()");
    }

    @Override
    public void collectionCallBack(String entity) {
        // A result of "1" means the product is now collected, and any other value is treated as
        // uncollected. Writing isCollect back makes the next tap in setCollection send the
        // opposite request.
        if(entity.equals("1")){
            datas.isCollect="1";
            ivCollect.setImageResource(R.drawable.icon_collection);
            Toast.makeText(this,"收藏成功",Toast.LENGTH_SHORT).show();
        }else{
            datas.isCollect="0";
            ivCollect.setImageResource(R.drawable.icon_uncollection);
            Toast.makeText(this,"取消成功",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void CouponListCallBack(List<YouHuiQuanList> list) {
        // The list replaced here is what initDialog shows, and the badge shows how many coupons it
        // holds.
        couponList=list;
        if(list.size()>0){
            llCoupon.setVisibility(View.VISIBLE);
            tvCouponNum.setText(""+list.size());
        }else{
            llCoupon.setVisibility(View.GONE);
        }
    }

    @Override
    public void shopCarAddCallBack(String code,String errMsg) {
        // Only code "200" counts as success. Either way the details are refetched so the cart
        // badge shows the new count.
        if(code.equals("200")){
            ToastUtil.showShort(this,"加入成功！");
        }else{
            ToastUtil.showShort(this,errMsg);
           }
        mPresenter.getProductDetails(cid, gid, uid);
    }

    /**
     * 用户评价返回处理逻辑
     */
    @Override
    public void getGoodsJudgeCountCallBack(GoodsJudgeCountEntity datas) {
        // A total of "0" hides the review list and the all-reviews row; rlAllJudge and
        // rlAllEvaluate refer to the same view id.
        if(datas.total.equals("0")){
            recyclerView.setVisibility(View.GONE);
            tvJudgeNum.setText("暂无评价");
            rlAllJudge.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            rlAllJudge.setVisibility(View.VISIBLE);
            tvJudgeNum.setText("用户评价("+datas.total+"条评论"+")");
        }
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable String model, int position) {
        // Glide loads each banner URL centre-cropped with no fade animation.
        Glide.with(itemView.getContext())
                .load(model)
                .apply(new RequestOptions().dontAnimate().centerCrop())
                .into(itemView);
    }

    @Override
    public void CallBack(String skuId, String count) {
        // The result of adding to the cart arrives in shopCarAddCallBack.
        mPresenter.addToCart(cid, gid, uid, skuId, count);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super lets LoginManager drop its reference to this activity once it
        // is destroyed.
        LoginManager.getInstance().removeLoginChangeListener(this);
        super.onDestroy();
    }
}
