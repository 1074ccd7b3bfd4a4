// Stand-in for the app's back end: the gifts and activities of a social (multi-anchor) room. A social
// room is a room of the store, so its gift shop (/SocialRoom/GetGifts) and its activities
// (/SocialRoom/GetActivities) are the live room's (/roomV5/getGifts, /roomV5/getActivities); gifts go
// over the room socket's sendGift as in any room (GiftPaths). The activities also offer the first
// recharge (encourageFirstRechargeInfo) to a logged-in user who has never paid a recharge order.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class SocialGiftPaths {

    /** the first recharge's page */
    static final String FIRST_CHARGE = "/h5/rechargeApp?via=firstCharge";

    private SocialGiftPaths() {
    }

    static void register(StubServer server) {
        server.path("/SocialRoom/GetGifts", server.answerOf("/roomV5/getGifts"));
        StubServer.Path activities = server.answerOf("/roomV5/getActivities");
        server.path("/SocialRoom/GetActivities", call -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> data = (Map<String, Object>) activities.answer(call);
            String uid = call.session.uid;
            boolean paid = false;
            for (Store.Order order : call.server.store.orders.values()) {
                paid |= order.paid && order.uid.equals(uid);
            }
            if (uid != null && !paid) {
                Map<String, Object> offer = new LinkedHashMap<>();
                offer.put("isShow", true);
                offer.put("url", FIRST_CHARGE);
                offer.put("imagePrefix", call.base + "/static/");
                offer.put("portalImageName", "first_charge.png");
                data.put("encourageFirstRechargeInfo", offer);
            }
            return data;
        });
    }
}
