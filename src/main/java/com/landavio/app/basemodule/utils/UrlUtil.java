package com.landavio.app.basemodule.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * URL 解码
 */
public class UrlUtil {

    /**
     * Decodes the %XX escapes (UTF-8) of an encoded text.
     */
    public static String urlToString(String url) throws UnsupportedEncodingException {
        return URLDecoder.decode(url, "UTF-8");
    }
}
