// Stand-in for the app's back end: the multi-anchor (socialRoom) and voice (socialRoomAudio) room
// paths. A social room is a room of the seed with a rid of nine digits or more; its host (seat 0)
// is the room's anchor, seats 1 to 6 hold the users on the mic. Kept per room: who sits where and
// whose mic is off, the locked seats, the users applying for the mic, the pending invitations,
// the voice room's admins, its notice and its scored session (start, duration, and where the
// store's gifts stood at the start: the seats' scores are the coins of the gifts they received
// since).
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SocialRoomPaths {

    private static final int SEATS = 6;

    /** A social room's state. */
    private static final class SocialRoom {
        final String[] seats = new String[SEATS + 1];
        final Set<String> micOff = new LinkedHashSet<>();
        final Set<Integer> locked = new LinkedHashSet<>();
        final List<String> applicants = new ArrayList<>();
        /** invited uid -> the inviter */
        final Map<String, String> invitations = new HashMap<>();
        final Set<String> admins = new LinkedHashSet<>();
        String notice = "";
        long sessionStart;
        int sessionSeconds;
        int giftsAtStart;

        int seatOf(String uid) {
            for (int i = 1; i <= SEATS; i++) {
                if (uid.equals(seats[i])) {
                    return i;
                }
            }
            return -1;
        }

        int freeSeat() {
            for (int i = 1; i <= SEATS; i++) {
                if (seats[i] == null && !locked.contains(i)) {
                    return i;
                }
            }
            return -1;
        }

        /** 0 no session yet, 2 under way, 3 over */
        int progress() {
            if (sessionStart == 0) {
                return 0;
            }
            return playedSeconds() < sessionSeconds ? 2 : 3;
        }

        int playedSeconds() {
            return (int) ((System.currentTimeMillis() - sessionStart) / 1000);
        }
    }

    private final Map<String, SocialRoom> rooms = new HashMap<>();

    private SocialRoomPaths() {
    }

    static void register(StubServer server) {
        SocialRoomPaths paths = new SocialRoomPaths();

        server.path("/socialRoom/getInfo", call -> {
            synchronized (call.server.store) {
                Store.Room room = room(call);
                SocialRoom social = paths.social(room);
                Store.User host = call.server.store.users.get(room.uid);
                Map<String, Object> moderator = new LinkedHashMap<>();
                moderator.put("id", host.uid);
                moderator.put("fuid", host.uid);
                moderator.put("nickName", host.nickname);
                moderator.put("headPic", host.headPic);
                moderator.put("earnCoinRoom", String.valueOf(paths.earned(call, room, social)));
                List<Store.User> online = call.server.rooms.usersIn(room.rid);
                List<Map<String, Object>> onlineUsers = new ArrayList<>();
                for (Store.User user : online) {
                    Map<String, Object> bean = new LinkedHashMap<>();
                    bean.put("uid", user.uid);
                    bean.put("nickname", user.nickname);
                    bean.put("headPic", user.headPic);
                    bean.put("level", user.level);
                    onlineUsers.add(bean);
                }
                String me = call.session.uid;
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", room.rid);
                info.put("socialType", room.socialType);
                info.put("moderatorHost", moderator);
                info.put("msgIp", call.host);
                info.put("msgPort", call.server.rooms.port());
                info.put("flowerIp", call.host);
                info.put("flowerPort", FlowerSockets.port(call.server));
                info.put("isPlaying", room.live ? 1 : 0);
                info.put("streamId", room.rid);
                info.put("videoPlayFlv", "http://" + call.host + "/live/" + room.rid + ".flv");
                info.put("onlineNum", online.size());
                info.put("oln", String.valueOf(online.size()));
                info.put("onlineUserList", onlineUsers);
                info.put("showOlU", true);
                info.put("roomNotice", social.notice);
                info.put("isAttention", me != null && call.server.store.follows.contains(me + ">" + room.uid));
                info.put("userType", room.uid.equals(me) ? 1 : 0);
                info.put("isApplicant", me != null && social.applicants.contains(me));
                info.put("applyConnectNum", social.applicants.size());
                info.put("locPos", new ArrayList<>(social.locked));
                info.put("isControlAdmin", me != null && social.admins.contains(me));
                // the session's lengths the host may choose, in seconds
                info.put("selectOption", List.of(600, 900, 1800));
                info.put("roomLiveProgress", social.progress());
                info.put("socialDuration", social.sessionSeconds);
                info.put("playedTime", social.progress() == 0 ? 0 : Math.min(social.playedSeconds(), social.sessionSeconds));
                return info;
            }
        });

        // what the room's screen sets up before it plays: the share, the notice, the tips shown on
        // leaving the mic or the room
        server.path("/socialRoom/beforeLiveConfig", call -> {
            synchronized (call.server.store) {
                Store.Room room = room(call);
                SocialRoom social = paths.social(room);
                Store.User host = call.server.store.users.get(room.uid);
                Map<String, Object> share = new LinkedHashMap<>();
                share.put("isShowShare", true);
                share.put("shareTitle", room.title);
                share.put("shareContent", host.nickname);
                share.put("sharePic", host.headPic);
                share.put("shareUrl", call.base + "/room/" + room.rid);
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("shareTitle", room.title);
                config.put("shareContent", host.nickname);
                config.put("sharePic", host.headPic);
                config.put("shareUrl", call.base + "/room/" + room.rid);
                config.put("share", share);
                config.put("roomNotice", social.notice);
                config.put("closeConnMsg", "");
                config.put("leaveRoomMsg", "");
                return config;
            }
        });

        server.path("/socialRoom/getExtraInfo", call -> {
            synchronized (call.server.store) {
                paths.social(room(call));
                Map<String, Object> extra = new LinkedHashMap<>();
                extra.put("boxList", new ArrayList<>());
                extra.put("hasBarrage", false);
                extra.put("barrageTxt", "");
                return extra;
            }
        });

        // the seats: the host at 0 and the users on the mic
        server.path("/socialRoom/ConnectModeratorList", call -> {
            synchronized (call.server.store) {
                Store.Room room = room(call);
                SocialRoom social = paths.social(room);
                List<Map<String, Object>> seats = new ArrayList<>();
                for (int i = 0; i <= SEATS; i++) {
                    if (social.seats[i] != null) {
                        seats.add(paths.seat(call, room, social, i));
                    }
                }
                return seats;
            }
        });

        server.path("/socialRoom/applyChat", call -> {
            synchronized (call.server.store) {
                Store.User me = call.user();
                SocialRoom social = paths.social(room(call));
                if (social.seatOf(me.uid) > 0) {
                    throw new StubServer.ApiError(StubServer.ApiError.PARAM, "你已在麦上");
                }
                if (!social.applicants.contains(me.uid)) {
                    social.applicants.add(me.uid);
                }
                // the host's screen counts the applicants and shows the newest
                Map<String, Object> queue = new LinkedHashMap<>();
                queue.put("applyConnectNum", social.applicants.size());
                queue.put("applyUserHeadPic", me.headPic);
                queue.put("mid", me.uid);
                queue.put("nickname", me.nickname);
                queue.put("headPic", me.headPic);
                call.server.rooms.toRoom(call.param("rid"), call.server.rooms.command("0", "", "onSRConQueue", queue));
                Map<String, Object> state = new LinkedHashMap<>();
                state.put("canLive", 1);
                return state;
            }
        });

        server.path("/socialRoom/getApplyList", call -> {
            synchronized (call.server.store) {
                SocialRoom social = paths.social(room(call));
                List<Map<String, Object>> list = new ArrayList<>();
                for (String uid : social.applicants) {
                    Store.User user = call.server.store.users.get(uid);
                    Map<String, Object> anchor = new LinkedHashMap<>();
                    anchor.put("mid", user.uid);
                    anchor.put("nickname", user.nickname);
                    anchor.put("headPic", user.headPic);
                    anchor.put("userLevel", user.level);
                    anchor.put("moderatorLevel", user.moderatorLevel);
                    list.add(anchor);
                }
                return list;
            }
        });

        // the host takes an applicant (mid) onto the first free seat
        server.path("/socialRoom/acceptApply", call -> {
            synchronized (call.server.store) {
                Store.User me = call.user();
                String mid = call.param("mid");
                for (Store.Room room : call.server.store.rooms.values()) {
                    SocialRoom social = paths.rooms.get(room.rid);
                    if (social != null && room.uid.equals(me.uid) && social.applicants.contains(mid)) {
                        int seat = social.freeSeat();
                        if (seat < 0) {
                            throw new StubServer.ApiError(StubServer.ApiError.PARAM, "麦位已满");
                        }
                        social.applicants.remove(mid);
                        social.seats[seat] = mid;
                        paths.seated(call, room, social, seat);
                        return new LinkedHashMap<>();
                    }
                }
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "该用户没有申请连麦");
            }
        });

        // I leave my seat (or take back my application)
        server.path("/socialRoom/closeConn", call -> {
            synchronized (call.server.store) {
                Store.User me = call.user();
                Store.Room room = room(call);
                SocialRoom social = paths.social(room);
                int seat = social.seatOf(me.uid);
                if (seat > 0) {
                    social.seats[seat] = null;
                    paths.emptied(call, room, seat, me.uid);
                }
                social.applicants.remove(me.uid);
                social.micOff.remove(me.uid);
                return new LinkedHashMap<>();
            }
        });

        server.path("/socialRoom/leaveRoom", call -> {
            synchronized (call.server.store) {
                Store.User me = call.user();
                SocialRoom social = paths.social(room(call));
                int seat = social.seatOf(me.uid);
                if (seat > 0) {
                    social.seats[seat] = null;
                }
                social.applicants.remove(me.uid);
                social.invitations.remove(me.uid);
                return new LinkedHashMap<>();
            }
        });

        // the host or an admin takes a user (mid) off a seat
        server.path("/socialRoom/tiModerator", call -> {
            synchronized (call.server.store) {
                Store.Room room = room(call);
                SocialRoom social = paths.social(room);
                paths.control(call, room, social);
                int seat = social.seatOf(call.param("mid"));
                if (seat < 0) {
                    throw new StubServer.ApiError(StubServer.ApiError.PARAM, "该用户不在麦上");
                }
                social.seats[seat] = null;
                paths.emptied(call, room, seat, call.param("mid"));
                // the user's own screen leaves the seat and tells why
                Map<String, Object> off = new LinkedHashMap<>();
                off.put("msg", "你已被主持人抱下麦");
                call.server.rooms.toUser(room.rid, call.param("mid"), call.server.rooms.command("0", "", "onTiModerator", off));
                return new LinkedHashMap<>();
            }
        });

        // opType 1 closes, 2 opens the mic of the seats in position ("-1": every seat), as the
        // app's seat sheet and its mute-all send it
        server.path("/socialRoom/voice", call -> {
            synchronized (call.server.store) {
                Store.Room room = room(call);
                SocialRoom social = paths.social(room);
                paths.control(call, room, social);
                boolean close = "1".equals(call.param("opType"));
                String position = call.param("position");
                for (int i = 1; i <= SEATS; i++) {
                    boolean named = "-1".equals(position) || List.of(position.split(",")).contains(String.valueOf(i));
                    if (named && social.seats[i] != null) {
                        if (close) {
                            social.micOff.add(social.seats[i]);
                        } else {
                            social.micOff.remove(social.seats[i]);
                        }
                    }
                }
                return new LinkedHashMap<>();
            }
        });

        // the host opens the room: announcement is its title, roomNotice its notice, socialType
        // its type (1 video, 2 voice; 0 keeps the type it had)
        server.path("/socialRoom/BeginLive", call -> {
            synchronized (call.server.store) {
                Store.Room room = room(call);
                SocialRoom social = paths.social(room);
                host(call, room);
                room.title = call.params.getOrDefault("announcement", room.title);
                int type = Integer.parseInt(call.params.getOrDefault("socialType", "0"));
                room.socialType = type > 0 ? type : room.socialType;
                social.notice = call.params.getOrDefault("roomNotice", "");
                room.live = true;
                return new LinkedHashMap<>();
            }
        });

        // a seat's stream went away: its user (mid) is off the seat
        server.path("/socialRoom/Offline", call -> {
            synchronized (call.server.store) {
                SocialRoom social = paths.social(room(call));
                int seat = social.seatOf(call.param("mid"));
                if (seat > 0) {
                    social.seats[seat] = null;
                    social.micOff.remove(call.param("mid"));
                }
                return new LinkedHashMap<>();
            }
        });

        // the host ends the room: everyone leaves the seats and the room hears it is closed
        server.path("/socialRoom/finish", call -> {
            synchronized (call.server.store) {
                Store.Room room = room(call);
                SocialRoom social = paths.social(room);
                host(call, room);
                for (int i = 1; i <= SEATS; i++) {
                    social.seats[i] = null;
                }
                social.applicants.clear();
                social.micOff.clear();
                room.live = false;
                Map<String, Object> closed = new LinkedHashMap<>();
                closed.put("msg", "直播已结束");
                call.server.rooms.toRoom(room.rid, call.server.rooms.command("0", "", "onSROfflineClo", closed));
                return new LinkedHashMap<>();
            }
        });

        // the host's engine could not open the room
        server.path("/socialRoom/createRoomFail", call -> {
            synchronized (call.server.store) {
                Store.Room room = room(call);
                paths.social(room);
                host(call, room);
                room.live = false;
                return new LinkedHashMap<>();
            }
        });

        server.path("/socialRoom/changeRoom", call -> {
            synchronized (call.server.store) {
                Store.Room room = room(call);
                SocialRoom social = paths.social(room);
                paths.host(call, room);
                social.notice = call.params.getOrDefault("roomNotice", "");
                return new LinkedHashMap<>();
            }
        });

        // the room's rank (type 1: who gave the room's host most, 2: who of the room's seats received
        // most) for rankType day, week or all, a page of limit rows
        server.path("/socialRoom/socialRank", call -> {
            synchronized (call.server.store) {
                Store.Room room = room(call);
                SocialRoom social = paths.social(room);
                boolean stars = "2".equals(call.param("type"));
                String period = call.params.getOrDefault("rankType", "day");
                java.time.LocalDate today = java.time.LocalDate.now();
                Set<String> seated = new LinkedHashSet<>();
                for (String uid : social.seats) {
                    if (uid != null) {
                        seated.add(uid);
                    }
                }
                Map<String, Long> totals = new LinkedHashMap<>();
                for (Store.Gift gift : call.server.store.gifts) {
                    boolean inPeriod = "all".equals(period) || ("week".equals(period)
                            ? !gift.day.isBefore(today.minusDays(6)) : gift.day.equals(today));
                    boolean counts = stars ? seated.contains(gift.to) : gift.to.equals(room.uid);
                    if (inPeriod && counts) {
                        totals.merge(stars ? gift.to : gift.from, gift.coin, Long::sum);
                    }
                }
                List<Map.Entry<String, Long>> ranked = new ArrayList<>(totals.entrySet());
                ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
                int limit = Integer.parseInt(call.params.getOrDefault("limit", "20"));
                int page = Integer.parseInt(call.params.getOrDefault("page", "0"));
                List<Map<String, Object>> rows = new ArrayList<>();
                for (int i = page * limit; i < Math.min(ranked.size(), (page + 1) * limit); i++) {
                    Store.User user = call.server.store.users.get(ranked.get(i).getKey());
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("uid", user.uid);
                    row.put("nickname", user.nickname);
                    row.put("headPic", user.headPic);
                    row.put("level", user.level);
                    row.put("moderatorLevel", user.moderatorLevel);
                    row.put(stars ? "income" : "cost", String.valueOf(ranked.get(i).getValue()));
                    rows.add(row);
                }
                return rows;
            }
        });

        server.path("/socialRoomAudio/lockPos", call -> paths.lock(call, true));
        server.path("/socialRoomAudio/unlockPos", call -> paths.lock(call, false));

        // a user takes a free seat of their choice
        server.path("/socialRoomAudio/audoConnect", call -> {
            synchronized (call.server.store) {
                Store.User me = call.user();
                SocialRoom social = paths.social(room(call));
                int seat = paths.position(call);
                if (social.locked.contains(seat)) {
                    throw new StubServer.ApiError(StubServer.ApiError.PARAM, "该麦位已锁定");
                }
                if (social.seats[seat] != null) {
                    throw new StubServer.ApiError(StubServer.ApiError.PARAM, "该麦位已有人");
                }
                int old = social.seatOf(me.uid);
                if (old > 0) {
                    social.seats[old] = null;
                }
                social.seats[seat] = me.uid;
                social.applicants.remove(me.uid);
                paths.seated(call, room(call), social, seat);
                return new LinkedHashMap<>();
            }
        });

        server.path("/socialRoomAudio/invite", call -> {
            synchronized (call.server.store) {
                Store.Room room = room(call);
                SocialRoom social = paths.social(room);
                Store.User me = paths.control(call, room, social);
                String to = call.param("toUid");
                if (!call.server.store.users.containsKey(to)) {
                    throw new StubServer.ApiError(StubServer.ApiError.PARAM, "没有这个用户");
                }
                if (social.seatOf(to) > 0) {
                    throw new StubServer.ApiError(StubServer.ApiError.PARAM, "该用户已在麦上");
                }
                social.invitations.put(to, me.uid);
                Map<String, Object> invitation = new LinkedHashMap<>();
                invitation.put("inviterUid", me.uid);
                call.server.rooms.toUser(room.rid, to, call.server.rooms.command("0", "", "onSRInv", invitation));
                return new LinkedHashMap<>();
            }
        });

        // op 1 accepts (onto the first free seat), -1 refuses the invitation of inviterUid
        server.path("/socialRoomAudio/inviteResponse", call -> {
            synchronized (call.server.store) {
                Store.User me = call.user();
                Store.Room room = room(call);
                SocialRoom social = paths.social(room);
                String inviter = social.invitations.get(me.uid);
                if (inviter == null || !inviter.equals(call.params.get("inviterUid"))) {
                    throw new StubServer.ApiError(StubServer.ApiError.PARAM, "邀请已失效");
                }
                social.invitations.remove(me.uid);
                Map<String, Object> state = new LinkedHashMap<>();
                if ("1".equals(call.param("op"))) {
                    int seat = social.freeSeat();
                    if (seat < 0) {
                        state.put("canLive", 2);
                        state.put("reason", "麦位已满");
                        return state;
                    }
                    social.seats[seat] = me.uid;
                    social.applicants.remove(me.uid);
                    paths.seated(call, room, social, seat);
                }
                // the inviter hears the answer
                call.server.rooms.toUser(room.rid, inviter, call.server.rooms.command("0", "",
                        "1".equals(call.param("op")) ? "onSRInvAgreeSuss" : "onSRInvRefuse", new LinkedHashMap<>()));
                state.put("canLive", 1);
                return state;
            }
        });

        server.path("/socialRoomAudio/setControl", call -> paths.admin(call, true));
        server.path("/socialRoomAudio/unsetControl", call -> paths.admin(call, false));

        server.path("/socialRoomAudio/controlAdmin", call -> {
            synchronized (call.server.store) {
                SocialRoom social = paths.social(room(call));
                List<Map<String, Object>> list = new ArrayList<>();
                for (String uid : social.admins) {
                    Store.User user = call.server.store.users.get(uid);
                    Map<String, Object> admin = new LinkedHashMap<>();
                    admin.put("uid", user.uid);
                    admin.put("nickname", user.nickname);
                    admin.put("level", user.level);
                    admin.put("headPic", user.headPic);
                    list.add(admin);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", list);
                return data;
            }
        });

        // the host starts the scored session for socialDuration seconds
        server.path("/socialRoomAudio/start", call -> {
            synchronized (call.server.store) {
                Store.Room room = room(call);
                SocialRoom social = paths.social(room);
                paths.host(call, room);
                int seconds = Integer.parseInt(call.param("socialDuration"));
                if (seconds <= 0) {
                    throw new StubServer.ApiError(StubServer.ApiError.PARAM, "时长不正确");
                }
                if (social.progress() == 2) {
                    throw new StubServer.ApiError(StubServer.ApiError.PARAM, "本轮还没有结束");
                }
                social.sessionStart = System.currentTimeMillis();
                social.sessionSeconds = seconds;
                social.giftsAtStart = call.server.store.gifts.size();
                Map<String, Object> start = new LinkedHashMap<>();
                start.put("socialDuration", seconds);
                call.server.rooms.toRoom(room.rid, call.server.rooms.command("0", "", "onSRStart", start));
                return new LinkedHashMap<>();
            }
        });

        // the seats' scores in the last session: the coins of the gifts each received in it,
        // the highest first
        server.path("/socialRoomAudio/getScore", call -> {
            synchronized (call.server.store) {
                Store.Room room = room(call);
                SocialRoom social = paths.social(room);
                List<Map<String, Object>> scores = new ArrayList<>();
                if (social.progress() == 0) {
                    return scores;
                }
                for (int i = 1; i <= SEATS; i++) {
                    if (social.seats[i] == null) {
                        continue;
                    }
                    Store.User user = call.server.store.users.get(social.seats[i]);
                    Map<String, Object> score = new LinkedHashMap<>();
                    score.put("uid", user.uid);
                    score.put("nickname", user.nickname);
                    score.put("headPic", user.headPic);
                    score.put("score", paths.received(call, user.uid, social.giftsAtStart));
                    scores.add(score);
                }
                scores.sort((a, b) -> Long.compare((Long) b.get("score"), (Long) a.get("score")));
                return scores;
            }
        });
    }

    private SocialRoom social(Store.Room room) throws StubServer.ApiError {
        if (room.rid.length() < 9) {
            throw new StubServer.ApiError(StubServer.ApiError.PARAM, "不是多人直播间");
        }
        return rooms.computeIfAbsent(room.rid, rid -> {
            SocialRoom social = new SocialRoom();
            social.seats[0] = room.uid;
            return social;
        });
    }

    /** The seat bean of seat i, as the room's seat list and its pushes carry it. */
    private Map<String, Object> seat(StubServer.Call call, Store.Room room, SocialRoom social, int i) {
        Store.User user = call.server.store.users.get(social.seats[i]);
        Map<String, Object> seat = new LinkedHashMap<>();
        seat.put("mid", user.uid);
        seat.put("nickname", user.nickname);
        seat.put("userHeadPic", user.headPic);
        seat.put("modHeadPic", user.headPic);
        seat.put("sex", user.sex);
        seat.put("modSex", user.sex);
        seat.put("position", i);
        seat.put("streamId", room.rid + "_" + user.uid);
        seat.put("isOpenVoice", !social.micOff.contains(user.uid));
        seat.put("earnCoin", String.valueOf(received(call, user.uid, 0)));
        return seat;
    }

    /**
     * A user took seat i: the room hears it (onSRConHandling: the user's own screen moves to the
     * seat) and, as there is no stream mixer here, that the seat is connected at once
     * (onSRMixSuccess eType 1: every screen shows the user on the seat).
     */
    private void seated(StubServer.Call call, Store.Room room, SocialRoom social, int i) {
        Map<String, Object> handling = new LinkedHashMap<>();
        handling.put("applyConnectNum", social.applicants.size());
        handling.put("applyUserHeadPic", social.applicants.isEmpty() ? ""
                : call.server.store.users.get(social.applicants.get(0)).headPic);
        handling.put("mid", social.seats[i]);
        handling.put("pos", i);
        call.server.rooms.toRoom(room.rid, call.server.rooms.command("0", "", "onSRConHandling", handling));
        Map<String, Object> mixed = seat(call, room, social, i);
        mixed.put("eType", 1);
        call.server.rooms.toRoom(room.rid, call.server.rooms.command("0", "", "onSRMixSuccess", mixed));
    }

    /**
     * uid left seat i: the room hears it (onSRMixSuccess eType 3: every screen shows the seat
     * empty; eType 2 would also send the user's own screen off the seat, which the user left or
     * was told of already).
     */
    private void emptied(StubServer.Call call, Store.Room room, int i, String uid) {
        Map<String, Object> seat = new LinkedHashMap<>();
        seat.put("mid", uid);
        seat.put("nickname", call.server.store.users.get(uid).nickname);
        seat.put("position", i);
        seat.put("eType", 3);
        call.server.rooms.toRoom(room.rid, call.server.rooms.command("0", "", "onSRMixSuccess", seat));
    }

    private Object lock(StubServer.Call call, boolean lock) throws StubServer.ApiError {
        synchronized (call.server.store) {
            Store.Room room = room(call);
            SocialRoom social = social(room);
            control(call, room, social);
            int seat = position(call);
            if (lock && social.seats[seat] != null) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "该麦位有人，不能锁定");
            }
            if (lock) {
                social.locked.add(seat);
            } else {
                social.locked.remove(seat);
            }
            Map<String, Object> pos = new LinkedHashMap<>();
            pos.put("pos", seat);
            call.server.rooms.toRoom(room.rid, call.server.rooms.command("0", "", lock ? "onSRLockPos" : "onSRUnlockPos", pos));
            return new LinkedHashMap<>();
        }
    }

    private Object admin(StubServer.Call call, boolean set) throws StubServer.ApiError {
        synchronized (call.server.store) {
            Store.Room room = room(call);
            SocialRoom social = social(room);
            host(call, room);
            String to = call.param("toUid");
            if (!call.server.store.users.containsKey(to)) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "没有这个用户");
            }
            if (set) {
                social.admins.add(to);
            } else {
                social.admins.remove(to);
            }
            return new LinkedHashMap<>();
        }
    }

    private int position(StubServer.Call call) throws StubServer.ApiError {
        int seat = Integer.parseInt(call.param("position"));
        if (seat < 1 || seat > SEATS) {
            throw new StubServer.ApiError(StubServer.ApiError.PARAM, "没有这个麦位");
        }
        return seat;
    }

    /** The caller, who must be the room's host. */
    private static Store.User host(StubServer.Call call, Store.Room room) throws StubServer.ApiError {
        Store.User me = call.user();
        if (!room.uid.equals(me.uid)) {
            throw new StubServer.ApiError(StubServer.ApiError.PARAM, "只有主持人可以操作");
        }
        return me;
    }

    /** The caller, who must be the room's host or one of its admins. */
    private Store.User control(StubServer.Call call, Store.Room room, SocialRoom social) throws StubServer.ApiError {
        Store.User me = call.user();
        if (!room.uid.equals(me.uid) && !social.admins.contains(me.uid)) {
            throw new StubServer.ApiError(StubServer.ApiError.PARAM, "没有权限");
        }
        return me;
    }

    /** The coins of the gifts uid received, from the store's gift number from on. */
    private long received(StubServer.Call call, String uid, int from) {
        long coins = 0;
        List<Store.Gift> gifts = call.server.store.gifts;
        for (int i = from; i < gifts.size(); i++) {
            if (gifts.get(i).to.equals(uid)) {
                coins += gifts.get(i).coin;
            }
        }
        return coins;
    }

    /** The coins the room's seats (host included) received. */
    private long earned(StubServer.Call call, Store.Room room, SocialRoom social) {
        long coins = 0;
        for (String uid : social.seats) {
            if (uid != null) {
                coins += received(call, uid, 0);
            }
        }
        return coins;
    }

    private static Store.Room room(StubServer.Call call) throws StubServer.ApiError {
        Store.Room room = call.server.store.rooms.get(call.param("rid"));
        if (room == null) {
            throw new StubServer.ApiError(StubServer.ApiError.PARAM, "没有这个直播间");
        }
        return room;
    }
}
