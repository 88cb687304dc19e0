/*
 * Shows the category page as two sections built from one CategoryBean reply: a columnists section
 * and a baike section with a fixed title. Pull-to-refresh calls loadData, which fetches
 * R.string.api_category and posts the parsed bean to the handler. Each success rebuilds both
 * sections from nothing. No footer or load-more listener is set up, so the list only ever holds
 * what one reply returns. Page start and end are reported to Umeng analytics on resume and pause.
 */
package com.obberel.fragment.category;

import android.annotation.SuppressLint;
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
import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.category.adapter.CategoryKnowAdapter;
import com.obberel.category.bean.CategoryBean;
import com.obberel.category.bean.CategoryKnowBean;
import com.obberel.fragment.BaseFragment;
import com.obberel.util.ResquestClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class CategoryKnowFrag extends BaseFragment {

    private ZrcListView listview;
    private CategoryKnowAdapter adapter;
    /**
     * Most recent parsed reply; it is only read inside the handler.
     */
    private CategoryBean categoryBean;
    /**
     * After each success this holds exactly two sections, columnists first.
     */
    private ArrayList<CategoryKnowBean> dataEntity = new ArrayList<CategoryKnowBean>();

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.string.api_category:
                    if (msg.obj != null && msg.obj instanceof CategoryBean) {
                        categoryBean = (CategoryBean) msg.obj;
                        listview.setRefreshSuccess("加载成功");
                        // Clearing before adding stops a second refresh from stacking a new pair
                        // of sections on the old pair.
                        if (dataEntity != null && !dataEntity.isEmpty())
                            dataEntity.clear();

                        CategoryKnowBean categoryKnowBean = new CategoryKnowBean();
                        // The first section's title is the first columnist's description. With no
                        // columnists the section has no title.
                        if (categoryBean.getColumnists() != null && !categoryBean.getColumnists().isEmpty())
                            categoryKnowBean.setTitle(categoryBean.getColumnists().get(0).getDescription());
                        // The columnist list is stored as this section's baikes, even when it is
                        // null or empty.
                        categoryKnowBean.setBaikes(categoryBean.getColumnists());
                        dataEntity.add(categoryKnowBean);

                        CategoryKnowBean categoryKnowBean2 = new CategoryKnowBean();
                        categoryKnowBean2.setTitle("专题 活动 八卦");
                        // The second section always uses the fixed title and the reply's baikes
                        // list, whatever that list holds.
                        categoryKnowBean2.setBaikes(categoryBean.getBaikes());
                        dataEntity.add(categoryKnowBean2);

                        // Always true at this point, because two sections were just added.
                        if (dataEntity != null && !dataEntity.isEmpty())
                            adapter.notify(dataEntity);
                    } else {
                        // On failure the sections from the last success stay on screen.
                        listview.setRefreshFail("加载失败");
                    }
                    break;
            }
        }
    };

    public static CategoryKnowFrag newInstance() {
        return new CategoryKnowFrag();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares the craftsman layout, which must contain R.id.listview.
        View view = inflater.inflate(R.layout.fragment_category_craftsman, container, false);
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

    private void initListView() {
        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listview.setHeadable(header);
        // No footer is set and no load-more listener is installed, so this list never pages.
        listview.setItemAnimForTopIn(R.anim.topitem_in);
        listview.setItemAnimForBottomIn(R.anim.bottomitem_in);
        adapter = new CategoryKnowAdapter(getActivity(), dataEntity);
        listview.setAdapter(adapter);
        // The setup ends with a refresh so the page is requested without the user pulling.
        listview.refresh(); // 主动下拉刷新
    }

    /**
     * An empty url falls back to R.string.api_category. The only caller passes "".
     */
    protected void loadData(String url) {
        HashMap<String, String> datas = new HashMap<>();
        RequestParams params = new RequestParams(datas);
        ResquestClient.get(TextUtils.isEmpty(url) ? getResources().getString(R.string.api_category) : url, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Message msg = handler.obtainMessage();
                        // A null response sends a message with the default what and no obj, which
                        // the handler's switch does not match.
                        if (response != null) {
                            msg.what = R.string.api_category;
                            // Both sections are built later, in the handler, from this one parsed
                            // bean.
                            msg.obj = JSON.parseObject(response.toString(), CategoryBean.class);
                        }
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // No obj, so the handler ends the refresh as failed.
                        handler.sendEmptyMessage(R.string.api_category);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Failures with a string body are routed to the JSON overload, so every
                        // failure sends the same empty message.
                        onFailure(statusCode, headers, throwable, (JSONObject) null);
                    }
                });
    }

    @Override
    protected void setListener() {
        listview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadData("");
            }
        });
    }

    /**
     * Clicks reaching this fragment are ignored.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * onResume and onPause report the same page name, so each page start is paired with an end.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 友盟页面统计
        MobclickAgent.onPageStart("MainAty");
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟页面统计
        MobclickAgent.onPageEnd("MainAty");
    }
}
