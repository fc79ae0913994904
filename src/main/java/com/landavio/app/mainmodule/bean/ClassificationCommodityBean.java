package com.landavio.app.mainmodule.bean;

/**
 * 分类商品 bean (IClassificationFragment.setCommodityData); no caller reads a field yet.
 */
public class ClassificationCommodityBean {
}
