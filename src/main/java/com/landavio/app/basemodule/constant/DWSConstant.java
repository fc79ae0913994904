/*
 * Shared constants: a request key, a 60-second countdown, three purpose codes for registration,
 * password recovery and payment password, the Android device type, Tencent map endpoints and key,
 * a delay against accidental taps on edit boxes, and user-facing messages for missing location
 * permission and an unavailable network.
 */
package com.landavio.app.basemodule.constant;

public class DWSConstant {
    /**
     * REQUEST_KEY:appId + merKey，标识身份
     */
    public static final String REQUEST_KEY = "YOUR_REQUEST_KEY";
    /**
     * 倒数60s
     */
    public static final int COUNT_DOWN = 60;
    /**
     * 用户注册REGISTER_PURPOSE
     */
    public static final String REGISTER_PURPOSE = "1";
    /**
     * FIND_PASSWORD_PURPOSE
     */
    public static final String FIND_PASSWORD_PURPOSE = "2";
    /**
     * PAY_PASSWORD_PURPOSE
     */
    public static final String PAY_PASSWORD_PURPOSE = "3";
    /**
     * deviceType	是	String	设备类型 1IOS 2Android
     */
    public static final String DEVICE_TYPE = "2";
    /**
     * Base address for Tencent map service requests.
     */
    public static final String TENCENT_URL = "https://apis.map.qq.com/";
    public static final String TENCENT_MAP_KEY = "YOUR_TENCENT_MAP_KEY";
    /**
     * Ends with location=, so callers append the location value and any further query parameters.
     */
    public static final String TENCENT_MAP_GEOCODER = "https://apis.map.qq.com/ws/geocoder/v1/?location=";

    /**
     * 编辑框防误点延迟时间
     */
    public static final int SELECT_DELAYED = 500;

    /**
     * 设置定位权限提示
     */
    public static final String SET_LOCATION_PERMISSION = "请在“设置”中给予“易达”位置权限,否则当前功能将不可使用";

    /**
     * 当前网络不可用，请检查网络设置
     */
    public static final CharSequence NETWORK_UNAVAILABLE = "当前网络不可用，请检查网络设置";
}
