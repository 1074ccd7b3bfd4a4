// Stand-in for the app's back end: the settings of a user (low-key room entry, recharge records
// shown, direct PK, spending rank), the feedback and the crash, log and network reports it accepts
// and keeps, the latest app version
// compared with the version each request carries, and that version's install file under /download/.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class SettingsPaths {

    /** the latest version of the app that the server offers, and its version code */
    String latestVersion = "1.1.0";
    int latestCode = 2;

    static void register(StubServer server) {
        // No parameter: each call turns the setting over and says which way it now stands.
        server.path("/user/lowkeyEnterSwitch", call -> {
            Store.User user = call.user();
            user.lowkeyEnter = 1 - user.lowkeyEnter;
            call.server.log("uid " + user.uid + " lowkeyEnter " + user.lowkeyEnter);
            String msg = user.lowkeyEnter == 1 ? "已开启悄悄进入直播间" : "已关闭悄悄进入直播间";
            return new StubServer.Raw("{\"errno\":0,\"msg\":\"" + msg + "\",\"data\":{\"lowkeyEnter\":" + user.lowkeyEnter + "}}");
        });

        server.path("/recharge/showRecord", call -> {
            Store.User user = call.user();
            if (!user.uid.equals(call.param("uid"))) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "只能设置自己的充值记录");
            }
            user.showRecord = flag(call, "show");
            call.server.log("uid " + user.uid + " showRecord " + user.showRecord);
            return null;
        });

        server.path("/pk/directPKSwitch", call -> {
            Store.User user = call.user();
            user.isOpenDirectPk = flag(call, "isOpenDirectPk");
            call.server.log("uid " + user.uid + " isOpenDirectPk " + user.isOpenDirectPk);
            return null;
        });

        // type 2 shows the user in the spending rank, 1 hides them
        server.path("/user/costRank", call -> {
            Store.User user = call.user();
            int type = Integer.parseInt(call.param("type"));
            if (type != 1 && type != 2) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "type 只能为 1 或 2");
            }
            user.showCostRank = type == 2 ? 1 : 0;
            call.server.log("uid " + user.uid + " showCostRank " + user.showCostRank);
            return null;
        });

        server.path("/app/feedback", call -> {
            Map<String, String> feedback = new LinkedHashMap<>();
            feedback.put("kind", "feedback");
            feedback.put("session", call.session.id);
            feedback.put("uid", call.session.uid);
            feedback.put("content", call.param("content"));
            feedback.put("contactWay", call.params.getOrDefault("contactWay", ""));
            feedback.put("device", call.params.getOrDefault("device", ""));
            feedback.put("system", call.params.getOrDefault("system", ""));
            call.server.store.reports.add(feedback);
            call.server.log("feedback kept: " + feedback);
            return null;
        });

        // a crash report (content, type 0), a log file (file, type 1 or 2) or a network diagnosis's
        // output (content, type its ping count)
        server.path("/user/reportUserInfo", call -> {
            Map<String, String> report = new LinkedHashMap<>();
            report.put("kind", "userInfo");
            report.put("session", call.session.id);
            report.put("uid", call.params.getOrDefault("uid", ""));
            report.put("deviceId", call.params.getOrDefault("deviceId", ""));
            report.put("type", call.param("type"));
            report.put("content", call.params.getOrDefault("content", ""));
            report.put("file", call.params.getOrDefault("file", ""));
            if (report.get("content").isEmpty() && report.get("file").isEmpty()) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "缺少参数 content 或 file");
            }
            call.server.store.reports.add(report);
            call.server.log("report kept: " + report);
            return null;
        });

        server.path("/app/getLastestVersion/platform/android", call -> {
            SettingsPaths settings = call.server.settings;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("version", settings.latestVersion);
            data.put("code", settings.latestCode);
            data.put("new", compare(settings.latestVersion, call.param("version")) > 0 ? "1" : "0");
            data.put("url", call.base + "/download/feizao-" + settings.latestVersion + ".apk");
            data.put("type", "0");
            return data;
        });
    }

    /** The install file of the latest version (a zip whose version.txt names it); other versions are gone. */
    void serveDownloads(StubServer server, HttpServer http) {
        http.createContext("/download/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/download/".length());
            byte[] file = name.equals("feizao-" + latestVersion + ".apk") ? apk(latestVersion) : null;
            server.log("GET /download/" + name + " -> " + (file == null ? 404 : 200));
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (file != null) {
                    out.write(file);
                }
            }
        });
    }

    static byte[] apk(String version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(version.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static int flag(StubServer.Call call, String name) throws StubServer.ApiError {
        String value = call.params.get(name);
        if (!"0".equals(value) && !"1".equals(value)) {
            throw new StubServer.ApiError(StubServer.ApiError.PARAM, name + " 只能为 0 或 1");
        }
        return Integer.parseInt(value);
    }

    /** Dotted versions compared part by part as numbers (1.10.0 is after 1.9.2). */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }
}
