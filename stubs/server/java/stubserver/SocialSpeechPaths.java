// Stand-in for the app's back end: speech moderation in the voice room. The speaker's app asks for
// a token of the speech service (/socialRoom/voiceToken, sent as the app's StringUtils.decode reads
// it: Base64) and reports each sentence the service recognised (/socialRoom/audioTxt); the server
// keeps the sentences per room and speaker.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SocialSpeechPaths {

    /** rid -> "uid: sentence" in the order they came */
    private final Map<String, List<String>> sentences = new HashMap<>();

    private SocialSpeechPaths() {
    }

    static void register(StubServer server) {
        SocialSpeechPaths paths = new SocialSpeechPaths();

        // a token for this speaker in this room
        server.path("/socialRoom/voiceToken", call -> {
            Store.User me = call.user();
            String token = "nls-" + Crypto.sha256(me.uid + "@" + call.param("rid") + "@" + call.session.id);
            return Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8));
        });

        server.path("/socialRoom/audioTxt", call -> {
            Store.User me = call.user();
            synchronized (paths.sentences) {
                paths.sentences.computeIfAbsent(call.param("rid"), rid -> new ArrayList<>())
                        .add(me.uid + ": " + call.param("audioTxt"));
            }
            return new LinkedHashMap<>();
        });
    }
}
