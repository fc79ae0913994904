/*
 * Login result holding the mobile number, the user id and the needInput flag; the constructor sets
 * all three to empty strings.
 */
package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

/**
 * 登录
 */
public class LoginEntity extends BaseEntity {

    /**
     * needInput : true
     * mobile : 手机号
     * id : 10001
     */

    public String mobile;
    public String id;
    /*
    needInput  true需要去填写用户信息
     */
    public String needInput;

    public LoginEntity() {
        mobile = "";
        id = "";
        needInput = "";
    }
}
