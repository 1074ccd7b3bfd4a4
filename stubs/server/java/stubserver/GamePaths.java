// Stand-in for the app's back end: the games a live room offers (/configCenter/gameListMenu), each an
// H5 page of this server (H5Pages): a game of widthHeight 0 opens full screen (GameActivity), any other
// in a dialog of that width to height (GameContentDialog); a new game carries the red point
// (isRedPoint), which the app shows until the user has opened it.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GamePaths {

    /** type, name, page under /h5/, width to height (0: full screen), new */
    private static final Object[][] GAMES = {
            {"1", "猜大小", "gameDice", 0f, false},
            {"2", "幸运转盘", "gameWheel", 1.2f, true},
    };

    private GamePaths() {
    }

    static void register(StubServer server) {
        server.path("/configCenter/gameListMenu", call -> {
            List<Map<String, Object>> games = new ArrayList<>();
            for (Object[] game : GAMES) {
                Map<String, Object> shown = new LinkedHashMap<>();
                shown.put("type", game[0]);
                shown.put("name", game[1]);
                shown.put("url", call.base + "/h5/" + game[2]);
                shown.put("icon", call.base + "/static/game_" + game[0] + ".png");
                shown.put("widthHeight", game[3]);
                shown.put("direction", 1);
                shown.put("auDomain", call.base);
                shown.put("isThird", false);
                shown.put("isRedPoint", game[4]);
                games.add(shown);
            }
            return games;
        });
    }
}
