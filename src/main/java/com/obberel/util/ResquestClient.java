package com.obberel.util;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obberel.http.HttpRequest;

import java.util.HashMap;

/**
 * The app's calls to its server. Every verb goes through HttpRequest, so there is one client and
 * one set of headers: removeHeader() drops the token for every caller.
 */
public class ResquestClient {

    /**
     * The server's address, ending in "/". Set from R.string.base_url in MyApplication.onCreate.
     */
    public static String BASE_URL;

    /**
     * A path relative to the server gets BASE_URL in front; an absolute URL (a server's
     * next_page_url, or BASE_URL + path) is used as it is.
     */
    private static String getAbsoluteUrl(String url) {
        if (url.startsWith("http")) {
            return url;
        }
        return BASE_URL + url;
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        HttpRequest.get(getAbsoluteUrl(url), params, handler);
    }

    public static void get(String url, AsyncHttpResponseHandler handler) {
        HttpRequest.get(getAbsoluteUrl(url), null, handler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        HttpRequest.post(getAbsoluteUrl(url), params, handler);
    }

    public static void put(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        HttpRequest.put(getAbsoluteUrl(url), params, handler);
    }

    public static void delete(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        HttpRequest.delete(getAbsoluteUrl(url), params, handler);
    }

    /**
     * A new map holding the app's client credentials, for the oauth calls to add to.
     */
    public static HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        return params;
    }

    /**
     * Drops the stored Authorization (and the other headers, which the next request restores).
     */
    public static void removeHeader() {
        HttpRequest.removeHeader();
    }
}
