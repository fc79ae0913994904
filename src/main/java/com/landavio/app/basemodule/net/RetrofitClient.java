package com.landavio.app.basemodule.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.net.response.HttpResponse;
import com.landavio.app.basemodule.utils.UrlUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services (Gson bodies, RxJava 2 Observables) on one base URL and OkHttp client.
 */
public class RetrofitClient {

    private final String mBaseUrl;
    private final OkHttpClient mOkHttpClient;

    public RetrofitClient(String baseUrl, OkHttpClient okHttpClient) {
        // As for pages: the system property "landavio.server", when set, replaces every base URL (the
        // shop's and Tencent's, each a host's root).
        mBaseUrl = UrlUtil.pageUrl(baseUrl);
        mOkHttpClient = okHttpClient;
    }

    public <T> T build(Class<T> service) {
        return build(service, false);
    }

    /**
     * @param lenient parse the answers with a lenient Gson
     */
    public <T> T build(Class<T> service, boolean lenient) {
        GsonBuilder gsonBuilder = new GsonBuilder().registerTypeAdapterFactory(DATA_LESS_ANSWER);
        if (lenient) {
            gsonBuilder.setLenient();
        }
        return new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    /**
     * An answer without "data" must reach each observer as its own type: for CodeEntity the
     * ErrorTransformer makes one from code and message; any other type gets its empty value here
     * ("" for String, [] for lists, {} for objects), since a CodeEntity would not cast to it.
     */
    private static final TypeAdapterFactory DATA_LESS_ANSWER = new TypeAdapterFactory() {
        @Override
        public <R> TypeAdapter<R> create(final Gson gson, TypeToken<R> type) {
            if (type.getRawType() != HttpResponse.class || !(type.getType() instanceof ParameterizedType)) {
                return null;
            }
            final TypeAdapter<R> delegate = gson.getDelegateAdapter(this, type);
            final TypeToken<?> dataType = TypeToken.get(((ParameterizedType) type.getType()).getActualTypeArguments()[0]);
            final Class<?> dataClass = dataType.getRawType();
            return new TypeAdapter<R>() {
                @Override
                public void write(JsonWriter out, R value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                @SuppressWarnings("unchecked")
                public R read(JsonReader in) throws IOException {
                    R value = delegate.read(in);
                    HttpResponse<Object> response = (HttpResponse<Object>) value;
                    if (response != null && response.data == null && dataClass != CodeEntity.class) {
                        String empty = dataClass == String.class ? "\"\""
                                : dataClass.isArray() || Collection.class.isAssignableFrom(dataClass) ? "[]" : "{}";
                        response.data = gson.getAdapter(dataType).fromJson(empty);
                    }
                    return value;
                }
            };
        }
    };
}
