// Stand-in for the app's back end: profiles and relations. Another user's profile, editing my
// own (nickname, bio, sex, birthday), photos, follows and followers, the blacklist and reports,
// computed from the users, follows, blacklist, photos and reports of the Store.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProfilePaths {

    /** rows per page of the lists (pages count from 0) */
    private static final int PAGE = 20;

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

        // Neither may have blocked the other.
        server.path("/social/canChat", call -> {
            Store store = call.server.store;
            Store.User me = call.user();
            Store.User other = user(call, "toUid");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("canChat", !store.blacklist.contains(me.uid + ">" + other.uid)
                    && !store.blacklist.contains(other.uid + ">" + me.uid));
            return data;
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
        return person;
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
