package com.landavio.app.basemodule.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 解码
 */
public class Base64Util {

    /**
     * Decodes the server's Base64 text to a UTF-8 string.
     */
    public static String setDecrypt(String str) {
        return new String(Base64.decode(str, Base64.DEFAULT), Charset.forName("UTF-8"));
    }
}
