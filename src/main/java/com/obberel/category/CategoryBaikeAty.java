/*
 * Shows one category: it reads a title and id from the launching intent, fetches that category
 * from the server and fills a list with its related items under a header card. onCreate runs
 * fromIntent, initView, processBiz and setListener in that order, and processBiz starts loadData,
 * which shows a progress dialog and issues an HTTP GET. The HTTP callbacks only post Messages to
 * handler. Its handleMessage dismisses the dialog, stores the parsed CategoryBaikeBean in a field,
 * builds the header from it and attaches the adapter. Tapping the header image opens BaikeAty for
 * the category, and tapping a row opens that item through IntentTools.openRuter.
 */
package com.obberel.category;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.baike.BaikeAty;
import com.obberel.bean.RelateItemsEntity;
import com.obberel.category.adapter.CategoryBaikeAdapter;
import com.obberel.category.bean.CategoryBaikeBean;
import com.obberel.util.DialogUtil;
import com.obberel.util.IntentTools;
import com.obberel.util.MyApplication;
import com.obberel.util.ResquestClient;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryBaikeAty extends BaseAty {


    private String title;
    private CategoryBaikeAdapter adapter;
    private CategoryBaikeBean categoryBaikeBean;
    private String id;

    /**
     * The Handler is created in a field initializer, so the no-argument Handler binds to the
     * looper of the thread that constructs the activity. The view changes in handleMessage run on
     * that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The string resource id used to build the URL also serves as the message code for
                // a parsed response.
                case R.string.api_category:
                    DialogUtil.progressDialogDismiss();
                    if (msg.obj != null && msg.obj instanceof CategoryBaikeBean) {
                        categoryBaikeBean = (CategoryBaikeBean) msg.obj;
                        //加载话题顶部
                        listviewTopAD(categoryBaikeBean.getCategory());
                        // When there are no related items no adapter is set, so the list shows
                        // only the header.
                        if (categoryBaikeBean.getRelateItems() != null && !categoryBaikeBean.getRelateItems().isEmpty()) {
                            adapter = new CategoryBaikeAdapter(CategoryBaikeAty.this, categoryBaikeBean.getRelateItems());
                            listview.setAdapter(adapter);
                        }
                    }
                    break;

                // A failure only closes the dialog. The list stays empty and no header is added.
                case ERROE:
                    DialogUtil.progressDialogDismiss();
                    break;
            }
        }

    };
    private ImageView imgageBack;
    private TextView txtTitle;
    private ListView listview;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list_aty);
        fromIntent();
        initView();
        processBiz();
        setListener();
    }

    private void fromIntent() {
        // Both extras are needed, because getExtras() returns null when the intent carries none.
        // The key spelled tile is the same one the header click writes when it opens BaikeAty.
        title = getIntent().getExtras().getString("tile");
        id = getIntent().getExtras().getString("id");
    }

    @Override
    protected void initView() {
        imgageBack = (ImageView) findViewById(R.id.imgage_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        listview = (ListView) findViewById(R.id.listview);

    }

    @Override
    protected void processBiz() {
        imgageBack.setVisibility(View.VISIBLE);
        // An empty or missing title leaves the layout's default text in place.
        if (!TextUtils.isEmpty(title))
            txtTitle.setText(title);
        loadData();
    }

    private void listviewTopAD(CategoryBaikeBean.CategoryEntity categoryEntity) {
        //去除重复加载
        if (listview.getHeaderViewsCount() <= 1) {
            LinearLayout rlAdv = (LinearLayout) getLayoutInflater().inflate(R.layout.category_title, null);
            ImageView imageAd = (ImageView) rlAdv.findViewById(R.id.image_ad);
            TextView txtName = (TextView) rlAdv.findViewById(R.id.txt_name);
            TextView txtTag = (TextView) rlAdv.findViewById(R.id.txt_tag);
            TextView txtCount = (TextView) rlAdv.findViewById(R.id.txt_count);
            // Reads from the categoryBaikeBean field, not from the parameter, so the handler must
            // assign that field before calling here. getBaike() and getPrimary_image() must also
            // return non-null values.
            txtName.setText(categoryBaikeBean.getCategory().getName());
            txtTag.setText(categoryBaikeBean.getCategory().getBaike().getName());
            // Prefixing an empty string turns the read count into text. Passing the bare int to
            // setText would make it be taken as a resource id.
            txtCount.setText("" + categoryBaikeBean.getCategory().getBaike().getRead());
            imageAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //带参数,打开对应百科
                    Intent intent = new Intent(CategoryBaikeAty.this, BaikeAty.class);
                    Bundle bundle = new Bundle();
                    // Writes the same keys that fromIntent reads here, both as strings.
                    bundle.putString("tile", "" + categoryBaikeBean.getCategory().getName());
                    bundle.putString("id", "" + categoryBaikeBean.getCategory().getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            ImageLoader.getInstance().displayImage(categoryBaikeBean.getCategory().getPrimary_image().getSrcurl(), imageAd, ((MyApplication) getApplication()).getOptions680());
            // Added before the handler calls setAdapter, which is the order older ListView
            // versions require. Passing false for isSelectable keeps the header out of item
            // clicks.
            listview.addHeaderView(rlAdv, null, false);
        }
    }

    @Override
    protected void setListener() {
        imgageBack.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // getItemAtPosition goes through the list's wrapped adapter, which counts the
                // header, so with one header position 1 yields the adapter's first item. The cast
                // assumes every row is a RelateItemsEntity.
                Object obj = parent.getItemAtPosition(position);
                if (obj != null) {
                    RelateItemsEntity entity = (RelateItemsEntity) obj;
                    IntentTools.openRuter(CategoryBaikeAty.this, "article", entity.getTitle(), "" + entity.getObject_id());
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

    protected void loadData() {
        // The dialog stays up until the handler receives either the parsed response or ERROE.
        DialogUtil.progressDialogShow(this, getResources().getString(R.string.downloading));
        Map<String, String> datas = new HashMap<String, String>();
        RequestParams params = new RequestParams(datas);
        // The path is the api_category string resource, then a slash, then the id; for example, id
        // 12 gives <api_category>/12.
        String requestUrl = getResources().getString(R.string.api_category) + "/" + id;
        ResquestClient.get(requestUrl, params, new JsonHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Message msg = handler.obtainMessage();
                if (response != null) {
                    msg.what = R.string.api_category;
                    // fastjson maps the JSON object onto CategoryBaikeBean inside the callback,
                    // and only the finished bean is handed to the handler.
                    msg.obj = JSON.parseObject(response.toString(), CategoryBaikeBean.class);
                }
                handler.sendMessage(msg);
            }

            public void onSuccess(int statusCode, Header[] headers,
                                  JSONArray response) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // close the progress dialog when the request fails
                Message msg = handler.obtainMessage();
                msg.what = ERROE;
                handler.sendMessage(msg);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired Umeng page start/end calls in onResume and onPause report time spent on this
        // screen under the name CategoryBaikeAty.
        MobclickAgent.onPageStart("CategoryBaikeAty");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CategoryBaikeAty");
        MobclickAgent.onPause(this);
    }
}
