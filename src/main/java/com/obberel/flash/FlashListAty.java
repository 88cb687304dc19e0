/*
 * Shows the items of one flash-sale campaign in a grid and opens a detail screen for a tapped
 * item. onCreate reads the title, campaign id and origin from the launching intent, binds the
 * views, sets the title and starts loadData, then wires the listeners. loadData shows a progress
 * dialog and fetches the items endpoint with the id appended. Each response callback turns its
 * result into a Message for handler, which dismisses the dialog and, when the parsed bean has
 * items, puts a new FlashListAdapter on the grid. Back navigation goes to MainAty when the screen
 * was opened with from set to "NOTIFYCATION".
 */
package com.obberel.flash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.activity.MainAty;
import com.obberel.flash.adapter.FlashListAdapter;
import com.obberel.flash.bean.FlashListBean;
import com.obberel.util.DialogUtil;
import com.obberel.util.ResquestClient;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * 闪购列表界面
 * </p>
 *
 *
 */
public class FlashListAty extends BaseAty {


    private ImageView imgageBack;
    private TextView txtTitle;
    /**
     * Campaign name from the "tile" extra; it replaces the layout's title only when non-empty.
     */
    private String title;
    /**
     * Campaign id from the "id" extra, appended as-is to the request URL in loadData.
     */
    private String id;
    /**
     * Origin marker from the "from" extra; only the value "NOTIFYCATION" changes what back does.
     */
    private String from;
    private GridView gridview;
    private FlashListAdapter adapter;
    /**
     * Last bean delivered to handler, replaced on each successful load.
     */
    private FlashListBean flashListBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_list_aty);
        fromIntent();
        initView();
        processBiz();
        setListener();
    }

    /**
     * The title key is "tile", the same key FlashSpecialAty puts in its bundle. This must run
     * before processBiz, which reads title and id.
     */
    private void fromIntent() {
        this.title = getIntent().getExtras().getString("tile");
        this.id = getIntent().getExtras().getString("id");
        this.from = getIntent().getExtras().getString("from");
    }

    @Override
    protected void initView() {
        this.imgageBack = (ImageView) findViewById(R.id.imgage_back);
        this.txtTitle = (TextView) findViewById(R.id.txt_title);
        this.gridview = (GridView) findViewById(R.id.gridview);
    }

    @Override
    protected void processBiz() {
        imgageBack.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            txtTitle.setText(title);
        }
        // Loading starts only here, once per creation; the grid stays empty until handler receives
        // a result.
        loadData();
    }

    @Override
    protected void setListener() {
        imgageBack.setOnClickListener(this);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is the FlashSaleItemsEntity supplied by the adapter. Its name and id
                // are forwarded under the same "tile" and "id" keys this screen reads, with the id
                // turned into a string by concatenation.
                Object object = parent.getItemAtPosition(position);
                FlashListBean.FlashSaleItemsEntity flashData = (FlashListBean.FlashSaleItemsEntity) object;
                Intent intent = new Intent(FlashListAty.this, FlashDetailAty.class);
                Bundle bundle = new Bundle();
                bundle.putString("tile", flashData.getName());
                bundle.putString("id", flashData.getId() + "");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Only the back arrow registers this listener, so no other id reaches this switch.
            case R.id.imgage_back:
                finish();
                break;
        }
    }


    protected void loadData() {
        // The dialog shown here is dismissed in handler under both message codes.
        DialogUtil.progressDialogShow(this, this.getResources().getString(R.string.downloading));
        HashMap<String, String> datas = new HashMap<>();
        RequestParams params = new RequestParams(datas);
        // The id is concatenated straight onto the endpoint text, e.g. an id of "42" gives the
        // endpoint string followed by 42, so the resource must end where the id belongs.
        String requestUrl = this.getResources().getString(R.string.api_flashsale_campaign_items) + id;
        // The callbacks below update no views directly; every outcome is passed to handler as a
        // message.
        ResquestClient.get(requestUrl, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Message msg = handler.obtainMessage();
                // With a null body, no code or object is set here before the message is sent.
                if (response != null) {
                    // The string resource id doubles as the message code, so it must not equal
                    // ERROE.
                    msg.what = R.string.api_flashsale_campaign_items;
                    // fastjson maps the whole object body onto FlashListBean.
                    msg.obj = JSON.parseObject(response.toString(), FlashListBean.class);
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Message msg = handler.obtainMessage();
                // An array body is taken as the bean's item list. An empty array is treated as a
                // failed load.
                if (response != null && response.length() > 0) {
                    msg.what = R.string.api_flashsale_campaign_items;
                    FlashListBean bean = new FlashListBean();
                    // The elements are parsed as FlashSaleItemsEntity and wrapped in a new bean,
                    // so handler receives the same type as for an object body.
                    bean.setFlash_sale_items(JSON.parseArray(response.toString(), FlashListBean.FlashSaleItemsEntity.class));
                    msg.obj = bean;
                } else {
                    msg.what = ERROE;
                    msg.obj = "获取数据失败";
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                Message msg = handler.obtainMessage();
                // Every object-shaped failure ends in an ERROE message with a fixed failure text.
                // handler only dismisses the dialog and does not display the text.
                msg.what = ERROE;
                msg.obj = "获取数据失败";
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONArray errorResponse) {
                // The array and string failure variants forward here with a null error body, so
                // all three failure paths share one message.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.string.api_flashsale_campaign_items:
                    DialogUtil.progressDialogDismiss();
                    // The adapter is replaced only when the bean has a non-empty item list. An
                    // empty or absent list leaves whatever the grid showed before.
                    if (msg.obj != null && msg.obj instanceof FlashListBean) {
                        flashListBean = (FlashListBean) msg.obj;
                        if (flashListBean.getFlash_sale_items() != null && !flashListBean.getFlash_sale_items().isEmpty()) {
                            adapter = new FlashListAdapter(FlashListAty.this, flashListBean.getFlash_sale_items());
                            gridview.setAdapter(adapter);
                        }
                    }
                    break;
                case ERROE:
                    DialogUtil.progressDialogDismiss();
                    break;
            }


        }
    };

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen as usual; the branch below only adds navigation
        // to MainAty.
        super.onBackPressed();
        if (!TextUtils.isEmpty(from) && "NOTIFYCATION".equals(from)) {
            Intent intent = new Intent(this, MainAty.class);
            intent.putExtra("selectpage", 1);
            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainAty in the task
            // instead of stacking a new one over them; "selectpage" 1 travels with the intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page start pairs with the page end in onPause, and the session calls are made for
        // this activity.
        MobclickAgent.onPageStart("FlashListAty");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FlashListAty");
        MobclickAgent.onPause(this);
    }

}
