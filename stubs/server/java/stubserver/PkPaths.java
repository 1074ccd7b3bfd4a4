// Stand-in for the app's back end: PK between anchors, the invite side. The anchors an anchor may
// invite (those live now in a room of their own, searched by nickname or uid), the invites sent
// (kept with their length, waiting for the invited anchor's answer) and an anchor's PK record,
// from the Store's PK results. The PK itself: the invited anchor's room socket gets onInvitePk
// (unless that anchor turned direct PK on, /pk/directPKSwitch: then the PK starts at once);
// /pk/dealInvite refuses (onRefusePK to the inviter) or starts the PK (onPKStart to both rooms);
// each gift to either anchor during it sends both rooms the scores (onPKGift); at its time, or on
// /pk/endPk, both rooms get the result from the gifts (onPKResult, kept in the Store's PK results
// unless a draw), and after the punishment time, or on /pk/endPk again, onPKEnd; /pk/pkStatus
// tells a room's screen the PK settings and the PK it is in. The PK card: once in a PK each anchor
// may announce it to every room (/pk/useCard, CARD_PRICE coins) as a broadcast (onNewBulletBarrage
// btype 9 from the anchor's room). The punishment: the loser's room shows it until its viewers have
// sent CLEAR_COUNT gifts to the loser, then it gets onPkPunish (type 1, its line for the chat); its
// picture (punish_pic) is a plain placeholder under /static/pk_punish.png.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class PkPaths {

    /** the PK lengths in seconds an anchor may choose (the room info hands them out as pkTimes) */
    static final int[] TIMES = {300, 600, 900};
    /** seconds: the count down before a PK, to answer an invite, the punishment after it */
    static final int COUNT_DOWN = 5;
    static final int DEAL_TIME = 120;
    static final int PUNISH_TIME = 180;
    /** the coins an anchor's PK card (announcing the PK to every room) costs */
    static final int CARD_PRICE = 50;
    /** the gifts to the loser that clear the punishment */
    static final int CLEAR_COUNT = 10;

    /** A PK invite: from an anchor to another, for how long; waiting until answered. */
    static final class Invite {
        final String id;
        final String from;
        final String to;
        final int time;
        /** waiting, refused, running, punish (the result given), ended */
        String state = "waiting";
        String fromRid;
        String toRid;
        /** the PK's gifts are those in the Store from this index on */
        int firstGift;
        long endsAt;
        /** the server's address, for the punishment's picture */
        String base;
        /** the host the rooms' streams play from */
        String host;
        /** the anchors that announced the PK with their card */
        final Set<String> carded = new HashSet<>();
        /** the loser (none in a draw), the gifts that count against the punishment from this index on */
        String loser;
        int punishFrom;
        boolean cleared;
        long punishEndsAt;

        Invite(String id, String from, String to, int time) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.time = time;
        }
    }

    /** the invites sent, in order */
    final List<Invite> invites = new ArrayList<>();

    private final ScheduledExecutorService timers = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "pk-timers");
        thread.setDaemon(true);
        return thread;
    });
    private boolean watchingGifts;

    private PkPaths() {
    }

    /** The punishment's picture, a plain placeholder from resources/stubserver/pk_punish.png. */
    static void servePunishPicture(HttpServer http) {
        http.createContext("/static/pk_punish.png", exchange -> {
            byte[] png;
            try (InputStream in = PkPaths.class.getResourceAsStream("/stubserver/pk_punish.png")) {
                png = in.readAllBytes();
            }
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
    }

    /** Starts invite's PK (the caller holds this): both rooms get onPKStart, the result comes at its time. */
    private void begin(StubServer.Call call, Invite invite) {
        RoomSockets rooms = call.server.rooms;
        if (!watchingGifts) {
            watchingGifts = true;
            // the store's lock first, then the PK's, in the order the paths take them
            rooms.watch("sendGift", (r, conn, rid, user, data) -> {
                synchronized (r.server().store) {
                    gift(r, rid);
                }
            });
        }
        invite.state = "running";
        invite.base = call.base;
        invite.host = call.host;
        synchronized (call.server.store) {
            invite.firstGift = call.server.store.gifts.size();
        }
        invite.endsAt = System.currentTimeMillis() + (COUNT_DOWN + invite.time) * 1000L;
        call.server.log("PK start: uid " + invite.from + " - " + invite.to + ", " + invite.time + " s");
        for (String uid : new String[]{invite.from, invite.to}) {
            Store.User self = call.server.store.users.get(uid);
            Store.User other = call.server.store.users.get(other(invite, uid));
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("pkId", invite.id);
            bean.put("pkTime", invite.time);
            bean.put("pkCard", CARD_PRICE);
            bean.put("headPic", self.headPic);
            bean.put("otherPic", other.headPic);
            bean.put("otherNickname", other.nickname);
            bean.put("otherRid", rid(invite, other.uid));
            bean.put("otherUrl", "rtmp://" + call.host + "/live/" + rid(invite, other.uid));
            bean.put("topic", "");
            // the two anchors' streams mixed, as the room's viewers watch the PK
            bean.put("playUrlFlv", "http://" + call.host + "/live/" + rid(invite, uid) + "_" + rid(invite, other.uid) + ".flv");
            rooms.toRoom(rid(invite, uid), rooms.command("0", "", "onPKStart", bean));
        }
        timers.schedule(() -> {
            synchronized (call.server.store) {
                result(rooms, invite);
            }
        }, COUNT_DOWN + invite.time, TimeUnit.SECONDS);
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
            invite.fromRid = roomOf(call.server.store, me.uid);
            invite.toRid = roomOf(call.server.store, mid);
            pk.invites.add(invite);
            call.server.log("PK invite: uid " + me.uid + " -> " + mid + ", " + time + " s");
            if (call.server.store.users.get(mid).isOpenDirectPk == 1) {
                // the invited anchor turned direct PK on: the PK starts without the invite's question
                synchronized (pk) {
                    pk.begin(call, invite);
                }
                return Map.of("pkId", invite.id);
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("pkId", invite.id);
            bean.put("uid", me.uid);
            bean.put("nickname", me.nickname);
            bean.put("headPic", me.headPic);
            bean.put("pkTime", time);
            bean.put("downTime", DEAL_TIME);
            call.server.rooms.toUser(invite.toRid, mid, call.server.rooms.command("0", "", "onInvitePk", bean));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("pkId", invite.id);
            return data;
        });

        // the invited anchor's answer to invite pkId: type 1 accepts, 2 refuses
        server.path("/pk/dealInvite", call -> {
            Store.User me = call.user();
            Invite invite = pk.find(call.param("pkId"));
            if (invite == null || !invite.to.equals(me.uid)) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "没有这个PK邀请");
            }
            RoomSockets rooms = call.server.rooms;
            synchronized (pk) {
                if (!"waiting".equals(invite.state)) {
                    throw new StubServer.ApiError(StubServer.ApiError.PARAM, "邀请已处理");
                }
                if ("2".equals(call.param("type"))) {
                    invite.state = "refused";
                    call.server.log("PK refused: uid " + me.uid + " -> " + invite.from);
                    Map<String, Object> bean = new LinkedHashMap<>();
                    bean.put("pkId", invite.id);
                    rooms.toUser(invite.fromRid, invite.from, rooms.command("0", "", "onRefusePK", bean));
                    return null;
                }
                pk.begin(call, invite);
            }
            return null;
        });

        // one of the two anchors announces PK pkId, while it runs, to every room: once, for CARD_PRICE coins
        server.path("/pk/useCard", call -> {
            Store.User me = call.user();
            Invite invite = pk.find(call.param("pkId"));
            if (invite == null || !(invite.from.equals(me.uid) || invite.to.equals(me.uid))) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "没有这个PK");
            }
            if (!invite.state.equals("running")) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "PK已结束");
            }
            if (invite.carded.contains(me.uid)) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "本场PK已宣传过");
            }
            if (me.coin < CARD_PRICE) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "余额不足");
            }
            me.coin -= CARD_PRICE;
            invite.carded.add(me.uid);
            Store.User other = call.server.store.users.get(pk.other(invite, me.uid));
            call.server.log("PK card: uid " + me.uid + ", PK " + invite.id);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("btype", 9);
            bean.put("uid", me.uid);
            bean.put("nickname", me.nickname);
            bean.put("content", me.nickname + " 与 " + other.nickname + " 正在PK，快来助威！");
            bean.put("iconUrl", me.headPic);
            bean.put("rid", pk.rid(invite, me.uid));
            bean.put("liveType", "");
            call.server.rooms.toAll(call.server.rooms.command("0", "", "onNewBulletBarrage", bean));
            return null;
        });

        // one of the two anchors ends PK pkId: a running PK gets its result, one in its
        // punishment ends
        server.path("/pk/endPk", call -> {
            Store.User me = call.user();
            Invite invite = pk.find(call.param("pkId"));
            if (invite == null || !(invite.from.equals(me.uid) || invite.to.equals(me.uid))) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "没有这个PK");
            }
            if (!pk.result(call.server.rooms, invite) && !pk.end(call.server.rooms, invite, 2, me.uid)) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "PK已结束");
            }
            return null;
        });

        // the PK settings, and the PK the room rid is in now (isPk), as its anchor sees it
        server.path("/pk/pkStatus", call -> {
            String rid = call.param("rid");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("countDownTime", COUNT_DOWN);
            data.put("pkDealTime", DEAL_TIME);
            data.put("pkTime", TIMES[0]);
            data.put("punishTime", PUNISH_TIME);
            data.put("clearCount", CLEAR_COUNT);
            data.put("startMsg", "");
            data.put("isPk", false);
            synchronized (pk) {
                for (Invite invite : pk.invites) {
                    boolean punish = invite.state.equals("punish");
                    if ((punish || invite.state.equals("running")) && (rid.equals(invite.fromRid) || rid.equals(invite.toRid))) {
                        String uid = rid.equals(invite.fromRid) ? invite.from : invite.to;
                        Store.User self = call.server.store.users.get(uid);
                        Store.User other = call.server.store.users.get(pk.other(invite, uid));
                        data.put("isPk", true);
                        data.put("pkId", invite.id);
                        data.put("headPic", self.headPic);
                        data.put("otherPic", other.headPic);
                        data.put("otherNickname", other.nickname);
                        data.put("otherRid", pk.rid(invite, other.uid));
                        data.put("currentPkTime", Math.max(0, (invite.endsAt - System.currentTimeMillis()) / 1000));
                        data.put("currentScore", pk.scores(call.server.store, invite, uid));
                        if (punish) {
                            data.put("currentPkTime", 0);
                            data.put("currentPunishTime", Math.max(0, (invite.punishEndsAt - System.currentTimeMillis()) / 1000));
                            data.put("winner", invite.loser == null ? "0" : pk.other(invite, invite.loser));
                            data.put("punish", invite.loser == null ? "0" : "1");
                            if (uid.equals(invite.loser) && !invite.cleared) {
                                Map<String, Object> loserPunish = new LinkedHashMap<>();
                                loserPunish.put("gift", pk.erasers(call.server.store, invite));
                                loserPunish.put("punishPic", invite.base + "/static/pk_punish.png");
                                data.put("loserPunish", loserPunish);
                            }
                        }
                    }
                }
            }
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

    private synchronized Invite find(String id) {
        for (Invite invite : invites) {
            if (invite.id.equals(id)) {
                return invite;
            }
        }
        return null;
    }

    private String other(Invite invite, String uid) {
        return invite.from.equals(uid) ? invite.to : invite.from;
    }

    private String rid(Invite invite, String uid) {
        return invite.from.equals(uid) ? invite.fromRid : invite.toRid;
    }

    /** The gift points of the PK so far: uid's (myScore) and the other anchor's (otherScore). */
    private Map<String, Object> scores(Store store, Invite invite, String uid) {
        long mine = 0;
        long others = 0;
        synchronized (store) {
            for (Store.Gift gift : store.gifts.subList(invite.firstGift, store.gifts.size())) {
                mine += gift.to.equals(uid) ? gift.coin : 0;
                others += gift.to.equals(other(invite, uid)) ? gift.coin : 0;
            }
        }
        Map<String, Object> scores = new LinkedHashMap<>();
        scores.put("myMid", uid);
        scores.put("otherMid", other(invite, uid));
        scores.put("myScore", mine);
        scores.put("otherScore", others);
        return scores;
    }

    /**
     * A gift sent in room rid: when the room is in a running PK, both rooms get the scores; when it
     * is the loser's room in the punishment, the gifts to the loser count, and CLEAR_COUNT of them
     * clear the punishment (onPkPunish to the room).
     */
    private synchronized void gift(RoomSockets rooms, String rid) {
        for (Invite invite : invites) {
            if (invite.state.equals("running") && (rid.equals(invite.fromRid) || rid.equals(invite.toRid))) {
                for (String uid : new String[]{invite.from, invite.to}) {
                    rooms.toRoom(rid(invite, uid), rooms.command("0", "", "onPKGift", scores(rooms.server().store, invite, uid)));
                }
            }
            if (invite.state.equals("punish") && invite.loser != null && !invite.cleared && rid.equals(rid(invite, invite.loser))
                    && erasers(rooms.server().store, invite) >= CLEAR_COUNT) {
                invite.cleared = true;
                rooms.server().log("PK punishment cleared: uid " + invite.loser);
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("type", 1);
                bean.put("msg", "观众帮" + rooms.server().store.users.get(invite.loser).nickname + "清除了PK惩罚");
                bean.put("punishBoom", "");
                rooms.toRoom(rid, rooms.command("0", "", "onPkPunish", bean));
            }
        }
    }

    /** The gifts (their number) sent to the loser since the punishment began. */
    private int erasers(Store store, Invite invite) {
        int count = 0;
        synchronized (store) {
            for (Store.Gift gift : store.gifts.subList(invite.punishFrom, store.gifts.size())) {
                count += gift.to.equals(invite.loser) ? gift.num : 0;
            }
        }
        return count;
    }

    /** A running PK's result from its gifts: both rooms get it, the punishment begins. */
    private synchronized boolean result(RoomSockets rooms, Invite invite) {
        if (!invite.state.equals("running")) {
            return false;
        }
        invite.state = "punish";
        Map<String, Object> scores = scores(rooms.server().store, invite, invite.from);
        long from = (Long) scores.get("myScore");
        long to = (Long) scores.get("otherScore");
        String winner = from == to ? "0" : from > to ? invite.from : invite.to;
        if (from != to) {
            invite.loser = other(invite, winner);
            synchronized (rooms.server().store) {
                rooms.server().store.pkResults.add(new Store.PkResult(winner, invite.loser, java.time.LocalDate.now()));
                invite.punishFrom = rooms.server().store.gifts.size();
            }
        }
        invite.punishEndsAt = System.currentTimeMillis() + PUNISH_TIME * 1000L;
        rooms.server().log("PK result: uid " + invite.from + " " + from + " : " + to + " uid " + invite.to + ", winner " + winner);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("winner", winner);
        bean.put("punish", invite.loser == null ? "0" : "1");
        bean.put("punish_pic", invite.loser == null ? "" : invite.base + "/static/pk_punish.png");
        bean.put("show_punish", invite.loser != null);
        rooms.toRoom(invite.fromRid, rooms.command("0", "", "onPKResult", bean));
        rooms.toRoom(invite.toRid, rooms.command("0", "", "onPKResult", bean));
        timers.schedule(() -> {
            synchronized (rooms.server().store) {
                end(rooms, invite, 1, "");
            }
        }, PUNISH_TIME, TimeUnit.SECONDS);
        return true;
    }

    /** The end of a PK in its punishment: type 1 at its time, 2 ended by the anchor endMid. */
    private synchronized boolean end(RoomSockets rooms, Invite invite, int type, String endMid) {
        if (!invite.state.equals("punish")) {
            return false;
        }
        invite.state = "ended";
        rooms.server().log("PK end: " + invite.id);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("type", type);
        bean.put("msg", type == 2 ? "对方结束了PK" : "");
        bean.put("endMid", endMid);
        bean.put("punish_pic", "");
        bean.put("show_punish", false);
        // each room's viewers back on its own anchor's stream
        for (String rid : new String[]{invite.fromRid, invite.toRid}) {
            bean.put("playUrlFlv", "http://" + invite.host + "/live/" + rid + ".flv");
            rooms.toRoom(rid, rooms.command("0", "", "onPKEnd", bean));
        }
        return true;
    }

    private static String roomOf(Store store, String uid) {
        for (Store.Room room : store.rooms.values()) {
            if (room.live && room.rid.length() < 9 && room.uid.equals(uid)) {
                return room.rid;
            }
        }
        return null;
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
