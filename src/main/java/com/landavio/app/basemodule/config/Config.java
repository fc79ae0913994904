package com.landavio.app.basemodule.config;

/**
 * title:配置文件
 */

public class Config {
    /**
     * Relative request paths resolve against this, so keep the trailing slash.
     */
    public static final String BASE_URL = "https://www.delivery-app.example/";
    /**
     * LOG_DEBUG
     */
    public static final boolean LOG_DEBUG = true;
    /**
     * DEBUG
     */
    public static final boolean DEBUG = false;
    /**
     * deviceType	是	String	设备类型 1IOS 2Android
     */
    public static final String DEVICE_TYPE = "2";
    /**
     * JPushToken：
     */
    public static final String JPUSH_TOKEN = "";

}
