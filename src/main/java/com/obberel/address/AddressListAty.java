/*
 * Lists the user's delivery addresses fetched from the server, and lets the user either pick one
 * or edit and add addresses. The boolean extra "type" chooses the mode: when true, a tapped
 * address is returned to the caller as the result and the screen closes; when false, a tap opens
 * EditAddressAty. The HTTP callback parses the JSON into an AddressListBean and passes it through
 * a Handler, whose handleMessage builds the list adapter. When an add or edit screen returns with
 * its own "type" extra set to true, the list is fetched again. onResume and onPause report page
 * start and end to analytics.
 */
package com.obberel.address;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.address.adapter.AddressListAdapter;
import com.obberel.address.bean.AddressListBean;
import com.obberel.order.OrderAty;
import com.obberel.util.ResquestClient;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 地址页面
 */
public class AddressListAty extends BaseAty {

    private ImageView imgageBack;
    private TextView txtTitle;
    private ListView listview;
    private TextView txt_add;

    /**
     * Stays false when the intent has no extras, so edit mode is the default.
     */
    private boolean type;

    private AddressListBean addressListBean;
    private AddressListAdapter listAdapter;

    /**
     * Both request codes lead to the same refresh branch in onActivityResult.
     */
    private final int REQUEST_EDIT = 100;
    private final int REQUEST_ADD = 101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_aty);
        // The mode is read before the load, because the adapter built from the response also
        // receives it; views must be found before listeners are set on them.
        fromIntent();
        initView();
        processBiz();
        setListener();
    }


    private void fromIntent() {
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getBoolean("type");
        }
    }

    @Override
    protected void initView() {
        listview = (ListView) findViewById(R.id.listview);
        imgageBack = (ImageView) findViewById(R.id.imgage_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txt_add = (TextView) findViewById(R.id.txt_add);

    }

    @Override
    protected void processBiz() {
        loadData();
    }

    private void loadData() {
        // The empty map means the request carries no query parameters.
        HashMap<String, String> datas = new HashMap<String, String>();
        RequestParams params = new RequestParams(datas);
        String url = getResources().getString(R.string.get_delivery_address);
        ResquestClient.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // For a null response, what stays 0 and the message falls through to the default
                // case, so nothing changes.
                Message msg = handler.obtainMessage();
                if (response != null) {
                    msg.what = R.string.get_delivery_address;
                    msg.obj = JSON.parseObject(response.toString(), AddressListBean.class);
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }
        });
    }

    @Override
    protected void setListener() {
        imgageBack.setOnClickListener(this);
        txt_add.setOnClickListener(this);
        //条目点击监听
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list that the adapter was built from.
                final AddressListBean.UserDeliveryAddressesEntity ud = addressListBean.getUser_delivery_addresses().get(position);
                if (type) {
                    Intent intent = new Intent(AddressListAty.this, OrderAty.class);
                    Bundle bundle = new Bundle();
                    // The chosen address travels as a Parcelable under "bean" together with
                    // RESULT_OK.
                    bundle.putParcelable("bean", ud);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent(AddressListAty.this, EditAddressAty.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bean", ud);
                    // For an edit, the extras carry the address as "bean", the heading under
                    // "tile" and its id as a string.
                    bundle.putString("tile", "编辑地址");
                    bundle.putString("id", ud.getId() + "");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_EDIT);
                }
            }
        });
    }

    /**
     * Created with no Looper, this Handler is bound to the thread that creates the activity, so
     * adapter and ListView updates run on the UI thread.
     */
    @SuppressLint("HandlerLeak") Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The string resource id doubles as the message code that the request callback
                // sets.
                case R.string.get_delivery_address:
                    addressListBean = (AddressListBean) msg.obj;
                    // A missing list leaves the previous adapter in place; an empty one is shown.
                    if (addressListBean.getUser_delivery_addresses() != null) {
                        listAdapter = new AddressListAdapter(AddressListAty.this, addressListBean.getUser_delivery_addresses(), type);
                        listview.setAdapter(listAdapter);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgage_back:
                finish();
                break;
            case R.id.txt_add://新增收货地址
                Intent intent = new Intent(this, EditAddressAty.class);
                Bundle bundle = new Bundle();
                // A new address passes only the heading, with no "bean" or "id", so the edit
                // screen starts empty.
                bundle.putString("tile", "新增地址");
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_ADD);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked; a return without data or extras changes nothing.
        switch (requestCode) {
            case REQUEST_ADD:
            case REQUEST_EDIT://返回刷新数据
                if (data != null && data.getExtras() != null) {
                    // True means the address list changed, so it is
                    // fetched again; false only redraws the current rows.
                    boolean changed = data.getExtras().getBoolean("type", false);
                    if (changed) {
                        loadData();
                    } else {
                        listAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name given here must match the one passed to onPageEnd for the visit to be
        // paired.
        MobclickAgent.onPageStart("AddressListAty");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddressListAty");
        MobclickAgent.onPause(this);
    }

}
