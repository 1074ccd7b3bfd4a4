// Stand-in for the app's back end: the live room's gifts. The gift shop of a room (/roomV5/getGifts),
// a user's package of gifts (/userPackage/getPackageInfo) and the room socket's sendGift command:
// a bought gift costs the sender its price times the number sent, a package gift takes that many of
// the package's item; either way the gift is kept in the store's gifts (the anchor's received total
// and the ranks are computed from them) and the room gets onSendGift (the same gift again from the same
// sender within five seconds counts on as a combo; it names the sender as its costUser and no bonus
// won); what can't be paid is refused
// to the sender (errno -1, the reason in msg) and nothing changes. A treasure box gift (type 5) also puts
// a box in the room (onNewBox; the room's extra info lists it) holding its price in coins, with the
// word it was sent with as its command; /room/openBox gives each user once a share of what is left
// (five shares), until it is empty (errno 241) or a minute has passed (errno 240). The room's hot
// rank (/room/getHotRankInfo) orders the live rooms' anchors by the gifts they got today. A fan's
// fans gifts of the day (FansPaths) come into the package as items of the fans gift; the room's fans
// tab sells the fans gift, which gets the anchor's medal. The guard gifts
// of a room (/room/getGuardGifts): the stand-in sells no guard, so none.
package stubserver;

