/*
 * Lists flash-sale campaigns in a pull-to-refresh ZrcListView with paging, and opens FlashListAty
 * for a tapped campaign. processBiz sets the title and calls initListView. A refresh, whether
 * started by refresh() there or by a pull, calls loadData(null), which fetches the first page of
 * the campaigns endpoint. Every response reaches handler as a SUCCESS message. A parsed bean
 * updates the shared dataEntity list the adapter was built on, and its next_page_url decides
 * whether load-more stays enabled and which URL the next load-more requests. A message without a
 * bean marks the refresh as failed.
 */
package com.obberel.flash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.activity.MainAty;
import com.obberel.flash.adapter.FlashSpecialAdapter;
import com.obberel.flash.bean.FlashSpecialBean;
import com.obberel.util.ResquestClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * <p>
 * 闪购列表界面
 * </p>
 *
 *
 */
public class FlashSpecialAty extends BaseAty {

    private ImageView imgage_back;
    private TextView txtTitle;
    private ZrcListView listview;
    /**
     * Backing list passed to the adapter. It is cleared on a first page and appended to on later
     * pages, so it holds the loaded pages in order.
     */
    private List<FlashSpecialBean.DataEntity> dataEntity = new ArrayList<>();
    private FlashSpecialAdapter adapter;
    private String title;
    /**
     * Most recent page. Its next_page_url is read when load-more starts.
     */
    private FlashSpecialBean flashSpecialBean;
    /**
     * Origin extra; "NOTIFYCATION" sends back navigation to MainAty.
     */
    private String from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_special_aty);
        formIntent();
        initView();
        processBiz();
        setListener();
    }

    /**
     * Extras are optional here. With no bundle, title and from stay null, which keeps the layout's
     * title and normal back behaviour.
     */
    private void formIntent() {
        if (getIntent().getExtras() != null) {
            this.title = getIntent().getExtras().getString("tile");
            this.from = getIntent().getExtras().getString("from");
        }

    }

    @Override
    protected void initView() {
        listview = (ZrcListView) findViewById(R.id.listview);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        imgage_back = (ImageView) findViewById(R.id.imgage_back);
    }

    /**
     * The header and footer supply the refresh and load-more indicators. The adapter is built on
     * dataEntity, the list the handler later fills.
     */
    private void initListView() {
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listview.setHeadable(header);
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        listview.setFootable(footer);
        listview.setItemAnimForTopIn(R.anim.topitem_in);
        listview.setItemAnimForBottomIn(R.anim.bottomitem_in);
        adapter = new FlashSpecialAdapter(FlashSpecialAty.this, dataEntity);
        listview.setAdapter(adapter);
        // This starts a refresh without a user pull, and it reaches loadData(null) through the
        // refresh listener.
        listview.refresh(); // 主动刷新
    }


    @Override
    protected void processBiz() {
        imgage_back.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            txtTitle.setText(title);
        }
        initListView();
    }


    /**
     * A null or empty url means the first page, taken from the campaigns resource. Load-more
     * passes the server-supplied next_page_url instead.
     */
    protected void loadData(String url) {
        HashMap<String, String> datas = new HashMap<>();
        RequestParams params = new RequestParams(datas);
        if (TextUtils.isEmpty(url)) {
            url = this.getResources().getString(R.string.api_flashsale_campaigns);
        }
        ResquestClient.get(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Message msg = handler.obtainMessage();
                if (response != null) {
                    // SUCCESS is the only code the handler acts on.
                    msg.what = SUCCESS;
                    msg.obj = JSON.parseObject(response.toString(), FlashSpecialBean.class);
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                // A failure is sent as SUCCESS with no object, and handler treats that as a failed
                // refresh.
                handler.sendEmptyMessage(SUCCESS);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS: {
                    if (msg.obj != null && msg.obj instanceof FlashSpecialBean) {
                        flashSpecialBean = (FlashSpecialBean) msg.obj;
                        // One handler serves both refresh and load-more, so both indicators are
                        // settled for every parsed page.
                        listview.setRefreshSuccess("加载成功"); // 通知加载成功
                        listview.setLoadMoreSuccess();
                        // An empty next_page_url marks the last page, and load-more is turned off
                        // until a later page supplies a link again.
                        if (!TextUtils.isEmpty(flashSpecialBean.getNext_page_url())) {
                            listview.startLoadMore(); // 启动加载更多
                        } else {
                            listview.stopLoadMore(); // 禁止加载更多
                        }

                        List<FlashSpecialBean.DataEntity> entityList = flashSpecialBean.getData();
                        if (entityList != null && !entityList.isEmpty()) {
                            // For example, page 1 with 10 items replaces the list, and page 2 with
                            // 10 more gives 20. A page with no items changes nothing, even when it
                            // is page 1.
                            if (flashSpecialBean.getCurrent_page() == 1) {//加载第一页，清掉全部
                                dataEntity.clear();
                            }
                            dataEntity.addAll(entityList);
                        }
                        // The adapter is notified only with a non-empty list, so an empty first
                        // result leaves the rows it already shows.
                        if (dataEntity != null && !dataEntity.isEmpty()) {
                            adapter.notify(dataEntity);
                        }
                    } else {
                        // A message without a parsed bean, such as one from a failed request, is
                        // shown as a failed refresh and ends a load-more.
                        listview.setRefreshFail("加载失败");
                        listview.stopLoadMore();
                    }

                }
                break;
            }
        }
    };

    @Override
    protected void setListener() {
        imgage_back.setOnClickListener(this);

        listview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Pull-to-refresh always restarts from the first page.
                loadData(null);
            }
        });
        listview.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Load-more follows the next link of the most recent page.
                loadData(flashSpecialBean.getNext_page_url());
            }
        });
        listview.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {

                Object object = parent.getItemAtPosition(position);
                // A null item is ignored. Otherwise the campaign's name and id go under "tile" and
                // "id", the keys FlashListAty reads. The local dataEntity below shadows the field
                // of the same name.
                if (object != null) {
                    FlashSpecialBean.DataEntity dataEntity = (FlashSpecialBean.DataEntity) object;
                    Intent intent = new Intent(FlashSpecialAty.this, FlashListAty.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tile", dataEntity.getName());
                    bundle.putString("id", dataEntity.getId() + "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgage_back:
                finish();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Same as FlashListAty: the screen finishes, and a "NOTIFYCATION" origin also reopens
        // MainAty with page 1 and CLEAR_TOP.
        super.onBackPressed();
        if (!TextUtils.isEmpty(from) && "NOTIFYCATION".equals(from)) {
            Intent intent = new Intent(this, MainAty.class);
            intent.putExtra("selectpage", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only page start and end are recorded here, keyed by this activity's name.
        MobclickAgent.onPageStart("FlashSpecialAty");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FlashSpecialAty");
    }
}
