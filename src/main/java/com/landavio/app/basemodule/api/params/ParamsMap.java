/*
 * Builds the parameter map for a registration request by putting each of the six arguments under
 * its own string key in a new HashMap, null arguments included as null values.
 */
package com.landavio.app.basemodule.api.params;

import java.util.HashMap;
import java.util.Map;

public class ParamsMap {
    public static Map<String,Object> getRegisterParams(String phone,String code,String pwd,String putPhone,
                                                          String deviceType,String jpushToken) {

        Map<String,Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("pwd", pwd);
        params.put("putPhone", putPhone);
        params.put("deviceType", deviceType);
        params.put("jpushToken", jpushToken);
        return params;
    }
}
