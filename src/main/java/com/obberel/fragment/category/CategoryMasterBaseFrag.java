/*
 * Lists masters by fetching the first page from R.string.api_index_hot, or a given next-page URL,
 * and parsing the JSON into a CraftmanBean for the base handler. Tapping a row or its image opens
 * PersonAty for the entry held in that view's tag.
 */
package com.obberel.fragment.category;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obberel.R;
import com.obberel.category.bean.CraftmanBean;
import com.obberel.person.PersonAty;
import com.obberel.util.ResquestClient;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONObject;

public class CategoryMasterBaseFrag extends CategoryBaseFrag {

    public static CategoryMasterBaseFrag newInstance() {
        return new CategoryMasterBaseFrag();
    }

    @Override
    protected void loadData(String url) {
        HashMap<String, String> datas = new HashMap<>();
        RequestParams params = new RequestParams(datas);
        // An empty url falls back to R.string.api_index_hot; otherwise the next page URL from the
        // last reply is requested as given.
        ResquestClient.get(TextUtils.isEmpty(url) ? getResources().getString(R.string.api_index_hot) : url, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Message msg = handler.obtainMessage();
                        // A null response still sends the message, but with the default what and
                        // no obj, so the base handler's switch does not match it.
                        if (response != null) {
                            // Here the reply key matches the endpoint, since this tab fetches
                            // api_index_hot itself.
                            msg.what = R.string.api_index_hot;
                            msg.obj = JSON.parseObject(response.toString(), CraftmanBean.class);
                        }
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // No obj, so the base handler ends the refresh or load as failed.
                        handler.sendEmptyMessage(R.string.api_index_hot);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Failures with a string body go through the JSON overload, so both
                        // failure paths send the same empty message.
                        onFailure(statusCode, headers, throwable, (JSONObject) null);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_url:
            case R.id.linear_item:
                // Relies on the clicked view's tag holding that row's DataEntity.
                CraftmanBean.DataEntity entity = (CraftmanBean.DataEntity) v.getTag();
                Intent intent = new Intent(getActivity(), PersonAty.class);
                Bundle bundle = new Bundle();
                // id and type become strings by joining them to ""; the name extra is this tab's
                // own label.
                bundle.putString("id", "" + entity.getId());
                bundle.putString("type", "" + entity.getType());
                bundle.putString("name", "藏品");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

}
