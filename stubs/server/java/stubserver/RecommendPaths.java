// Stand-in for the app's back end: the anchors recommended to a user after the first login
// (/room/getAttentionRecMods) and following several of them at once (/user/attentionMulti),
// computed from the users and follows of the Store.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RecommendPaths {

    private RecommendPaths() {
    }

    static void register(StubServer server) {
        // The anchors that the user doesn't follow yet, the most followed first, as AnchorBean reads them.
        server.path("/room/getAttentionRecMods", call -> {
            Store store = call.server.store;
            Store.User me = call.user();
            List<Store.User> anchors = new ArrayList<>();
            for (Store.User user : store.users.values()) {
                if (user.isAnchor() && user != me && !store.follows.contains(me.uid + ">" + user.uid)) {
                    anchors.add(user);
                }
            }
            anchors.sort((a, b) -> store.fansOf(b.uid) - store.fansOf(a.uid));
            List<Map<String, Object>> data = new ArrayList<>();
            for (Store.User anchor : anchors) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("mid", Long.parseLong(anchor.uid));
                bean.put("nickname", anchor.nickname);
                bean.put("headPic", anchor.headPic);
                bean.put("sex", anchor.sex);
                data.add(bean);
            }
            return data;
        });

        // attentionUids: the uids to follow, comma-separated.
        server.path("/user/attentionMulti", call -> {
            Store store = call.server.store;
            Store.User me = call.user();
            String[] uids = call.param("attentionUids").split(",");
            for (String uid : uids) {
                if (!store.users.containsKey(uid) || uid.equals(me.uid)) {
                    throw new StubServer.ApiError(StubServer.ApiError.PARAM, "无法关注 " + uid);
                }
            }
            for (String uid : uids) {
                store.follows.add(me.uid + ">" + uid);
            }
            call.server.log("uid " + me.uid + " follows " + String.join(",", uids));
            return null;
        });
    }
}
