/*
 * Checks what ResquestClient sends on the wire: the URL of each call, whether relative paths get
 * BASE_URL, the Content-Type of forms and files, and the Authorization and Accept headers. Before
 * each test a local HttpServer starts, records each request into seen and types, and answers 200
 * with "{}"; BASE_URL is pointed at it under "/base/". received(n) waits until n requests have
 * arrived and returns the nth record.
 */
package com.obberel.util;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obberel.ServerTest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cz.msebera.android.httpclient.Header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What reaches the server from ResquestClient: the URL each call goes to and the Authorization it carries. */
public class ResquestClientTest extends ServerTest {

    private HttpServer recorder;
    /** "VERB /path?query | Authorization | Accept" of each request, in order. */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
    /** The Content-Type of each request, in order. */
    private final List<String> types = Collections.synchronizedList(new ArrayList<String>());
    private String host;

    @Before
    public void startRecorder() throws Exception {
        // Port 0 lets the system pick a free port, read back when host is built.
        recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context at "/" takes every path, so relative and absolute URLs both reach the
        // recorder.
        recorder.createContext("/", (HttpExchange ex) -> {
            // types is added to before seen, so once received(n) sees n entries, types also holds
            // n.
            types.add(ex.getRequestHeaders().getFirst("Content-Type"));
            seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " | "
                    + ex.getRequestHeaders().getFirst("Authorization") + " | " + ex.getRequestHeaders().getFirst("Accept"));
            byte[] body = "{}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        recorder.start();
        host = "http://127.0.0.1:" + recorder.getAddress().getPort();
        // BASE_URL is static, so each test sets it to this run's port; the "/base/" prefix shows
        // whether a relative path got the base.
        ResquestClient.BASE_URL = host + "/base/";
    }

    @After
    public void stopRecorder() {
        // Stops at once, freeing the port for the next test.
        recorder.stop(0);
    }

    /**
     * Replies are ignored; the tests only read what the server recorded.
     */
    private static final TextHttpResponseHandler IGNORE = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        }
    };

    /** The last request the server got, once it has got n of them. */
    private String received(final int n) {
        waitFor(() -> seen.size() >= n);
        return seen.get(n - 1);
    }

    @Test
    public void relativePathsGoToBaseUrlAndAbsoluteUrlsAreKept() {
        RequestParams page = new RequestParams("page", "2");
        ResquestClient.get("api/tweets", page, IGNORE);
        // Splitting on " |" keeps only "VERB /path?query" from the record.
        assertEquals("GET /base/api/tweets?page=2", received(1).split(" \\|")[0]);
        ResquestClient.get("api/home", IGNORE);
        assertEquals("GET /base/api/home", received(2).split(" \\|")[0]);
        ResquestClient.post("api/favorites", new RequestParams("id", "101"), IGNORE);
        assertEquals("POST /base/api/favorites", received(3).split(" \\|")[0]);
        ResquestClient.put("api/user/delivery-address/1401", new RequestParams("status", "1"), IGNORE);
        assertEquals("PUT /base/api/user/delivery-address/1401", received(4).split(" \\|")[0]);
        // With null params a DELETE carries no query string.
        ResquestClient.delete("api/favorites/1201", null, IGNORE);
        assertEquals("DELETE /base/api/favorites/1201", received(5).split(" \\|")[0]);

        // a server's next_page_url, and a path the caller already put BASE_URL before
        ResquestClient.get(host + "/other/api/tweets?page=3", IGNORE);
        // An absolute URL goes out unchanged, here to /other rather than /base.
        assertEquals("GET /other/api/tweets?page=3", received(6).split(" \\|")[0]);
        ResquestClient.get(ResquestClient.BASE_URL + "api/waterfalls", new RequestParams("page", "3"), IGNORE);
        // A URL already starting with BASE_URL is not prefixed a second time, and params are still
        // added as the query.
        assertEquals("GET /base/api/waterfalls?page=3", received(7).split(" \\|")[0]);
    }

    @Test
    public void aFormIsPostedUrlEncodedAndAFileAsMultipart() throws Exception {
        ResquestClient.post("api/favorites", new RequestParams("id", "101"), IGNORE);
        received(1);
        // Plain params go out as a url-encoded form.
        assertTrue(types.get(0).startsWith("application/x-www-form-urlencoded"));
        RequestParams upload = new RequestParams("id", "101");
        // Adding a File, here an empty temp file, switches the body to multipart with a boundary.
        upload.put("file", File.createTempFile("photo", ".jpg"));
        ResquestClient.post("api/upload", upload, IGNORE);
        received(2);
        assertTrue(types.get(1).startsWith("multipart/form-data; boundary="));
    }

    @Test
    public void authorizationIsSentOnceATokenIsStoredAndNotAfterLogout() {
        ResquestClient.get("api/home", IGNORE);
        // With no stored token no Authorization header is sent, while Accept always names the
        // versioned JSON type.
        assertEquals("GET /base/api/home | null | application/vnd.obberel.v1+json", received(1));

        SharedTools.setString("access_token", "tok123");
        SharedTools.setString("token_type", "Bearer");
        ResquestClient.get("api/user", IGNORE);
        // Authorization is token_type, a space and access_token, on GET and POST alike.
        assertEquals("GET /base/api/user | Bearer tok123 | application/vnd.obberel.v1+json", received(2));
        ResquestClient.post("api/favorites", new RequestParams("id", "101"), IGNORE);
        assertEquals("POST /base/api/favorites | Bearer tok123 | application/vnd.obberel.v1+json", received(3));

        // logout as AccountAty does it: the stored keys emptied, then removeHeader()
        SharedTools.setString("access_token", "");
        SharedTools.setString("token_type", "");
        // Emptying the stored keys alone is not enough here; removeHeader() is what stops the
        // header on the next request.
        ResquestClient.removeHeader();
        ResquestClient.get("api/home", IGNORE);
        assertEquals("GET /base/api/home | null | application/vnd.obberel.v1+json", received(4));
    }
}
