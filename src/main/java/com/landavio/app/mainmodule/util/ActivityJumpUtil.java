/*
 * Routes a tapped home item by its type code: four codes open a screen through ARouter with the
 * item's url or id as an extra, while the 分类 code posts a ClassificationEvent carrying the item's
 * title instead of navigating.
 */
package com.landavio.app.mainmodule.util;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.basemodule.entity.HomeEntity;
import com.landavio.app.basemodule.eventbus.ClassificationEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 通用view跳转工具
 */
public final class ActivityJumpUtil {
    /**
     * Type codes that jump compares as strings; any value not listed here matches no case, and
     * jump does nothing.
     */
    public static final String 微页面 = "0";
    public static final String 商品详情 = "1";
    public static final String 专区列表 = "2";
    public static final String 广告专区 = "3";
    public static final String 分类 = "5";

    /**
     * 根据不同的type 进行跳转
     */
    public static void jump(String type, HomeEntity.ItemsEntity itemsEntity) {
        // A null or empty type returns early, since switching on a null string would throw.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        switch (type) {
            case 微页面:
                ARouter.getInstance().build("/user/about_us")
                        .withString("url", itemsEntity.url)
                        .withString("title", "微页面")
                        .navigation();
                break;
            case 商品详情:
                ARouter.getInstance().build("/main/product_details")
                        .withString("gid", itemsEntity.id)
                        .navigation();
                break;
            case 广告专区:
                ARouter.getInstance().build("/main/ad_area")
                        .withString("id", itemsEntity.id)
                        .navigation();
                break;
            case 专区列表:
                ARouter.getInstance().build("/main/commodity_list")
                        .withString("id", itemsEntity.id)
                        .navigation();
                break;
            case 分类:
                ClassificationEvent event = new ClassificationEvent();
                event.type = itemsEntity.title;
                // Posting sticky keeps the event for subscribers that register after this call.
                EventBus.getDefault().postSticky(event);
                break;
        }

    }
}
