/*
 * OkHttp interceptor that adds a timeStamp header and a requestCheck signature header to each
 * request. It collects parameter names and values from a form body, or from the non-file parts of
 * a multipart body. It then sorts the names, joins each name with its value, appends the timestamp
 * and a fixed salt, and hashes the result with MD5Util. Form bodies are rebuilt in sorted order
 * with re-encoded values. A request with no collected parameters signs only the timestamp plus the
 * salt.
 */
package com.landavio.app.basemodule.net.interceptor;

import com.landavio.app.basemodule.utils.MD5Util;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 数据校验拦截器
 *
 */
public class RequestCheckInterceptor implements Interceptor{

    private final static Charset UTF8 = Charset.forName("UTF-8");
    private static final MediaType FORM_CONTENT_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The same millisecond timestamp goes into the header and into the signed string, so both
        // carry one identical value.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        builder.addHeader("timeStamp",timeStamp);
        RequestBody requestBody = chain.request().body();
        List<String> paramKeyList = new ArrayList<>();
        Map<String, String> paramsMap = new HashMap<>();
        boolean isForm = false;
        // Form names and values are stored still URL-encoded; the values are decoded later, before
        // hashing.
        if (requestBody instanceof FormBody) {//表单提交
            isForm = true;
            FormBody formBody = (FormBody) requestBody;
            String paramKeyTemp = "";
            for (int i = 0, size = formBody.size(); i < size; i++) {
                paramKeyTemp = formBody.encodedName(i);
                paramKeyList.add(paramKeyTemp);
                paramsMap.put(paramKeyTemp, formBody.encodedValue(i));
            }
        }else if (requestBody instanceof MultipartBody){//分块提交(图片)

            List<MultipartBody.Part> bodyParts = ((MultipartBody) requestBody).parts();
            String paramKeyTemp = "";
            for (MultipartBody.Part part : bodyParts) {

                Headers headers = part.headers();

                Set<String> key = headers.names();
                // Header values are read by index up to the number of distinct header names. Each
                // value that names no file is taken to be a Content-Disposition value of the form
                // form-data; name="key".
                for (int i = 0; i <key.size() ; i++) {
                    String disposition = headers.value(i);
                    if (!disposition.contains("; filename=")) {

                        String nameWithQuote = disposition.replace("form-data; name=\"", "");
                        // Strips the prefix and the closing quote: form-data; name="phone" yields
                        // phone.
                        paramKeyTemp = nameWithQuote.substring(0, nameWithQuote.length()-1);
                        paramKeyList.add(paramKeyTemp);

                        // Part bodies are read as UTF-8 text and used as they are, without URL
                        // decoding.
                        paramsMap.put(paramKeyTemp, bodyToString(part.body()));
                    }
                }

            }
        }

        if (paramKeyList.size() > 0) {
            // Sorting makes the signature independent of the order in which parameters were added.
            // A duplicate name stays twice in the list, but the map keeps only its last value.
            Collections.sort(paramKeyList);
            //加密拼接的参数
            String encryParams = "";
            Map<String,String> decodeMap = new HashMap<>();
            for (int i = 0; i < paramKeyList.size(); i++) {
                String paramKeyTemp = paramKeyList.get(i);
                // Example: a=1 and b=2 with timestamp 1000 build the string a1b21000, and the salt
                // is appended after that.
                String paramValueTemp = isForm ? URLDecoder.decode(paramsMap.get(paramKeyTemp),"utf-8") : paramsMap.get(paramKeyTemp);
                decodeMap.put(paramKeyTemp,paramValueTemp);
                String encryParam = (paramKeyTemp + paramValueTemp);
                encryParams += encryParam;
            }
            encryParams = encryParams + timeStamp;

            String requestCheck = MD5Util.ToMD5(encryParams + "REQUEST_CHECK_SALT");

            builder.header("requestCheck",requestCheck);
            // The rebuilt form lists names in sorted order with values re-encoded by URLEncoder,
            // joined by &, and the trailing & is dropped.
            if (isForm) {
                FormBody formBody = (FormBody) requestBody;
                StringBuffer params = new StringBuffer();
                for(String paramkey:paramKeyList){

                    params.append(paramkey);
                    params.append("=");
                    params.append(URLEncoder.encode(decodeMap.get(paramkey),"utf-8"));
                    params.append("&");
                }

                String tempParms = params.substring(0, params.length() - 1);

                RequestBody requestBodyTemp = RequestBody.create(
                        FORM_CONTENT_TYPE,
                        tempParms
                );

                // Keeps the request's original HTTP method but swaps in the rebuilt body.
                builder.method(chain.request().method(), requestBodyTemp);// post请求，会把数据放在http的请求体
            }
            return chain.proceed(builder.build());
        }else {
            // Reached when no body, another body type, or an empty form gave no parameters; here
            // the signature covers only the timestamp and the salt.
            builder.addHeader("requestCheck",MD5Util.ToMD5(timeStamp + "REQUEST_CHECK_SALT"));
            return chain.proceed(builder.build());
        }
    }

    /**
     * Writes the body into a fresh buffer and reads it back as UTF-8. If writing fails, the stack
     * trace is printed and whatever was written is returned.
     */
    private String bodyToString(RequestBody body){
        final Buffer buffer = new Buffer();
        try {
            body.writeTo(buffer);
        }catch (Exception e){
            e.printStackTrace();
        }
        return buffer.buffer().clone().readString(UTF8);
    }
}
