package com.obberel.util;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

/**
 * One request for RequestDataUtils: the api resource (its path string, and the what of the
 * answer's Message), the parameters and the handler that gets the answer.
 */
public class RequestBaseBean {

    public Context context;
    public int apiRes;
    public HashMap<String, String> params;
    public Handler handler;
    /**
     * Shows the progress dialog while the request runs (the default).
     */
    public boolean isShowDialog = true;
    /**
     * true = GET (the default), false = POST.
     */
    public boolean method = true;
    /**
     * When not empty, "/" + id is put after the resource's path.
     */
    public String id;

    public RequestBaseBean(Context context, int apiRes, HashMap<String, String> params, Handler handler) {
        this.context = context;
        this.apiRes = apiRes;
        this.params = params;
        this.handler = handler;
    }

    public RequestBaseBean(Context context, int apiRes, HashMap<String, String> params, Handler handler,
                           boolean isShowDialog) {
        this(context, apiRes, params, handler);
        this.isShowDialog = isShowDialog;
    }
}
