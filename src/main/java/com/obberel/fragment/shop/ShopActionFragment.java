/*
 * Shows a pull-to-refresh list of shop action entries fetched over HTTP, and opens a shop list
 * screen for a tapped entry. onCreateView finds the list, sets up its header, footer, animations
 * and adapter, starts an initial refresh, then registers the listeners. Refresh and load-more both
 * go through loadData, whose HTTP callbacks post a Message to the handler. The handler keeps the
 * latest response in shopActionBean, whose next page url drives the following load-more, and
 * updates the shared dataEntity list the adapter displays.
 */
package com.obberel.fragment.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obberel.R;
import com.obberel.adapter.ShopActionAdapter;
import com.obberel.bean.ShopActionBean;
import com.obberel.fragment.BaseFragment;
import com.obberel.shop.ShopListAty;
import com.obberel.util.DialogUtil;
import com.obberel.util.ResquestClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class ShopActionFragment extends BaseFragment {
    private ZrcListView listview;
    private ShopActionAdapter adapter;
    /**
     * Last page response received; its next page url is what load-more requests, and it stays null
     * until a SUCCESS message carrying a bean arrives.
     */
    private ShopActionBean shopActionBean;
    /**
     * Backing list handed to the adapter when it is built; the handler changes this same instance
     * so the adapter sees new rows.
     */
    private List<ShopActionBean.DataEntity> dataEntity = new ArrayList<ShopActionBean.DataEntity>();

    public static ShopActionFragment newInstance() {
        return new ShopActionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView has to run first, because initListView and setListener both use the listview it
        // assigns.
        View view = inflater.inflate(R.layout.frag_shop_main_action, container, false);
        initView(view);
        processBiz();
        setListener();
        return view;
    }

    @Override
    protected void initView(View view) {
        listview = (ZrcListView) view.findViewById(R.id.listview);
    }

    @Override
    protected void processBiz() {
        initListView();
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        SimpleHeader header = new SimpleHeader(getActivity());
        // ARGB color literals; the leading ff makes them fully opaque.
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listview.setHeadable(header);

        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);
        listview.setFootable(footer);

        // 设置列表项出现动画
        listview.setItemAnimForTopIn(R.anim.topitem_in);
        listview.setItemAnimForBottomIn(R.anim.bottomitem_in);
        adapter = new ShopActionAdapter(getActivity(), dataEntity);
        listview.setAdapter(adapter);

        // 一上来就加载数据
        listview.refresh(); // 主动刷新
    }

    @Override
    protected void setListener() {
        // 下拉刷新事件回调
        listview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // A null url makes loadData fall back to the first-page endpoint, so a pull always
                // starts again from page 1.
                loadData(null);
            }
        });

        // 加载更多事件回调
        listview.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Requests the page after the one last stored by the handler; the handler only
                // starts load-more when that url is non-empty.
                loadData(shopActionBean.getNext_page_url());
            }
        });

        // 点击事件
        listview.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                ShopActionBean.DataEntity obj = (ShopActionBean.DataEntity) parent.getItemAtPosition(position);
                if (obj != null) {
                    Intent intent = new Intent(getActivity(), ShopListAty.class);
                    Bundle bundle = new Bundle();
                    // String concatenation turns a null id or title into the text "null" rather
                    // than a null extra.
                    bundle.putString("id", obj.getId() + "");
                    bundle.putString("tile", obj.getTitle() + "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // 数据返回
                    if (msg.obj != null && msg.obj instanceof ShopActionBean) {
                        shopActionBean = (ShopActionBean) msg.obj;
                        listview.setRefreshSuccess("加载成功"); // 通知加载成功
                        listview.setLoadMoreSuccess();
                        // 设置加载更多
                        if (!(TextUtils.isEmpty(shopActionBean.getNext_page_url()))) { // 有下一页地址表示还有更多
                            listview.startLoadMore(); // 开启LoadingMore功能
                        } else {
                            listview.stopLoadMore();
                        }
                        // 加载数据
                        List<ShopActionBean.DataEntity> entityList = shopActionBean.getData();
                        if (entityList != null && !entityList.isEmpty()) {
                            // Page 1 replaces the rows and later pages append: page 1 with 10 rows
                            // leaves 10, then page 2 with 10 rows leaves 20; a page with no rows
                            // leaves the list unchanged.
                            if (shopActionBean.getCurrent_page() == 1) { // 描述为第一页
                                dataEntity.clear();// 清除原有数据
                            }
                            dataEntity.addAll(entityList);
                        }
                        // The adapter is only notified when at least one row is held, so an empty
                        // first page leaves the rows shown before on screen.
                        if (dataEntity != null && !dataEntity.isEmpty()) {
                            adapter.notify(dataEntity);
                        }
                    } else {
                        // Reached whenever msg.obj is not a ShopActionBean, including the empty
                        // message that onFailure sends.
                        listview.setRefreshFail("加载失败");
                        listview.stopLoadMore();
                    }
                    break;

                // Appends every row of the message's bean without checking its page number, then
                // ends the load-more state whether or not any rows came.
                case SUCCESS1:
                    if (msg.obj != null && msg.obj instanceof ShopActionBean) {
                        ShopActionBean tmpShopActionBean = (ShopActionBean) msg.obj;
                        if (tmpShopActionBean != null && tmpShopActionBean.getData() != null
                                && !tmpShopActionBean.getData().isEmpty()) {
                            dataEntity.addAll(tmpShopActionBean.getData());
                            adapter.notifyDataSetChanged();
                            listview.setLoadMoreSuccess();
                        }
                        listview.stopLoadMore();
                    } else {
                        listview.stopLoadMore();
                    }
                    break;

                case ERROE: // 关闭进度框
                    DialogUtil.progressDialogDismiss();
                    break;

                default:
                    break;
            }
        }
    };

    protected void loadData(String url) {
        HashMap<String, String> datas = new HashMap<String, String>();
        RequestParams params = new RequestParams(datas);
        // The params map is empty, so the request carries only the url; a null or empty url
        // selects the api_tweet_topics resource.
        ResquestClient.get(TextUtils.isEmpty(url) ? getResources().getString(R.string.api_tweet_topics) : url,
                params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // obtainMessage ties the message to this handler; when response is null,
                        // what and obj are sent without being set here.
                        Message msg = handler.obtainMessage();
                        if (response != null) {
                            msg.what = SUCCESS;
                            msg.obj = JSON.parseObject(response.toString(), ShopActionBean.class);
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

    @Override
    public void onClick(View v) {

    }
}
