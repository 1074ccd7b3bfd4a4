// Stand-in for the Geetest GT3 captcha (com.geetest.sdk.Bind.GT3GeetestUtilsBind): no captcha
// dialog. getGeetest fetches the challenge from the app's captcha URL (API1, GET, JSON with
// "challenge"), answers it (geetest_validate: the MD5 hex of the challenge; geetest_seccode:
// validate + "|jordan"), posts those fields and the listener's second-result fields as a form to
// the validate URL (API2), and hands each step to the listener on the main thread.
package com.geetest.sdk.Bind;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GT3GeetestUtilsBind {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debug;
    private int timeout = 10000;
    private int webviewTimeout = 10000;
    private boolean dialogTouch;
    private boolean finished;

    public GT3GeetestUtilsBind(Context context) {
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Connect and read timeout of the captcha requests, in ms. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setWebviewTimeout(int timeout) {
        webviewTimeout = timeout;
    }

    public void setDialogTouch(boolean touchOutsideCloses) {
        dialogTouch = touchOutsideCloses;
    }

    /** apiJson, when given, is the API1 answer the app already has; the request is then skipped. */
    public void getGeetest(Context context, final String captchaURL, final String validateURL, final String apiJson,
                           final GT3GeetestBindListener listener) {
        finished = false;
        final Map<String, String> headers = listener.captchaHeaders();
        final boolean custom = listener.gt3SetIsCustom();
        final Map<String, String> secondFields = listener.gt3SecondResult();
        new Thread(() -> {
            try {
                final JSONObject first = new JSONObject(apiJson != null ? apiJson : get(captchaURL, headers));
                final JSONObject result = answer(first.getString("challenge"));
                mainHandler.post(() -> {
                    listener.gt3FirstResult(first);
                    listener.gt3DialogReady();
                });
                if (custom) {
                    mainHandler.post(() -> listener.gt3GetDialogResult(true, result.toString()));
                    return;
                }
                mainHandler.post(() -> listener.gt3GetDialogResult(result.toString()));
                Map<String, String> form = new HashMap<>();
                for (Iterator<String> keys = result.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    form.put(key, result.getString(key));
                }
                if (secondFields != null) {
                    form.putAll(secondFields);
                }
                final String response = post(validateURL, form);
                mainHandler.post(() -> listener.gt3DialogSuccessResult(response));
            } catch (IOException | JSONException e) {
                mainHandler.post(() -> listener.gt3DialogOnError(String.valueOf(e.getMessage())));
            }
        }).start();
    }

    /** The app accepted the validate answer. */
    public void gt3TestFinish() {
        finished = true;
    }

    /** The app refused the validate answer. */
    public void gt3TestClose() {
        finished = true;
    }

    private static JSONObject answer(String challenge) throws JSONException {
        String validate = md5Hex(challenge);
        JSONObject result = new JSONObject();
        result.put("geetest_challenge", challenge);
        result.put("geetest_validate", validate);
        result.put("geetest_seccode", validate + "|jordan");
        return result;
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String get(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = open(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return read(connection);
    }

    private String post(String url, Map<String, String> form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return read(connection);
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws IOException {
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
