package tv.zenlemex.core.network;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import tv.zenlemex.core.network.annotation.ContentType;
import tv.zenlemex.core.network.annotation.Header;
import tv.zenlemex.core.network.annotation.PartName;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * Sends NetworkRequests over OkHttp with the base parameters, headers and cookie jar of its
 * NetworkConfig. Each call returns a cold Observable that runs the request on subscription and
 * emits the response body; any failure (I/O, HTTP status other than 2xx) arrives as a
 * NetworkException. The response transformers turn the body into a NetworkResponse.
 */
public class NetworkClient {

    private static final String TAG = "NetworkClient";
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private static final NetworkClient INSTANCE = new NetworkClient();

    private NetworkConfig config;
    private OkHttpClient client;

    private NetworkClient() {
    }

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    public void init(NetworkConfig config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(config.cookieJar)
                .connectTimeout(config.connectTimeout, config.timeUnit)
                .readTimeout(config.readTimeout, config.timeUnit)
                .writeTimeout(config.writeTimeout, config.timeUnit);
        for (Interceptor interceptor : config.interceptors) {
            builder.addInterceptor(interceptor);
        }
        this.client = builder.build();
        this.config = config;
    }

    /**
     * GET with the base parameters and the request's fields in the query string.
     */
    public Observable<String> get(NetworkRequest request) {
        return whileSubscribed(() -> {
            Parts parts = new Parts(request);
            HttpUrl.Builder url = resolve(request.url).newBuilder();
            for (Map.Entry<String, String> param : parts.params.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
            return call(new Request.Builder().url(url.build()).get(), parts);
        });
    }

    /**
     * POST with the base parameters and the request's fields as a form, or as a multipart body
     * when the request carries a file.
     */
    public Observable<String> post(NetworkRequest request) {
        return whileSubscribed(() -> {
            Parts parts = new Parts(request);
            RequestBody body = parts.files.isEmpty() ? formBody(parts) : multipartBody(parts);
            return call(new Request.Builder().url(resolve(request.url)).post(body), parts);
        });
    }

    /**
     * POST as a multipart body: the parameters as form-data parts, each File field as a file part.
     */
    public Observable<String> upload(NetworkRequest request) {
        return whileSubscribed(() -> {
            Parts parts = new Parts(request);
            return call(new Request.Builder().url(resolve(request.url)).post(multipartBody(parts)), parts);
        });
    }

    /**
     * Runs the blocking request when subscribed. A request whose subscriber has gone (its screen
     * closed, which interrupts it) ends quietly rather than as an undeliverable error.
     */
    private static Observable<String> whileSubscribed(Callable<String> request) {
        return Observable.create(emitter -> {
            try {
                emitter.onNext(request.call());
                emitter.onComplete();
            } catch (Exception e) {
                emitter.tryOnError(e);
            }
        });
    }

    /**
     * GET when the request has no fields of its own (everything is in its url), otherwise the same
     * as {@link #post}.
     */
    public Observable<String> execute(NetworkRequest request) {
        return Observable.defer(() -> new Parts(request).own == 0 ? get(request) : post(request));
    }

    private HttpUrl resolve(String url) throws NetworkException {
        HttpUrl resolved = HttpUrl.parse(url);
        if (resolved == null && config.baseUrl != null) {
            HttpUrl base = HttpUrl.parse(config.baseUrl);
            resolved = base == null ? null : base.resolve(url);
        }
        if (resolved == null) {
            throw new NetworkException(new IllegalArgumentException("bad url: " + url));
        }
        return resolved;
    }

    private static RequestBody formBody(Parts parts) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : parts.params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        return form.build();
    }

    private static RequestBody multipartBody(Parts parts) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : parts.params.entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue());
        }
        for (FilePart file : parts.files) {
            multipart.addFormDataPart(file.name, file.file.getName(), RequestBody.create(file.type, file.file));
        }
        return multipart.build();
    }

    private String call(Request.Builder builder, Parts parts) throws NetworkException {
        for (Map.Entry<String, String> header : parts.headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        Request request = builder.build();
        try (Response response = client.newCall(request).execute()) {
            if (config.debug) {
                Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code());
            }
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            return response.body().string();
        } catch (IOException e) {
            throw new NetworkException(e);
        }
    }

    private static final class FilePart {
        final String name;
        final File file;
        final MediaType type;

        FilePart(String name, File file, MediaType type) {
            this.name = name;
            this.file = file;
            this.type = type;
        }
    }

    /**
     * The parameters, headers and files of one request: the configured ones first, then the
     * request's own fields.
     */
    private final class Parts {
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        final List<FilePart> files = new ArrayList<>();
        int own;

        Parts(NetworkRequest request) throws IllegalAccessException {
            params.putAll(config.baseParams);
            headers.putAll(config.headers);
            for (Class<?> c = request.getClass(); c != NetworkRequest.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    own++;
                    field.setAccessible(true);
                    Object value = field.get(request);
                    if (value == null) {
                        continue;
                    }
                    Header header = field.getAnnotation(Header.class);
                    if (header != null) {
                        headers.put(header.value(), String.valueOf(value));
                    } else if (value instanceof File) {
                        PartName partName = field.getAnnotation(PartName.class);
                        ContentType contentType = field.getAnnotation(ContentType.class);
                        files.add(new FilePart(partName != null ? partName.value() : nameOf(field), (File) value,
                                contentType != null ? MediaType.parse(contentType.value()) : OCTET_STREAM));
                    } else {
                        params.put(nameOf(field), String.valueOf(value));
                    }
                }
            }
        }

        private String nameOf(Field field) {
            SerializedName name = field.getAnnotation(SerializedName.class);
            return name != null ? name.value() : field.getName();
        }
    }
}
