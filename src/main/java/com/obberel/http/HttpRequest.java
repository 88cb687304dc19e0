package com.obberel.http;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obberel.util.DeviceUtil;
import com.obberel.util.SharedTools;

/**
 * 网络请求类
 */
public class HttpRequest {
    /**
     * A single client shared by the whole app. Headers set here apply to every request sent
     * through the static methods below. Content-Type is not one of them: each body sets its own
     * (form or multipart).
     */
    public static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    static {
    	asyncHttpClient.setTimeout(30 * 1000);
        asyncHttpClient.setUserAgent("Mozilla/5.0 (Linux; u; Android 4.1.2; zh-cn; Mi-one plus Build/jzo54k) AppleWebkit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30 ObberelApp/1.0");
        asyncHttpClient.addHeader("Accept", "application/vnd.obberel.v1+json");
        asyncHttpClient.addHeader("Device", DeviceUtil.device());
    }
    
    /**
     * True once Authorization has been added. Later calls skip re-adding it until removeHeader
     * clears the flag.
     */
    public static boolean isHeader;
    public static void addHeader(){
    	asyncHttpClient.addHeader("Accept", "application/vnd.obberel.v1+json");
        asyncHttpClient.addHeader("Device", DeviceUtil.device());
        
        // Authorization is added only when both access_token and token_type are stored and
        // non-empty. It is sent as "token_type access_token".
        if (!isHeader && !TextUtils.isEmpty(SharedTools.getString("access_token", ""))
        		&& !TextUtils.isEmpty(SharedTools.getString("token_type", "")) ) {
        	isHeader = true;
        	asyncHttpClient.addHeader("Authorization", SharedTools.getString("token_type", "") 
        			+" "+SharedTools.getString("access_token", ""));
        }
    }
    
    /**
     * This drops every header, including Accept and Device. The next addHeader call
     * restores them and re-reads the stored token.
     */
    public static void removeHeader(){
    	asyncHttpClient.removeAllHeaders();
    	isHeader = false;
    }
    
    /**
     * Each verb refreshes the headers first, so a token stored after startup is picked up by the
     * next request.
     */
    public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
    	addHeader();
    	asyncHttpClient.get(url, params, handler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
    	addHeader();
    	asyncHttpClient.post(url, params, handler);
    }
    
    public static void delete(String url, RequestParams params, AsyncHttpResponseHandler handler) {
    	addHeader();
    	asyncHttpClient.delete(url, params, handler);
    }
    
    public static void put(String url, RequestParams params, AsyncHttpResponseHandler handler) {
    	addHeader();
    	asyncHttpClient.put(url, params, handler);
    }
    
}
