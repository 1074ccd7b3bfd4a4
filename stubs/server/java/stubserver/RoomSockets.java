// Stand-in for the app's back end: the live-room socket's logic (its transport is SocketServer).
// It keeps who is in which room and sends the room's sockets what happens there, in the command
// shape that the app's LiveRoomPushHandler reads ({"errno":"0","msg":"","cmd":…,"data":{…}}, the
// data in the shape of the live.model On*Bean of that cmd):
// - a connection to ?sid=…&rid=… enters the room as the user of that session (a session with no
//   login watches as a guest, who is not counted and can't chat): the entrant gets onInitRoom,
//   everyone in the room onLogin and onRefreshOnlineNum (not again for the user's second socket);
// - {"cmd":"sendMsg","data":{"msg":…,"toUid":…,"private":"0|1"}} is relayed as onSendMsg to the
//   room (a private one only to its sender and receiver); an empty message is refused;
// - {"cmd":"sendPaidBarrage"|"sendBarrage","data":{"msg":…}} flies over the room as onNewBulletBarrage
//   (btype 1); a paid one costs its sender 1 coin, refused as onSendBarrage 101 without it;
// - {"cmd":"sendBroadcast","data":{"msg":…}} flies over every room as onNewBulletBarrage (btype 8)
//   for RoomPaths.BROADCAST_PRICE coins, its sender told onBroadCast (refused as 101 without them);
// - another area's command (GiftPaths: sendGift) goes to the handler it registered;
// - {"cmd":"videoUnpublish"} from the room's anchor ends the live: the room goes off live and its
//   sockets get onVideoUnpublish;
// - a closed connection leaves the room: onLogout and onRefreshOnlineNum to those who stay;
// - an area may watch a command after its handler (watch) and send to one user's sockets (toUser)
//   or to every room's (toAll);
// - a user banned from the room's chat (RoomAdminPaths) is refused its sendMsg.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RoomSockets implements SocketServer.Logic {

    /** One connection in a room: its user (null for a guest) and its connection id (cid). */
    private static final class Member {
        final String rid;
        final Store.User user;
        final String cid;

        Member(String rid, Store.User user, String cid) {
            this.rid = rid;
            this.user = user;
            this.cid = cid;
        }
    }

    /** A command another area answers, for the member's user (null: a guest) in the room rid. */
    interface Command {
        void run(RoomSockets rooms, WebSocket conn, String rid, Store.User user, JsonObject data);
    }

    private final Map<String, Command> commands = new LinkedHashMap<>();
    /** areas that follow a command once its handler has run (PkPaths: the gifts during a PK) */
    private final Map<String, List<Command>> watchers = new LinkedHashMap<>();
    private final StubServer server;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<WebSocket, Member> members = new LinkedHashMap<>();
    private SocketServer socket;
    private int nextCid = 1;

    private RoomSockets(StubServer server) {
        this.server = server;
    }

    static RoomSockets start(StubServer server) {
        RoomSockets rooms = new RoomSockets(server);
        rooms.command("sendPaidBarrage", (room, conn, rid, user, data) -> room.barrage(conn, rid, user, text(data, "msg"), 1));
        rooms.command("sendBarrage", (room, conn, rid, user, data) -> room.barrage(conn, rid, user, text(data, "msg"), 0));
        rooms.command("sendBroadcast", (room, conn, rid, user, data) -> room.broadcast(conn, rid, user, text(data, "msg")));
        rooms.socket = SocketServer.start(server, "room", rooms);
        return rooms;
    }

    void command(String cmd, Command handler) {
        commands.put(cmd, handler);
    }

    synchronized void watch(String cmd, Command watcher) {
        watchers.computeIfAbsent(cmd, c -> new ArrayList<>()).add(watcher);
    }

    StubServer server() {
        return server;
    }

    void send(WebSocket conn, String text) {
        socket.send(conn, text);
    }

    int port() {
        return socket.getPort();
    }

    void stop() throws InterruptedException {
        socket.stop();
    }

    /** The users in a room now, in the order they came in, each once. */
    synchronized List<Store.User> usersIn(String rid) {
        Set<Store.User> users = new LinkedHashSet<>();
        for (Member member : members.values()) {
            if (member.rid.equals(rid) && member.user != null) {
                users.add(member.user);
            }
        }
        return new ArrayList<>(users);
    }

    @Override
    public void open(WebSocket conn, Map<String, String> params) {
        String rid = params.get("rid");
        Store.User user;
        synchronized (server.store) {
            if (rid == null || server.store.room(rid) == null) {
                socket.send(conn, command("-1", "没有这个直播间", "onConnectStatus", new LinkedHashMap<>()));
                conn.close();
                return;
            }
            Store.Session session = server.store.sessions.get(params.get("sid"));
            user = session == null || session.uid == null ? null : server.store.users.get(session.uid);
        }
        synchronized (this) {
            boolean inRoom = usersIn(rid).contains(user);
            Member member = new Member(rid, user, String.valueOf(nextCid++));
            members.put(conn, member);
            if (user == null) {
                return;
            }
            Map<String, Object> init = userData(member);
            init.put("ban", RoomAdminPaths.banned(server, rid, user.uid));
            socket.send(conn, command("0", "", "onInitRoom", init));
            // a second socket of one user (the app opens two to a room) enters nobody anew; it
            // only learns the count
            if (inRoom) {
                socket.send(conn, onlineNum(rid));
                return;
            }
            Map<String, Object> login = userData(member);
            login.put("oln", usersIn(rid).size());
            toRoom(rid, command("0", "", "onLogin", login));
            toRoom(rid, onlineNum(rid));
        }
    }

    @Override
    public void message(WebSocket conn, String text) {
        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
        String cmd = json.has("cmd") ? json.get("cmd").getAsString() : "";
        JsonObject data = json.has("data") && json.get("data").isJsonObject() ? json.getAsJsonObject("data") : new JsonObject();
        if ("videoUnpublish".equals(cmd)) {
            videoUnpublish(conn);
            return;
        }
        Command handler = commands.get(cmd);
        if (handler != null) {
            Member member;
            synchronized (this) {
                member = members.get(conn);
            }
            if (member != null) {
                handler.run(this, conn, member.rid, member.user, data);
                List<Command> watching;
                synchronized (this) {
                    watching = new ArrayList<>(watchers.getOrDefault(cmd, new ArrayList<>()));
                }
                for (Command watcher : watching) {
                    watcher.run(this, conn, member.rid, member.user, data);
                }
            }
            return;
        }
        if (!"sendMsg".equals(cmd)) {
            return;
        }
        Store.User to;
        synchronized (server.store) {
            to = server.store.users.get(text(data, "toUid"));
        }
        synchronized (this) {
            Member member = members.get(conn);
            if (member == null) {
                return;
            }
            if (member.user == null) {
                socket.send(conn, command("-1", "请先登录", cmd, new LinkedHashMap<>()));
                return;
            }
            String msg = text(data, "msg");
            if (RoomAdminPaths.banned(server, member.rid, member.user.uid)) {
                socket.send(conn, command("-1", "你已被禁言", cmd, new LinkedHashMap<>()));
                return;
            }
            if (msg.trim().isEmpty()) {
                socket.send(conn, command("-1", "消息不能为空", cmd, new LinkedHashMap<>()));
                return;
            }
            boolean privately = "1".equals(text(data, "private"));
            Map<String, Object> bean = new LinkedHashMap<>();
            // "<uid>_<send time in ms>": the app reads the sender and the latency from it
            bean.put("msgId", member.user.uid + "_" + System.currentTimeMillis());
            bean.put("msg", msg);
            bean.put("private", privately ? "1" : "0");
            bean.put("time", System.currentTimeMillis());
            bean.put("fromUid", member.user.uid);
            bean.put("fromNickname", member.user.nickname);
            bean.put("fromLevel", member.user.level);
            bean.put("fromModeratorLevel", String.valueOf(member.user.moderatorLevel));
            bean.put("fromType", 0);
            bean.put("toUid", to == null ? "" : to.uid);
            bean.put("toNickname", to == null ? "" : to.nickname);
            bean.put("toLevel", to == null ? 0 : to.level);
            bean.put("toType", 0);
            String sent = command("0", "", "onSendMsg", bean);
            for (Map.Entry<WebSocket, Member> entry : members.entrySet()) {
                Member other = entry.getValue();
                boolean reaches = !privately || other.user == member.user || (to != null && other.user == to);
                if (other.rid.equals(member.rid) && reaches) {
                    socket.send(entry.getKey(), sent);
                }
            }
        }
    }

    /** A barrage of user in the room rid, costing cost coins. */
    private void barrage(WebSocket conn, String rid, Store.User user, String msg, int cost) {
        String refused = null;
        synchronized (server.store) {
            if (user == null) {
                refused = "请先登录";
            } else if (msg.trim().isEmpty()) {
                refused = "消息不能为空";
            } else if (user.coin < cost) {
                socket.send(conn, command("101", "余额不足", "onSendBarrage", new LinkedHashMap<>()));
                return;
            } else {
                user.coin -= cost;
            }
        }
        if (refused != null) {
            socket.send(conn, command("-1", refused, "onSendBarrage", new LinkedHashMap<>()));
            return;
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("btype", 1);
        bean.put("uid", user.uid);
        bean.put("nickname", user.nickname);
        bean.put("content", msg);
        bean.put("iconUrl", user.headPic);
        bean.put("cost", String.valueOf(cost));
        bean.put("rid", rid);
        toRoom(rid, command("0", "", "onNewBulletBarrage", bean));
    }

    /** A line of user in the room rid to every room, paid with coins (the stand-in sells no cards). */
    private void broadcast(WebSocket conn, String rid, Store.User user, String msg) {
        synchronized (server.store) {
            if (user == null || msg.trim().isEmpty()) {
                socket.send(conn, command("-1", user == null ? "请先登录" : "消息不能为空", "onBroadCast", new LinkedHashMap<>()));
                return;
            }
            if (user.coin < RoomPaths.BROADCAST_PRICE) {
                socket.send(conn, command("101", "余额不足", "onBroadCast", new LinkedHashMap<>()));
                return;
            }
            user.coin -= RoomPaths.BROADCAST_PRICE;
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("btype", 8);
        bean.put("uid", user.uid);
        bean.put("nickname", user.nickname);
        bean.put("content", msg);
        bean.put("iconUrl", user.headPic);
        bean.put("rid", rid);
        bean.put("liveType", "");
        String sent = command("0", "", "onNewBulletBarrage", bean);
        synchronized (this) {
            for (WebSocket other : members.keySet()) {
                socket.send(other, sent);
            }
        }
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("msg", "");
        card.put("cardNum", 0);
        socket.send(conn, command("0", "", "onBroadCast", card));
    }

    private void videoUnpublish(WebSocket conn) {
        Member member;
        synchronized (this) {
            member = members.get(conn);
        }
        if (member == null || member.user == null) {
            return;
        }
        synchronized (server.store) {
            Store.Room room = server.store.room(member.rid);
            if (!room.uid.equals(member.user.uid)) {
                return;
            }
            room.live = false;
        }
        synchronized (this) {
            toRoom(member.rid, command("0", "", "onVideoUnpublish", new LinkedHashMap<>()));
        }
    }

    @Override
    public synchronized void close(WebSocket conn) {
        Member member = members.remove(conn);
        if (member == null || member.user == null || usersIn(member.rid).contains(member.user)) {
            return;
        }
        Map<String, Object> logout = userData(member);
        logout.put("ban", false);
        logout.put("oln", usersIn(member.rid).size());
        toRoom(member.rid, command("0", "", "onLogout", logout));
        toRoom(member.rid, onlineNum(member.rid));
    }

    private String onlineNum(String rid) {
        Map<String, Object> data = new LinkedHashMap<>();
        // the room screen reads the count as data.num
        data.put("num", usersIn(rid).size());
        return command("0", "", "onRefreshOnlineNum", data);
    }

    synchronized void toRoom(String rid, String text) {
        for (Map.Entry<WebSocket, Member> entry : members.entrySet()) {
            if (entry.getValue().rid.equals(rid)) {
                socket.send(entry.getKey(), text);
            }
        }
    }

    /** To every connection in every room (an anchor's PK card). */
    synchronized void toAll(String text) {
        for (WebSocket conn : members.keySet()) {
            socket.send(conn, text);
        }
    }

    /** To the connections of one user in a room (an anchor's PK invites and answers). */
    synchronized void toUser(String rid, String uid, String text) {
        for (Map.Entry<WebSocket, Member> entry : members.entrySet()) {
            Member member = entry.getValue();
            if (member.rid.equals(rid) && member.user != null && member.user.uid.equals(uid)) {
                socket.send(entry.getKey(), text);
            }
        }
    }

    /** Closes the connections of one user in a room (a user kicked out, RoomAdminPaths). */
    synchronized void closeUser(String rid, String uid) {
        for (Map.Entry<WebSocket, Member> entry : new ArrayList<>(members.entrySet())) {
            Member member = entry.getValue();
            if (member.rid.equals(rid) && member.user != null && member.user.uid.equals(uid)) {
                entry.getKey().close();
            }
        }
    }

    private static Map<String, Object> userData(Member member) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", member.user.uid);
        data.put("nickname", member.user.nickname);
        data.put("headPic", member.user.headPic);
        data.put("sex", String.valueOf(member.user.sex));
        data.put("level", member.user.level);
        data.put("moderatorLevel", member.user.moderatorLevel);
        data.put("type", 0);
        data.put("cid", member.cid);
        return data;
    }

    String command(String errno, String msg, String cmd, Object data) {
        Map<String, Object> command = new LinkedHashMap<>();
        command.put("errno", errno);
        command.put("msg", msg);
        command.put("cmd", cmd);
        command.put("data", data);
        return gson.toJson(command);
    }

    private static String text(JsonObject data, String name) {
        JsonElement value = data.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
