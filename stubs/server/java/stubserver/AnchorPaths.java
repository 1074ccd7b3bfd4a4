// Stand-in for the app's back end: the anchor's side of a live room. /room/requestLiveAddress hands
// the room's anchor the address to push the stream to and puts the room on live (so that the home
// lists show it); the address crosses the wire encrypted as the app's StringUtils.decrypt reads it:
// {"encrypted": Base64 of AES/ECB/PKCS5Padding over the JSON {"pushAddr": …}, the key the MD5 of
// the session's PHPSESSID}. The room goes off live when its anchor's room socket sends
// videoUnpublish (RoomSockets).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;

final class AnchorPaths {

    private AnchorPaths() {
    }

    static void register(StubServer server) {
        server.path("/room/requestLiveAddress", call -> {
            Store.User me = call.user();
            Store.Room room = call.server.store.rooms.get(call.param("rid"));
            if (room == null || !room.uid.equals(me.uid)) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "这不是你的直播间");
            }
            room.live = true;
            if (room.opened == null) {
                room.opened = LocalDate.now();
            }
            Map<String, Object> address = new LinkedHashMap<>();
            address.put("pushAddr", pushUrl(call, room));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("encrypted", encrypt(new Gson().toJson(address), call.session.id));
            return data;
        });
    }

    /** where the anchor's stream goes: the same stream the viewers play (RoomPaths) */
    static String pushUrl(StubServer.Call call, Store.Room room) {
        return "rtmp://" + call.host + "/live/" + room.rid;
    }

    private static String encrypt(String text, String session) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(session.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(Crypto.aesEncrypt(text.getBytes(StandardCharsets.UTF_8), key));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
