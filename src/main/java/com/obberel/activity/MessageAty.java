/*
 * Lists the user's messages in a ZrcListView with pull-to-refresh and load-more. Both gestures
 * call loadData. A refresh passes no URL, which loads the first page; load-more passes the
 * next_page_url of the last page kept in msgBean. The HTTP callbacks pass the parsed MsgBean, or
 * nothing on failure, through a Handler. The handler updates the list's state, replaces the rows
 * on page 1 or appends them on later pages, and redraws the adapter. setListener ends with
 * listView.refresh(), which starts the first load.
 */
package com.obberel.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.obberel.R;
import com.obberel.adapter.MsgAdapter;
import com.obberel.bean.MsgBean;
import com.obberel.util.ResquestClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * The user's messages, with pull-to-refresh and paged load-more.
 */
public class MessageAty extends BaseAty {
    private ImageView imgageBack;
    private ZrcListView listView;
    private MsgAdapter adapter;
    /**
     * The last page that loaded; its next_page_url decides whether load-more stays on and where it
     * continues. Null until the first successful load.
     */
    private MsgBean msgBean;
    /**
     * Backing list shared with the adapter; handleMessage clears and fills this same instance in
     * place.
     */
    private List<MsgBean.DataEntity> dataEntityList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_aty);
        initView();
        processBiz();
        setListener();
    }

    @Override
    protected void initView() {
        imgageBack = (ImageView) findViewById(R.id.imgage_back);
        listView = (ZrcListView) findViewById(R.id.listView);
    }

    @Override
    protected void processBiz() {
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        // The header and footer draw the refresh and load-more indicators; the colors are ARGB
        // ints.
        listView.setHeadable(header);
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
        adapter = new MsgAdapter(this, dataEntityList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        imgageBack.setOnClickListener(this);
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadData(null);
            }
        });
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Continues from the next page URL of the latest page received.
                loadData(msgBean.getNext_page_url());
            }
        });
        // Fires the refresh listener set just above, so the first page loads when the screen
        // opens; the listeners must be set before this call.
        listView.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgage_back:
                finish();
                break;
        }
    }

    /**
     * A null or empty nextPageUrl loads the first page; otherwise the server's next page URL.
     */
    private void loadData(String nextPageUrl) {
        String url = TextUtils.isEmpty(nextPageUrl) ? getResources().getString(R.string.api_user_messages) : nextPageUrl;
        ResquestClient.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Message msg = handler.obtainMessage();
                // The string resource id doubles as the message code that handleMessage checks.
                msg.what = R.string.api_user_messages;
                if (response != null) {
                    // A null response leaves obj null, which handleMessage treats as a failed
                    // load.
                    msg.obj = JSON.parseObject(response.toString(), MsgBean.class);
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // An empty message has no obj, so it takes the failure branch.
                handler.sendEmptyMessage(R.string.api_user_messages);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != R.string.api_user_messages) {
                return;
            }
            if (msg.obj instanceof MsgBean) {
                msgBean = (MsgBean) msg.obj;
                listView.setRefreshSuccess("加载成功");
                listView.setLoadMoreSuccess();
                // With no next page, load-more is stopped; otherwise it is started again for the
                // following page.
                if (TextUtils.isEmpty(msgBean.getNext_page_url())) {
                    listView.stopLoadMore();
                } else {
                    listView.startLoadMore();
                }
                // Page 1, or a page number of 0, replaces the rows; later pages append to them.
                // For example, a refresh that returns current_page 1 clears the old rows, while a
                // load-more that returns page 2 keeps them and adds its own.
                if (msgBean.getCurrent_page() <= 1) {
                    dataEntityList.clear();
                }
                if (msgBean.getData() != null) {
                    dataEntityList.addAll(msgBean.getData());
                }
                adapter.notify(dataEntityList);
            } else {
                // On failure the rows and msgBean stay as they were.
                listView.setRefreshFail("加载失败");
            }
        }
    };
}
