/*
 * User profile with avatar address, phone, nickname and gender; the constructor starts the text
 * fields empty and sets gender to "0", meaning not yet set.
 */
package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

/**
 * 用户信息实体类
 */
public class UserInfoEntity extends BaseEntity {
    public UserInfoEntity() {
        header = "";
        phone = "";
        name = "";
        gender = "0";
    }

    /**
     * header : 头像地址
     * phone : 手机号
     * name : 昵称
     */

    public String header;
    public String phone;
    public String name;
    /**
     * gender : 用户性别:0=未修改,1=男,2=女
     */
    public String gender;
}
