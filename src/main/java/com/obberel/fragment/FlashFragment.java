/*
 * Shows the limited-time sale campaigns in a pull-to-refresh list with paged load more. A refresh
 * fetches the default campaigns URL, and load more fetches the next_page_url of the last response.
 * Both answers reach the handler as SUCCESS messages, where a parsed bean updates the list and its
 * load-more state, and a missing bean marks the load as failed. dataEntity is the single list the
 * adapter shows; page 1 clears it and later pages append to it. A tapped row opens FlashListAty
 * with its name and id.
 */
package com.obberel.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.flash.FlashListAty;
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
 * 限时抢主页
 */
public class FlashFragment extends BaseFragment {
    private ZrcListView listview;
    private FlashSpecialAdapter adapter;
    private TextView txtTitle;
    /**
     * Shared with the adapter built in initListView, so it is changed in place and never
     * reassigned.
     */
    private List<FlashSpecialBean.DataEntity> dataEntity = new ArrayList<>();
    /**
     * Last parsed response, whose next_page_url the load-more listener reads; load more is only
     * started after the handler stores a bean here.
     */
    private FlashSpecialBean flashSpecialBean;//特惠活动集合对象

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_flash_main, container, false);
        initView(view);
        processBiz();
        setListener();
        return view;
    }

    @Override
    protected void initView(View view) {
        listview = (ZrcListView) view.findViewById(R.id.listview);
        txtTitle = (TextView) view.findViewById(R.id.txt_title);
    }

    private void initListView() {

        // 下拉刷新样式
        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listview.setHeadable(header);

        // 加载更多样式
        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);
        listview.setFootable(footer);

        // 设置列表项出现动画
        listview.setItemAnimForTopIn(R.anim.topitem_in);
        listview.setItemAnimForBottomIn(R.anim.bottomitem_in);

        adapter = new FlashSpecialAdapter(getActivity(), dataEntity);
        listview.setAdapter(adapter);
        // 接下来的就是点击刷新，触发OnRefreshStartListener
        listview.refresh();
    }

    @Override
    protected void processBiz() {
        txtTitle.setText(getResources().getString(R.string.main_flash));
        // initListView installs the adapter and calls refresh; setListener, which registers the
        // refresh listener, runs after processBiz in onCreateView.
        initListView();
    }

    /**
     * 获取服务器返回数据
     *
     * @param urlPage 请求网址
     */
    protected void loadData(String urlPage) {
        HashMap<String, String> datas = new HashMap<>();
        RequestParams params = new RequestParams(datas);
        // A null or empty urlPage means a refresh and selects the campaigns API string; otherwise
        // the server-supplied next page URL is used as given.
        String requestUrl = TextUtils.isEmpty(urlPage) ? getResources().getString(R.string.api_flashsale_campaigns) : urlPage;
        ResquestClient.get(requestUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The message comes from this handler, so sendMessage runs handleMessage on the
                // looper the handler was created on.
                Message msg = handler.obtainMessage();
                if (null != response) {
                    msg.what = SUCCESS;
                    msg.obj = JSON.parseObject(response.toString(), FlashSpecialBean.class);
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A SUCCESS message with no obj fails the bean check in handleMessage, so the list
                // reports a failed load.
                handler.sendEmptyMessage(SUCCESS);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:

                    if (msg != null && msg.obj != null && msg.obj instanceof FlashSpecialBean) {
                        flashSpecialBean = (FlashSpecialBean) msg.obj;

                        listview.setRefreshSuccess("加载成功"); // 通知加载成功
                        // Both are signalled because one path serves refresh and load more alike.
                        listview.setLoadMoreSuccess();

                        // An empty next_page_url marks the last page, so load more is switched
                        // off.
                        if (!TextUtils.isEmpty(flashSpecialBean.getNext_page_url())) {//判断是否需要启动加载更多监听
                            listview.startLoadMore(); // 开启LoadingMore功能
                        } else {
                            listview.stopLoadMore();
                        }
                        List<FlashSpecialBean.DataEntity> entityList = flashSpecialBean.getData();//获取全部数据
                        if (entityList != null && !entityList.isEmpty()) {
                            // Page 1 means fresh data, so old rows are dropped before adding; for
                            // example, page 1 with 10 rows leaves 10, and a following page 2 with
                            // 10 rows makes 20.
                            if (flashSpecialBean.getCurrent_page() == 1) {//判断是否重新集合数据
                                dataEntity.clear();
                            }
                            dataEntity.addAll(entityList);//集合数据
                        }
                        if (dataEntity != null && !dataEntity.isEmpty()) {
                            // The adapter is only notified when there are rows, so an empty first
                            // page keeps whatever rows were shown before.
                            adapter.notify(dataEntity);//显示数据
                        }

                    } else {
                        // No bean, from a failed request: the refresh or load-more ends.
                        listview.setRefreshFail("加载失败");
                        listview.stopLoadMore();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void setListener() {
        listview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadData(null);
            }
        });
        listview.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Uses the URL kept from the last response; load more is only started in
                // handleMessage after that bean is stored, so it is set by the time this runs.
                loadData(flashSpecialBean.getNext_page_url());
            }
        });
        listview.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                Object obj = parent.getItemAtPosition(position);
                if(obj!=null){
                    FlashSpecialBean.DataEntity dataEntity=(FlashSpecialBean.DataEntity)obj;
                    Intent intent=new Intent(getActivity(), FlashListAty.class);
                    Bundle bundle=new Bundle();
                    // FlashListAty gets the name under the key "tile" and the id as a string under
                    // "id".
                    bundle.putString("tile",dataEntity.getName());
                    bundle.putString("id",""+dataEntity.getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start, paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("MainAty");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainAty");
    }
}
