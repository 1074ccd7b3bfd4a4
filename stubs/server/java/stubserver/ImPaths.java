// Stand-in for the app's back end: private messages. The official account's messages for each user
// (/IM/getMessageList: a welcome the first time a user asks, nothing new after), the users shown
// in the conversation list (/IM/getMessageUserInfoList), whether a user may send private messages
// (/social/canChat: anchors, and users from level CHAT_LEVEL up), the private messages sent
// (/IM/SendPrivateMsg, refused with code 106 to a user who may not chat) and the invite to an
// anchor's private room (/privateRoom/invite, refused with code 101 to a user who is no anchor; the
// room, whose rid is the anchor's uid, is opened by the first invite).
package stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ImPaths {

    static final int CHAT_LEVEL = 5;
    static final int NO_CHAT = 106;
    static final int NOT_ANCHOR = 101;
    static final String OFFICIAL_UID = "10000";
    static final String OFFICIAL_NAME = "Official";

    /** the users that have had their welcome message */
    private final Set<String> welcomed = new HashSet<>();
    /** the private messages sent, in order: from, to, type, text */
    final List<String[]> messages = new ArrayList<>();

    private ImPaths() {
    }

    static boolean canChat(Store.User user) {
        return user.isAnchor() || user.level >= CHAT_LEVEL;
    }

    static void register(StubServer server) {
        ImPaths im = new ImPaths();

        server.path("/IM/getMessageList", call -> {
            Store.User me = call.user();
            Map<String, Object> sender = new LinkedHashMap<>();
            sender.put("uid", OFFICIAL_UID);
            sender.put("nickname", OFFICIAL_NAME);
            sender.put("headPic", "");
            List<Map<String, Object>> items = new ArrayList<>();
            synchronized (im) {
                if (im.welcomed.add(me.uid)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("content", "Welcome, " + me.nickname + "!");
                    item.put("extra", Map.of("formatType", "plain"));
                    item.put("time", System.currentTimeMillis() / 1000);
                    items.add(item);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("sender", sender);
            data.put("messages", items);
            return data;
        });

        // uids: comma-separated, as "1, 2"; unknown users are left out
        server.path("/IM/getMessageUserInfoList", call -> {
            Store.User me = call.user();
            List<Map<String, Object>> infos = new ArrayList<>();
            for (String uid : call.param("uids").split(",")) {
                uid = uid.trim();
                Store.User user = call.server.store.users.get(uid);
                Map<String, Object> info = new LinkedHashMap<>();
                if (OFFICIAL_UID.equals(uid)) {
                    info.put("uid", OFFICIAL_UID);
                    info.put("nickname", OFFICIAL_NAME);
                    info.put("headPic", "");
                } else if (user != null) {
                    info.put("uid", user.uid);
                    info.put("nickname", user.nickname);
                    info.put("headPic", user.headPic);
                    info.put("sex", String.valueOf(user.sex));
                    info.put("level", String.valueOf(user.level));
                    info.put("type", user.type);
                    info.put("attention", call.server.store.follows.contains(me.uid + ">" + user.uid));
                } else {
                    continue;
                }
                infos.add(info);
            }
            return infos;
        });

        // toUid, when given: neither may have blocked the other
        server.path("/social/canChat", call -> {
            Store.User me = call.user();
            String to = call.params.get("toUid");
            boolean canChat = canChat(me) && (to == null || !call.server.store.blacklist.contains(me.uid + ">" + to)
                    && !call.server.store.blacklist.contains(to + ">" + me.uid));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("canChat", canChat);
            data.put("extraFlagTwo", canChat);
            return data;
        });

        // uid: the receiver; type: TxtMsg (msg) or ImgMsg (image part)
        server.path("/IM/SendPrivateMsg", call -> {
            Store.User me = call.user();
            String to = call.param("uid");
            String type = call.param("type");
            if (!call.server.store.users.containsKey(to)) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "没有这个用户");
            }
            if (!canChat(me)) {
                throw new StubServer.ApiError(NO_CHAT, "等级达到" + CHAT_LEVEL + "级才能发私信");
            }
            // an image comes as the address of its upload
            String text = "TxtMsg".equals(type) ? call.param("msg") : "[image " + call.param("image").substring(0, 5) + "…]";
            synchronized (im) {
                im.messages.add(new String[]{me.uid, to, type, text});
            }
            call.server.log("private message uid " + me.uid + " -> " + to + ": " + type + " " + text);
            return null;
        });

        // invitedUid: the user invited to the inviting anchor's private room
        server.path("/privateRoom/invite", call -> {
            Store.User me = call.user();
            String invited = call.param("invitedUid");
            if (!call.server.store.users.containsKey(invited)) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "没有这个用户");
            }
            if (!me.isAnchor()) {
                throw new StubServer.ApiError(NOT_ANCHOR, "");
            }
            call.server.log("private room " + me.uid + ": uid " + me.uid + " invites " + invited);
            // the anchor is live in it from the first invite on
            call.server.store.privateRooms.computeIfAbsent(me.uid, rid -> new Store.Room(rid, me.uid)).live = true;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("roomId", me.uid);
            return data;
        });
    }
}
