package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

/**
 * 请选择收货地址弹窗信息
 */
public class PlatformGiveAddressDialogEntity extends BaseEntity {
    /**
     * id : 4
     * name : 收货人
     * phone : 手机号
     * detail : 详细地址
     * latitude : #
     * location : 定位地址
     * isDefault : 0 0=不是默认 1=是默认
     * longitude : #
     */
    //是否在当前弹窗选中
    public boolean select;

    public String id;
    public String name;
    public String phone;
    public String detail;
    /**
     * The coordinates are strings, so parse them before use.
     */
    public String latitude;
    public String location;
    /**
     * isDefault is the string "1" for the default address. It is separate from select, which
     * starts false.
     */
    public String isDefault;
    public String longitude;
}
