// Stand-in for the app's back end: the captcha (Geetest) it asks for when a client calls too often.
// The rule: one client address calling one API path more than LIMIT times within WINDOW_MS gets the "too
// frequent" code (-300, the app's ApiCode.CODE_FREQUENTLY_REQUEST) on that path until the address
// passes a captcha. /vcode/getCode hands out a challenge (Geetest's API1 answer, as it is, not in the
// envelope); /vcode/verifyCode takes the answer as a form (geetest_challenge; geetest_validate, the
// MD5 hex of the challenge; geetest_seccode, validate + "|jordan"), each challenge once.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class VcodePaths {
    static final int LIMIT = 20;
    static final long WINDOW_MS = 1000;

    /** "address path" -> the times of its recent calls */
    private final Map<String, Deque<Long>> calls = new HashMap<>();
    /** "address path" that must pass a captcha first */
    private final Set<String> blocked = new HashSet<>();
    private final Set<String> challenges = new HashSet<>();

    /** Counts one call; over the limit, or still blocked, it is answered with the too-frequent code. */
    void count(StubServer.Call call, String path) throws StubServer.ApiError {
        // the captcha itself, and the statistics report (which the app sends to its stat host), are not counted
        if (path.startsWith("/vcode/") || path.equals("/report")) {
            return;
        }
        String key = call.address + " " + path;
        if (!blocked.contains(key)) {
            Deque<Long> times = calls.computeIfAbsent(key, k -> new ArrayDeque<>());
            long now = System.currentTimeMillis();
            times.addLast(now);
            while (times.peekFirst() < now - WINDOW_MS) {
                times.removeFirst();
            }
            if (times.size() <= LIMIT) {
                return;
            }
            times.clear();
            blocked.add(key);
            call.server.log(call.address + " called " + path + " too often: captcha required");
        }
        throw new StubServer.ApiError(StubServer.ApiError.TOO_FREQUENT, "请求过于频繁，请完成验证");
    }

    static void register(StubServer server) {
        server.path("/vcode/getCode", call -> {
            String challenge = Store.randomHex(16);
            call.server.vcode.challenges.add(challenge);
            JsonObject first = new JsonObject();
            first.addProperty("success", 1);
            first.addProperty("challenge", challenge);
            first.addProperty("new_captcha", true);
            return new StubServer.Raw(first.toString());
        });

        server.path("/vcode/verifyCode", call -> {
            VcodePaths vcode = call.server.vcode;
            String challenge = call.param("geetest_challenge");
            String validate = call.param("geetest_validate");
            if (!vcode.challenges.remove(challenge) || !validate.equals(md5Hex(challenge))
                    || !call.param("geetest_seccode").equals(validate + "|jordan")) {
                throw new StubServer.ApiError(StubServer.ApiError.VERIFY, "验证失败");
            }
            vcode.blocked.removeIf(key -> key.startsWith(call.address + " "));
            call.server.log(call.address + " passed the captcha");
            return null;
        });
    }

    private static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
