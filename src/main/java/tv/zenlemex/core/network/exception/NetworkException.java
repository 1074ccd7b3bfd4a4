package tv.zenlemex.core.network.exception;

/**
 * Every failure of a request: the cause is an ApiException when the server answered with an error
 * code, otherwise the I/O, HTTP status or parse failure.
 */
public class NetworkException extends Exception {

    private String message;

    public NetworkException(Throwable cause) {
        super(cause);
        this.message = cause.getMessage();
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
