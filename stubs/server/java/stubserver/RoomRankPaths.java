// Stand-in for the app's back end: a live room's ranks (/room/getRoomRankList, rid, type, page from
// 0). The contribution ranks ("day": yesterday, "week": the seven days before today, "all": every day,
// today too; as the room's rank tabs name them) order the users who
// sent the room's anchor gifts by the coins of those gifts, twenty a page; the fans rank ("fans", one
// page) orders the holders of the anchor's fans medal by their medal score (FansPaths) and tells my
// place among them (0 without the medal) and how many hold it.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RoomRankPaths {

    static final int PAGE_SIZE = 20;

    private RoomRankPaths() {
    }

    static void register(StubServer server) {
        server.path("/room/getRoomRankList", call -> {
            Store store = call.server.store;
            Store.Room room = store.rooms.get(call.param("rid"));
            if (room == null) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "没有这个直播间");
            }
            String type = call.param("type");
            if (type.equals("fans")) {
                return fansRank(call, room.uid);
            }
            LocalDate from;
            if (type.equals("day")) {
                from = LocalDate.now().minusDays(1);
            } else if (type.equals("week")) {
                from = LocalDate.now().minusDays(7);
            } else if (type.equals("all")) {
                from = LocalDate.MIN;
            } else {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "未知榜单 " + type);
            }
            Map<String, Long> costs = new LinkedHashMap<>();
            synchronized (store) {
                for (Store.Gift gift : store.gifts) {
                    if (gift.to.equals(room.uid) && !gift.day.isBefore(from)
                            && (type.equals("all") || gift.day.isBefore(LocalDate.now()))) {
                        costs.merge(gift.from, gift.coin, Long::sum);
                    }
                }
            }
            List<Map<String, Object>> rows = rows(store, costs, null);
            int page = Integer.parseInt(call.params.getOrDefault("page", "0"));
            return rows.subList(Math.min(rows.size(), page * PAGE_SIZE), Math.min(rows.size(), (page + 1) * PAGE_SIZE));
        });
    }

    private static Map<String, Object> fansRank(StubServer.Call call, String anchor) {
        Map<String, Long> scores = FansPaths.fansOf(call, anchor);
        List<Map<String, Object>> rows = rows(call.server.store, scores, scores);
        int myRank = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).get("uid").equals(call.session.uid)) {
                myRank = i + 1;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("myRank", myRank);
        data.put("totalFans", rows.size());
        data.put("list", rows);
        return data;
    }

    /** The users of costs as LiveRoomRankBean reads them, the most first; with their medal when scores is given. */
    private static List<Map<String, Object>> rows(Store store, Map<String, Long> costs, Map<String, Long> scores) {
        List<String> uids = new ArrayList<>(costs.keySet());
        uids.sort((a, b) -> Long.compare(costs.get(b), costs.get(a)));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String uid : uids) {
            Store.User user = store.users.get(uid);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", uid);
            row.put("nickname", user.nickname);
            row.put("headPic", user.headPic);
            row.put("level", user.level);
            row.put("moderatorLevel", user.moderatorLevel);
            row.put("cost", String.valueOf(costs.get(uid)));
            if (scores != null) {
                row.put("fansMedal", FansPaths.medalPic(scores.get(uid)));
            }
            rows.add(row);
        }
        return rows;
    }
}
