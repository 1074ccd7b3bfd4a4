/*
 * Exercises NetworkClient end to end against a JDK HttpServer on a free loopback port that logs
 * every request as one line in seen and answers by path. Each test starts a fresh server, points
 * the singleton client at it with a CookieStore and a platform=android base parameter, and stops
 * the server afterwards. The tests cover form posts and GETs carrying base params and the session
 * cookie, multipart file upload, errno mapping to ApiException, disposal during a running request,
 * and connection failure mapping to NetworkException.
 */
package tv.zenlemex.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import tv.zenlemex.core.network.annotation.ContentType;
import tv.zenlemex.core.network.annotation.PartName;
import tv.zenlemex.core.network.cookie.CookieStore;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.network.request.NetworkRequest;
import tv.zenlemex.core.network.response.ListResponseTransformer;
import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.network.response.NetworkResponseTransformer;
import tv.zenlemex.core.network.response.ObjectResponseTransformer;

/** The network client against a local HTTP server that records what reaches it. */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {
    /**
     * The test's assertions show that fields named by SerializedName are sent as form parameters,
     * after the base params.
     */
    static class LoginRequest extends NetworkRequest {
        @SerializedName("username") public String username;
    }

    static class UploadRequest extends NetworkRequest {
        @SerializedName("type") public int type;
        @ContentType("image/*") @PartName("pic") public File pic;
    }

    static class Person {
        String name;
        int age;
    }

    private HttpServer server;
    /**
     * Synchronized because the server's handler threads add lines while the test thread reads
     * them.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    private CookieStore cookies;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buffer = new byte[4096];
            // Reads the whole body before answering, so the logged line holds the complete form or
            // multipart content.
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " | type=" + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " | cookie=" + exchange.getRequestHeaders().getFirst("Cookie")
                    + " | " + body.toString("UTF-8"));
            String path = exchange.getRequestURI().getPath();
            String answer;
            if (path.equals("/user/login")) {
                exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=abc123; Path=/");
                answer = "{\"errno\":0,\"msg\":\"ok\",\"data\":{\"name\":\"ann\",\"age\":7}}";
            } else if (path.equals("/list")) {
                // Here errno is the string "0", not a number, so the list path is tested with that
                // form too.
                answer = "{\"errno\":\"0\",\"msg\":\"\",\"data\":[{\"name\":\"a\",\"age\":1},{\"name\":\"b\",\"age\":2}]}";
            } else if (path.equals("/slow")) {
                try {
                    // One second of delay gives the disposal test time to cancel while the request
                    // is still running.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that sleep cleared, and the handler still
                    // answers.
                    Thread.currentThread().interrupt();
                }
                answer = "{\"errno\":0,\"msg\":\"\",\"data\":null}";
            } else if (path.equals("/expired")) {
                answer = "{\"errno\":-100,\"msg\":\"please log in\",\"data\":null}";
            } else {
                answer = "{\"errno\":0,\"msg\":\"\",\"data\":null}";
            }
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            // The length is sent as the exact byte count, so the client reads a fixed-length body.
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        // The trailing slash lets request urls such as user/login resolve relative to the server.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        cookies = new CookieStore(RuntimeEnvironment.getApplication());
        // Re-initialised in every test because each test binds a new port.
        NetworkClient.getInstance().init(new NetworkConfig.Builder(RuntimeEnvironment.getApplication())
                .baseUrl(base).cookieJar(cookies)
                .baseParams(Collections.singletonMap("platform", "android")).build());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postAndGetCarryBaseParamsAndTheSessionCookie() {
        LoginRequest login = new LoginRequest();
        login.url = "user/login";
        login.username = "u1";
        // execute sends a POST, as the first seen line shows.
        NetworkResponse<Person> person = NetworkClient.getInstance().execute(login)
                .compose(new ObjectResponseTransformer<>(Person.class)).blockingFirst();
        assertEquals("ann", person.data.name);
        assertEquals(7, person.data.age);

        NetworkRequest list = new NetworkRequest();
        // The query already in the url is kept, and base params are appended after it, giving
        // list?page=2&platform=android.
        list.url = "list?page=2";
        List<Person> people = NetworkClient.getInstance().get(list)
                .compose(new ListResponseTransformer<>(Person.class)).blockingFirst().data;
        assertEquals("b", people.get(1).name);

        assertTrue(seen.get(0), seen.get(0).startsWith("POST /user/login"));
        assertTrue(seen.get(0), seen.get(0).contains("platform=android&username=u1"));
        assertTrue(seen.get(1), seen.get(1).startsWith("GET /list?page=2&platform=android"));
        // The PHPSESSID set by the login answer comes back on the next request through the
        // CookieStore.
        assertTrue(seen.get(1), seen.get(1).contains("cookie=PHPSESSID=abc123"));
        // the cookie outlives the client: a new store reads it back
        assertEquals("abc123", new CookieStore(RuntimeEnvironment.getApplication())
                .getCookie(HttpUrl.parse(base), "PHPSESSID").value());
    }

    @Test
    public void aFileFieldIsUploadedAsMultipart() throws Exception {
        File picture = File.createTempFile("pic", ".jpg");
        try (FileWriter writer = new FileWriter(picture)) {
            writer.write("PIXELS");
        }
        UploadRequest upload = new UploadRequest();
        upload.url = "gallery/upload";
        upload.type = 3;
        upload.pic = picture;
        NetworkClient.getInstance().execute(upload).compose(new NetworkResponseTransformer()).blockingFirst();
        String request = seen.get(0);
        assertTrue(request, request.contains("multipart/form-data"));
        // The part's filename is the temp file's own name, which is random, so it is read back
        // from picture.
        assertTrue(request, request.contains("name=\"pic\"; filename=\"" + picture.getName() + "\""));
        assertTrue(request, request.contains("PIXELS"));
    }

    @Test
    public void anErrorCodeComesBackAsApiExceptionWithThatCode() {
        NetworkRequest request = new NetworkRequest();
        request.url = "expired";
        TestObserver<NetworkResponse> observer = NetworkClient.getInstance().post(request)
                .compose(new NetworkResponseTransformer()).test();
        observer.awaitTerminalEvent();
        // An errno other than zero arrives as a NetworkException whose cause is an ApiException
        // carrying that code, here -100.
        observer.assertError(e -> e instanceof NetworkException && e.getCause() instanceof ApiException
                && ((ApiException) e.getCause()).getCode() == -100);
    }

    @Test
    public void aRequestDisposedWhileItRunsEndsWithoutAnUndeliverableError() throws Exception {
        List<Throwable> undelivered = Collections.synchronizedList(new ArrayList<>());
        // Collects errors that RxJava could not deliver to any observer; the test expects none.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        try {
            NetworkRequest request = new NetworkRequest();
            request.url = "slow";
            // subscribeOn moves the call off the test thread, so the test can wait for the server
            // and then dispose.
            TestObserver<String> observer = NetworkClient.getInstance().post(request).subscribeOn(Schedulers.io()).test();
            // Waits until the server has logged the request, so the disposal happens while the
            // request is in flight.
            while (seen.isEmpty()) {
                Thread.sleep(10);
            }
            // as a closing screen disposes its request while it runs: its thread is interrupted
            observer.dispose();
            // 1500 ms is longer than the server's 1000 ms delay, so any late error would already
            // have reached the handler.
            Thread.sleep(1500);
            assertEquals(Collections.emptyList(), undelivered);
        } finally {
            // Resets the global handler so later tests keep RxJava's default handling.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void aClosedPortComesBackAsNetworkException() throws Exception {
        int port;
        // Binds a free port and closes it at once, so nothing listens there and the connection is
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        NetworkRequest request = new NetworkRequest();
        // An absolute url is used as given, bypassing base, which points at the working server.
        request.url = "http://127.0.0.1:" + port + "/x";
        TestObserver<NetworkResponse> observer = NetworkClient.getInstance().get(request)
                .compose(new NetworkResponseTransformer()).test();
        observer.awaitTerminalEvent();
        observer.assertError(e -> e instanceof NetworkException && e.getCause() instanceof java.io.IOException);
    }
}
