// Stand-in for the app's back end: profiles and relations. Another user's profile, editing my
// own (nickname, bio, sex, birthday, avatar, tags, ideal type), photos, follows and followers, the
// blacklist and reports, computed from the users, follows, blacklist, photos, tags and reports of
// the Store. Uploaded files are kept by the server and handed out at their /upload/ address.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProfilePaths {

    /** rows per page of the lists (pages count from 0) */
    private static final int PAGE = 20;
    /** the tags a user may choose, by id: personality (character) 1xx, interest 2xx */
    private static final String[][] TAGS = {
            {"101", "开朗"}, {"102", "安静"}, {"103", "幽默"}, {"104", "温柔"}, {"105", "直爽"},
            {"201", "唱歌"}, {"202", "旅行"}, {"203", "电影"}, {"204", "游戏"}, {"205", "美食"}};

    private ProfilePaths() {
    }

    static void register(StubServer server) {
        server.path("/user/getUserInfo", call -> person(call.server.store, call.user(), user(call, "uid")));

        // The users that uid follows, then the users following uid; isAttention: whether I follow them.
        server.path("/user/getUserAttentions", call -> relations(call, true));
        server.path("/user/getUserFans", call -> relations(call, false));

        server.path("/user/attention", call -> {
            Store.User me = call.user();
            Store.User star = user(call, "attentionUid");
            if (star == me) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "不能关注自己");
            }
            call.server.store.follows.add(me.uid + ">" + star.uid);
            call.server.log("uid " + me.uid + " follows " + star.uid);
            return null;
        });

        server.path("/user/removeAttention", call -> {
            Store.User me = call.user();
            Store.User star = user(call, "removeAttentionUid");
            call.server.store.follows.remove(me.uid + ">" + star.uid);
            call.server.log("uid " + me.uid + " unfollows " + star.uid);
            return null;
        });

        // Blocking someone also ends the follows between the two.
        server.path("/user/addBlack", call -> {
            Store store = call.server.store;
            Store.User me = call.user();
            Store.User other = user(call, "uid");
            if (other == me) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "不能拉黑自己");
            }
            store.blacklist.add(me.uid + ">" + other.uid);
            store.follows.remove(me.uid + ">" + other.uid);
            store.follows.remove(other.uid + ">" + me.uid);
            call.server.log("uid " + me.uid + " blocks " + other.uid);
            return null;
        });

        server.path("/user/remBlack", call -> {
            Store.User me = call.user();
            Store.User other = user(call, "uid");
            call.server.store.blacklist.remove(me.uid + ">" + other.uid);
            call.server.log("uid " + me.uid + " unblocks " + other.uid);
            return null;
        });

        server.path("/IM/getMyBlackList/*", call -> {
            Store store = call.server.store;
            Store.User me = call.user();
            List<Object> list = new ArrayList<>();
            for (String pair : store.blacklist) {
                if (pair.startsWith(me.uid + ">")) {
                    list.add(person(store, me, store.users.get(pair.substring(pair.indexOf('>') + 1))));
                }
            }
            return page(list, call.params.getOrDefault("page", "0"));
        });

        // nickname, sex, birthday and desc (the bio) are all sent; the nickname may not be empty.
        server.path("/user/updateInfo", call -> {
            Store.User me = call.user();
            String nickname = call.params.getOrDefault("nickname", "").trim();
            if (nickname.isEmpty()) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "昵称不能为空");
            }
            if (nickname.length() > 12) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "昵称不能超过12个字");
            }
            me.nickname = nickname;
            if (call.params.containsKey("headPic")) {
                me.headPic = call.params.get("headPic");
            }
            me.signature = call.params.getOrDefault("desc", me.signature);
            me.birthday = call.params.getOrDefault("birthday", me.birthday);
            String sex = call.params.get("sex");
            if ("1".equals(sex) || "2".equals(sex)) {
                me.sex = Integer.parseInt(sex);
            }
            call.server.log("uid " + me.uid + " updated profile: " + me.nickname);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("full", String.valueOf(full(call.server.store, me)));
            return data;
        });

        // pic: the photo file. The answer is the photo, with the profile's completeness after it.
        server.path("/gallery/upload", call -> {
            Store store = call.server.store;
            Store.User me = call.user();
            int id = 1;
            for (Map<String, Object> photo : store.photos) {
                id = Math.max(id, (Integer) photo.get("id") + 1);
            }
            Map<String, Object> photo = new LinkedHashMap<>();
            photo.put("id", id);
            photo.put("url", call.param("pic"));
            photo.put("status", 1);
            photo.put("uid", me.uid);
            store.photos.add(photo);
            call.server.log("uid " + me.uid + " uploaded photo " + id);
            Map<String, Object> answer = new LinkedHashMap<>(photo);
            answer.put("full", String.valueOf(full(store, me)));
            return answer;
        });

        // type: 1 interests, 0 personality; pager counts from 1. selected: whether I chose it.
        server.path("/social/taginfo", call -> {
            String kind = "1".equals(call.param("type")) ? "interest" : "character";
            int pager = Integer.parseInt(call.param("pager"));
            int size = Integer.parseInt(call.param("pagerSize"));
            List<String> mine = tagIds(call.server.store, call.user(), kind);
            List<Object> list = new ArrayList<>();
            for (String[] tag : TAGS) {
                if (tag[0].startsWith("interest".equals(kind) ? "2" : "1")) {
                    Map<String, Object> bean = tag(tag);
                    bean.put("selected", mine.contains(tag[0]));
                    list.add(bean);
                }
            }
            return list.subList(Math.min(list.size(), (pager - 1) * size), Math.min(list.size(), pager * size));
        });

        // bio; interestTags, personalityTags: chosen tag ids, comma-separated; idealType: the ideal type; each only when sent.
        server.path("/social/edittag", call -> {
            Store store = call.server.store;
            Store.User me = call.user();
            me.signature = call.params.getOrDefault("bio", me.signature);
            for (String[] field : new String[][]{{"interestTags", "interest"}, {"personalityTags", "character"}, {"idealType", "partner"}}) {
                if (call.params.containsKey(field[0])) {
                    store.socialInfo.put(me.uid + ":" + field[1], call.params.get(field[0]));
                }
            }
            call.server.log("uid " + me.uid + " edited tags " + store.socialInfo);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("full", String.valueOf(full(store, me)));
            return data;
        });

        // tagType: interest or character.
        server.path("/social/deleteFullTag", call -> {
            Store store = call.server.store;
            Store.User me = call.user();
            store.socialInfo.remove(me.uid + ":" + ("interest".equals(call.param("tagType")) ? "interest" : "character"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("full", String.valueOf(full(store, me)));
            return data;
        });

        server.path("/gallery/getGalleryByUid", call -> photos(call.server.store, user(call, "uid")));

        // pids: a JSON array of my photo ids to delete.
        server.path("/gallery/deletePic", call -> {
            Store store = call.server.store;
            Store.User me = call.user();
            List<String> ids = List.of(call.param("pids").replaceAll("[\\[\\]\" ]", "").split(","));
            store.photos.removeIf(photo -> photo.get("uid").equals(me.uid) && ids.contains(String.valueOf(photo.get("id"))));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("full", String.valueOf(full(store, me)));
            return data;
        });

        // type: what is reported (4 a user, a room …), id: its id, reason: the kind of report.
        server.path("/App/userReport", call -> {
            Map<String, String> report = new LinkedHashMap<>();
            report.put("path", "/App/userReport");
            report.put("uid", call.user().uid);
            report.put("type", call.param("type"));
            report.put("reportId", call.param("id"));
            report.put("reason", call.param("reason"));
            call.server.store.reports.add(report);
            call.server.log("uid " + report.get("uid") + " reports " + report.get("type") + " " + report.get("reportId")
                    + " for reason " + report.get("reason"));
            return null;
        });
    }

    private static Store.User user(StubServer.Call call, String param) throws StubServer.ApiError {
        Store.User user = call.server.store.users.get(call.param(param));
        if (user == null) {
            throw new StubServer.ApiError(StubServer.ApiError.PARAM, "用户不存在");
        }
        return user;
    }

    private static List<Object> relations(StubServer.Call call, boolean following) throws StubServer.ApiError {
        Store store = call.server.store;
        Store.User me = call.user();
        Store.User user = user(call, "uid");
        List<Object> list = new ArrayList<>();
        for (String follow : store.follows) {
            String[] pair = follow.split(">");
            if (pair[following ? 0 : 1].equals(user.uid)) {
                Store.User other = store.users.get(pair[following ? 1 : 0]);
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("id", other.uid);
                bean.put("nickname", other.nickname);
                bean.put("headPic", other.headPic);
                bean.put("signature", other.signature);
                bean.put("isAttention", store.follows.contains(me.uid + ">" + other.uid));
                bean.put("verified", false);
                list.add(bean);
            }
        }
        return page(list, call.params.getOrDefault("page", "0"));
    }

    private static List<Object> page(List<Object> list, String page) {
        int from = Math.min(list.size(), Integer.parseInt(page) * PAGE);
        return list.subList(from, Math.min(list.size(), from + PAGE));
    }

    /** A user's profile as Person reads it, seen by me. */
    private static Map<String, Object> person(Store store, Store.User me, Store.User user) {
        Map<String, Object> person = new LinkedHashMap<>();
        person.put("uid", user.uid);
        person.put("type", String.valueOf(user.type));
        person.put("nickname", user.nickname);
        person.put("headPic", user.headPic);
        person.put("sex", String.valueOf(user.sex));
        person.put("birthday", user.birthday);
        person.put("signature", user.signature);
        person.put("level", String.valueOf(user.level));
        person.put("moderatorLevel", String.valueOf(user.moderatorLevel));
        person.put("isAttention", store.follows.contains(me.uid + ">" + user.uid));
        person.put("attentionNum", String.valueOf(store.attentionsOf(user.uid)));
        person.put("fansNum", String.valueOf(store.fansOf(user.uid)));
        person.put("guardNum", "0");
        person.put("isPlaying", false);
        person.put("gallery", photos(store, user));
        social(store, user, person);
        return person;
    }

    /** The tags and ideal type a user chose, as Person and my info read them. */
    static void social(Store store, Store.User user, Map<String, Object> into) {
        for (String kind : new String[]{"character", "interest"}) {
            List<Object> tags = new ArrayList<>();
            for (String[] tag : TAGS) {
                if (tagIds(store, user, kind).contains(tag[0])) {
                    tags.add(tag(tag));
                }
            }
            into.put(kind, tags);
        }
        into.put("partner", store.socialInfo.getOrDefault(user.uid + ":partner", ""));
        into.put("full", full(store, user));
    }

    private static List<String> tagIds(Store store, Store.User user, String kind) {
        return List.of(store.socialInfo.getOrDefault(user.uid + ":" + kind, "").split(","));
    }

    private static Map<String, Object> tag(String[] tag) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", tag[0]);
        bean.put("name", tag[1]);
        return bean;
    }

    private static List<Map<String, Object>> photos(Store store, Store.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> photo : store.photos) {
            if (photo.get("uid").equals(user.uid)) {
                list.add(photo);
            }
        }
        return list;
    }

    /** How complete a profile is, in percent: avatar, bio, birthday, photos and nickname, 20 each. */
    private static int full(Store store, Store.User user) {
        int full = 20;
        full += user.headPic.isEmpty() ? 0 : 20;
        full += user.signature.isEmpty() ? 0 : 20;
        full += user.birthday.isEmpty() ? 0 : 20;
        full += photos(store, user).isEmpty() ? 0 : 20;
        return full;
    }
}
