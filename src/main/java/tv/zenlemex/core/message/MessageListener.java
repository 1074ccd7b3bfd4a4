package tv.zenlemex.core.message;

/**
 * Receives, on the main thread, the messages of the types it is registered for in MessageCenter.
 */
public interface MessageListener {

    void onMessage(Message2 message);
}
