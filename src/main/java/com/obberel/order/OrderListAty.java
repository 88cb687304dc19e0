/*
 * Shows the signed-in user's orders as a paged pull-to-refresh list and lets the user cancel an
 * order or act on it according to its status. loadData and loadDeleteData run HTTP requests whose
 * callbacks post Messages to handler, and handler updates the shared dataEntityList on the main
 * thread. Refresh asks for the first page, and load-more follows the next_page_url of the last
 * response held in orderListBean. A cancel tap records the row in deletePosition before the
 * confirm dialog, and handler later uses that index to mark the row as cancelled. A show tap opens
 * payment or a tracking web page depending on the order status.
 */
package com.obberel.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.activity.WebAty;
import com.obberel.dialog.DialogFactory;
import com.obberel.order.adapter.OrderListAdapter;
import com.obberel.order.bean.DeleteBean;
import com.obberel.order.bean.OrderListBean;
import com.obberel.order.bean.TempPayBean;
import com.obberel.util.GuideBean;
import com.obberel.util.ResquestClient;
import com.obberel.util.StringTools;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class OrderListAty extends BaseAty {


    private ZrcListView listView;

    private ImageView imgage_back;

    private TextView txt_title;

    private OrderListAdapter adapter;

    /**
     * Last page response received; load-more reads its next_page_url, so it needs at least one
     * successful load first.
     */
    private OrderListBean orderListBean;

    /**
     * The same list instance is handed to the adapter, so handler changes it in place instead of
     * replacing it.
     */
    private List<OrderListBean.DataEntity> dataEntityList = new ArrayList<>();

    /**
     * Row index of the order being cancelled, -1 until a cancel button is tapped; the confirm
     * listener and the SUCCESS1 branch both read it.
     */
    private int deletePosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_aty);
        initView();
        processBiz();
        setListener();

    }

    @Override
    protected void initView() {
        listView = (ZrcListView) findViewById(R.id.listView);

        imgage_back = (ImageView) findViewById(R.id.imgage_back);

        txt_title = (TextView) findViewById(R.id.txt_title);
    }

    @Override
    protected void processBiz() {

        imgage_back.setVisibility(View.VISIBLE);

        txt_title.setText("我的订单");

        initListView();

    }

    private void initListView() {

        // 设置下拉刷新的样式
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);

        // 设置加载更多的样式
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);

        // 设置列表项出现动画
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);


        // The adapter shares dataEntityList, so rows added or changed later appear once the
        // adapter is notified.
        adapter = new OrderListAdapter(OrderListAty.this, dataEntityList);

        listView.setAdapter(adapter);


        // 刷新数据
        listView.refresh();

    }


    @Override
    protected void setListener() {

        imgage_back.setOnClickListener(this);

        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // null makes loadData fall back to the first-page endpoint from resources.
                loadData(null);


            }
        });

        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadData(orderListBean.getNext_page_url());
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgage_back:
                finish();
                break;
            case R.id.txt_delete:


                // The view's tag is read as the row position in dataEntityList.
                deletePosition = (int) v.getTag();

                DialogFactory.createDialog(this).setMsg("确认取消订单吗？")
                        .setSecondOnClickListener("确认", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                OrderListBean.DataEntity mData = dataEntityList.get(deletePosition);
                                if (mData.getItems() != null && !mData.getItems().isEmpty()) {
                                    // Only the first item's order_id is sent; an order with no
                                    // items closes the dialog path without any request.
                                    OrderListBean.DataEntity.ItemsEntity items = mData.getItems().get(0);
                                    loadDeleteData(items.getOrder_id() + "");
                                }

                            }
                        })
                        .setFirstOnClickListener("取消", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                            }
                        }).show();


                break;
            case R.id.txt_show:
                int position = (int) v.getTag();
                OrderListBean.DataEntity temp = dataEntityList.get(position);

                Bundle bundle2 = new Bundle();

                // Status 0 or 1 opens payment when the order has an item, which the payment reads.
                // Status 2 or 4 opens the shipment tracking link when one exists. Other statuses do
                // nothing.
                if ((temp.getStatus() == 0 || temp.getStatus() == 1) && temp.getItems() != null && !temp.getItems().isEmpty()) {

                    Intent localIntent = new Intent(OrderListAty.this, OrderPayAty.class);
                    TempPayBean p = new TempPayBean();
                    p.setOrder_id(dataEntityList.get(position).getItems().get(0).getOrder_id() + "");
                    // The stored price is divided by 100.00 before formatting, e.g. 3750 becomes
                    // 37.5.
                    p.setOrder_price(StringTools.getPrice(String.valueOf(dataEntityList.get(position).getPrice() / 100.00)));
                    p.setOrder_addrss(dataEntityList.get(position).getCountry() +
                            dataEntityList.get(position).getCity() +
                            dataEntityList.get(position).getDistrict() +
                            dataEntityList.get(position).getStreet());
                    p.setOrder_count(dataEntityList.get(position).getItems().get(0).getBuy_count() + "");
                    p.setOrder_img(dataEntityList.get(position).getItems().get(0).getThumb_url());
                    p.setOrder_title(dataEntityList.get(position).getItems().get(0).getName());
                    p.setOrder_phone(dataEntityList.get(position).getMobile());
                    p.setOrder_name(dataEntityList.get(position).getShippingusername());
                    // The bean is set both in the static GuideBean fields and in the bundle, so
                    // the payment screen can get it either way.
                    GuideBean.bean = p;
                    GuideBean.from = true;
                    bundle2.putParcelable("bean", p);
                    bundle2.putString("from", "OrderListAty");
                    // Passed separately under "price" in the same formatted form as order_price.
                    bundle2.putString("price", StringTools.getPrice(String.valueOf(dataEntityList.get(position).getPrice() / 100.00)));

                    localIntent.putExtras(bundle2);

                    startActivity(localIntent);

                } else if (temp.getStatus() == 4) {
                    if (!TextUtils.isEmpty(temp.getKuaidilink())) {
                        Intent localIntent = new Intent(OrderListAty.this, WebAty.class);

                        bundle2.putString("uri", "" + temp.getKuaidilink());

                        localIntent.putExtras(bundle2);

                        startActivity(localIntent);
                    } else {
                        Toast.makeText(OrderListAty.this, "暂时没有物流信息,请稍后", Toast.LENGTH_LONG).show();
                    }


                } else if (temp.getStatus() == 2) {
                    if (!TextUtils.isEmpty(temp.getKuaidilink())) {

                        Intent localIntent = new Intent(OrderListAty.this, WebAty.class);

                        bundle2.putString("uri", "" + temp.getKuaidilink());

                        localIntent.putExtras(bundle2);

                        startActivity(localIntent);
                    } else {
                        Toast.makeText(OrderListAty.this, "暂时没有物流信息,请稍后", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void loadData(String uri) {

        HashMap<String, String> datas = new HashMap<String, String>();

        RequestParams params = new RequestParams(datas);

        // An empty or null uri selects the first-page endpoint; otherwise the given URL, such as a
        // next_page_url, is used as is.
        String url = TextUtils.isEmpty(uri) ? getResources().getString(R.string.api_user_orders) : uri;

        ResquestClient.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Message msg = handler.obtainMessage();
                // A null body leaves msg.what at 0, which the handler ignores. A failed request
                // posts SUCCESS without a bean.
                if (response != null) {
                    msg.what = SUCCESS;
                    msg.obj = JSON.parseObject(response.toString(), OrderListBean.class);
                }

                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The empty SUCCESS message reaches handler with no bean, which sends it to the
                // refresh-failed branch.
                handler.sendEmptyMessage(SUCCESS);
            }
        });
    }

    private void loadDeleteData(String id) {

        HashMap<String, String> datas = new HashMap<String, String>();
        // The only parameter sent is order_id, the first item's order id from the confirmed row.
        datas.put("order_id", id);

        RequestParams params = new RequestParams(datas);

        String url = getResources().getString(R.string.api_shopcart_cancel_checkout);

        ResquestClient.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Message msg = handler.obtainMessage();
                if (response != null) {
                    msg.what = SUCCESS1;
                    msg.obj = JSON.parseObject(response.toString(), DeleteBean.class);
                }

                handler.sendMessage(msg);
            }

            // A failed cancel posts nothing, so no toast appears and the row keeps its status.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // Both a null bean from an empty body and the empty failure message fall
                    // through to the else branch below.
                    if (msg.obj != null && msg.obj instanceof OrderListBean) {


                        orderListBean = (OrderListBean) msg.obj;
                        listView.setRefreshSuccess("加载成功");
                        // Both the refresh and load-more indicators are closed here because the
                        // same branch serves either kind of request.
                        listView.setLoadMoreSuccess();
                        // 设置是否可以进行上拉加载
                        if (!TextUtils.isEmpty(orderListBean.getNext_page_url())) {
                            listView.startLoadMore();
                        } else {
                            listView.stopLoadMore();
                        }

                        List<OrderListBean.DataEntity> tempEntityList = orderListBean.getData();
                        if (tempEntityList != null && !tempEntityList.isEmpty()) {

                            // Page 1 replaces the list and later pages append; e.g. 10 rows on
                            // page 1 and then 10 on page 2 give 20 rows, and a new refresh returns
                            // to 10.
                            if (orderListBean.getCurrent_page() == 1) {
                                dataEntityList.clear();
                            }

                            dataEntityList.addAll(tempEntityList);

                        }
                        // An empty first page neither clears the list nor notifies the adapter, so
                        // rows already shown stay visible.
                        if (dataEntityList != null && !dataEntityList.isEmpty()) {

                            adapter.notify(dataEntityList);
                        }
                    } else {
                        listView.setRefreshFail("加载失败");
                        listView.stopLoadMore();
                    }
                    break;
                case SUCCESS1:
                    if (msg.obj != null && msg.obj instanceof DeleteBean) {
                        DeleteBean temp = (DeleteBean) msg.obj;

                        if (!TextUtils.isEmpty(temp.getResult())
                                && temp.getResult().equals("success")) {

                            Toast.makeText(OrderListAty.this, "订单取消成功", Toast.LENGTH_SHORT).show();
                            // Status 3 is not one of the statuses the show button handles (0, 1,
                            // 2, 4), so that button does nothing for a cancelled row.
                            dataEntityList.get(deletePosition).setStatus(3);
                            adapter.notifyDataSetChanged();

                        }

                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired with the lifecycle: onPageStart and onResume here, onPageEnd and
        // onPause in onPause, under the same page name.
        MobclickAgent.onPageStart("OrderListAty");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderListAty");
        MobclickAgent.onPause(this);
    }
}
