/*
 * Shows the home feed: a banner gallery added as a list header above a pull-to-refresh list of
 * feed items. A refresh sends the home request through RequestDataUtils with this fragment's
 * handler, and handleMessage takes the reply under R.string.api_home. That reply sets up the
 * banners once, replaces the feed with the top items placed before the regular ones, and enables
 * load more. Load more fetches the waterfalls API directly and returns as SUCCESS1, whose rows are
 * appended to watersEntityList. Tapping a banner or a feed item hands its routing data to
 * IntentTools.openRuter.
 */
package com.obberel.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.home.adapter.GalleryAdapter;
import com.obberel.home.adapter.HomeWaterAdapter;
import com.obberel.home.bean.HomeBean;
import com.obberel.home.bean.HomeNextBean;
import com.obberel.util.IntentTools;
import com.obberel.util.RequestBaseBean;
import com.obberel.util.RequestDataUtils;
import com.obberel.util.ResquestClient;
import com.obberel.view.MyGallery;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {
    private HomeWaterAdapter homeWaterAdapter;//首页瀑布流数据列表适配器
    private MyGallery gallery;//首页广告滚动布局
    private HomeBean homeBean;//首页瀑布流完整数据对象
    private ZrcListView listview;
    /**
     * Backs the current adapter; a home reply with items replaces both this list and the adapter,
     * while load more appends to the list in place.
     */
    private List<HomeBean.WatersEntity> watersEntityList = new ArrayList<>();//本地集合数据
    private TextView txtTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_home_main, container, false);
        initView(view);
        processBiz();
        setListener();
        return view;
    }

    @Override
    protected void initView(View view) {
        listview = (ZrcListView) view.findViewById(R.id.listview);
        txtTitle= (TextView) view.findViewById(R.id.txt_title);
    }

    @Override
    protected void processBiz() {
        txtTitle.setText(getResources().getString(R.string.app_name));
        initListView();
    }

    /**
     * 初始化ListView
     */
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
        // The first adapter shows watersEntityList too, so a page loaded before any refresh brought
        // rows is appended to it.
        homeWaterAdapter = new HomeWaterAdapter(getActivity(), watersEntityList);
        listview.setAdapter(homeWaterAdapter);
        listview.refresh();
    }

    /**
     * 首页广告轮播图
     *
     * @param homeFocusList 广告数据
     */
    private void listviewTopAD(final List<HomeBean.BannersEntity> homeFocusList) {
        // The banner header is added only once, so later refreshes keep the first banner list and
        // gallery.
        if (listview.getHeaderViewsCount() <= 0) {//避免重复加载广告数据
            RelativeLayout rlAdv = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.adapter_home_ad_item, null);
            gallery = (MyGallery) rlAdv.findViewById(R.id.banner_gallery);
            gallery.setAdapter(new GalleryAdapter(getActivity(), homeFocusList));
            gallery.setFocusable(true);
            listview.addHeaderView(rlAdv,null,false);
            gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (homeFocusList != null && !homeFocusList.isEmpty()) {
                        // The modulo maps any position onto the list; for example, with 3 banners,
                        // position 7 opens banner 1 (7 % 3).
                        HomeBean.BannersEntity bannersEntity = homeFocusList.get(position % homeFocusList.size());
                        IntentTools.openRuter(getActivity(), bannersEntity);
                    }
                }
            });
        }
    }
    private List<HomeBean.WatersEntity> handlerTopWater(List<HomeBean.WatersEntity> watersEntiny ,List<HomeBean.WatersEntity> topWaters ){
        // Inserts topWaters at index 0 of the given list itself and returns that same list; for
        // example, [a, b] with [t] becomes [t, a, b].
        watersEntiny.addAll(0, topWaters);
        return watersEntiny;
    }

    @Override
    protected void setListener() {
        // Pull-down refresh reloads the whole home reply, while load more fetches only a
        // waterfalls page.
        listview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadData();
            }
        });
        listview.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMoreData();
            }
        });
        listview.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                Object obj = parent.getItemAtPosition(position);
                if (obj != null) {
                    HomeBean.WatersEntity watersEntity = (HomeBean.WatersEntity) obj;
                    // object_id is passed as a string, so 42 becomes "42".
                    IntentTools.openRuter(getActivity(), watersEntity.getType(), watersEntity.getDescription(), watersEntity.getObject_id() + "");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 获取服务器返回数据
     */
    protected void loadData() {
        HashMap<String, String> datas = new HashMap<>();
        // The handler and the api_home resource id travel with the request, and handleMessage
        // matches replies on that id.
        RequestBaseBean requestBean = new RequestBaseBean(getActivity(), R.string.api_home, datas, handler, false);
        RequestDataUtils.getInatance().requestData(requestBean);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.string.api_home:
                    listview.setRefreshSuccess("加载成功"); // 通知加载成功
                    if (msg != null && msg.obj != null && msg.obj instanceof HomeBean) {
                        // Load more is enabled on every reply that carries a HomeBean, and this is
                        // the only place that turns it back on after SUCCESS1 stops it.
                        listview.startLoadMore(); // 开启LoadingMore功能
                        homeBean = (HomeBean) msg.obj;
                        //设置广告数据
                        if (homeBean.getBanners() != null && !homeBean.getBanners().isEmpty()) {
                            listviewTopAD(homeBean.getBanners());
                        }
                        //设置瀑布流数据
                        if (homeBean.getWaters() != null && !homeBean.getWaters().isEmpty()) {
                            // The reply's own list is adopted, so the old adapter, still bound to
                            // the previous list, is replaced below; a reply with no items changes
                            // neither the list nor the adapter.
                            watersEntityList = homeBean.getWaters();
                            //置顶数据
                            if (homeBean.getTopWater()!= null && !homeBean.getTopWater().isEmpty()){
                                // Top items end up ahead of the regular items in that same list.
                                watersEntityList=handlerTopWater(watersEntityList,homeBean.getTopWater());
                            }
                            homeWaterAdapter = new HomeWaterAdapter(getActivity(),watersEntityList);
                            listview.setAdapter(homeWaterAdapter);
                        }

                    } else {
                        listview.setRefreshFail("加载失败"); // 通知加载失败
                    }
                    break;
                // Result of loadMoreData.
                case SUCCESS1:
                    if (msg != null && msg.obj != null && msg.obj instanceof HomeNextBean) {
                        HomeNextBean homeNextBean=(HomeNextBean)msg.obj;
                        // Rows are appended and shown only when the page has any; an empty or
                        // missing page just ends loading.
                        if (homeNextBean!=null && homeNextBean.getWaters()!=null && homeNextBean.getWaters().getData()!=null && !homeNextBean.getWaters().getData().isEmpty()){
                            watersEntityList.addAll(homeNextBean.getWaters().getData());
                            homeWaterAdapter.notifyDataSetChanged();
                            listview.setLoadMoreSuccess();
                        }
                        // Load more is stopped after every SUCCESS1, even a filled page, so the
                        // next page only becomes reachable after a refresh calls startLoadMore.
                        listview.stopLoadMore();
                    }else{
                        listview.stopLoadMore();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 网络请求更多
     */
    private void loadMoreData() {
        HashMap<String, String> datas = new HashMap<>();
        RequestParams params = new RequestParams(datas);
        // Every call requests the same waterfalls URL with empty params.
        String requestUrl = getResources().getString(R.string.api_waterfalls);
        ResquestClient.get(requestUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Message msg = handler.obtainMessage();
                if (null != response) {
                    // SUCCESS1 routes the parsed HomeNextBean to the load-more branch of
                    // handleMessage.
                    msg.what = SUCCESS1;
                    HomeNextBean bean = JSON.parseObject(response.toString(), HomeNextBean.class);
                    msg.obj = bean;
                } else {
                    // handleMessage has no case for ERROE, so a null response leaves the list as
                    // it is.
                    msg.what = ERROE;
                    msg.obj = "";
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failed page stops load more, as a page without rows does.
                handler.sendEmptyMessage(SUCCESS1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start under the same name the other main-screen fragments use, paired
        // with onPageEnd in onPause.
        MobclickAgent.onPageStart("MainAty"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainAty");
    }

}
