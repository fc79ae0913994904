package com.landavio.app.mainmodule.view;

import com.landavio.app.mainmodule.bean.ClassificationCommodityBean;
import com.landavio.app.mainmodule.bean.ClassificationMenuBean;

/**
 * Desc:商品分类fragment
 */
public interface IClassificationFragment {

    /**
     * 关闭 加载图 设置
     * @param visibility
     */
    void loadingSetVisibility(int visibility);//关闭加载图

    /**
     * 加载失败 显示重新连接警图
     * @param message
     */
    void dataAcquisitionSuccess(String message);//加载失败 显示重新连接警图

    /**
     * 菜单bean 转换数据
     * @param classificationMenuBean
     */
    void setMenuData(ClassificationMenuBean classificationMenuBean);//菜单

    /**
     * 商品bean 转换数据
     * @param classificationCommodityBean
     */
    void setCommodityData(ClassificationCommodityBean classificationCommodityBean);//商品

}
