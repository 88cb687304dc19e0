/*
 * Fetches the "hot" shop list: loadData sends a GET with type=hot through ResquestClient, and the
 * callbacks post the result to the inherited handler, with a parsed ShopListBean in obj.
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

/**
 * Description:  推荐
 */
public class ShopHotFragment extends ShopBaseFragment{

    public static ShopHotFragment newInstance(){
        return new ShopHotFragment();
    }

    @Override
    protected void loadData(String url) {
        HashMap<String,String> datas = new HashMap<>();
        datas.put("type", "hot");
        RequestParams requestParams = new RequestParams(datas);
        // A null or empty url falls back to the api_tweet string resource; getResources needs the
        // fragment to be attached while this runs.
        ResquestClient.get(TextUtils.isEmpty(url)?getResources().getString(R.string.api_tweet):url, requestParams, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Message msg = handler.obtainMessage();
                // A null body leaves the obtained message at what 0 with a null obj, and it is
                // still sent.
                if (response !=null) {
                    msg.what = SUCCESS;
                    // The org.json object is turned back into text so fastjson can bind it onto
                    // ShopListBean.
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
