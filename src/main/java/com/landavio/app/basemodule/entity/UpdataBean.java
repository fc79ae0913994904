package com.landavio.app.basemodule.entity;

/**
 * 版本检测
 */
public class UpdataBean {
    public String loadUrl;
    public String tip;
    /**
     * Both flags are strings, so compare them with "1".equals(...) rather than ==.
     */
    public String isUpgrade;//是否升级  0=否1=强制1是
    public String isMust;//是否必须升级    0=否1是
}
