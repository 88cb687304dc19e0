package com.obberel.util;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obberel.R;
import com.obberel.bean.ErrorBean;
import com.obberel.home.bean.HomeBean;
import com.obberel.login.bean.LoginBean;
import com.obberel.login.bean.ResBean;

import cz.msebera.android.httpclient.Header;

/**
 * Sends a RequestBaseBean's request and hands the answer to its handler as a Message whose what
 * is the api resource id and whose obj is the reply parsed into the bean that resource returns
 * (a 4xx reply becomes an ErrorBean; no usable reply gives null).
 */
public class RequestDataUtils {

    private static RequestDataUtils instance;

    public static RequestDataUtils getInatance() {
        if (instance == null) {
            instance = new RequestDataUtils();
        }
        return instance;
    }

    /**
     * The bean each resource's reply is read into; the reply text for the others.
     */
    private static Object parse(int apiRes, String response) {
        switch (apiRes) {
            case R.string.oauth_access_token_code:
                return JSON.parseObject(response, LoginBean.class);
            case R.string.oauth_register_code:
                return JSON.parseObject(response, ResBean.class);
            case R.string.api_home:
                return JSON.parseObject(response, HomeBean.class);
            default:
                return response;
        }
    }

    public void requestData(final RequestBaseBean bean) {
        String url = bean.context.getString(bean.apiRes);
        if (!TextUtils.isEmpty(bean.id)) {
            url = url + "/" + bean.id;
        }
        if (bean.isShowDialog) {
            DialogUtil.progressDialogShow(bean.context, bean.context.getString(R.string.downloading));
        }
        TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Object obj = null;
                try {
                    obj = parse(bean.apiRes, responseString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                send(bean, obj);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Object obj = null;
                if (statusCode >= 400 && statusCode < 500 && !TextUtils.isEmpty(responseString)) {
                    try {
                        obj = JSON.parseObject(responseString, ErrorBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                send(bean, obj);
            }
        };
        RequestParams params = new RequestParams(bean.params);
        if (bean.method) {
            ResquestClient.get(url, params, responseHandler);
        } else {
            ResquestClient.post(url, params, responseHandler);
        }
    }

    private void send(RequestBaseBean bean, Object obj) {
        if (bean.isShowDialog) {
            DialogUtil.progressDialogDismiss();
        }
        Message msg = bean.handler.obtainMessage();
        msg.what = bean.apiRes;
        msg.obj = obj;
        bean.handler.sendMessage(msg);
    }
}
