// Stand-in for the app's back end: the live-room paths of watching a room. A room's info (its
// anchor, whether it is live, whether I follow its anchor, its online count and the address of the
// room socket, RoomSockets), its extra info and config, the users in it (from the room socket),
// a user's card, follow and unfollow, the next or previous live room for a swipe, the room's
// activities and the anchor's guards, the broadcast's price.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RoomPaths {

    /** the text of the chat input in barrage mode */
    private static final String BARRAGE_TEXT = "发弹幕，1金币/条";
    /** the coins a line to every room (a broadcast) costs without a broadcast card */
    static final int BROADCAST_PRICE = 100;

    private RoomPaths() {
    }

    static void register(StubServer server) {
        server.path("/roomV5/getInfo", call -> {
            Store.Room room = room(call);
            Store.User anchor = call.server.store.users.get(room.uid);
            Map<String, Object> moderator = new LinkedHashMap<>();
            moderator.put("id", anchor.uid);
            moderator.put("nickname", anchor.nickname);
            moderator.put("true_name", anchor.nickname);
            moderator.put("headPic", anchor.headPic);
            moderator.put("moderatorLevel", String.valueOf(anchor.moderatorLevel));
            int online = call.server.rooms.usersIn(room.rid).size();
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", room.rid);
            info.put("loved", follows(call, room.uid));
            info.put("msgIp", call.host);
            info.put("msgPort", call.server.rooms.port());
            info.put("flowerIp", call.host);
            info.put("flowerPort", call.server.rooms.port());
            info.put("videoPlayDomain", call.host);
            info.put("videoPath", "live");
            info.put("videoStreamName", room.rid);
            info.put("videoPlayFlv", videoUrl(call, room));
            info.put("isPlaying", room.live);
            info.put("moderator", moderator);
            info.put("oln", String.valueOf(online));
            info.put("onlineNum", online);
            info.put("userType", 0);
            info.put("adminUids", RoomAdminPaths.admins(call.server, room.rid));
            info.put("showOlU", true);
            // how many rooms a swipe up remembers, so as to skip them: all but this one
            info.put("slideCacheNum", call.server.store.rooms.size() - 1);
            // my level (the app keeps it as the user's), the PK lengths an anchor may choose
            info.put("level", call.session.uid == null ? 0 : call.server.store.users.get(call.session.uid).level);
            info.put("pkTimes", PkPaths.TIMES);
            // whether I hold the anchor's fans medal, and the gift that gets it (the panel's fans tab)
            info.put("hasFans", FansPaths.holds(call, call.session.uid, room.uid));
            info.put("fansGift", FansPaths.FANS_GIFT);
            info.put("fansMedalGiftId", Integer.parseInt(GiftPaths.FANS_GIFT_PID));
            return info;
        });

        StubServer.Path extra = call -> {
            Store.Room room = room(call);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("loved", follows(call, room.uid));
            info.put("fansNum", call.server.store.fansOf(room.uid));
            info.put("boxList", GiftPaths.boxes(call.server, room.rid));
            info.put("hasBarrage", true);
            info.put("barrageTxt", BARRAGE_TEXT);
            return info;
        };
        server.path("/roomV5/getExtraInfo", extra);
        server.path("/room/getExtraInfo", extra);

        server.path("/roomV5/getConfig", call -> {
            Store.Room room = room(call);
            Store.User anchor = call.server.store.users.get(room.uid);
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("shareTitle", room.title);
            config.put("shareContent", anchor.nickname);
            config.put("sharePic", anchor.headPic);
            config.put("shareUrl", call.base + "/room/" + room.rid);
            // the timed room notices (by delay in seconds): none
            config.put("messages", new LinkedHashMap<>());
            return config;
        });

        // the room's activities: no ticket, welfare box or activity runs in the stand-in
        server.path("/roomV5/getActivities", call -> {
            room(call);
            Map<String, Object> activities = new LinkedHashMap<>();
            activities.put("activityLists", new ArrayList<>());
            return activities;
        });

        // the anchor's guards (mid): the stand-in keeps no guard bought, so none
        server.path("/guard/getModeratorGuards", call -> new ArrayList<>());

        // the broadcast's price and my broadcast cards: the stand-in sells no cards, so none
        server.path("/room/broadcast", call -> {
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("price", BROADCAST_PRICE);
            card.put("cardNum", 0);
            return card;
        });

        server.path("/room/getOnlineUsers", call -> {
            List<Map<String, Object>> lists = new ArrayList<>();
            for (Store.User user : call.server.rooms.usersIn(room(call).rid)) {
                Map<String, Object> audience = new LinkedHashMap<>();
                audience.put("uid", user.uid);
                audience.put("nickname", user.nickname);
                audience.put("headPic", user.headPic);
                audience.put("level", user.level);
                audience.put("type", user.type);
                lists.add(audience);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("lists", lists);
            return data;
        });

        // a user's card in a room (uid: the user, mid: the room's anchor): who, the follow counts,
        // whether I follow the user, whether the user is banned from the room's chat
        server.path("/room/getUserInfo", call -> {
            Store.User user = user(call, call.param("uid"));
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("uid", user.uid);
            card.put("nickname", user.nickname);
            card.put("headPic", user.headPic);
            card.put("sex", String.valueOf(user.sex));
            card.put("type", String.valueOf(user.type));
            card.put("level", String.valueOf(user.level));
            card.put("moderatorLevel", String.valueOf(user.moderatorLevel));
            card.put("signature", user.signature);
            card.put("fansNum", String.valueOf(call.server.store.fansOf(user.uid)));
            card.put("attentionNum", String.valueOf(call.server.store.attentionsOf(user.uid)));
            card.put("flowerNumber", "0");
            card.put("isAttention", follows(call, user.uid));
            card.put("isBan", banned(call, user.uid) ? "1" : "0");
            card.put("verified", "0");
            card.put("messageCardAvailable", true);
            return card;
        });

        // direction "down" is the next live room after rid, "up" the one before it (round the
        // list), leaving out social rooms (a rid of nine digits or more) and the anchors in passMids
        // (the rooms watched on the way up)
        server.path("/room/slideUpOrDown", call -> {
            Store.Room from = room(call);
            String passed = call.params.get("passMids");
            List<String> passMids = passed == null ? List.of() : Arrays.asList(passed.split(","));
            List<Store.Room> rooms = new ArrayList<>(call.server.store.rooms.values());
            boolean up = "up".equals(call.params.get("direction"));
            int at = rooms.indexOf(from);
            for (int step = 1; step < rooms.size(); step++) {
                Store.Room room = rooms.get(Math.floorMod(at + (up ? -step : step), rooms.size()));
                if (room.live && room.rid.length() < 9 && !passMids.contains(room.uid)) {
                    Map<String, Object> slide = new LinkedHashMap<>();
                    slide.put("rid", room.rid);
                    slide.put("mid", room.uid);
                    slide.put("videoPlayUrl", videoUrl(call, room));
                    return slide;
                }
            }
            throw new StubServer.ApiError(StubServer.ApiError.PARAM, "没有更多直播了");
        });
    }

    private static Store.Room room(StubServer.Call call) throws StubServer.ApiError {
        Store.Room room = call.server.store.room(call.param("rid"));
        if (room == null) {
            throw new StubServer.ApiError(StubServer.ApiError.PARAM, "没有这个直播间");
        }
        return room;
    }

    private static Store.User user(StubServer.Call call, String uid) throws StubServer.ApiError {
        Store.User user = call.server.store.users.get(uid);
        if (user == null) {
            throw new StubServer.ApiError(StubServer.ApiError.PARAM, "没有这个用户");
        }
        return user;
    }

    /** Whether the user is banned from the chat of the room of the anchor mid (RoomAdminPaths). */
    private static boolean banned(StubServer.Call call, String uid) {
        for (Store.Room room : call.server.store.rooms.values()) {
            if (room.uid.equals(call.params.get("mid"))) {
                return RoomAdminPaths.banned(call.server, room.rid, uid);
            }
        }
        return false;
    }

    private static boolean follows(StubServer.Call call, String uid) {
        return call.session.uid != null && call.server.store.follows.contains(call.session.uid + ">" + uid);
    }

    /** the room's stream, as the video engine stand-in is handed it */
    private static String videoUrl(StubServer.Call call, Store.Room room) {
        return "http://" + call.host + "/live/" + room.rid + ".flv";
    }
}
