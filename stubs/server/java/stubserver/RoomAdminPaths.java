// Stand-in for the app's back end: a live room's admins and what the anchor and admins may do. The
// anchor sets (/room/setAdmin, setAdminUid) and unsets (/room/unsetAdmin, unsetAdminUid) admins of
// the anchor's room, the room told onSetAdmin / onUnsetAdmin; /room/getAdmins (mid: the anchor)
// lists them, and the room's info names them (adminUids). Over the room socket the anchor or an
// admin bans ("ban", the room told onBan; a banned user's chat is refused), lets speak again
// ("unBan", onUnBan) or kicks ("ti", onTi, and the kicked user's sockets are closed) a user of the
// room other than its anchor; anyone else is refused.
package stubserver;

import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class RoomAdminPaths {

    private static final Map<StubServer, RoomAdminPaths> OF_SERVER = new WeakHashMap<>();

    /** rid -> the uids of the room's admins, in the order they were set */
    private final Map<String, Set<String>> admins = new HashMap<>();
    /** rid -> the uids banned from the room's chat */
    private final Map<String, Set<String>> banned = new HashMap<>();

    private RoomAdminPaths() {
    }

    static void register(StubServer server) {
        RoomAdminPaths paths = new RoomAdminPaths();
        synchronized (OF_SERVER) {
            OF_SERVER.put(server, paths);
        }

        server.path("/room/getAdmins", call -> {
            Store.Room room = roomOf(call, call.param("mid"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (String uid : paths.adminsOf(room.rid)) {
                Store.User user = call.server.store.users.get(uid);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("uid", user.uid);
                row.put("nickname", user.nickname);
                row.put("headPic", user.headPic);
                row.put("level", user.level);
                list.add(row);
            }
            return list;
        });

        server.path("/room/setAdmin", call -> {
            Store.User anchor = call.user();
            Store.Room room = roomOf(call, anchor.uid);
            Store.User admin = userOf(call, call.param("setAdminUid"));
            if (admin.uid.equals(anchor.uid)) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "不能设置自己为管理员");
            }
            paths.admin(room.rid, admin.uid, true);
            call.server.log("anchor " + anchor.uid + " sets admin " + admin.uid);
            Map<String, Object> bean = operator(anchor);
            bean.put("setAdminUid", admin.uid);
            bean.put("setAdminNickName", admin.nickname);
            call.server.rooms.toRoom(room.rid, call.server.rooms.command("0", "", "onSetAdmin", bean));
            return null;
        });

        server.path("/room/unsetAdmin", call -> {
            Store.User anchor = call.user();
            Store.Room room = roomOf(call, anchor.uid);
            Store.User admin = userOf(call, call.param("unsetAdminUid"));
            if (!paths.admin(room.rid, admin.uid, false)) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "该用户不是管理员");
            }
            call.server.log("anchor " + anchor.uid + " unsets admin " + admin.uid);
            Map<String, Object> bean = operator(anchor);
            bean.put("unSetAdminUid", admin.uid);
            bean.put("unsetAdminNickName", admin.nickname);
            call.server.rooms.toRoom(room.rid, call.server.rooms.command("0", "", "onUnsetAdmin", bean));
            return null;
        });

        server.rooms.command("ban", (rooms, conn, rid, user, data) -> paths.manage(rooms, conn, rid, user, data, "ban"));
        server.rooms.command("unBan", (rooms, conn, rid, user, data) -> paths.manage(rooms, conn, rid, user, data, "unBan"));
        server.rooms.command("ti", (rooms, conn, rid, user, data) -> paths.manage(rooms, conn, rid, user, data, "ti"));
    }

    /** The uids of a room's admins, as the room's info lists them. */
    static List<String> admins(StubServer server, String rid) {
        return of(server).adminsOf(rid);
    }

    /** Whether the user uid is banned from the room's chat. */
    static boolean banned(StubServer server, String rid, String uid) {
        RoomAdminPaths paths = of(server);
        synchronized (paths) {
            return paths.banned.getOrDefault(rid, new LinkedHashSet<>()).contains(uid);
        }
    }

    private static RoomAdminPaths of(StubServer server) {
        synchronized (OF_SERVER) {
            return OF_SERVER.get(server);
        }
    }

    private synchronized List<String> adminsOf(String rid) {
        return new ArrayList<>(admins.getOrDefault(rid, new LinkedHashSet<>()));
    }

    /** Sets (or unsets) uid as an admin of the room; whether that changed anything. */
    private synchronized boolean admin(String rid, String uid, boolean set) {
        Set<String> uids = admins.computeIfAbsent(rid, key -> new LinkedHashSet<>());
        return set ? uids.add(uid) : uids.remove(uid);
    }

    private synchronized void ban(String rid, String uid, boolean ban) {
        Set<String> uids = banned.computeIfAbsent(rid, key -> new LinkedHashSet<>());
        if (ban) {
            uids.add(uid);
        } else {
            uids.remove(uid);
        }
    }

    /** ban, unBan or ti ({"uid"}) from the anchor or an admin of the room rid. */
    private void manage(RoomSockets rooms, WebSocket conn, String rid, Store.User operator, JsonObject data, String cmd) {
        StubServer server = rooms.server();
        String answer = cmd.equals("ti") ? "onTi" : cmd.equals("ban") ? "onBan" : "onUnBan";
        String uid = data.has("uid") && !data.get("uid").isJsonNull() ? data.get("uid").getAsString() : "";
        Store.User target;
        String refused = null;
        synchronized (server.store) {
            Store.Room room = server.store.rooms.get(rid);
            target = server.store.users.get(uid);
            if (operator == null || !operator.uid.equals(room.uid) && !adminsOf(rid).contains(operator.uid)) {
                refused = "你没有管理权限";
            } else if (target == null || target.uid.equals(room.uid) || target.uid.equals(operator.uid)) {
                refused = "不能对该用户操作";
            } else if (!cmd.equals("ti")) {
                ban(rid, target.uid, cmd.equals("ban"));
            }
        }
        if (refused != null) {
            rooms.send(conn, rooms.command("-1", refused, answer, new LinkedHashMap<>()));
            return;
        }
        server.log("uid " + operator.uid + " " + cmd + " uid " + target.uid + " in room " + rid);
        Map<String, Object> bean = operator(operator);
        String prefix = cmd.equals("ti") ? "ti" : cmd;
        bean.put(prefix + "Uid", target.uid);
        bean.put(prefix + "NickName", target.nickname);
        if (cmd.equals("ban")) {
            bean.put("expires", "");
        }
        rooms.toRoom(rid, rooms.command("0", "", answer, bean));
        if (cmd.equals("ti")) {
            rooms.closeUser(rid, target.uid);
        }
    }

    private static Map<String, Object> operator(Store.User operator) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("operatorUid", operator.uid);
        bean.put("operatorNickName", operator.nickname);
        return bean;
    }

    /** The room of the anchor uid. */
    private static Store.Room roomOf(StubServer.Call call, String uid) throws StubServer.ApiError {
        synchronized (call.server.store) {
            for (Store.Room room : call.server.store.rooms.values()) {
                if (room.uid.equals(uid)) {
                    return room;
                }
            }
        }
        throw new StubServer.ApiError(StubServer.ApiError.PARAM, "没有这个主播的直播间");
    }

    private static Store.User userOf(StubServer.Call call, String uid) throws StubServer.ApiError {
        Store.User user = call.server.store.users.get(uid);
        if (user == null) {
            throw new StubServer.ApiError(StubServer.ApiError.PARAM, "没有这个用户");
        }
        return user;
    }
}
