package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

/**
 * 商品评价统计实体类
 */
public class GoodsJudgeCountEntity extends BaseEntity {
    /**
     * "total": 0,
     * "height": 0, 好评数量
     * "middle": 0, 中评数量
     * "low": 0, 差评数量
     * hasImg : 有图评价数量
     */
    public String total;
    /**
     * All counts are strings (sample 0), so parse them before adding height, middle and low.
     */
    public String height;
    public String middle;
    public String low;
    public String hasImg;
}
