// Stand-in for the app's back end: PK between anchors, the invite side. The anchors an anchor may
// invite (those live now in a room of their own, searched by nickname or uid), the invites sent
// (kept with their length, waiting for the invited anchor's answer) and an anchor's PK record,
// from the Store's PK results.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PkPaths {

    /** the PK lengths in seconds an anchor may choose (the room info hands them out as pkTimes) */
    static final int[] TIMES = {300, 600, 900};

    /** A PK invite: from an anchor to another, for how long; waiting until answered. */
    static final class Invite {
        final String id;
        final String from;
        final String to;
        final int time;
        String state = "waiting";

        Invite(String id, String from, String to, int time) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.time = time;
        }
    }

    /** the invites sent, in order */
    final List<Invite> invites = new ArrayList<>();

    private PkPaths() {
    }

    static void register(StubServer server) {
        PkPaths pk = new PkPaths();

        // a page (pager from 0, pagerSize rows) of the anchors live now, leaving out me and the
        // social (multi-anchor) rooms; key, when given, is part of the nickname or the uid
        server.path("/pk/getPlayingRooms", call -> {
            Store.User me = call.user();
            String key = call.params.getOrDefault("key", "");
            List<Map<String, Object>> anchors = new ArrayList<>();
            for (Store.Room room : call.server.store.rooms.values()) {
                Store.User anchor = call.server.store.users.get(room.uid);
                if (room.live && room.rid.length() < 9 && !room.uid.equals(me.uid)
                        && (anchor.nickname.contains(key) || anchor.uid.equals(key))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("mid", anchor.uid);
                    row.put("nickname", anchor.nickname);
                    row.put("headPic", anchor.headPic);
                    anchors.add(row);
                }
            }
            int size = Integer.parseInt(call.params.getOrDefault("pagerSize", "20"));
            int from = Math.min(anchors.size(), Integer.parseInt(call.params.getOrDefault("pager", "0")) * size);
            return anchors.subList(from, Math.min(anchors.size(), from + size));
        });

        // mid: the anchor invited, id: the inviting anchor (me), time: one of TIMES
        server.path("/pk/invitePk", call -> {
            Store.User me = call.user();
            if (!me.uid.equals(call.param("id"))) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "只能以自己的名义邀请");
            }
            String mid = call.param("mid");
            if (mid.equals(me.uid) || !isLive(call.server.store, mid)) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "对方不在直播");
            }
            int time = Integer.parseInt(call.param("time"));
            boolean known = false;
            for (int t : TIMES) {
                known |= t == time;
            }
            if (!known) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "没有这个PK时长 " + time);
            }
            Invite invite = new Invite(String.valueOf(pk.invites.size() + 1), me.uid, mid, time);
            pk.invites.add(invite);
            call.server.log("PK invite: uid " + me.uid + " -> " + mid + ", " + time + " s");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("pkId", invite.id);
            return data;
        });

        // my PKs, the latest first: the other anchor and the day (LivePKHistory)
        server.path("/pk/record", call -> {
            Store.User me = call.user();
            List<Store.PkResult> results = call.server.store.pkResults;
            List<Store.PkResult> latestFirst = new ArrayList<>(results);
            latestFirst.sort((a, b) -> b.day.compareTo(a.day));
            List<Map<String, Object>> records = new ArrayList<>();
            for (Store.PkResult result : latestFirst) {
                if (result.winner.equals(me.uid) || result.loser.equals(me.uid)) {
                    Store.User other = call.server.store.users.get(result.winner.equals(me.uid) ? result.loser : result.winner);
                    Map<String, Object> record = new LinkedHashMap<>();
                    record.put("id", String.valueOf(results.indexOf(result) + 1));
                    record.put("pk_uid", other.uid);
                    record.put("nickname", other.nickname);
                    record.put("head_pic_1", other.headPic);
                    record.put("add_time", result.day.toString());
                    record.put("maxId", String.valueOf(results.size()));
                    records.add(record);
                }
            }
            return records;
        });
    }

    private static boolean isLive(Store store, String uid) {
        for (Store.Room room : store.rooms.values()) {
            if (room.live && room.rid.length() < 9 && room.uid.equals(uid)) {
                return true;
            }
        }
        return false;
    }
}
