// Stand-in for the app's back end: the home and discovery lists, computed from the rooms of the
// Store. /room/getRooms by status (1 live rooms, the most watched first; 0 rooms opened in the last
// week, the newest first; 2 rooms the site recommends; 10 the live rooms of the anchors the user
// follows, none for a guest), /room/getRecommend (the hot tab's official picks, or its activity
// picks with new=1), /verify/getRooms (theme 3's discovery page), /socialRoom/getRooms (live social
// rooms), /room/getRoomsByTag, /room/searchRooms (by nickname, uid or rid) and the banners of
// /index/focusActivity. Pages count from 0; a page holds "limit" rooms (pagerSize for the social
// rooms), PAGE unless given.
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class HomePaths {

    static final int PAGE = 6;

    private HomePaths() {
    }

    static void register(StubServer server) {
        Comparator<Store.Room> mostWatched = Comparator.comparingInt((Store.Room room) -> room.onlineNum).reversed();

        server.path("/room/getRooms", call -> {
            Store store = call.server.store;
            int status = Integer.parseInt(call.param("status"));
            Predicate<Store.Room> which;
            Comparator<Store.Room> order = mostWatched;
            if (status == 1) {
                which = room -> room.live;
            } else if (status == 0) {
                LocalDate weekAgo = LocalDate.now().minusDays(7);
                which = room -> room.live && room.opened.isAfter(weekAgo);
                order = Comparator.comparing((Store.Room room) -> room.opened).reversed();
            } else if (status == 2) {
                which = room -> room.recommend.contains("site");
            } else if (status == 10) {
                // a guest follows nobody
                String me = call.session.uid;
                which = room -> room.live && store.follows.contains(me + ">" + room.uid);
            } else {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "未知状态 " + status);
            }
            return page(call, beans(store, rooms(store, which, order)), "page", "limit");
        });

        server.path("/room/getRecommend", call -> {
            Store store = call.server.store;
            String kind = "1".equals(call.params.get("new")) ? "activity" : "official";
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", beans(store, rooms(store, room -> room.live && room.recommend.contains(kind), mostWatched)));
            data.put("qq", store.config.has("serviceQQ") ? store.config.get("serviceQQ").getAsString() : "");
            return data;
        });

        server.path("/verify/getRooms", call -> {
            Store store = call.server.store;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("recommend", beans(store, rooms(store, room -> room.recommend.contains("site"), mostWatched)));
            data.put("hot", page(call, beans(store, rooms(store, room -> room.live, mostWatched)), "page", "limit"));
            return data;
        });

        server.path("/socialRoom/getRooms", call ->
                page(call, beans(call.server.store, rooms(call.server.store, room -> room.live && room.rid.length() >= 9, mostWatched)),
                        "pager", "pagerSize"));

        server.path("/room/getRoomsByTag", call -> {
            int tagId = Integer.parseInt(call.param("tagId"));
            Store store = call.server.store;
            return page(call, beans(store, rooms(store, room -> room.live && room.tags.contains(tagId), mostWatched)), "page", "limit");
        });

        // every room whose anchor's nickname holds the keyword, or whose uid or rid is the keyword; live ones first
        server.path("/room/searchRooms", call -> {
            Store store = call.server.store;
            String keyword = call.param("keyword");
            List<Store.Room> found = new ArrayList<>();
            for (Store.Room room : store.rooms.values()) {
                Store.User anchor = store.users.get(room.uid);
                if (anchor.nickname.contains(keyword) || room.uid.equals(keyword) || room.rid.equals(keyword)) {
                    found.add(room);
                }
            }
            found.sort(Comparator.comparing((Store.Room room) -> !room.live));
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> bean : page(call, beans(store, found), "page", "limit")) {
                Store.User anchor = store.users.get(String.valueOf(bean.get("mid")));
                bean.put("rid", String.valueOf(bean.get("rid")));
                bean.put("moderatorDesc", anchor.signature);
                bean.put("moderatorLevel", String.valueOf(anchor.moderatorLevel));
                data.add(bean);
            }
            return data;
        });

        // a page's address as the app can open it (type 1), or the room it leads to (type 2)
        server.path("/index/focusActivity", call -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (JsonObject banner : call.server.store.banners) {
                Map<String, Object> bean = new LinkedHashMap<>();
                for (String key : banner.keySet()) {
                    bean.put(key, banner.get(key).getAsString());
                }
                String url = banner.get("url").getAsString();
                bean.put("url", url.startsWith("/") ? call.base + url : url);
                data.add(bean);
            }
            return data;
        });
    }

    private static List<Store.Room> rooms(Store store, Predicate<Store.Room> which, Comparator<Store.Room> order) {
        List<Store.Room> rooms = new ArrayList<>();
        for (Store.Room room : store.rooms.values()) {
            if (which.test(room)) {
                rooms.add(room);
            }
        }
        rooms.sort(order);
        return rooms;
    }

    private static <T> List<T> page(StubServer.Call call, List<T> all, String pageName, String sizeName) {
        int page = call.params.containsKey(pageName) ? Integer.parseInt(call.params.get(pageName)) : 0;
        int size = call.params.containsKey(sizeName) ? Integer.parseInt(call.params.get(sizeName)) : PAGE;
        if (size <= 0) {
            size = PAGE;
        }
        int from = Math.min(all.size(), page * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static List<Map<String, Object>> beans(Store store, List<Store.Room> rooms) {
        List<Map<String, Object>> beans = new ArrayList<>();
        for (Store.Room room : rooms) {
            beans.add(bean(store, room));
        }
        return beans;
    }

    /** A room as AnchorBean reads it. */
    private static Map<String, Object> bean(Store store, Store.Room room) {
        Store.User anchor = store.users.get(room.uid);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", Long.parseLong(room.uid));
        bean.put("mid", Long.parseLong(room.uid));
        bean.put("rid", Long.parseLong(room.rid));
        bean.put("nickname", anchor.nickname);
        bean.put("headPic", anchor.headPic);
        bean.put("sex", anchor.sex);
        bean.put("moderatorLevel", anchor.moderatorLevel);
        bean.put("isPlaying", room.live);
        bean.put("announcement", room.title);
        bean.put("city", room.city);
        bean.put("onlineNum", room.onlineNum);
        if (room.rid.length() >= 9) {
            bean.put("socialType", room.socialType);
        }
        List<Map<String, Object>> tags = new ArrayList<>();
        for (int tag : room.tags) {
            Map<String, Object> tagBean = new LinkedHashMap<>();
            tagBean.put("id", tag);
            tagBean.put("name", store.roomTags.get(tag));
            tags.add(tagBean);
        }
        bean.put("tags", tags);
        if (!room.recommend.isEmpty()) {
            bean.put("recommendTag", room.recommend.contains("official") ? "官方推荐" : "推荐");
            bean.put("recommendTagBgColor", "#ff6a3d");
        }
        return bean;
    }
}
