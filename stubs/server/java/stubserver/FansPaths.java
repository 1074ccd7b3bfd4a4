// Stand-in for the app's back end: fans medals (/fans/…). An anchor names a fans medal; a user who
// sent that anchor gifts holds it, its score the coins of those gifts (the Store's gifts), its rank
// among the anchor's fans by score. A user wears at most one medal; the reminder switch is per user.
// The anchor medal names (and the medals worn) at the start come from "fansMedals" in seed.json.
// A fan gets a fans gift a day for each medal held (/room/GetSendedFansGiftInfo, into the package).
// In a room, the list also says whether its anchor named a medal and how many medals are left to get;
// the room's info says whether I hold its anchor's medal and which gift gets it (the fans gift).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FansPaths {

    /** the gift that gets a user an anchor's medal (FansMedalListBean.fansGift) */
    static final String FANS_GIFT = "粉丝灯牌";
    /** days before an anchor may rename the medal */
    static final int RENAME_DAYS = 30;
    /** score (coins) of each medal level */
    static final long LEVEL_SCORE = 500;
    static final int MAX_LEVEL = 20;
    /** the medal background's font colour per style (an anchor's style is 1 + anchor level / 5) */
    private static final String[] FONT_COLORS = {"#ffffff", "#fff3b0", "#d8f5ff", "#ffe0f0"};

    /** anchor uid -> that anchor's medal */
    private final Map<String, Medal> medals = new LinkedHashMap<>();
    /** fan uid -> uid of the anchor whose medal the fan wears */
    private final Map<String, String> worn = new HashMap<>();
    /** users who turned the reminder off */
    private final Set<String> remindOff = new HashSet<>();

    private static final class Medal {
        String name;
        /** the day the anchor named it; null for the seed names */
        LocalDate named;
    }

    private static final Map<StubServer, FansPaths> OF_SERVER = new java.util.WeakHashMap<>();

    private FansPaths() {
    }

    /** The holders of an anchor's medal (none while the anchor has named none) with their scores. */
    static Map<String, Long> fansOf(StubServer.Call call, String anchor) {
        FansPaths fans;
        synchronized (OF_SERVER) {
            fans = OF_SERVER.get(call.server);
        }
        Map<String, Long> scores = new HashMap<>();
        if (fans.medals.containsKey(anchor)) {
            synchronized (call.server.store) {
                for (Store.Gift gift : call.server.store.gifts) {
                    if (gift.to.equals(anchor)) {
                        scores.merge(gift.from, gift.coin, Long::sum);
                    }
                }
            }
        }
        return scores;
    }

    /** Whether a fan holds an anchor's medal (the anchor named one, the fan sent it gifts). */
    static boolean holds(StubServer.Call call, String fan, String anchor) {
        FansPaths fans;
        synchronized (OF_SERVER) {
            fans = OF_SERVER.get(call.server);
        }
        return fan != null && fans.medalOf(call, fan, anchor) != null;
    }

    static void register(StubServer server) {
        FansPaths fans = new FansPaths();
        fans.seed();
        synchronized (OF_SERVER) {
            OF_SERVER.put(server, fans);
        }

        // my medals, a page of them (page from 0), with the reminder switch and the worn medal
        server.path("/fans/list", call -> {
            Store.User me = call.user();
            int page = Integer.parseInt(call.params.getOrDefault("page", "0"));
            int pageSize = Integer.parseInt(call.params.getOrDefault("pageSize", "20"));
            List<Map<String, Object>> all = fans.medalsOf(call, me.uid);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", all.subList(Math.min(all.size(), page * pageSize), Math.min(all.size(), (page + 1) * pageSize)));
            data.put("remind", !fans.remindOff.contains(me.uid));
            String anchor = fans.worn.get(me.uid);
            data.put("currentMedal", anchor == null ? "" : medalPic(fans.score(call.server.store, me.uid, anchor)));
            data.put("fansGift", FANS_GIFT);
            // in a room (uid: its anchor): whether the anchor named a medal and its first level's
            // picture, the picture of a medal not worn, how many named medals I could still get
            String mod = call.params.get("uid");
            data.put("modHasMedal", mod != null && fans.medals.containsKey(mod));
            data.put("modMedal", medalPic(0));
            data.put("unUseMedal", call.base + "/static/fans_medal_unused.png");
            data.put("leftMedal", fans.medals.size() - all.size());
            return data;
        });

        // my fans gifts of today: one for each medal I hold, the medal shown the one I wear, else my highest
        server.path("/room/GetSendedFansGiftInfo", call -> {
            Store.User me = call.user();
            List<Map<String, Object>> held = fans.medalsOf(call, me.uid);
            if (held.isEmpty()) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "还没有粉丝勋章");
            }
            Map<String, Object> shown = held.get(0);
            for (Map<String, Object> medal : held) {
                if (Integer.valueOf(1).equals(medal.get("status"))) {
                    shown = medal;
                }
            }
            Object[] today = GiftPaths.fansGiftsOfToday(call, me.uid, held.size());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("giftName", FANS_GIFT);
            data.put("giftImage", ((Map<?, ?>) today[1]).get("img"));
            data.put("medalPic", shown.get("medalPic"));
            data.put("count", today[0]);
            return data;
        });

        // wear (type 1) or take off (type 2) the medal of anchor uid; wearing one takes off the other
        server.path("/fans/dealMedal", call -> {
            Store.User me = call.user();
            String anchor = call.param("uid");
            String type = call.param("type");
            Map<String, Object> medal = fans.medalOf(call, me.uid, anchor);
            if (medal == null) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "还没有获得这枚勋章");
            }
            if (type.equals("1")) {
                fans.worn.put(me.uid, anchor);
            } else if (type.equals("2")) {
                fans.worn.remove(me.uid, anchor);
            } else {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "未知操作 " + type);
            }
            call.server.log("uid " + me.uid + (type.equals("1") ? " wears" : " takes off") + " the medal of " + anchor);
            call.msg = type.equals("1") ? "佩戴成功" : "已取消佩戴";
            return fans.medalOf(call, me.uid, anchor);
        });

        // the reminder switch: status 1 on, 2 off
        server.path("/fans/remind", call -> {
            Store.User me = call.user();
            String status = call.param("status");
            if (status.equals("1")) {
                fans.remindOff.remove(me.uid);
            } else if (status.equals("2")) {
                fans.remindOff.add(me.uid);
            } else {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "未知状态 " + status);
            }
            return null;
        });

        // the anchor's medal: its name, background and font colour; edit 0 may rename, 1 not yet
        server.path("/fans/fansMedalBg", call -> {
            Store.User anchor = fans.anchor(call);
            Medal medal = fans.medals.get(anchor.uid);
            int style = Math.min(FONT_COLORS.length, 1 + anchor.moderatorLevel / 5);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("bgImg", call.base + "/static/fans_medal_bg_" + style + ".png");
            data.put("fontColor", FONT_COLORS[style - 1]);
            data.put("medal", medal == null ? "" : medal.name);
            data.put("edit", renamable(medal) ? 0 : 1);
            return data;
        });

        // the anchor names the medal: status 3 named, 1 renamed too recently
        server.path("/fans/setMedal", call -> {
            Store.User anchor = fans.anchor(call);
            String name = call.param("medal");
            if (!validName(name)) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "勋章名最多 3 个汉字或 6 个字母数字");
            }
            Medal medal = fans.medals.computeIfAbsent(anchor.uid, uid -> new Medal());
            Map<String, Object> data = new LinkedHashMap<>();
            if (!renamable(medal)) {
                data.put("status", 1);
                return data;
            }
            medal.name = name;
            medal.named = LocalDate.now();
            call.server.log("anchor " + anchor.uid + " names the fans medal " + name);
            data.put("status", 3);
            return data;
        });
    }

    private void seed() {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("fansMedals");
            for (Map.Entry<String, JsonElement> name : seed.getAsJsonObject("names").entrySet()) {
                Medal medal = new Medal();
                medal.name = name.getValue().getAsString();
                medals.put(name.getKey(), medal);
            }
            for (Map.Entry<String, JsonElement> wear : seed.getAsJsonObject("worn").entrySet()) {
                worn.put(wear.getKey(), wear.getValue().getAsString());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The logged-in user, who must be an anchor. */
    private Store.User anchor(StubServer.Call call) throws StubServer.ApiError {
        Store.User me = call.user();
        if (!me.isAnchor()) {
            throw new StubServer.ApiError(StubServer.ApiError.PARAM, "只有主播可以设置粉丝勋章");
        }
        return me;
    }

    private static boolean renamable(Medal medal) {
        return medal == null || medal.named == null || !medal.named.plusDays(RENAME_DAYS).isAfter(LocalDate.now());
    }

    /** Letters and digits only, at most 6 wide (a non-ASCII character counts 2). */
    static boolean validName(String name) {
        int width = 0;
        for (int i = 0; i < name.length(); i++) {
            if (!Character.isLetterOrDigit(name.charAt(i))) {
                return false;
            }
            width += name.charAt(i) < 128 ? 1 : 2;
        }
        return width <= 6;
    }

    /** The coins a fan's gifts to an anchor were worth. */
    private long score(Store store, String fan, String anchor) {
        long score = 0;
        for (Store.Gift gift : store.gifts) {
            if (gift.from.equals(fan) && gift.to.equals(anchor)) {
                score += gift.coin;
            }
        }
        return score;
    }

    private static int level(long score) {
        return (int) Math.min(MAX_LEVEL, 1 + score / LEVEL_SCORE);
    }

    static String medalPic(long score) {
        return "fans_medal_" + level(score) + ".png";
    }

    /** A fan's medals, the highest score first. */
    private List<Map<String, Object>> medalsOf(StubServer.Call call, String fan) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String anchor : medals.keySet()) {
            Map<String, Object> medal = medalOf(call, fan, anchor);
            if (medal != null) {
                list.add(medal);
            }
        }
        list.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("score")), Long.parseLong((String) a.get("score"))));
        return list;
    }

    /** The medal of an anchor that a fan holds (FansMedalBean), or null when the fan holds none. */
    private Map<String, Object> medalOf(StubServer.Call call, String fan, String anchor) {
        Store store = call.server.store;
        Medal named = medals.get(anchor);
        long score = score(store, fan, anchor);
        if (named == null || score == 0) {
            return null;
        }
        // the fan's place among the anchor's fans by score
        Map<String, Long> scores = new HashMap<>();
        for (Store.Gift gift : store.gifts) {
            if (gift.to.equals(anchor)) {
                scores.merge(gift.from, gift.coin, Long::sum);
            }
        }
        int rank = 1;
        for (long other : scores.values()) {
            rank += other > score ? 1 : 0;
        }
        long today = 0;
        for (Store.Gift gift : store.gifts) {
            if (gift.from.equals(fan) && gift.to.equals(anchor) && gift.day.equals(LocalDate.now())) {
                today += gift.coin;
            }
        }
        int level = level(score);
        Map<String, Object> medal = new LinkedHashMap<>();
        medal.put("id", anchor);
        medal.put("mid", anchor);
        medal.put("medalPic", medalPic(score));
        medal.put("moderator_name", store.users.get(anchor).nickname);
        medal.put("status", anchor.equals(worn.get(fan)) ? 1 : 0);
        medal.put("score", String.valueOf(score));
        medal.put("level", String.valueOf(level));
        medal.put("dayLimit", (int) LEVEL_SCORE);
        medal.put("dayScore", (int) today);
        medal.put("medal", named.name);
        medal.put("nextLevelScore", level == MAX_LEVEL ? score : level * LEVEL_SCORE);
        medal.put("rank", String.valueOf(rank));
        medal.put("rid", anchor);
        medal.put("fileName", medalPic(score));
        return medal;
    }
}
