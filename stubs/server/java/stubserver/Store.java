// Stand-in for the app's back end: its in-memory state (users with passwords, sessions, SMS codes,
// follows, the reports it accepted, the gifts sent and the PK results) and the app settings it
// hands out, seeded from stubs/server/resources/stubserver/seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** app settings of /app/getConfig (the server adds its host, key and config versions) */
    final JsonObject config;
    /** level icon config: version, number of user and anchor levels, icon file name patterns */
    final JsonObject levels;
    /** medal config: version and medals */
    final JsonObject medals;
    /** the face effects offered to anchors (/effect/index), as LiveBeautyEffect reads them */
    final JsonArray effects;
    final Map<String, User> users = new LinkedHashMap<>();
    /** third-party account ("platform:id") -> uid */
    final Map<String, String> accounts = new HashMap<>();
    /** "fanUid>starUid" */
    final Set<String> follows = new LinkedHashSet<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** the /app/report… reports accepted, in order */
    final List<Map<String, String>> reports = new ArrayList<>();
    /** the gifts sent, in order (the ranks are computed from them) */
    final List<Gift> gifts = new ArrayList<>();
    /** the PK results between anchors, in order */
    final List<PkResult> pkResults = new ArrayList<>();
    /** recharge orders by their order number, in order */
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** the live rooms by rid, in seed order; the room tags (id -> name); the home banners */
    final Map<String, Room> rooms = new LinkedHashMap<>();
    /** the anchors' private rooms by rid (the anchor's uid), opened by an invite; in no list */
    final Map<String, Room> privateRooms = new HashMap<>();
    final Map<Integer, String> roomTags = new LinkedHashMap<>();
    final List<JsonObject> banners = new ArrayList<>();
    /** "uid>blockedUid" */
    final Set<String> blacklist = new LinkedHashSet<>();
    /** the users' photos as AlbumBean reads them, with the owner's uid */
    final List<Map<String, Object>> photos = new ArrayList<>();
    /** "uid:interest" and "uid:character": chosen tag ids, comma-separated; "uid:partner": the ideal type */
    final Map<String, String> socialInfo = new HashMap<>();
    private long nextUid;

    private Store(JsonObject seed) {
        config = seed.getAsJsonObject("config");
        levels = seed.getAsJsonObject("levels");
        medals = seed.getAsJsonObject("medals");
        effects = seed.getAsJsonArray("effects");
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject o = element.getAsJsonObject();
            User user = new User(o.get("uid").getAsString(), o.get("nickname").getAsString(), o.get("sex").getAsInt());
            user.mobile = o.get("mobile").getAsString();
            user.setPassword(o.get("password").getAsString());
            user.type = o.get("type").getAsInt();
            user.level = o.get("level").getAsInt();
            user.moderatorLevel = o.get("moderatorLevel").getAsInt();
            user.coin = o.get("coin").getAsLong();
            user.birthday = o.get("birthday").getAsString();
            user.signature = o.get("signature").getAsString();
            user.logins = 1;
            users.put(user.uid, user);
            nextUid = Math.max(nextUid, Long.parseLong(user.uid) + 1);
        }
        for (JsonElement element : seed.getAsJsonArray("follows")) {
            JsonArray pair = element.getAsJsonArray();
            follows.add(pair.get(0).getAsString() + ">" + pair.get(1).getAsString());
        }
        // seed days are counted back from the day the server starts
        LocalDate today = LocalDate.now();
        for (JsonElement element : seed.getAsJsonArray("gifts")) {
            JsonObject o = element.getAsJsonObject();
            gifts.add(new Gift(o.get("from").getAsString(), o.get("to").getAsString(), o.get("coin").getAsLong(),
                    o.get("num").getAsInt(), today.minusDays(o.get("daysAgo").getAsInt())));
        }
        for (JsonElement element : seed.getAsJsonArray("pkResults")) {
            JsonObject o = element.getAsJsonObject();
            pkResults.add(new PkResult(o.get("winner").getAsString(), o.get("loser").getAsString(),
                    today.minusDays(o.get("daysAgo").getAsInt())));
        }
        JsonObject home = seed.getAsJsonObject("home");
        for (JsonElement element : home.getAsJsonArray("tags")) {
            roomTags.put(element.getAsJsonObject().get("id").getAsInt(), element.getAsJsonObject().get("name").getAsString());
        }
        for (JsonElement element : home.getAsJsonArray("banners")) {
            banners.add(element.getAsJsonObject());
        }
        for (JsonElement element : home.getAsJsonArray("rooms")) {
            JsonObject o = element.getAsJsonObject();
            Room room = new Room(o.get("rid").getAsString(), o.get("uid").getAsString());
            room.title = o.get("title").getAsString();
            room.city = o.get("city").getAsString();
            room.live = o.get("live").getAsBoolean();
            room.onlineNum = o.get("onlineNum").getAsInt();
            room.opened = today.minusDays(o.get("openedDaysAgo").getAsInt());
            for (JsonElement tag : o.getAsJsonArray("tags")) {
                room.tags.add(tag.getAsInt());
            }
            for (JsonElement recommend : o.getAsJsonArray("recommend")) {
                room.recommend.add(recommend.getAsString());
            }
            rooms.put(room.rid, room);
        }
    }

    static Store load(InputStream seed) {
        return new Store(JsonParser.parseReader(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject());
    }

    Session newSession() {
        Session session = new Session(randomHex(13));
        sessions.put(session.id, session);
        return session;
    }

    User addUser(String nickname, int sex) {
        User user = new User(String.valueOf(nextUid++), nickname, sex);
        users.put(user.uid, user);
        return user;
    }

    /** The live room or private room rid, or null. */
    Room room(String rid) {
        Room room = rooms.get(rid);
        return room != null ? room : privateRooms.get(rid);
    }

    User userByMobile(String mobile) {
        for (User user : users.values()) {
            if (mobile.equals(user.mobile)) {
                return user;
            }
        }
        return null;
    }

    int fansOf(String uid) {
        int count = 0;
        for (String follow : follows) {
            count += follow.endsWith(">" + uid) ? 1 : 0;
        }
        return count;
    }

    int attentionsOf(String uid) {
        int count = 0;
        for (String follow : follows) {
            count += follow.startsWith(uid + ">") ? 1 : 0;
        }
        return count;
    }

    static String randomHex(int bytes) {
        byte[] random = new byte[bytes];
        RANDOM.nextBytes(random);
        StringBuilder hex = new StringBuilder();
        for (byte b : random) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** A six-digit SMS code. */
    static String smsCode() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    /** A recharge order: yuan paid for coins; the balance rises once the payment service reports it paid. */
    static final class Order {
        final String payId;
        final String number;
        final String uid;
        final String money;
        final long coin;
        boolean paid;

        Order(String payId, String number, String uid, String money, long coin) {
            this.payId = payId;
            this.number = number;
            this.uid = uid;
            this.money = money;
            this.coin = coin;
        }
    }

    /**
     * An anchor's room: a rid of nine digits or more is a social (multi-anchor) room. recommend
     * holds where the site recommends it: "site" (the recommend tab), "official" and "activity"
     * (the hot tab's recommend rows).
     */
    static final class Room {
        final String rid;
        final String uid;
        String title = "";
        String city = "";
        boolean live;
        int onlineNum;
        /** the day the room first went live */
        LocalDate opened;
        /** a social room's type (1 video, 2 voice), as its host last began it */
        int socialType = 1;
        final List<Integer> tags = new ArrayList<>();
        final Set<String> recommend = new LinkedHashSet<>();

        Room(String rid, String uid) {
            this.rid = rid;
            this.uid = uid;
        }
    }

    static final class User {
        final String uid;
        String nickname;
        int sex;
        String mobile = "";
        String salt;
        String passwordHash;
        String headPic = "";
        String birthday = "";
        String signature = "";
        /** 0 user, 2 or 5 anchor (as the app reads it) */
        int type;
        int level = 1;
        int moderatorLevel;
        long coin;
        /** the IM token made for this user: "<uid>:<secret>", as the IM client stand-in reads it */
        final String ryToken;
        int logins;
        /** settings: low-key room entry, recharge records shown, direct PK open, shown in the spending rank */
        int lowkeyEnter;
        int showRecord = 1;
        int isOpenDirectPk;
        int showCostRank = 1;

        User(String uid, String nickname, int sex) {
            this.uid = uid;
            this.ryToken = uid + ":" + randomHex(16);
            this.nickname = nickname;
            this.sex = sex;
        }

        boolean isAnchor() {
            return type == 2 || type == 5;
        }

        void setPassword(String password) {
            salt = randomHex(8);
            passwordHash = Crypto.sha256(salt + password);
        }

        boolean checkPassword(String password) {
            return passwordHash != null && passwordHash.equals(Crypto.sha256(salt + password));
        }
    }

    /** A gift sent: from a user to an anchor, its total value in coins, how many, on which day. */
    static final class Gift {
        final String from;
        final String to;
        final long coin;
        final int num;
        final LocalDate day;

        Gift(String from, String to, long coin, int num, LocalDate day) {
            this.from = from;
            this.to = to;
            this.coin = coin;
            this.num = num;
            this.day = day;
        }
    }

    /** One PK between two anchors: who won, who lost, on which day. */
    static final class PkResult {
        final String winner;
        final String loser;
        final LocalDate day;

        PkResult(String winner, String loser, LocalDate day) {
            this.winner = winner;
            this.loser = loser;
            this.day = day;
        }
    }

    static final class Session {
        final String id;
        /** the logged-in user, or null */
        String uid;
        /** the last SMS code sent on this session */
        SmsCode code;

        Session(String id) {
            this.id = id;
        }
    }

    static final class SmsCode {
        /** register, modify (password) or bind */
        final String purpose;
        final String mobile;
        final String code;
        boolean verified;

        SmsCode(String purpose, String mobile, String code) {
            this.purpose = purpose;
            this.mobile = mobile;
            this.code = code;
        }
    }
}
