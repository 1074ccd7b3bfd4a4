// Stand-in for the app's back end: the site ranks (/user/rankList, all boards in one answer, and
// /user/getLevelRank), computed from the users, gifts and PK results of the Store. Each board has
// the periods RankBean reads: "last" (yesterday), "week" (the seven days before today) and "all"
// (every day, today too). Stars: anchors by the coins their gifts were worth; wealth: users by the
// coins they gave; popularity: anchors by the number of gifts they got; PK: anchors by PKs won.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class RankPaths {

    private RankPaths() {
    }

    static void register(StubServer server) {
        server.path("/user/rankList", call -> {
            Store store = call.server.store;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("moderatorIncomeRank", board(day -> giftBoard(store, day, true, false)));
            data.put("userConsumeRank", board(day -> giftBoard(store, day, false, false)));
            data.put("hotRank", board(day -> giftBoard(store, day, true, true)));
            Map<String, Object> pk = board(day -> pkBoard(store, day));
            // the logged-in user's own PK record, when that user is an anchor
            Store.User me = call.session.uid == null ? null : store.users.get(call.session.uid);
            pk.put("isModerator", me != null && me.isAnchor());
            pk.put("myWeek", pkRecord(store, me, week()));
            pk.put("myAll", pkRecord(store, me, day -> true));
            data.put("pk", pk);
            Map<String, Object> level = new LinkedHashMap<>();
            level.put("last", levelBoard(store, 1));
            level.put("week", levelBoard(store, 2));
            data.put("levelRank", level);
            return data;
        });

        // type 1: users by their level; type 2: anchors by their anchor level
        server.path("/user/getLevelRank", call -> {
            String type = call.param("type");
            if (!type.equals("1") && !type.equals("2")) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "未知排行 " + type);
            }
            return levelBoard(call.server.store, Integer.parseInt(type));
        });
    }

    private interface Board {
        List<Map<String, Object>> of(Predicate<LocalDate> day);
    }

    private static Map<String, Object> board(Board board) {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("last", board.of(yesterday::equals));
        bean.put("week", board.of(week()));
        bean.put("all", board.of(day -> true));
        return bean;
    }

    private static Predicate<LocalDate> week() {
        LocalDate today = LocalDate.now();
        return day -> day.isBefore(today) && !day.isBefore(today.minusDays(7));
    }

    /**
     * The receivers (anchors) or the givers of the gifts sent on those days, by the coins they were
     * worth or (hot) by their number, the most first.
     */
    private static List<Map<String, Object>> giftBoard(Store store, Predicate<LocalDate> day, boolean receivers, boolean hot) {
        Map<String, Long> totals = new LinkedHashMap<>();
        for (Store.Gift gift : store.gifts) {
            // the anchors' boards count what anchors received (not a gift to a voice room's seat)
            if (day.test(gift.day) && (!receivers || store.users.get(gift.to).isAnchor())) {
                totals.merge(receivers ? gift.to : gift.from, hot ? gift.num : gift.coin, Long::sum);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String uid : sorted(totals)) {
            Map<String, Object> row = row(store.users.get(uid), receivers, rows.size() + 1);
            if (hot) {
                row.put("hot_count", totals.get(uid));
            }
            rows.add(row);
        }
        return rows;
    }

    /** The anchors who had a PK on those days, by the PKs they won. */
    private static List<Map<String, Object>> pkBoard(Store store, Predicate<LocalDate> day) {
        Map<String, Long> wins = new LinkedHashMap<>();
        for (Store.PkResult pk : store.pkResults) {
            if (day.test(pk.day)) {
                wins.merge(pk.winner, 1L, Long::sum);
                wins.merge(pk.loser, 0L, Long::sum);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String uid : sorted(wins)) {
            Map<String, Object> row = row(store.users.get(uid), true, rows.size() + 1);
            row.put("winCount", String.valueOf(wins.get(uid)));
            rows.add(row);
        }
        return rows;
    }

    /** A user's PKs won and lost on those days and the share won (RankPkBean); none for no user. */
    private static Map<String, Object> pkRecord(Store store, Store.User user, Predicate<LocalDate> day) {
        int won = 0;
        int lost = 0;
        for (Store.PkResult pk : store.pkResults) {
            if (user != null && day.test(pk.day)) {
                won += pk.winner.equals(user.uid) ? 1 : 0;
                lost += pk.loser.equals(user.uid) ? 1 : 0;
            }
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("winner", String.valueOf(won));
        record.put("loser", String.valueOf(lost));
        record.put("winRate", won + lost == 0 ? 0f : (float) won / (won + lost));
        return record;
    }

    private static List<Map<String, Object>> levelBoard(Store store, int type) {
        List<Store.User> users = new ArrayList<>();
        for (Store.User user : store.users.values()) {
            if (type == 1 || user.isAnchor()) {
                users.add(user);
            }
        }
        // the order of the store (by uid) among equals
        users.sort((a, b) -> type == 1 ? b.level - a.level : b.moderatorLevel - a.moderatorLevel);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.User user : users) {
            rows.add(row(user, type == 2, rows.size() + 1));
        }
        return rows;
    }

    /** The uids by their total, the most first; equals in the order they first came. */
    private static List<String> sorted(Map<String, Long> totals) {
        List<String> uids = new ArrayList<>(totals.keySet());
        uids.sort((a, b) -> Long.compare(totals.get(b), totals.get(a)));
        return uids;
    }

    /** One row as RankUserBean reads it; an anchor's row carries its mid. */
    private static Map<String, Object> row(Store.User user, boolean anchor, int place) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", user.uid);
        if (anchor) {
            row.put("mid", user.uid);
        }
        row.put("nickname", user.nickname);
        row.put("headPic", user.headPic);
        row.put("level", user.level);
        row.put("moderatorLevel", user.moderatorLevel);
        row.put("rid", place);
        row.put("verified", false);
        return row;
    }
}
