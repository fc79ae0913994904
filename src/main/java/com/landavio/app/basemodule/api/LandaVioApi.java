/*
 * Declares the app's HTTP calls as a Retrofit interface: each method names a server path and its
 * parameters, and calling it returns an RxJava Observable of HttpResponse wrapping the typed
 * payload, such as LoginEntity or a List of CommodityListEntity. Most calls are form-encoded
 * POSTs, where @Field params become name=value pairs and @FieldMap passes caller-built maps. The
 * place-suggestion call is a GET with query parameters, and modifyUserInfo and uploadPhoto send a
 * caller-built MultipartBody. Paths that begin with a slash resolve from the host root; the rest
 * resolve relative to the configured base URL.
 */
package com.landavio.app.basemodule.api;

import com.landavio.app.basemodule.entity.AdAreaEntity;
import com.landavio.app.basemodule.entity.BalanceRecordEntity;
import com.landavio.app.basemodule.entity.BrowerHistoryEntity;
import com.landavio.app.basemodule.entity.CitysEntity;
import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.entity.CollectionEntity;
import com.landavio.app.basemodule.entity.CommodityListEntity;
import com.landavio.app.basemodule.entity.ConfirmOrderCommitEntity;
import com.landavio.app.basemodule.entity.ConfirmationOrderEntity;
import com.landavio.app.basemodule.entity.CouponCountEntity;
import com.landavio.app.basemodule.entity.CouponListEntity;
import com.landavio.app.basemodule.entity.EvaluationEntity;
import com.landavio.app.basemodule.entity.GoodsDetailEntity;
import com.landavio.app.basemodule.entity.GoodsJudgeCountEntity;
import com.landavio.app.basemodule.entity.GoodsJudgeListEntity;
import com.landavio.app.basemodule.entity.GoodsSkuInfoEntity;
import com.landavio.app.basemodule.entity.HomeEntity;
import com.landavio.app.basemodule.entity.LikeGuessEntity;
import com.landavio.app.basemodule.entity.LoginEntity;
import com.landavio.app.basemodule.entity.MyOrderDetailEntity;
import com.landavio.app.basemodule.entity.MyOrderListEntity;
import com.landavio.app.basemodule.entity.OrderBalancePayEntity;
import com.landavio.app.basemodule.entity.PayCheckEntity;
import com.landavio.app.basemodule.entity.PlatformGiveAddressDialogEntity;
import com.landavio.app.basemodule.entity.RechargeAliEntity;
import com.landavio.app.basemodule.entity.RechargeWechatEntity;
import com.landavio.app.basemodule.entity.RootCategoryEntity;
import com.landavio.app.basemodule.entity.ShopCarEntity;
import com.landavio.app.basemodule.entity.ShopCarEstimateEntity;
import com.landavio.app.basemodule.entity.SubCategoryEntity;
import com.landavio.app.basemodule.entity.TencentAddress;
import com.landavio.app.basemodule.entity.UpdataBean;
import com.landavio.app.basemodule.entity.UploadImgEntity;
import com.landavio.app.basemodule.entity.UserInfoEntity;
import com.landavio.app.basemodule.entity.YouHuiQuanList;
import com.landavio.app.basemodule.net.response.HttpResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Description:点娃娆网络接口
 */

public interface LandaVioApi {

