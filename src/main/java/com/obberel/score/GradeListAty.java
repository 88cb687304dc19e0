/*
 * Shows a paged list of GradeBean entries in a pull-to-refresh ZrcListView. A refresh requests the
 * first page from the api_user_credits resource URL, and a load-more requests the next_page_url
 * saved from the last successful response. Both HTTP callbacks post a Message to a handler on the
 * main thread, which updates dataEntity, the list's refresh and load-more state, and the adapter.
 * Page 1 replaces the collected rows, later pages append, and load-more stays on only while the
 * response names a next page.
 */
package com.obberel.score;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.score.adapter.GradeAdapter;
import com.obberel.score.bean.GradeBean;
import com.obberel.util.ResquestClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class GradeListAty extends BaseAty {
    private ImageView image_back;
    private TextView txt_clear;
    private ZrcListView listView;
    private GradeAdapter adapter;
    private GradeBean gradeBean;
    /**
     * Rows from all pages loaded so far; this one instance is given to the adapter and is only
     * cleared or appended to, never replaced.
     */
    private List<GradeBean.DataEntity> dataEntity = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run first, since initListView in processBiz configures the listView found
        // there and setListener attaches to those same views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_list_aty);
        initView();
        processBiz();
        setListener();
    }

    @Override
    protected void initView() {
        image_back = (ImageView) findViewById(R.id.image_back);
        txt_clear = (TextView) findViewById(R.id.txt_clear);
        listView = (ZrcListView) findViewById(R.id.listView);
    }

    @Override
    protected void processBiz() {
        initListView();
    }

    private void initListView() {
        // 设置下拉刷新的样式
        SimpleHeader header = new SimpleHeader(this);
        // Colours are ARGB ints; the leading ff alpha byte makes them fully opaque.
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);
        // 设置上拉刷新的样式
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);
        // 设置列表项出现动画
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
        // 设置适配器

        adapter = new GradeAdapter(GradeListAty.this, dataEntity);
        listView.setAdapter(adapter);
        listView.refresh();
    }

    private void loadData(String nextPageUrl) {
        // A null or empty nextPageUrl selects the first-page URL from resources, so loadData(null)
        // is a refresh and any non-empty value loads exactly that page.
        String url = getResources().getString(R.string.api_user_credits);
        if (!TextUtils.isEmpty(nextPageUrl)) {
            url = nextPageUrl;
        }
        ResquestClient.get(url,
                new JsonHttpResponseHandler() {
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        // A null response still sends a message, but with what left at 0, which
                        // handleMessage ignores. onFailure sends one without obj, shown as a failure.
                        Message msg = handler.obtainMessage();
                        if (response != null) {
                            msg.what = R.string.api_user_credits;
                            // Parsed here so the handler receives a typed GradeBean it can check
                            // with instanceof.
                            msg.obj = JSON.parseObject(response.toString(), GradeBean.class);
                        }
                        handler.sendMessage(msg); // 发送消息
                    }

                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        Message msg = handler.obtainMessage();
                        msg.what = R.string.api_user_credits;
                        handler.sendMessage(msg);
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.string.api_user_credits:
                    // 刷新成功
                    if (msg.obj != null && msg.obj instanceof GradeBean) {
                        gradeBean = (GradeBean) msg.obj;
                        listView.setRefreshSuccess("加载成功"); // 通知加载成功
                        // A missing or empty next_page_url marks the last page and turns load-more
                        // off; otherwise it is turned on so reaching the end of the list starts
                        // the next request.
                        if (TextUtils.isEmpty(gradeBean.getNext_page_url())) {
                            listView.stopLoadMore();
                        } else {
                            listView.startLoadMore(); // 开启LoadingMore功能
                        }

                        List<GradeBean.DataEntity> entityList = gradeBean.getData();
                        if (entityList != null && !entityList.isEmpty()) {
                            // Page 1 is a refresh, so earlier rows are cleared first; any other
                            // page is appended. Example: a refresh gives 10 rows and page 2 adds
                            // 10 more, leaving 20; a later refresh returning page 1 resets to that
                            // page's rows. A page with no rows changes nothing, even page 1.
                            if (gradeBean.getCurrent_page() == 1) {
                                dataEntity.clear();
                            }
                            dataEntity.addAll(entityList);
                        }
                        // dataEntity is initialised once and never reassigned, so only the
                        // emptiness check decides; the adapter is given the list only when it
                        // holds at least one row.
                        if (dataEntity != null && !dataEntity.isEmpty()) {
                            adapter.notify(dataEntity);
                        }
                    } else {
                        // 刷新失败
                        listView.setRefreshFail("加载失败");
                        // A failed page also ends a load-more in progress.
                        listView.stopLoadMore();
                    }
                    break;
            }
        }
    };

    @Override
    protected void setListener() {
        image_back.setOnClickListener(this);
        txt_clear.setOnClickListener(this);
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadData(null);
            }
        });
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Uses the next-page URL from the last successful response; gradeBean stays null
                // until a first page has arrived.
                loadData(gradeBean.getNext_page_url());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
        }
    }
}
