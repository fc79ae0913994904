package com.landavio.app.basemodule.utils;

import com.landavio.app.basemodule.config.Config;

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

    /**
     * A page's url: one with a scheme as it is, a relative one (e.g. "Mobile/AboutUs.aspx") against
     * the shop's server, Config.BASE_URL. The system property "landavio.server", when set, names the
     * server that stands in for every host (RetrofitClient's base URLs too): http(s) urls go to it.
     */
    public static String pageUrl(String url) {
        String server = System.getProperty("landavio.server");
        if (url != null && server != null) {
            url = url.replaceFirst("^https?://[^/]*/?", "");
        }
        if (url == null || url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
            return url;
        }
        return (server != null ? server : Config.BASE_URL) + url;
    }
}