import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class GiftPaths {

    /** A gift of the shop: its pid, name, price in coins and type (LiveGift.TYPE_BOX: a treasure box). */
    private static final class Gift {
        final String pid;
        final String name;
        final long price;
        final int type;

        Gift(String pid, String name, long price, int type) {
            this.pid = pid;
            this.name = name;
            this.price = price;
            this.type = type;
        }
    }

    /** A treasure box in a room: the coins left in it and who opened it. */
    private static final class Box {
        final String id;
        final String rid;
        final Store.User from;
        final String command;
        final long end = System.currentTimeMillis() + BOX_TIME;
        long coins;
        final Set<String> openedBy = new HashSet<>();

        Box(String id, String rid, Store.User from, String command, long coins) {
            this.id = id;
            this.rid = rid;
            this.from = from;
            this.command = command;
            this.coins = coins;
        }
    }

    private static final int TYPE_BOX = 5;
    private static final int BOX_SHARES = 5;
    private static final long BOX_TIME = 60_000;
    /** the same gift sent again by the same user within this time (ms) counts on as a combo */
    private static final long COMBO_TIME = 5_000;
    private static final Map<StubServer, GiftPaths> OF_SERVER = new WeakHashMap<>();

    /** One item of a user's package: so many of a shop gift. */
    private static final class Item {
        final String id;
        final Gift gift;
        int num;

        Item(String id, Gift gift, int num) {
            this.id = id;
            this.gift = gift;
            this.num = num;
        }
    }

    /** the shop, in the order the panel shows it */
    private final Map<String, Gift> shop = new LinkedHashMap<>();
    /** uid -> the items of that user's package by their id */
    private final Map<String, Map<String, Item>> packages = new HashMap<>();
    /** the boxes by id, in the order they came */
    private final Map<String, Box> boxes = new LinkedHashMap<>();
    private int nextBox = 1;
    /** "rid:uid" -> the user's last send in that room: pid, number of sends in a row, gifts in all, when */
    private final Map<String, long[]> combos = new HashMap<>();
    private final Map<String, String> comboGift = new HashMap<>();
    static final String FANS_GIFT_PID = "7";
    /** the fans gift (FansPaths.FANS_GIFT): not in the shop, it comes into a fan's package; sent
     *  from the panel's fans tab it costs its price and gets the anchor's medal */
    private final Gift fansGift = new Gift(FANS_GIFT_PID, FansPaths.FANS_GIFT, 1, 1);
    /** uid -> the day of the fan's last fans gifts and how many came then */
    private final Map<String, Object[]> fansGiftsGiven = new HashMap<>();
    /** the numbers the panel offers to send at once */
    private static final String[] COUNTS = {"1", "10", "66", "188", "520", "1314"};

    private GiftPaths() {
        for (Gift gift : new Gift[]{new Gift("1", "棒棒糖", 1, 1), new Gift("2", "玫瑰", 10, 1), new Gift("3", "爱心", 52, 1),
                new Gift("4", "跑车", 520, 1), new Gift("5", "城堡", 1314, 1), new Gift("6", "宝箱", 100, TYPE_BOX)}) {
            shop.put(gift.pid, gift);
        }
        // the seed users 10002 and 10004 have gifts in their package
        item("10002", "1", 5);
        item("10002", "2", 2);
        item("10004", "3", 1);
    }

    private void item(String uid, String pid, int num) {
        Map<String, Item> items = packages.computeIfAbsent(uid, key -> new LinkedHashMap<>());
        String id = uid + "-" + pid;
        items.put(id, new Item(id, shop.get(pid), num));
    }

    static void register(StubServer server) {
        GiftPaths gifts = new GiftPaths();
        synchronized (OF_SERVER) {
            OF_SERVER.put(server, gifts);
        }

        server.path("/roomV5/getGifts", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Gift gift : gifts.shop.values()) {
                list.add(gifts.shown(call, gift, null));
            }
            List<Map<String, Object>> counts = new ArrayList<>();
            for (String count : COUNTS) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("num", count);
                item.put("tag", "x" + count);
                item.put("targetPid", "0");
                counts.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gifts", list);
            data.put("guardGifts", new ArrayList<>());
            data.put("fansGifts", new ArrayList<>(Arrays.asList(gifts.shown(call, gifts.fansGift, null))));
            data.put("giftSendItem", counts);
            return data;
        });

        // the guard gifts of the room's anchor mid: the stand-in sells no guard, so none (as in getGifts)
        server.path("/room/getGuardGifts", call -> new ArrayList<>());

        server.path("/userPackage/getPackageInfo", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Item item : gifts.packages.getOrDefault(call.user().uid, new HashMap<>()).values()) {
                if (item.num > 0) {
                    list.add(gifts.shown(call, item.gift, item));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("packageItemsetNum", list.size());
            data.put("hasNewPkgGift", "0");
            data.put("packageItemsets", list);
            return data;
        });

        // the live rooms' anchors by the gifts they got today, the most first: the anchor mid's place
        // ("-1" without a live room), the gifts it lacks to the one before, its neighbours, and the
        // seconds left of the hour that the board runs for
        server.path("/room/getHotRankInfo", call -> {
            Store store = call.server.store;
            String mid = call.param("mid");
            Map<String, Long> today = new LinkedHashMap<>();
            synchronized (store) {
                for (Store.Room room : store.rooms.values()) {
                    if (room.live) {
                        today.put(room.uid, 0L);
                    }
                }
                for (Store.Gift gift : store.gifts) {
                    if (today.containsKey(gift.to) && gift.day.equals(LocalDate.now())) {
                        today.merge(gift.to, (long) gift.num, Long::sum);
                    }
                }
            }
            List<Map<String, Object>> board = new ArrayList<>();
            List<String> uids = new ArrayList<>(today.keySet());
            uids.sort((a, b) -> Long.compare(today.get(b), today.get(a)));
            for (String uid : uids) {
                Store.User anchor = store.users.get(uid);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("mid", Long.parseLong(uid));
                for (Store.Room room : store.rooms.values()) {
                    if (room.uid.equals(uid)) {
                        row.put("rid", Long.parseLong(room.rid));
                    }
                }
                row.put("nickname", anchor.nickname);
                row.put("headPic", anchor.headPic);
                row.put("verified", false);
                board.add(row);
            }
            int place = uids.indexOf(mid);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("nextRank", String.valueOf(place < 0 ? -1 : place + 1));
            data.put("topOffset", String.valueOf(place <= 0 ? 0 : today.get(uids.get(place - 1)) - today.get(mid)));
            data.put("moderatorInfo", place < 0 ? null : board.get(place));
            data.put("nextRankList", place < 0 ? new ArrayList<>()
                    : board.subList(Math.max(0, place - 1), Math.min(board.size(), place + 2)));
            data.put("hotRank", board);
            data.put("timeLeft", 3600 - java.time.LocalTime.now().toSecondOfDay() % 3600);
            data.put("totalTime", 3600);
            return data;
        });

        server.path("/room/openBox", call -> {
            Store.User user = call.user();
            Box box = gifts.boxes.get(call.param("boxId"));
            if (box == null || System.currentTimeMillis() > box.end) {
                throw new StubServer.ApiError(240, "宝箱已经不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            if (box.openedBy.contains(user.uid)) {
                data.put("result", 0);
                data.put("msg", "你已经开过这个宝箱了");
                return data;
            }
            if (box.coins <= 0 || box.openedBy.size() >= BOX_SHARES) {
                throw new StubServer.ApiError(241, "宝箱已抢完");
            }
            long share = box.coins / (BOX_SHARES - box.openedBy.size());
            box.coins -= share;
            box.openedBy.add(user.uid);
            user.coin += share;
            data.put("result", 1);
            data.put("msg", "获得" + share + "金币");
            return data;
        });

        server.rooms.command("sendGift", gifts::send);
    }

    /**
     * The fans gifts of the day for a fan holding medals: the first ask of a day puts that many fans
     * gifts into the fan's package; returns how many came today and the gift as LiveGift reads it.
     */
    static Object[] fansGiftsOfToday(StubServer.Call call, String uid, int medals) {
        GiftPaths gifts;
        synchronized (OF_SERVER) {
            gifts = OF_SERVER.get(call.server);
        }
        synchronized (call.server.store) {
            Object[] given = gifts.fansGiftsGiven.get(uid);
            if (given == null || !LocalDate.now().equals(given[0])) {
                given = new Object[]{LocalDate.now(), medals};
                gifts.fansGiftsGiven.put(uid, given);
                Map<String, Item> items = gifts.packages.computeIfAbsent(uid, key -> new LinkedHashMap<>());
                items.computeIfAbsent(uid + "-" + gifts.fansGift.pid, id -> new Item(id, gifts.fansGift, 0)).num += medals;
                call.server.log("uid " + uid + " gets " + medals + " fans gifts");
            }
            return new Object[]{given[1], gifts.shown(call, gifts.fansGift, null)};
        }
    }

    /** The boxes of a room that can still be opened, as the room's extra info lists them. */
    static List<Map<String, Object>> boxes(StubServer server, String rid) {
        GiftPaths gifts;
        synchronized (OF_SERVER) {
            gifts = OF_SERVER.get(server);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Box box : gifts.boxes.values()) {
            if (box.rid.equals(rid) && box.coins > 0 && System.currentTimeMillis() <= box.end) {
                list.add(shown(box));
            }
        }
        return list;
    }

    /** A box as LiveBoxBean reads it: open now (leftTime 0), gone at the end of totalLeftTime (ms). */
    private static Map<String, Object> shown(Box box) {
        Map<String, Object> shown = new LinkedHashMap<>();
        shown.put("boxId", box.id);
        shown.put("command", box.command);
        shown.put("nickname", box.from.nickname);
        shown.put("headPic", box.from.headPic);
        shown.put("leftTime", 0);
        shown.put("totalLeftTime", Math.max(0, box.end - System.currentTimeMillis()));
        return shown;
    }

    /** A gift as LiveGift reads it; one of the package carries its item's id and number. */
    private Map<String, Object> shown(StubServer.Call call, Gift gift, Item item) {
        Map<String, Object> shown = new LinkedHashMap<>();
        shown.put("id", gift.pid);
        shown.put("pid", gift.pid);
        shown.put("name", gift.name);
        shown.put("price", String.valueOf(gift.price));
        shown.put("img", call.base + "/static/gift_" + gift.pid + ".png");
        shown.put("imgPreview", call.base + "/static/gift_" + gift.pid + ".png");
        shown.put("type", gift.type);
        shown.put("pkgItemsetId", item == null ? "" : item.id);
        shown.put("num", item == null ? 0 : item.num);
        return shown;
    }

    /** The room socket's sendGift: {"pid","toUid","pos","num","pkgItemsetId","word"}. */
    private void send(RoomSockets rooms, WebSocket conn, String rid, Store.User from, JsonObject data) {
        StubServer server = rooms.server();
        String pkgItemsetId = text(data, "pkgItemsetId");
        int num = data.has("num") ? data.get("num").getAsInt() : 0;
        Map<String, Object> bean;
        Box box = null;
        synchronized (server.store) {
            Store.Room room = server.store.room(rid);
            Store.User to = server.store.users.get(text(data, "toUid"));
            if (to == null) {
                to = server.store.users.get(room.uid);
            }
            String refused = null;
            Gift gift;
            long cost = 0;
            if (from == null) {
                refused = "请先登录";
                gift = null;
            } else if (!pkgItemsetId.isEmpty()) {
                Item item = packages.getOrDefault(from.uid, new HashMap<>()).get(pkgItemsetId);
                gift = item == null ? null : item.gift;
                if (item == null || num <= 0 || item.num < num) {
                    refused = "背包礼物数量不足";
                } else {
                    item.num -= num;
                }
            } else {
                gift = fansGift.pid.equals(text(data, "pid")) ? fansGift : shop.get(text(data, "pid"));
                cost = gift == null ? 0 : gift.price * num;
                if (gift == null || num <= 0) {
                    refused = "没有这个礼物";
                } else if (from.coin < cost) {
                    refused = "余额不足";
                } else {
                    from.coin -= cost;
                }
            }
            if (refused != null) {
                rooms.send(conn, rooms.command("-1", refused, "onSendGift", new LinkedHashMap<>()));
                return;
            }
            server.store.gifts.add(new Store.Gift(from.uid, to.uid, gift.price * num, num, LocalDate.now()));
            if (gift.type == TYPE_BOX) {
                String word = text(data, "word");
                box = new Box(String.valueOf(nextBox++), rid, from, word.isEmpty() ? gift.name : word, gift.price * num);
                boxes.put(box.id, box);
            }
            long received = 0;
            for (Store.Gift sent : server.store.gifts) {
                if (sent.to.equals(to.uid)) {
                    received += sent.coin;
                }
            }
            String key = rid + ":" + from.uid;
            long now = System.currentTimeMillis();
            long[] combo = combos.get(key);
            if (combo == null || !gift.pid.equals(comboGift.get(key)) || now - combo[2] > COMBO_TIME) {
                combo = new long[]{0, 0, 0};
            }
            combo[0]++;
            combo[1] += num;
            combo[2] = now;
            combos.put(key, combo);
            comboGift.put(key, gift.pid);
            bean = new LinkedHashMap<>();
            // "<uid>_<send time in ms>", as the room's gift effects read it
            bean.put("msgId", from.uid + "_" + now);
            bean.put("fromUid", from.uid);
            bean.put("fromNickname", from.nickname);
            bean.put("fromHeadPic", from.headPic);
            bean.put("fromLevel", from.level);
            bean.put("fromType", from.type);
            bean.put("toUid", to.uid);
            bean.put("pid", gift.pid);
            bean.put("pname", gift.name);
            bean.put("giftPic", "/static/gift_" + gift.pid + ".png");
            bean.put("num", num);
            bean.put("combo", gift.type != TYPE_BOX);
            bean.put("comboNum", (int) combo[0]);
            bean.put("comboGiftNum", String.valueOf(combo[1]));
            bean.put("cost", String.valueOf(cost));
            bean.put("leftCoin", String.valueOf(from.coin));
            bean.put("pkgItemsetId", pkgItemsetId);
            bean.put("pos", data.has("pos") ? data.get("pos").getAsInt() : 0);
            bean.put("time", String.valueOf(now));
            bean.put("msg", text(data, "word"));
            Map<String, Object> modRank = new LinkedHashMap<>();
            modRank.put("sCost", String.valueOf(received));
            bean.put("modRank", modRank);
            // the user who spent, as the social room's seats show it
            Map<String, Object> costUser = new LinkedHashMap<>();
            costUser.put("uid", from.uid);
            costUser.put("headPic", from.headPic);
            costUser.put("c", true);
            bean.put("costUser", costUser);
            // no bonus multiples are drawn here: none won
            bean.put("giftBonus", Map.of("bonus_times", List.of()));
        }
        rooms.toRoom(rid, rooms.command("0", "", "onSendGift", bean));
        if (box != null) {
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (server.store) {
                list.add(shown(box));
            }
            rooms.toRoom(rid, rooms.command("0", "", "onNewBox", list));
        }
    }

    private static String text(JsonObject data, String name) {
        return data.has(name) && !data.get(name).isJsonNull() ? data.get(name).getAsString() : "";
    }
}
