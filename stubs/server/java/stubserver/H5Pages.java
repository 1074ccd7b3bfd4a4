package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The back end's H5 pages under /h5/ (UrlConfig and WebConstants name them): small HTML pages from
 * resources/stubserver/h5/&lt;name&gt;.html that call the app's JavaScript bridge (window.gBridge).
 */
final class H5Pages {

    private H5Pages() {
    }

    static void register(StubServer server, HttpServer http) {
        http.createContext("/h5/", exchange -> serve(server, exchange));
    }

    private static void serve(StubServer server, HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/h5/".length());
        byte[] page = null;
        if (name.matches("\\w+")) {
            try (InputStream in = H5Pages.class.getResourceAsStream("/stubserver/h5/" + name + ".html")) {
                if (in != null) {
                    page = in.readAllBytes();
                }
            }
        }
        int status = page == null ? 404 : 200;
        if (page == null) {
            page = "<html><head><title>404</title></head><body>no such page</body></html>".getBytes(StandardCharsets.UTF_8);
        }
        server.log("GET /h5/" + name + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, page.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }
}
