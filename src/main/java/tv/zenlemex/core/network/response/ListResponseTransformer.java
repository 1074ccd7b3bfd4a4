package tv.zenlemex.core.network.response;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Turns a response body into a NetworkResponse whose data is parsed as a list of T; errors as in
 * {@link NetworkResponseTransformer}.
 */
public class ListResponseTransformer<T> implements ObservableTransformer<Object, NetworkResponse<List<T>>> {

    private final Type listType;

    public ListResponseTransformer(Class<T> itemClass) {
        this.listType = TypeToken.getParameterized(List.class, itemClass).getType();
    }

    @Override
    public ObservableSource<NetworkResponse<List<T>>> apply(Observable<Object> upstream) {
        return upstream.map(body -> NetworkResponseTransformer.<List<T>>parse(body, listType));
    }
}
