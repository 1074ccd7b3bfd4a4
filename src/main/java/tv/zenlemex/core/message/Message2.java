package tv.zenlemex.core.message;

/**
 * A named message: its type (e.g. a socket command such as "onSendGift"), the raw json text it
 * came from, and the parsed body.
 */
public class Message2 {

    public final String type;
    public final String json;
    public final Object body;

    public Message2(String type, String json, Object body) {
        this.type = type;
        this.json = json;
        this.body = body;
    }
}
