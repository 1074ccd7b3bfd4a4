package stubserver;

/**
 * Lets a test take back the gifts and PK results it made on the server stand-in (the coins of the
 * gifts back to their senders), so that the ranks computed from them stay as the other tests find them.
 */
public final class Records {

    private Records() {
    }

    /** How many gifts and PK results the server holds now. */
    public static int[] mark() throws java.io.IOException {
        Store store = StubServer.shared().store;
        synchronized (store) {
            return new int[]{store.gifts.size(), store.pkResults.size()};
        }
    }

    /** Drops the gifts and PK results made since mark. */
    public static void restore(int[] mark) throws java.io.IOException {
        Store store = StubServer.shared().store;
        synchronized (store) {
            for (Store.Gift gift : store.gifts.subList(mark[0], store.gifts.size())) {
                store.users.get(gift.from).coin += gift.coin;
            }
            store.gifts.subList(mark[0], store.gifts.size()).clear();
            store.pkResults.subList(mark[1], store.pkResults.size()).clear();
        }
    }
}
