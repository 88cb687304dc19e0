/*
 * Lists a columnist's articles page by page in a pull-to-refresh ZrcListView. A refresh calls
 * loadData(null), which requests the first page, and load-more calls loadData with the
 * next_page_url from the last response. Each HTTP callback posts a SUCCESS message to handler. The
 * handler reports success or failure to the list, turns load-more on or off and merges the page
 * into dataEntityList, the one list the ColumnAdapter was built on. Tapping a row opens that
 * article by id through IntentTools.openRuter.
 */
package com.obberel.category;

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
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.category.adapter.ColumnAdapter;
import com.obberel.category.bean.ColumnBean;
import com.obberel.util.IntentTools;
import com.obberel.util.ResquestClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class CategoryColumnAty extends BaseAty {


    private String title;
    private ColumnAdapter columnAdapter;
    private ColumnBean columnBean;
    private String id;
    /**
     * This list is shared with columnAdapter from initListView onward. The handler only clears it
     * and appends to it, never replaces it, so the adapter keeps the same list object.
     */
    private List<ColumnBean.DataEntity> dataEntityList = new ArrayList<ColumnBean.DataEntity>();
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // SUCCESS is the only code ever posted, failures included. A missing or
                // non-ColumnBean obj is what marks a failure.
                case SUCCESS:
                    if (msg.obj != null && msg.obj instanceof ColumnBean) {
                        columnBean = (ColumnBean) msg.obj;
                        listview.setRefreshSuccess("加载成功"); // 通知加载成功
                        listview.setLoadMoreSuccess(); // 通知加载更多成功
                        // 判断是否有下一页
                        if (!TextUtils.isEmpty(columnBean.getNext_page_url())) {
                            listview.startLoadMore(); // 开启LoadingMore功能
                        } else {
                            listview.stopLoadMore(); // 停止加载
                        }

                        List<ColumnBean.DataEntity> entityList = columnBean.getData();
                        if (entityList != null && !entityList.isEmpty()) {
                            // For a non-empty page, page 1 replaces the rows and later pages
                            // append to them. For example, 10 rows on page 1 and then 10 on page 2
                            // leave 20.
                            if (columnBean.getCurrent_page() == 1) {
                                dataEntityList.clear();
                            }
                            dataEntityList.addAll(entityList);
                        }
                        // The adapter is told to update only when at least one row is held.
                        if (dataEntityList != null && !dataEntityList.isEmpty())
                            columnAdapter.notify(dataEntityList);
                    } else {
                        listview.setRefreshFail("加载失败");
                        listview.stopLoadMore();
                    }

                    break;

            }
        }

    };
    private ImageView imgageBack;
    private TextView txtTitle;
    private ZrcListView listview;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail_aty);
        fromIntent();
        initView();
        processBiz();
        setListener();
    }

    private void fromIntent() {
        title = getIntent().getExtras().getString("tile");
        id = getIntent().getExtras().getString("id");
    }

    @Override
    protected void initView() {
        imgageBack = (ImageView) findViewById(R.id.imgage_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        listview = (ZrcListView) findViewById(R.id.listview);
    }

    private void initListView() {
        // 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
        SimpleHeader header = new SimpleHeader(this);
        // Opaque ARGB colours for the pull-down header's text and circle; the footer below uses
        // the same circle colour.
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listview.setHeadable(header);
        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        listview.setFootable(footer);

        // 设置列表项出现动画（可选）
        listview.setItemAnimForTopIn(R.anim.topitem_in);
        listview.setItemAnimForBottomIn(R.anim.bottomitem_in);
        // The adapter receives dataEntityList itself, which the handler fills later.
        columnAdapter = new ColumnAdapter(this, dataEntityList);
        listview.setAdapter(columnAdapter);
        //显示下拉刷新
        listview.refresh(); // 主动下拉刷新
    }

    @Override
    protected void processBiz() {
        imgageBack.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title))
            txtTitle.setText(title);
        initListView();
    }

    @Override
    protected void setListener() {
        imgageBack.setOnClickListener(this);
        listview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                // Passing null makes loadData fall back to the first-page path.
                loadData(null);
            }
        });
        listview.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                // columnBean is already set by the time this runs, because load-more is started
                // only in the handler after a parsed page has been stored.
                loadData(columnBean.getNext_page_url());
            }
        });
        listview.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                Object obj = parent.getItemAtPosition(position);
                if (obj != null) {
                    ColumnBean.DataEntity dataEntity = (ColumnBean.DataEntity) obj;
                    // Passes an empty title, so only the article id is given to openRuter.
                    IntentTools.openRuter(CategoryColumnAty.this, "article", "", "" + dataEntity.getId());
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

            default:
                break;
        }
    }

    protected void loadData(String url) {
        Map<String, String> datas = new HashMap<String, String>();
        RequestParams params = new RequestParams(datas);
        // A null or empty url falls back to the first page; for example, id 7 gives
        // api/columnists/7/articles. Otherwise the server's next_page_url is requested exactly as
        // given.
        ResquestClient.get(TextUtils.isEmpty(url) ? "api/columnists/" + id + "/articles" : url, params, new JsonHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Message msg = handler.obtainMessage();
                if (response != null) {
                    msg.what = SUCCESS;
                    msg.obj = JSON.parseObject(response.toString(), ColumnBean.class);
                }
                handler.sendMessage(msg);
            }

            public void onSuccess(int statusCode, Header[] headers,
                                  JSONArray response) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // No obj, so the handler ends the refresh or load as failed.
                handler.sendEmptyMessage(SUCCESS);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The cast selects the JSONObject overload. A bare null would match both the
                // JSONObject and the JSONArray versions.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking under the name CategoryColumnAty, paired with the end call in
        // onPause.
        MobclickAgent.onPageStart("CategoryColumnAty");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CategoryColumnAty");
        MobclickAgent.onPause(this);
    }
}
