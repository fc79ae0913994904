/*
 * Unwraps HttpResponse envelopes in an Observable stream. It emits only the data payload and turns
 * failing replies into ServerException errors.
 */
package com.landavio.app.basemodule.net.transformer;

import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.net.exception.ServerException;
import com.landavio.app.basemodule.net.response.HttpResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class ErrorTransformer<T> implements ObservableTransformer<HttpResponse<T>, T> {

    @Override
    public ObservableSource<T> apply(Observable<HttpResponse<T>> observable) {
        return observable.map(new Function<HttpResponse<T>, T>() {
            @Override
            public T apply(HttpResponse<T> tHttpResponse) {
                // A reply fails only when code is not "200" and status is also not 0. Either
                // condition alone lets it pass, so code "500" with status 0 still succeeds.
                if (!"200".equals(tHttpResponse.code) && tHttpResponse.status != 0) {
                    throw new ServerException(tHttpResponse.code, tHttpResponse.message);
                }
                if (tHttpResponse.data == null) {
                    // A successful reply with no data is emitted as a CodeEntity holding the code
                    // and message. The cast is unchecked, so T must be a type that a CodeEntity
                    // can stand in for.
                    return (T) new CodeEntity(tHttpResponse.code, tHttpResponse.message);
                }
                return tHttpResponse.data;
            }
        });
    }
}
