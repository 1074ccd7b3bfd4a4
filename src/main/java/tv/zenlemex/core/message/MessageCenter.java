/*
 * A process-wide publish/subscribe hub keyed by message type. register and unregister edit
 * per-type listener lists under the instance lock. sendMessage moves delivery onto the main
 * thread. deliver snapshots the list for the message's type and calls each listener outside the
 * lock.
 */
package tv.zenlemex.core.message;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivers named messages to the listeners registered for their type, always on the main thread:
 * a message sent on the main thread is delivered at once, one sent from another thread is posted.
 */
public class MessageCenter {

    private static final MessageCenter INSTANCE = new MessageCenter();

    /**
     * Guarded by this. Each type maps to its listeners in registration order.
     */
    private final Map<String, List<MessageListener>> listeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MessageCenter() {
    }

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String type, MessageListener listener) {
        List<MessageListener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        // A repeated registration is ignored, so a listener gets each message of a type only once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * Each type is locked separately, so another thread can see only some of the types registered.
     */
    public void register(String[] types, MessageListener listener) {
        for (String type : types) {
            register(type, listener);
        }
    }

    public synchronized void unregister(String type, MessageListener listener) {
        List<MessageListener> list = listeners.get(type);
        if (list != null) {
            // Removing a listener that isn't registered does nothing.
            list.remove(listener);
        }
    }

    public void unregister(String[] types, MessageListener listener) {
        for (String type : types) {
            unregister(type, listener);
        }
    }

    public void sendMessage(final Message2 message) {
        // On the main thread, listeners run before sendMessage returns. A message sent this way
        // can overtake messages that were posted earlier and are still queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(message);
        } else {
            // Posted messages keep their relative order in the main thread's queue.
            mainHandler.post(() -> deliver(message));
        }
    }

    private void deliver(Message2 message) {
        List<MessageListener> targets;
        synchronized (this) {
            List<MessageListener> list = listeners.get(message.type);
            if (list == null) {
                return;
            }
            // Copying the list under the lock lets listeners register or unregister while being
            // called without breaking the loop. A listener removed during delivery still receives
            // the current message.
            targets = new ArrayList<>(list);
        }
        for (MessageListener listener : targets) {
            listener.onMessage(message);
        }
    }
}
