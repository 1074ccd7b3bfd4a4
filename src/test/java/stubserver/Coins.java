package stubserver;

/**
 * A user's coins on the server stand-in, so that a test can give back what the app spent of them
 * (an anchor's PK card) and the other tests find the user as before.
 */
public final class Coins {

    private Coins() {
    }

    public static long of(String uid) throws java.io.IOException {
        Store store = StubServer.shared().store;
        synchronized (store) {
            return store.users.get(uid).coin;
        }
    }

    public static void set(String uid, long coin) throws java.io.IOException {
        Store store = StubServer.shared().store;
        synchronized (store) {
            store.users.get(uid).coin = coin;
        }
    }
}
