package tv.zenlemex.core.network.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.util.GsonHelper;

/**
 * Turns a response body into a NetworkResponse whose data is left as Gson parses it untyped
 * (maps, lists, strings, numbers). An errno other than 0 ends the stream with a NetworkException
 * whose cause is an ApiException with that code; a body that is no such JSON object ends it with
 * a NetworkException too.
 */
public class NetworkResponseTransformer implements ObservableTransformer<Object, NetworkResponse> {

    @Override
    public ObservableSource<NetworkResponse> apply(Observable<Object> upstream) {
        return upstream.map(body -> parse(body, Object.class));
    }

    /**
     * Parses body into a NetworkResponse with its data read as dataType.
     */
    static <T> NetworkResponse<T> parse(Object body, Type dataType) throws NetworkException {
        JsonObject root;
        NetworkResponse<T> response = new NetworkResponse<>();
        try {
            root = JsonParser.parseString(String.valueOf(body)).getAsJsonObject();
            response.code = root.get("errno").getAsInt();
            JsonElement message = root.get("msg");
            response.message = message == null || message.isJsonNull() ? null : message.getAsString();
        } catch (RuntimeException e) {
            throw new NetworkException(e);
        }
        JsonElement data = root.get("data");
        if (response.code != 0) {
            Object errorData = null;
            if (data != null && data.isJsonObject()) {
                try {
                    errorData = new JSONObject(data.toString());
                } catch (Exception ignored) {
                    // not an object after all: no data
                }
            }
            throw new NetworkException(new ApiException(response.code, response.message, errorData));
        }
        try {
            response.data = data == null || data.isJsonNull() ? null : GsonHelper.getInstance().fromJson(data, dataType);
        } catch (RuntimeException e) {
            throw new NetworkException(e);
        }
        return response;
    }
}
