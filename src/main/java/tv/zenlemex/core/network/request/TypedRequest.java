package tv.zenlemex.core.network.request;

/**
 * A signed request: sends "sign" and "timestamp" with its other fields. T names the type of the
 * data the server answers with.
 */
public class TypedRequest<T> extends NetworkRequest {

    public String sign;

    public String timestamp;
}
