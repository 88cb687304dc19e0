/*
 * Gives each screen test a fresh ApiServer. It points the app's base URL and the HTTP proxy
 * properties at that server and clears the shared login state before every test. Helpers let a
 * test switch to a server that always fails, pump the main looper until replies arrive, sign in
 * directly, and query the server to check what a screen changed.
 */
package com.obberel;

import com.obberel.http.HttpRequest;
import com.obberel.util.GuideBean;
import com.obberel.util.ResquestClient;
import com.obberel.util.SharedTools;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.ApiServer;

/** Base of the tests that drive screens against the server stand-in, started afresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected ApiServer server;
    private HttpServer failing;

    @Before
    public void startServer() {
        // Port 0 lets the system choose a free port, which is read back through server.port().
        server = ApiServer.start(0);
        ResquestClient.BASE_URL = "http://127.0.0.1:" + server.port() + "/";
        // The JVM's http proxy properties send any plain http URL to the same server, not only
        // those built from BASE_URL.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // These static values outlive a test, so headers and GuideBean fields left by an earlier
        // test are reset here.
        HttpRequest.removeHeader();
        GuideBean.code = null;
        GuideBean.delete = false;
        GuideBean.from = false;
    }

    @After
    public void stopServer() {
        server.stop();
        if (failing != null) {
            failing.stop(0);
        }
    }

    /** Points the app at a server that answers every request with a server error (500). */
    protected void serverFails() throws Exception {
        // The failing server is created once per test and reused on later calls; stopServer shuts
        // it down.
        if (failing == null) {
            failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            failing.createContext("/", ex -> {
                byte[] body = "{\"message\":\"Server Error\"}".getBytes("UTF-8");
                ex.sendResponseHeaders(500, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
            failing.start();
        }
        // Only BASE_URL moves; the proxy properties still point at the regular server.
        ResquestClient.BASE_URL = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
    }

    /** Runs the main looper until the condition holds (replies arrive on loopj's threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        // Fifteen seconds of wall time, because replies come from other threads rather than from
        // the looper's clock.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                Thread.sleep(50);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets pending replies arrive for a while when there is nothing to wait for. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        // A last idle runs anything posted just before the deadline.
        ShadowLooper.idleMainLooper();
    }

    /** Signs in through the server and stores the session keys as LoginAty does. */
    protected JSONObject login(String phone, String password) throws Exception {
        // Password grant with fixed client_id and client_secret. Only the password is URL-encoded,
        // so the phone is expected to be plain digits.
        JSONObject token = call("POST", "api/oauth/access_token", "grant_type=password&username=" + phone
                + "&password=" + URLEncoder.encode(password, "UTF-8") + "&client_id=x&client_secret=x", null);
        SharedTools.setString("access_token", token.getString("access_token"));
        SharedTools.setString("token_type", token.getString("token_type"));
        JSONObject user = call("GET", "api/user", null, token.getString("token_type") + " " + token.getString("access_token"))
                .getJSONObject("user");
        SharedTools.setString("name", user.optString("name"));
        SharedTools.setString("id", String.valueOf(user.getInt("id")));
        SharedTools.setString("mobile", user.optString("mobile"));
        SharedTools.setString("username", user.optString("name"));
        // The app's cached headers are dropped after the keys change, as in the reset before each
        // test.
        HttpRequest.removeHeader();
        return user;
    }

    /** A direct call to the server, to check what a screen did there. */
    protected JSONObject call(String verb, String path, String form, String auth) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ResquestClient.BASE_URL + path).openConnection();
        c.setRequestMethod(verb);
        c.setRequestProperty("Accept", "application/vnd.obberel.v1+json");
        if (auth != null) {
            c.setRequestProperty("Authorization", auth);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        // Statuses of 400 and up are read from the error stream, so an error reply still parses as
        // JSON instead of throwing.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        // The \A delimiter makes next() return the whole body as one token.
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        return new JSONObject(text);
    }
}
