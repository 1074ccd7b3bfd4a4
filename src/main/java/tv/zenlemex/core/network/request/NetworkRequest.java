package tv.zenlemex.core.network.request;

/**
 * One HTTP request. The url is absolute or relative to the configured base url; every other
 * non-static field of a subclass is sent as a parameter named by its {@code @SerializedName}
 * (or the field name), File fields as multipart parts, {@code @Header} fields as headers.
 * Null fields are left out.
 */
public class NetworkRequest {

    public String url;
}
