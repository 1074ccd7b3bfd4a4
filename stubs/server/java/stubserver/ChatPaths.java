// Stand-in for the app's back end: the voice chat (/chat/…) and its push socket (PushSockets).
// Each user's voice-chat settings (taking random calls, looking for a match, recommended), the
// calls between two users and the call records are kept here. Two users who look for a chat (or one
// looking and one taking random calls) are matched and both get onChatMatch; a call begins once both
// sides have accepted it (onChatBegin), a refused call tells the other side (onChatRefuse), and a
// hang-up ends it (onChatEnd), writes a record for each side and charges the caller's coins.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChatPaths implements PushSockets.Commands {

    /** VoiceChatConfig's codes: the voice-chat profile is not complete, not enough coins, the other side is offline */
    static final int INFO_NOT_COMPLETED = 240;
    static final int NOT_SUFFICIENT_FUNDS = 201;
    static final int OFFLINE = 310;
    /** coins a minute of a call costs its caller, coins to unlock the other side of a record */
    static final int CHAT_FEE = 10;
    static final int UNLOCK_FEE = 20;
    static final int FREE_CHAT_TIME = 120;
    /** chat types of OnChatMatchBean: a random match, a direct call */
    static final int TYPE_RANDOM = 1;
    static final int TYPE_P2P = 3;

    private final StubServer server;
    private final PushSockets sockets;
    private final Map<String, ChatUser> chatUsers = new HashMap<>();
    private final Map<String, Chat> chats = new LinkedHashMap<>();
    /** the records of each user, the newest last */
    private final Map<String, List<Record>> records = new HashMap<>();
    private int lastChatId = 100;

    private ChatPaths(StubServer server) {
        this.server = server;
        this.sockets = new PushSockets(server, this);
        server.push = sockets;
    }

    static void register(StubServer server) {
        ChatPaths chat = new ChatPaths(server);
        server.path("/chat/getConfig", chat::config);
        server.path("/chat/list", chat::list);
        server.path("/chat/recommend", call -> {
            chat.user(call.user()).recommend = true;
            return null;
        });
        server.path("/chat/randMatch", call -> chat.setMatch(call, true));
        server.path("/chat/lookingFor", call -> chat.setMatch(call, false));
        server.path("/chat/editInfo", chat::editInfo);
        server.path("/chat/inviteChat", chat::invite);
        server.path("/chat/dealChat", chat::deal);
        server.path("/chat/hangUp", chat::hangUp);
        server.path("/chat/chatRecord", chat::records);
        server.path("/chat/unlock", chat::unlock);
        server.path("/chat/queryInfo", chat::queryInfo);
        server.log("push socket on 127.0.0.1:" + chat.sockets.getPort());
    }

    private Object config(StubServer.Call call) throws StubServer.ApiError {
        Store.User me = call.user();
        ChatUser mine = user(me);
        Map<String, Object> config = new LinkedHashMap<>();
        // the voice engine's secret, encoded as the app decodes it (StringUtils.decode)
        config.put("yas", Base64.getEncoder().encodeToString(("voice-" + me.uid).getBytes(StandardCharsets.UTF_8)));
        config.put("chatFee", CHAT_FEE);
        config.put("unlockFee", String.valueOf(UNLOCK_FEE));
        config.put("freeChatTime", FREE_CHAT_TIME);
        config.put("serverIp", call.host);
        config.put("serverPort", String.valueOf(sockets.getPort()));
        config.put("isMatch", mine.takesRandomCalls);
        config.put("needEdit", needEdit(me));
        config.put("canEditSex", needEdit(me));
        config.put("onlineCount", String.valueOf(sockets.onlineCount()));
        config.put("roomCd", 3);
        config.put("effect", "");
        config.put("bgImg", "");
        config.put("bgAnimation", "");
        config.put("maxChatId", lastChatId);
        config.put("chatPingInterval", 15);
        config.put("recommend", !mine.recommend);
        config.put("verified", me.isAnchor());
        return config;
    }

    /** The recommended users who take calls, but me. */
    private Object list(StubServer.Call call) throws StubServer.ApiError {
        Store.User me = call.user();
        int pager = Integer.parseInt(call.params.getOrDefault("pager", "0"));
        int size = Integer.parseInt(call.params.getOrDefault("pagerSize", "20"));
        List<Map<String, Object>> users = new ArrayList<>();
        for (Store.User user : server.store.users.values()) {
            if (user != me && user(user).recommend) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("uid", user.uid);
                bean.put("nickname", user.nickname);
                bean.put("gender", user.sex);
                bean.put("price", String.valueOf(CHAT_FEE));
                bean.put("money", String.valueOf(CHAT_FEE));
                bean.put("headPic", user.headPic);
                bean.put("age", user.birthday.isEmpty() ? ""
                        : String.valueOf(Period.between(LocalDate.parse(user.birthday), LocalDate.now()).getYears()));
                bean.put("signature", user.signature);
                bean.put("xz", "");
                users.add(bean);
            }
        }
        return users.subList(Math.min(pager * size, users.size()), Math.min((pager + 1) * size, users.size()));
    }

    /** type 1 turns on, 2 off: taking random calls (randMatch) or looking for a chat (lookingFor). */
    private Object setMatch(StubServer.Call call, boolean randomCalls) throws StubServer.ApiError {
        Store.User me = call.user();
        boolean on = "1".equals(call.param("type"));
        if (on && needEdit(me)) {
            throw new StubServer.ApiError(INFO_NOT_COMPLETED, "请先完善资料");
        }
        if (on && !sockets.isOnline(me.uid)) {
            throw new StubServer.ApiError(OFFLINE, "连接已断开");
        }
        ChatUser mine = user(me);
        if (randomCalls) {
            mine.takesRandomCalls = on;
        } else {
            mine.looking = on;
            pushMatchNum();
        }
        if (on) {
            match(me.uid);
        }
        return null;
    }

    /** sex: "1" male, "2" female (only when the sex may be set); birthday yyyy-MM-dd */
    private Object editInfo(StubServer.Call call) throws StubServer.ApiError {
        Store.User me = call.user();
        String birthday = call.param("birthday");
        try {
            LocalDate.parse(birthday);
        } catch (RuntimeException e) {
            throw new StubServer.ApiError(StubServer.ApiError.PARAM, "生日格式错误");
        }
        String sex = call.params.get("sex");
        if (sex != null && !sex.isEmpty()) {
            me.sex = Integer.parseInt(sex);
        }
        me.birthday = birthday;
        return null;
    }

    private Object invite(StubServer.Call call) throws StubServer.ApiError {
        Store.User me = call.user();
        Store.User to = server.store.users.get(call.param("toUid"));
        if (to == null || to == me) {
            throw new StubServer.ApiError(StubServer.ApiError.PARAM, "无法呼叫该用户");
        }
        if (needEdit(me)) {
            throw new StubServer.ApiError(INFO_NOT_COMPLETED, "请先完善资料");
        }
        if (me.coin < CHAT_FEE) {
            throw new StubServer.ApiError(NOT_SUFFICIENT_FUNDS, "余额不足");
        }
        if (!sockets.isOnline(to.uid) || busy(to.uid)) {
            throw new StubServer.ApiError(OFFLINE, "对方不在线");
        }
        Chat chat = newChat(TYPE_P2P, me.uid, to.uid);
        chat.callerAccepted = true;
        sockets.push(to.uid, "onChatMatch", matchBean(chat, to.uid, 0));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("chatId", chat.id);
        info.put("pushUrl", chat.pushUrl());
        return info;
    }

    /** type "1" accepts the call, any other refuses it. */
    private Object deal(StubServer.Call call) throws StubServer.ApiError {
        Store.User me = call.user();
        Chat chat = chatOf(call, me);
        if (chat.beginTime != 0) {
            return null;
        }
        if ("1".equals(call.param("type"))) {
            if (me.uid.equals(chat.caller)) {
                chat.callerAccepted = true;
            } else {
                chat.calleeAccepted = true;
            }
            if (chat.callerAccepted && chat.calleeAccepted) {
                chat.beginTime = System.currentTimeMillis();
                server.log("chat " + chat.id + " between uid " + chat.caller + " and uid " + chat.callee + " begins");
                sockets.push(chat.caller, "onChatBegin", beginBean(chat, chat.caller));
                sockets.push(chat.callee, "onChatBegin", beginBean(chat, chat.callee));
            }
        } else {
            String other = chat.other(me.uid);
            end(chat, Record.REFUSED, 0);
            Map<String, Object> refuse = new LinkedHashMap<>();
            refuse.put("chatId", chat.id);
            refuse.put("msg", "对方拒绝了你的通话");
            refuse.put("uSeek", chat.seeker(other) ? 1 : 0);
            sockets.push(other, "onChatRefuse", refuse);
        }
        return null;
    }

    private Object hangUp(StubServer.Call call) throws StubServer.ApiError {
        Store.User me = call.user();
        Chat chat = chatOf(call, me);
        long seconds = chat.beginTime == 0 ? 0 : (System.currentTimeMillis() - chat.beginTime + 999) / 1000;
        end(chat, chat.beginTime == 0 ? Record.FAILED : Record.CONNECTED, seconds);
        sockets.push(chat.other(me.uid), "onChatEnd", null);
        return null;
    }

    private Object records(StubServer.Call call) throws StubServer.ApiError {
        Store.User me = call.user();
        int pager = Integer.parseInt(call.params.getOrDefault("pager", "0"));
        int size = Integer.parseInt(call.params.getOrDefault("pagerSize", "20"));
        List<Record> mine = new ArrayList<>(records.getOrDefault(me.uid, List.of()));
        java.util.Collections.reverse(mine);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Record record : mine.subList(Math.min(pager * size, mine.size()), Math.min((pager + 1) * size, mine.size()))) {
            Store.User other = server.store.users.get(record.otherUid);
            // the other side of a random match stays hidden until unlocked
            boolean shown = record.type != TYPE_RANDOM || record.unlocked;
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("addTime", record.addTime);
            bean.put("unlock", shown);
            bean.put("uid", other.uid);
            bean.put("headPic", shown ? other.headPic : "");
            bean.put("chatId", record.chatId);
            bean.put("nickname", shown ? other.nickname : "");
            bean.put("sex", other.sex);
            bean.put("fee", String.valueOf(record.fee));
            bean.put("chatTime", record.seconds);
            bean.put("status", record.status);
            data.add(bean);
        }
        return data;
    }

    private Object unlock(StubServer.Call call) throws StubServer.ApiError {
        Store.User me = call.user();
        String chatId = call.param("chatId");
        Record record = null;
        for (Record mine : records.getOrDefault(me.uid, List.of())) {
            record = mine.chatId.equals(chatId) ? mine : record;
        }
        Chat chat = chats.get(chatId);
        if (record == null && (chat == null || !chat.has(me.uid))) {
            throw new StubServer.ApiError(StubServer.ApiError.PARAM, "没有这次通话");
        }
        String otherUid = record != null ? record.otherUid : chat.other(me.uid);
        if (record == null || !record.unlocked) {
            if (me.coin < UNLOCK_FEE) {
                throw new StubServer.ApiError(NOT_SUFFICIENT_FUNDS, "余额不足");
            }
            me.coin -= UNLOCK_FEE;
            if (record != null) {
                record.unlocked = true;
            }
        }
        Store.User other = server.store.users.get(otherUid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", other.uid);
        info.put("headPic", other.headPic);
        info.put("nickname", other.nickname);
        info.put("attention", server.store.follows.contains(me.uid + ">" + other.uid));
        return info;
    }

    private Object queryInfo(StubServer.Call call) throws StubServer.ApiError {
        Store.User me = call.user();
        Chat chat = chatOf(call, me);
        Store.User other = server.store.users.get(chat.other(me.uid));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("chatId", chat.id);
        info.put("pushUrl", chat.pushUrl());
        info.put("uid", other.uid);
        info.put("uSeek", chat.seeker(me.uid) ? 1 : 0);
        info.put("nickname", other.nickname);
        info.put("headPic", other.headPic);
        info.put("type", chat.type);
        return info;
    }

    @Override
    public void onCommand(String uid, String cmd, JsonObject data) {
        ChatUser user = chatUsers.computeIfAbsent(uid, key -> new ChatUser());
        switch (cmd) {
            case "beginMatch":
            case "recoverSeek":
                user.looking = true;
                pushMatchNum();
                match(uid);
                break;
            case "stopMatch":
                user.looking = false;
                pushMatchNum();
                break;
            case "chatPing":
                // a caller whose coins won't pay the next minute is asked to recharge
                Chat chat = data.has("chatId") ? chats.get(data.get("chatId").getAsString()) : null;
                Store.User payer = chat == null || chat.beginTime == 0 ? null : server.store.users.get(chat.caller);
                if (payer != null && chat.type == TYPE_P2P
                        && payer.coin < CHAT_FEE * ((System.currentTimeMillis() - chat.beginTime) / 60000 + 2)) {
                    sockets.push(payer.uid, "onNeedRecharge", null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onOnlineChanged(String uid, boolean online) {
        if (!online) {
            ChatUser user = chatUsers.get(uid);
            if (user != null) {
                user.looking = false;
            }
        }
        Map<String, Object> num = new LinkedHashMap<>();
        num.put("num", sockets.onlineCount());
        for (String other : sockets.onlineUids()) {
            sockets.push(other, "onUpdateOnlineNum", num);
        }
    }

    /** Matches a looking user with another online user who looks too or takes random calls. */
    private void match(String uid) {
        Store.User me = server.store.users.get(uid);
        if (busy(uid) || !sockets.isOnline(uid)) {
            return;
        }
        ChatUser mine = user(me);
        for (String other : sockets.onlineUids()) {
            ChatUser theirs = chatUsers.get(other);
            if (other.equals(uid) || theirs == null || busy(other) || !(mine.looking || theirs.looking)
                    || !(theirs.looking || theirs.takesRandomCalls) || !(mine.looking || mine.takesRandomCalls)) {
                continue;
            }
            // the one looking (the latest to ask when both do) calls, the other answers
            String seeker = mine.looking ? uid : other;
            Chat chat = newChat(TYPE_RANDOM, seeker, other.equals(seeker) ? uid : other);
            mine.looking = false;
            theirs.looking = false;
            server.log("uid " + chat.caller + " matched with uid " + chat.callee + " in chat " + chat.id);
            sockets.push(chat.caller, "onChatMatch", matchBean(chat, chat.caller, 1));
            sockets.push(chat.callee, "onChatMatch", matchBean(chat, chat.callee, 0));
            pushMatchNum();
            return;
        }
    }

    private void pushMatchNum() {
        int looking = 0;
        for (ChatUser user : chatUsers.values()) {
            looking += user.looking ? 1 : 0;
        }
        Map<String, Object> num = new LinkedHashMap<>();
        num.put("num", looking);
        for (Map.Entry<String, ChatUser> entry : chatUsers.entrySet()) {
            if (entry.getValue().looking) {
                sockets.push(entry.getKey(), "onUpdateMatchNum", num);
            }
        }
    }

    /** What the user's side of a match shows: the other user. */
    private Map<String, Object> matchBean(Chat chat, String uid, int seek) {
        Store.User other = server.store.users.get(chat.other(uid));
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("chatId", chat.id);
        bean.put("type", chat.type);
        bean.put("roomId", chat.roomId());
        bean.put("nickname", other.nickname);
        bean.put("headPic", other.headPic);
        bean.put("uid", other.uid);
        bean.put("uSeek", seek);
        return bean;
    }

    private Map<String, Object> beginBean(Chat chat, String uid) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("chatId", chat.id);
        bean.put("payUid", chat.caller);
        bean.put("uid", uid);
        bean.put("toUid", chat.other(uid));
        bean.put("pushUrl", chat.pushUrl());
        bean.put("pullUrl", chat.pushUrl());
        bean.put("type", chat.type);
        bean.put("roomId", chat.roomId());
        bean.put("attention", server.store.follows.contains(uid + ">" + chat.other(uid)));
        return bean;
    }

    /** Ends a call: a record for each side; a call that went on charges its caller by the minute. */
    private void end(Chat chat, int status, long seconds) {
        chats.remove(chat.id);
        long fee = chat.type == TYPE_P2P && status == Record.CONNECTED ? CHAT_FEE * ((seconds + 59) / 60) : 0;
        Store.User caller = server.store.users.get(chat.caller);
        fee = Math.min(fee, caller.coin);
        caller.coin -= fee;
        server.store.users.get(chat.callee).coin += fee;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (String uid : new String[]{chat.caller, chat.callee}) {
            records.computeIfAbsent(uid, key -> new ArrayList<>())
                    .add(new Record(chat.id, chat.type, chat.other(uid), time, status, seconds, fee));
        }
        server.log("chat " + chat.id + " ended (status " + status + ", " + seconds + " s, fee " + fee + ")");
    }

    private Chat chatOf(StubServer.Call call, Store.User me) throws StubServer.ApiError {
        Chat chat = chats.get(call.param("chatId"));
        if (chat == null || !chat.has(me.uid)) {
            throw new StubServer.ApiError(StubServer.ApiError.PARAM, "通话已结束");
        }
        return chat;
    }

    private Chat newChat(int type, String caller, String callee) {
        Chat chat = new Chat(String.valueOf(++lastChatId), type, caller, callee);
        chats.put(chat.id, chat);
        return chat;
    }

    private boolean busy(String uid) {
        for (Chat chat : chats.values()) {
            if (chat.has(uid)) {
                return true;
            }
        }
        return false;
    }

    private static boolean needEdit(Store.User user) {
        return user.birthday.isEmpty();
    }

    private ChatUser user(Store.User user) {
        return chatUsers.computeIfAbsent(user.uid, key -> new ChatUser());
    }

    private static final class ChatUser {
        boolean takesRandomCalls;
        boolean looking;
        boolean recommend;
    }

    private static final class Chat {
        final String id;
        final int type;
        /** the side that called (or looked for the match) and pays */
        final String caller;
        final String callee;
        boolean callerAccepted;
        boolean calleeAccepted;
        long beginTime;

        Chat(String id, int type, String caller, String callee) {
            this.id = id;
            this.type = type;
            this.caller = caller;
            this.callee = callee;
        }

        boolean has(String uid) {
            return caller.equals(uid) || callee.equals(uid);
        }

        String other(String uid) {
            return caller.equals(uid) ? callee : caller;
        }

        boolean seeker(String uid) {
            return type == TYPE_RANDOM && caller.equals(uid);
        }

        String roomId() {
            return "chat" + id;
        }

        String pushUrl() {
            return "rtmp://127.0.0.1/voice/" + roomId();
        }
    }

    private static final class Record {
        /** VoiceChatRecord's status: refused, connected, failed */
        static final int REFUSED = 0;
        static final int CONNECTED = 1;
        static final int FAILED = 2;

        final String chatId;
        final int type;
        final String otherUid;
        final String addTime;
        final int status;
        final long seconds;
        final long fee;
        boolean unlocked;

        Record(String chatId, int type, String otherUid, String addTime, int status, long seconds, long fee) {
            this.chatId = chatId;
            this.type = type;
            this.otherUid = otherUid;
            this.addTime = addTime;
            this.status = status;
            this.seconds = seconds;
            this.fee = fee;
        }
    }
}
