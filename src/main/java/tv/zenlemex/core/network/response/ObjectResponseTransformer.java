package tv.zenlemex.core.network.response;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Turns a response body into a NetworkResponse whose data is parsed as one T; errors as in
 * {@link NetworkResponseTransformer}.
 */
public class ObjectResponseTransformer<T> implements ObservableTransformer<Object, NetworkResponse<T>> {

    private final Class<T> dataClass;

    public ObjectResponseTransformer(Class<T> dataClass) {
        this.dataClass = dataClass;
    }

    @Override
    public ObservableSource<NetworkResponse<T>> apply(Observable<Object> upstream) {
        return upstream.map(body -> NetworkResponseTransformer.<T>parse(body, dataClass));
    }
}
