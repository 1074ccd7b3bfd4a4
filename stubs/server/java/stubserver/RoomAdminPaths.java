// Stand-in for the app's back end: a live room's managers (房管), kept by the room (Store.Room.admins).
// /room/getAdmins?mid= lists the managers of that anchor's room; the anchor sets and unsets them on
// their own room with /room/setAdmin?setAdminUid= and /room/unsetAdmin?unsetAdminUid=.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RoomAdminPaths {

    private RoomAdminPaths() {
    }

    static void register(StubServer server) {
        server.path("/room/getAdmins", call -> {
            synchronized (call.server.store) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String uid : roomOf(call, call.param("mid")).admins) {
                    Store.User user = call.server.store.users.get(uid);
                    Map<String, Object> admin = new LinkedHashMap<>();
                    admin.put("uid", user.uid);
                    admin.put("nickname", user.nickname);
                    admin.put("headPic", user.headPic);
                    admin.put("level", user.level);
                    list.add(admin);
                }
                return list;
            }
        });
        server.path("/room/setAdmin", call -> admin(call, call.param("setAdminUid"), true));
        server.path("/room/unsetAdmin", call -> admin(call, call.param("unsetAdminUid"), false));
    }

    private static Object admin(StubServer.Call call, String uid, boolean set) throws StubServer.ApiError {
        synchronized (call.server.store) {
            Store.Room room = roomOf(call, call.user().uid);
            if (!call.server.store.users.containsKey(uid)) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "没有这个用户");
            }
            if (set) {
                room.admins.add(uid);
            } else {
                room.admins.remove(uid);
            }
            return new LinkedHashMap<>();
        }
    }

    /** the room of the anchor uid */
    private static Store.Room roomOf(StubServer.Call call, String uid) throws StubServer.ApiError {
        for (Store.Room room : call.server.store.rooms.values()) {
            if (room.uid.equals(uid)) {
                return room;
            }
        }
        throw new StubServer.ApiError(StubServer.ApiError.PARAM, "没有这个主播的直播间");
    }
}
