/*
 * Fetches the "all" shop list for the list screen inherited from ShopBaseFragment. loadData sends
 * type=all to the given url, or to the api_tweet resource when the url is empty, parses the JSON
 * reply into a ShopListBean and posts it to the inherited handler, which decides how results reach
 * the list.
 */
package com.obberel.fragment.shop;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obberel.R;
import com.obberel.shop.bean.ShopListBean;
import com.obberel.util.ResquestClient;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONObject;

public class ShopAllFragment extends ShopBaseFragment {
    public static ShopAllFragment newInstance() {
        return new ShopAllFragment();
    }

    @Override
    protected void loadData(String url) {
        HashMap<String, String> datas = new HashMap<String, String>();
        // Sent on every request, first page or later, so paging urls are also queried with
        // type=all.
        datas.put("type", "all");
        RequestParams params = new RequestParams(datas);
        ResquestClient.get(TextUtils.isEmpty(url) ? getResources().getString(R.string.api_tweet) : url,
                params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // With a null response, what stays 0, so the message is not treated as a
                        // SUCCESS data result.
                        Message msg = handler.obtainMessage();
                        if (response != null) {
                            msg.what = SUCCESS;
                            // fastjson maps the reply's fields onto ShopListBean by name; the bean
                            // travels in obj for the handler to cast.
                            msg.obj = JSON.parseObject(response.toString(), ShopListBean.class);
                        }
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // No page: case SUCCESS marks the load as failed.
                        handler.sendEmptyMessage(SUCCESS);
                    }
                });
    }
}
