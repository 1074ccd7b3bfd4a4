package stubserver;

import java.time.LocalDate;

/** Lets a test send a gift in a room, as the gift panel's send would record it on the server stand-in. */
public final class Gifts {

    private Gifts() {
    }

    public static void send(String from, String to, long coin) throws java.io.IOException {
        Store store = StubServer.shared().store;
        synchronized (store) {
            store.gifts.add(new Store.Gift(from, to, coin, 1, LocalDate.now()));
        }
    }
}
