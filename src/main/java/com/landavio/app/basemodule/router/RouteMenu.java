/*
 * Route name constants, one per page, whose values look like the last segment of a route path.
 * Several of them match guarded LoginInterceptor paths: 设置 gives "setting", as in "/user/setting".
 */
package com.landavio.app.basemodule.router;

/**
 * Holds only string constants, with no state or methods.
 */
public class RouteMenu {
    //首页
    //主页
    public static final String 主页 = "home";

    /**
     * 腾讯地图 and 编辑地图 have no entry among LoginInterceptor's guarded paths.
     */
    public static final String 腾讯地图 = "tencent_map";
    public static final String 编辑地图 = "eidit_address";
    //搜索
    public static final String 搜索 = "shop_search";
    //登录
    public static final String 登录 = "login";
    //注册
    public static final String 注册 = "register";
    //忘记密码
    public static final String 忘记密码 = "forget_password";
    //启动页
    public static final String 启动页 = "splash";
    //引导页
    public static final String 引导页 = "guide";
    //商品列表
    public static final String 商品列表 = "commodity_list";
    //商品详情
    public static final String 商品详情 = "product_details";
    //商品详情评价
    public static final String 商品详情评价 = "product_details_evaluate";
    //购物车
    public static final String 购物车 = "shop_car";
    //订单支付
    public static final String 订单支付 = "order_payment";
    //订单确认
    public static final String 订单详情 = "confirmation_order";
    //评价订单
    public static final String 评价订单 = "order_evaluation";
    //个人信息
    public static final String 个人信息 = "user_info";
    //我的订单详情
    public static final String 我的订单详情 = "my_order_detail";
    //全部订单
    public static final String 全部订单 = "full_order";
    //订单评价
    public static final String 订单评价 = "order_judge";
    //我的收藏
    public static final String 我的收藏 = "my_collection";
    //浏览历史
    public static final String 浏览历史 = "browse_history";

    /**
     * Matches the guarded "/user/my_evaluation" path when it sits under the USER group.
     */
    public static final String 我的评价 = "my_evaluation";
    // 我的地址
    public static final String 我的地址 = "my_address";

    //通用地址
    public static final String 通用地址 = "commodity_address";
    //城市选择
    public static final String 城市选择 = "city_select";
    /**
     * Marked deprecated, so every use of this constant draws a compiler warning.
     */
    @Deprecated
    public static final String 定位地址 = "location_address";
    //设置
    public static final String 设置 = "setting";
    /**
     * "about_us" is not in LoginInterceptor's guarded list, so it stays reachable without login.
     */
    public static final String 关于我们 = "about_us";
    /**
     * Matches the guarded "/user/message_center" path under the USER group.
     */
    public static final String 消息中心 = "message_center";
    /**
     * Matches the guarded "/user/account_balance" path; the related record, recharge and
     * withdrawal routes below are guarded the same way.
     */
    public static final String 帐户余额 = "account_balance";
    //充值
    public static final String 充值 = "account_recharge";
    //余额记录
    public static final String 余额记录 = "account_balance_record";
    //申请提现
    public static final String 申请提现 = "account_apply_putforward";
    //优惠券
    public static final String 优惠券 = "discount";
    //设置支付密码
    public static final String 设置支付密码 = "setting_payment_pwd";
    //验证手机
    public static final String 验证手机 = "verification_mobile";

    //广告专区
    public static final String 广告专区 = "ad_area";
}
