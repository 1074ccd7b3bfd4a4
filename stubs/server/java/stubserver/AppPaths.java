// Stand-in for the app's back end: the /app paths of the start (session, settings, level and medal
// configs, server address) and the device reports, which it accepts, checks and keeps; the pictures
// under /static/ that the app asks for (level icons, fans medals, gifts, games) are plain placeholders.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

final class AppPaths {

    /** each kind of picture under /static/: its names, colour, width and height (a badge or a round) */
    private static final Object[][] PICTURES = {
            {"userlevel_\\d+\\.png", 0x2E86DE, 48, 24}, {"user_anchor_\\d+\\.png", 0x8E44AD, 48, 24},
            {"fans_medal_\\w+\\.png", 0xF39C12, 48, 24}, {"gift_\\d+\\.png", 0xE74C3C, 48, 48},
            {"game_\\w+\\.png", 0x27AE60, 48, 48}};

    private AppPaths() {
    }

    /** The pictures under /static/: one solid shape in the colour of its kind; any other name is not there. */
    static void servePictures(StubServer server, HttpServer http) {
        http.createContext("/static/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/static/".length());
            Object[] kind = null;
            for (Object[] each : PICTURES) {
                kind = name.matches((String) each[0]) ? each : kind;
            }
            server.log("GET /static/" + name + (kind == null ? ": not found" : ""));
            if (kind == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] png = placeholder((Integer) kind[1], (Integer) kind[2], (Integer) kind[3]);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
    }

    private static byte[] placeholder(int rgb, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRoundRect(0, 0, width, height, height, height);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    static void register(StubServer server) {
        // The session itself is made by Call (PHPSESSID cookie) for any request that has none.
        server.path("/app/init", call -> null);

        server.path("/app/getConfig", call -> {
            JsonObject config = call.server.store.config.deepCopy();
            config.addProperty("public_key", call.server.crypto.publicKey());
            config.addProperty("statDomain", call.host);
            config.addProperty("urlDomain", call.host);
            config.addProperty("usermodel_base", call.base + "/static/");
            config.addProperty("levelConfigVersion", call.server.store.levels.get("version").getAsString());
            config.addProperty("medalsConfigVersion", call.server.store.medals.get("version").getAsString());
            return config;
        });

        // Icon name (as LevelIconHelper looks it up) -> its address among the server's images.
        server.path("/app/getLevelConfig", call -> {
            JsonObject levels = call.server.store.levels;
            Map<String, String> icons = new LinkedHashMap<>();
            addIcons(icons, call.base + "/static/", "userlevel_", levels.get("user").getAsInt());
            addIcons(icons, call.base + "/static/", "user_anchor_", levels.get("anchor").getAsInt());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("icons", icons);
            return data;
        });

        server.path("/app/getMedalsConfig", call -> call.server.store.medals);

        // No backup servers stand behind this one.
        server.path("/app/getAddr", call -> {
            Map<String, String> data = new LinkedHashMap<>();
            data.put("addr", call.host);
            data.put("backList", "");
            return data;
        });

        // the app's event statistics (StatLogger): signed with the time they were made
        server.path("/report", call -> {
            Map<String, String> report = report(call, "stat");
            report.put("sign", call.param("sign"));
            report.put("timestamp", call.param("timestamp"));
            return keep(call, report);
        });

        server.path("/app/reportDeviceId", call -> {
            Map<String, String> report = report(call, "deviceId");
            report.put("deviceId", call.secret("deviceId"));
            report.put("mac", call.secret("mac"));
            report.put("imei", call.secret("imei"));
            return keep(call, report);
        });

        // verify is the black box itself, BytesCodec-encoded and RSA-encrypted: it must match.
        server.path("/app/reportTdDeviceInfo", call -> {
            String tdDeviceInfo = call.param("tdDeviceInfo");
            String verify = new String(Crypto.hexDecode(call.secret("verify")), StandardCharsets.UTF_8);
            if (!verify.equals(tdDeviceInfo)) {
                throw new StubServer.ApiError(StubServer.ApiError.VERIFY, "设备信息校验失败");
            }
            Map<String, String> report = report(call, "tdDeviceInfo");
            report.put("tdDeviceInfo", tdDeviceInfo);
            return keep(call, report);
        });

        server.path("/app/reportJPushRegisterationId", call -> {
            Map<String, String> report = report(call, "jpush");
            report.put("registerationId", call.param("registerationId"));
            return keep(call, report);
        });
    }

    private static void addIcons(Map<String, String> icons, String base, String prefix, int count) {
        for (int level = 1; level <= count; level++) {
            icons.put(prefix + level, base + prefix + level + ".png");
        }
    }

    private static Map<String, String> report(StubServer.Call call, String kind) {
        Map<String, String> report = new LinkedHashMap<>();
        report.put("kind", kind);
        report.put("session", call.session.id);
        report.put("uid", call.session.uid);
        return report;
    }

    private static Object keep(StubServer.Call call, Map<String, String> report) {
        call.server.store.reports.add(report);
        call.server.log("report kept: " + report);
        return null;
    }
}