    /**
     * 获取登录
     *
     * @param
     * @return
     */
    @POST("Api/Account/Login.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<LoginEntity>> getLogin(@FieldMap Map<String, Object> map);

    /**
     * 获取注册
     *
     * @param
     * @return
     */
    @POST("Api/Account/Register.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<String>> getRegister(@FieldMap Map<String, Object> map);

    /**
     * 获取短信
     *
     * @param
     * @return
     */
    @POST("Api/Tool/VerifyCode.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<CodeEntity>> getCode(@Field("phone") String userName,
                                                 @Field("purpose") String type);

    /**
     * 忘记密码
     *
     * @return
     */
    @POST("Api/Account/ForgetPwd.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<CodeEntity>> getFogetPassword(@FieldMap Map<String, Object> map);

    /**
     * 修改登录密码
     *
     * @param uid    用户ID
     * @param oldPwd 原密码(MD5)
     * @param newPwd 新密码(MD5)
     * @return
     */
    @POST("Api/Account/ModifyLoginPwd.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<CodeEntity>> ModifyLoginPwd(@Field("uid") String uid,
                                                        @Field("oldPwd") String oldPwd,
                                                        @Field("newPwd") String newPwd);

    /**
     * 主页Banner
     *
     * @param cid 小区Id
     * @return
     */
    @POST("/Api/Store/Advertising.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<ArrayList<AdAreaEntity>>> getAdver(@Field("cid") String cid,@Field("page") String page);





    /**
     * 地图
     *
     * @param
     * @return
     */
    @GET("ws/place/v1/suggestion")
    Observable<HttpResponse<List<TencentAddress>>> getTencentAddress(@Query("keyword") String keyword,
                                                                     @Query("region") String region,
                                                                     @Query("region_fix") int region_fix,
                                                                     @Query("key") String key);

    /**
     * 查询已开放的城市列表
     */
    @POST("Api/Tool/OpenCityList.aspx")
    Observable<HttpResponse<List<CitysEntity>>> queryAlreadyOpenCitysList();


    /**
     * 主页数据
     *
     * @param
     * @return
     */
    @POST("Api/Store/Home.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<List<HomeEntity>>> getHome(@Field("cid") String cid,
                                                       @Field("uid") String uid);


    /**
     * Sends uid as the only form field and parses the payload as UserInfoEntity inside
     * HttpResponse. Calling the method sends nothing over the network; the request runs when the
     * returned Observable is subscribed, and each new subscription sends it again, so a screen
     * that subscribes on every resume fetches again each time. If uid is null, Retrofit leaves the
     * field out and the form body is empty rather than carrying an empty value.
     */
    @POST("Api/Account/Main.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<UserInfoEntity>> getUserInfo(@Field("uid") String uid);

    /**
     * Posts the uid whose browsing footprints are to be cleared and expects a CodeEntity payload,
     * not the remaining list. getGoodsFootprintList pages that list with the same uid plus a page
     * string, so a view already showing it still holds the old rows until it asks again. Each
     * subscription posts the request again, so a retry operator on this Observable sends the clear
     * more than once.
     */
    @POST("Api/Tool/ClearGoodsFootprint.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<CodeEntity>> clearFootprintList(@Field("uid") String uid);

    /**
     * 获取用户中心是否有未读消息
     *
     * @param
     * @return
     */
    @POST("Api/Account/IsMessage.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<String>> getIsMessage(@Field("uid") String uid);

    /**
     * 修改用户资料
     *
     * @param body
     * @return
     */
    @POST("Api/Account/ModifyUserInfo.aspx")
    Observable<HttpResponse<Object>> modifyUserInfo(@Body MultipartBody body);

    /**
     * 获取一级分类
     *
     * @return
     */
    @POST("Api/Tool/RootCategory.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<List<RootCategoryEntity>>> getMenuRoot(@Field("cid") String cid);


    /**
     * 二级分类
     *
     * @param
     * @return
     */
    @POST("Api/Tool/SubCategory.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<List<SubCategoryEntity>>> getSubCategory(@Field("pid") String pid);

    /**
     * 收藏列表
     *
     * @param
     * @return
     */
    @POST("Api/Account/GoodsCollectList.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<List<CollectionEntity>>> getCollectList(@Field("uid") String uid,
                                                                    @Field("page") String page);


    /**
     * 商品列表
     *
     * @return
     */
    @POST("Api/Store/GoodsList.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<List<CommodityListEntity>>> getGoodsList(@FieldMap Map<String, Object> map);

    /**
     * 商品详情
     *
     * @param
     * @return
     */
    @POST("Api/Store/GoodsDetail.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<GoodsDetailEntity>> getProductDetails(@FieldMap Map<String, Object> map);


    /**
     * 添加购物车
     *
     * @param
     * @return
     */
    @POST("Api/Store/ShopCarAdd.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<CodeEntity>> addToCart(@FieldMap Map<String, Object> map);

    /**
     * 商品规格
     *
     * @param
     * @return
     */
    @POST("Api/Store/GoodsSkuInfo.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<GoodsSkuInfoEntity>> goodsSkuInfo(@FieldMap Map<String, Object> map);

    /**
     * 购物车列表
     *
     * @param
     * @return
     */
    @POST("Api/Store/ShopCarList.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<List<ShopCarEntity>>> getShopCarList(@FieldMap Map<String, Object> map);

    /**
     * 购物车修改数量
     *
     * @param
     * @return
     */
    @POST("Api/Store/ShopCarEditCount.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<CodeEntity>> getShopCarEditCount(@FieldMap Map<String, Object> map);

    /**
     * 购物车删除
     *
     * @param
     * @return
     */
    @POST("Api/Store/ShopCarRemove.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<CodeEntity>> setShopCarRemove(@FieldMap Map<String, Object> map);

    /**
     * 购物车统计
     *
     * @param
     * @return
     */
    @POST("Api/Store/ShopCarEstimate.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<ShopCarEstimateEntity>> getShopCarEstimate(@FieldMap Map<String, Object> map);

    /**
     * 获取足迹列表
     *
     * @param
     * @return
     */
    @POST("Api/Account/GoodsFootprintList.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<List<BrowerHistoryEntity>>> getGoodsFootprintList(@Field("uid") String uid,
                                                                              @Field("page") String page);

    /**
     * 商家商品评价数量
     *
     * @param
     * @return
     */
    @POST("Api/Store/GoodsJudgeCount.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<GoodsJudgeCountEntity>> getGoodsJudgeCount(@Field("cid") String cid,
                                                                       @Field("gid") String gid);

    /**
     * 商品列表-商品评价列表
     *
     * @param
     * @return
     */
    @POST("Api/Store/GoodsJudgeList.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<List<GoodsJudgeListEntity>>> getGoodsJudgeList(@FieldMap Map<String, Object> map);

    /**
     * 检查是否设置支付密码
     *
     * @param
     * @return
     */
    @POST("Api/Account/PayPwd/IsSetPayPwd.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<String>> getIsSetPayPwd(@Field("uid") String uid);

    /**
     * Sends uid and payPwd as form fields and returns a bare String payload that the caller must
     * interpret. No hashing happens here; the password string is only form-encoded. This is one of
     * five calls under the PayPwd path: getIsSetPayPwd checks by uid alone, this one checks a
     * password, PayPwdCodeVerify checks a phone and code, and SetPayPwd and ModifyPayPwd post new
     * values. Each subscription sends the password again, so retry operators on this Observable
     * repeat the attempt.
     */
    @POST("Api/Account/PayPwd/PayPwdVerify.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<String>> PayPwdVerify(@Field("uid") String uid,
                                                  @Field("payPwd") String payPwd);


    /**
     * Posts uid, phone and code together and, like PayPwdVerify, returns a String payload rather
     * than CodeEntity, so its result is read differently from SetPayPwd's. Retrofit silently drops
     * a null phone or code from the form instead of failing on the device, which leaves the server
     * to answer a request with fields missing. The code field name matches the one SetPayPwd
     * sends, but nothing in this interface ties the two calls together or enforces an order
     * between them.
     */
    @POST("Api/Account/PayPwd/PayPwdCodeVerify.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<String>> PayPwdCodeVerify(@Field("uid") String uid,
                                                      @Field("phone") String phone,
                                                      @Field("code") String code);


    @POST("Api/Account/PayPwd/SetPayPwd.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<CodeEntity>> SetPayPwd(@Field("uid") String uid,
                                                   @Field("code") String code,
                                                   @Field("payPwd") String payPwd);

    /**
     * Posts oldPayPwd and newPayPwd beside uid and returns CodeEntity. Both password parameters
     * are Strings in adjacent positions, so swapping the arguments at a call site still compiles
     * and sends each value under the other field name; the interface cannot catch this.
     * ModifyLoginPwd is documented as taking MD5 values, but nothing here states which form the
     * pay-password values take.
     */
    @POST("Api/Account/PayPwd/ModifyPayPwd.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<CodeEntity>> ModifyPayPwd(@Field("uid") String uid,
                                                      @Field("oldPayPwd") String oldPayPwd,
                                                      @Field("newPayPwd") String newPayPwd);

    /**
     * 获取我的优惠卷数量
     *
     * @param uid
     * @return
     */
    @POST("Api/Account/CouponCount.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<CouponCountEntity>> getCouponCount(@Field("uid") String uid);

    /**
     * 获取我的优惠 卷列表
     *
     * @param uid
     * @return
     */
    @POST("Api/Account/CouponList.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<List<CouponListEntity>>> getCouponList(@Field("uid") String uid,
                                                                   @Field("type") String type,
                                                                   @Field("page") String page);


    /**
     * 确认订单信息
     *
     * @param map
     * @return
     */
    @POST("Api/Store/ConfirmOrderInfo.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<ConfirmationOrderEntity>> confirmOrderInfo(@FieldMap Map<String, Object> map);

    /**
     * 确认订单 提交
     *
     * @param map
     * @return
     */
    @POST("Api/Store/ConfirmOrderCommit.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<String>> confirmOrderCommit(@FieldMap Map<String, Object> map);

    /**
     * 获取地址列表
     *
     * @param uid
     * @param page
     * @return
     */
    @POST("Api/Account/MyAddressList.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<List<PlatformGiveAddressDialogEntity>>> myAddressList(@Field("uid") String uid,
                                                                                  @Field("page") String page);

    /***
     * 店家 优惠卷
     */
    @POST("Api/Store/CouponList.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<List<YouHuiQuanList>>> getCouponCountList(@Field("cid") String cid);

    /***
     * 领取店家 优惠卷
     */
    @POST("Api/Store/CouponReceive.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<CodeEntity>> couponReceive(@FieldMap Map<String, Object> map);

    /**
     * 提交 第三方
     */
    @POST("Api/Store/SubShopList.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<List<ConfirmOrderCommitEntity>>> subShopList(@FieldMap Map<String, Object> map);


    @POST("Api/Account/AddAddress.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<CodeEntity>> addAddress(@FieldMap Map<String, Object> map);

    /**
     * Shares addAddress's map-based form and CodeEntity result. The interface does not name the
     * key that selects which address to edit, so that key has to come from the caller's map. Keys
     * and values are form-encoded, so a space or ampersand inside a value is escaped and does not
     * split the form into extra fields.
     */
    @POST("Api/Account/EditAddress.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<CodeEntity>> EditAddress(@FieldMap Map<String, Object> map);

    /*/Api/Account/Balance/MyBalance.aspx 我的余额 查询*/
    @POST("Api/Account/Balance/MyBalance.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<String>> getMyBalance(@Field("uid") String uid);

    /*/Api/Account/Balance/BalanceRecord.aspx 余额 记录*/
    @POST("Api/Account/Balance/BalanceRecord.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<List<BalanceRecordEntity>>> getBalanceRecord(@Field("uid") String uid, @Field("page") String page);


    /**
     * 余额提现
     *
     * @param map
     * @return
     */
    @POST("Api/Account/Balance/ApplyWithdraw.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<CodeEntity>> getApplyWithdraw(@FieldMap Map<String, String> map);


    /**
     * 余额充值
     */
    //  Api/Account/Balance/LeastRecharge.aspx 最小充值金额
    @POST("Api/Account/Balance/LeastRecharge.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<String>> LeastRecharge(@Field("uid") String uid);

    // Api/Account/Balance/RechargeWeChatPay/Signature.aspx 微信充值签名
    @POST("Api/Account/Balance/RechargeWeChatPay/Signature.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<RechargeWechatEntity>> getWeChatPay(@Field("uid") String uid, @Field("rechargeMoney") String money);

    // Api/Account/Balance/RechargeAliPay/Signature.aspx 支付宝充值签名
    @POST("Api/Account/Balance/RechargeAliPay/Signature.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<RechargeAliEntity>> getAliPay(@Field("uid") String uid, @Field("rechargeMoney") String money);

    //Api/Account/Balance/RechargePayCheck.aspx 充值 确认
    @POST("Api/Account/Balance/RechargePayCheck.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<PayCheckEntity>> getPayCheck(@Field("uid") String uid, @Field("rechargeOrderId") String rechargeOrderId);

    // Api/Store/OrderBalancePay.aspx 订单提交 余额支付
    @POST("Api/Store/OrderBalancePay.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<OrderBalancePayEntity>> orderBalancePay(@FieldMap Map<String, Object> map);

    /**
     * 订单列表
     */
    @POST("Api/Account/Order/MyOrderList.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<List<MyOrderListEntity>>> MyOrderList(@Field("uid") String uid, @Field("states") String states, @Field("page") String page);

    /**
     * 订单详情
     */
    @POST("Api/Account/Order/MyOrderDetail.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<MyOrderDetailEntity>> MyOrderDetail(@Field("uid") String uid, @Field("oid") String oid);

    /**
     * 评价
     */
    @POST("Api/Account/Order/MyOrderJudge.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<CodeEntity>> myOrderJudge(@FieldMap Map<String, Object> map);

    /**
     * 退款
     */
    @POST("Api/Account/Order/MyOrderRefund.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<CodeEntity>> MyOrderRefund(@Field("uid") String uid, @Field("oid") String oid);

    /**
     * 删除订单
     */
    @POST("Api/Account/Order/MyOrderDelete.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<CodeEntity>> MyOrderDelete(@Field("uid") String uid, @Field("oid") String oid);

    /**
     * 收藏
     *
     * @param
     * @return
     */
    @POST("Api/Store/GoodsCollect.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<CodeEntity>> setCollection(@FieldMap Map<String, Object> map);

    /***
     * 可能喜欢
     */
    @POST("Api/Store/LikeGuess.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<List<LikeGuessEntity>>> likeGuess(@FieldMap Map<String, Object> map);

    // Api/Store/OrderWeChatPay/Signature.aspx 订单提交-微信充值签名
    @POST("Api/Store/OrderWeChatPay/Signature.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<RechargeWechatEntity>> orderWeChatPay(@FieldMap Map<String, Object> map);

    // Api/Store/OrderAliPay/Signature.aspx  订单提交-支付宝充值签名
    @POST("Api/Store/OrderAliPay/Signature.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<RechargeAliEntity>> orderAliPay(@FieldMap Map<String, Object> map);


    /**
     * 搜索提示
     *
     * @param cid
     * @return
     */
    @POST("Api/Tool/HotSearchKey.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<List<String>>> hotsearchkey(@Field("cid") String cid);


    /**
     * 获取可配送时间段
     *
     * @param cid
     * @return
     */
    @POST("Api/Store/AchievedTimeRange.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<List<String>>> achievedTimeRange(@Field("cid") String cid);

    /**
     * 我的评价列表
     *
     * @param uid
     * @param page
     * @return
     */
    @POST("/Api/Account/MyJudgeList.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<ArrayList<EvaluationEntity>>> getMyJudgeList(@Field("uid") String uid, @Field("page") String page);


    /**
     * 图片上传 可多张图片上传
     *
     * @param body
     * @return
     */
    @POST("Api/Tool/UploadImg.aspx")
    Observable<HttpResponse<List<UploadImgEntity>>> uploadPhoto(@Body MultipartBody body);


    /**
     * 退出登录
     *
     * @param id
     * @return
     */
    @POST("Api/Account/Logout.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<CodeEntity>> setLogout(@Field("id") String id);


    /**
     * 版本更新
     */
    @POST("Api/Tool/Upgrade.aspx")
    @FormUrlEncoded
    Observable<HttpResponse<UpdataBean>> Update(@FieldMap Map<String, String> map);

}
