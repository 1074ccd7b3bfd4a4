// Stand-in for the app's back end: going live from the prepare screen. /room/canILive says whether I
// may go live and in which room (my room of the seed; a rid of nine digits or more is a social room,
// not one), /socialRoom/canILive gives my social room, /room/updateAnnouncement sets my room's title
// before the live starts (the push address, AnchorPaths, then puts the room on live).
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class GoLivePaths {

    /** LiveState.canLive: 1 may go live in the room rid, 3 may not (the reason shows) */
    private static final int CAN_LIVE = 1;
    private static final int CANNOT_LIVE = 3;

    private GoLivePaths() {
    }

    static void register(StubServer server) {
        server.path("/room/canILive", call -> {
            Store.Room room = roomOf(call.server.store, call.user().uid, false);
            Map<String, Object> state = new LinkedHashMap<>();
            state.put("canLive", room == null ? CANNOT_LIVE : CAN_LIVE);
            state.put("rid", room == null ? "" : room.rid);
            state.put("reason", room == null ? "你还没有直播间，不能开播" : "");
            return state;
        });

        server.path("/socialRoom/canILive", call -> {
            Store.Room room = roomOf(call.server.store, call.user().uid, true);
            if (room == null) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "你还没有多人直播间");
            }
            Map<String, Object> state = new LinkedHashMap<>();
            state.put("rid", room.rid);
            return state;
        });

        server.path("/room/updateAnnouncement", call -> {
            Store.Room room = call.server.store.rooms.get(call.param("rid"));
            if (room == null || !room.uid.equals(call.user().uid)) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "这不是你的直播间");
            }
            room.title = call.params.getOrDefault("title", "");
            return null;
        });
    }

    /** the user's room (social: a social room), or null */
    private static Store.Room roomOf(Store store, String uid, boolean social) {
        for (Store.Room room : store.rooms.values()) {
            if (room.uid.equals(uid) && (room.rid.length() >= 9) == social) {
                return room;
            }
        }
        return null;
    }
}
