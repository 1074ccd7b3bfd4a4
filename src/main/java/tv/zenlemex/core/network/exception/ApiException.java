package tv.zenlemex.core.network.exception;

/**
 * The server answered with an error code (errno other than 0). Carries that code, the server's
 * message and its data (a JSONObject when the server sent an object, otherwise null).
 */
public class ApiException extends Exception {

    private final int code;
    private final Object data;

    public ApiException(int code, String message, Object data) {
        super(message);
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
