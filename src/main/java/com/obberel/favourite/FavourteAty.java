/*
 * Shows the user's favourites in a pull-to-refresh list that pages through a remote API, opens a
 * matching detail screen on tap and deletes an entry after a confirmed long press. onCreate
 * inflates the layout, binds views, configures the list and triggers a refresh, then wires the
 * listeners. Refresh and load-more both go through loadData, whose HTTP callback posts the parsed
 * page to the handler. The handler keeps the latest page in favouriteListBean, whose next-page URL
 * drives load-more, and fills dataEntityList, the same list instance the adapter reads. A delete
 * removes matching rows locally once the server answers with success.
 */
package com.obberel.favourite;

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
import com.obberel.activity.ArticleAty;
import com.obberel.activity.BaseAty;
import com.obberel.baike.BaikeAty;
import com.obberel.dialog.DialogFactory;
import com.obberel.favourite.adapter.FavouriteListAdapter;
import com.obberel.favourite.bean.FavouriteListBean;
import com.obberel.flash.FlashDetailAty;
import com.obberel.flash.FlashListAty;
import com.obberel.flash.FlashSpecialAty;
import com.obberel.shop.ShopDetailAty;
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
 * 我的收藏
 */
public class FavourteAty extends BaseAty {

    /** 属性*/
    private TextView txtTitle;
    private ImageView imgageBack;
    private ZrcListView listView;
    /**
     * Backing list shared with the adapter by reference: the handler and the delete callback
     * change it in place, then call adapter.notify so the rows are rebound.
     */
    private List<FavouriteListBean.DataEntity> dataEntityList = new ArrayList<FavouriteListBean.DataEntity>();
    private FavouriteListAdapter adapter;
    /**
     * Most recently received page; its next_page_url is the cursor for the next load-more request.
     */
    private FavouriteListBean favouriteListBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favourte_aty);

        // processBiz and setListener use the views bound here, so initView must run first.
        initView();

        processBiz();

        setListener();
    }

    @Override
    protected void initView() {
        listView = (ZrcListView) findViewById(R.id.listView);
        imgageBack = (ImageView) findViewById(R.id.imgage_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
    }

    @Override
    protected void processBiz() {

        imgageBack.setVisibility(View.VISIBLE);
        txtTitle.setText(getResources().getString(R.string.myinfo_favour));
        initListView();
    }


    private void initListView() {
        // 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);

        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);

        // 设置列表项出现动画（可选）
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        // The adapter gets this same list object, so later changes to dataEntityList appear after
        // adapter.notify.
        adapter = new FavouriteListAdapter(this, dataEntityList);
        listView.setAdapter(adapter);

        // Starts the pull-down animation; its refresh listener loads the first page.
        listView.refresh();// 主动下拉刷新
    }

    @Override
    protected void setListener() {
        imgageBack.setOnClickListener(this);

        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // A null cursor makes loadData request the first page from the favourites
                // endpoint.
                loadData(null);
            }
        });

        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Uses the URL the server sent with the last page, so each load-more fetches the
                // page after the one last shown.
                loadData(favouriteListBean.getNext_page_url());
            }
        });

        listView.setOnItemLongClickListener(new ZrcListView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(ZrcListView parent, View view, int position, long id) {
                Object obj = parent.getItemAtPosition(position);
                if (obj != null){
                    // The entity is captured as final so the dialog's confirm button can still
                    // send its id after this method returns.
                    final FavouriteListBean.DataEntity entity = (FavouriteListBean.DataEntity) obj;
                    DialogFactory.createDialog(FavourteAty.this)
                            .setMsg("确认取消收藏吗？")
                            .setSecondOnClickListener("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The list is not changed here; rows are removed only in the
                                    // delete request's success callback.
                                    loadDeleteData(""+entity.getId());
                                }
                            })
                            .setFirstOnClickListener("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();

                }

                // Returning true reports the long press as handled.
                return true;
            }
        });

        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                Object obj = parent.getItemAtPosition(position);
                if (obj != null){
                    FavouriteListBean.DataEntity entity = (FavouriteListBean.DataEntity) obj;

                    Intent intent = null;
                    Bundle bundle = new Bundle();
                    // Types are matched by case-sensitive substring tests in this order and the
                    // first match wins; a type matching none leaves intent null, so the tap does
                    // nothing.
                    if (entity.getType().contains("Article")){ //多文
                        intent = new Intent(FavourteAty.this, ArticleAty.class);
                        bundle.putString("id", ""+entity.getId());
                    }else if (entity.getType().contains("Baike")){ //百科
                        intent = new Intent(FavourteAty.this, BaikeAty.class);
                        // Extras use the key "tile" for the tag_author text; the receiving screens
                        // must read the same key.
                        bundle.putString("tile", entity.getTag_author());
                        bundle.putString("id", ""+entity.getId());
                    }else if (entity.getType().contains("Tweet")){ //商城
                        intent = new Intent(FavourteAty.this, ShopDetailAty.class);
                        bundle.putString("tile", entity.getTag_author());
                        bundle.putString("id", ""+entity.getId());
                    }else if (entity.getType().contains("FlashSaleItem")){ //秒品
                        intent = new Intent(FavourteAty.this, FlashDetailAty.class);
                        bundle.putString("tile",entity.getTag_author());
                        bundle.putString("id", ""+entity.getId());
                    }else if (entity.getType().contains("flashsalecampaign")
                            && !entity.getType().contains("flashsalecampaignlist")){ //秒品专场
                        // The flashsalecampaignlist exclusion above is needed because a type such
                        // as flashsalecampaignlist also contains flashsalecampaign and would
                        // otherwise open this screen instead of FlashListAty. Only the title is
                        // passed here, no id.
                        intent = new Intent(FavourteAty.this, FlashSpecialAty.class);
                        bundle.putString("tile",entity.getTag_author());
                    }else if (entity.getType().contains("flashsalecampaignlist")) {//秒品专场列表
                        intent = new Intent(FavourteAty.this, FlashListAty.class);
                        bundle.putString("tile",entity.getTag_author());
                        bundle.putString("id", ""+entity.getId());
                    }

                    if (intent != null) {
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.imgage_back:
                // Closes the screen; pending network callbacks still post to the handler.
                finish();
                break;

        }
    }


    //处理返回的数据
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        // Network callbacks post their result here, and the list and adapter are touched only
        // inside this method. Only messages with what SUCCESS are handled.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){

                case SUCCESS: {//我的收藏的列表数据
                    if (msg.obj != null && msg.obj instanceof FavouriteListBean) {
                        favouriteListBean = (FavouriteListBean) msg.obj;
                        // Refresh is marked done for every successful page; load-more is switched
                        // on only while the server still reports a next page URL.
                        listView.setRefreshSuccess("加载成功");

                        if (!TextUtils.isEmpty(favouriteListBean.getNext_page_url())) {
                            listView.startLoadMore();// 开启LoadingMore功能
                        } else {
                            listView.stopLoadMore();
                        }

                        List<FavouriteListBean.DataEntity> entityList = favouriteListBean.getData();
                        if (entityList != null && !entityList.isEmpty()){
                            // Page 1 replaces the list and later pages append: a first page of 10
                            // items followed by a second page of 10 leaves 20 rows. An empty or
                            // missing data array leaves the list unchanged.
                            if (favouriteListBean.getCurrent_page() == 1){
                                dataEntityList.clear();
                            }
                            dataEntityList.addAll(entityList);
                        }

                        // The adapter is told to rebind only when at least one row exists.
                        if (dataEntityList != null && !dataEntityList.isEmpty()) {//更新列表
                            adapter.notify(dataEntityList);
                        }
                    } else {
                        listView.setRefreshFail("加载失败");
                    }
                }
                break;
            }

        }
    };

    /**
     * 请求网络数据，获取我的收藏列表
     */
    private void loadData(String cursor){
        HashMap<String, String> datas = new HashMap<String, String>();
        // The parameter map is empty, so no extra request parameters are sent.
        RequestParams params = new RequestParams(datas);
        // An empty or null cursor selects the favourites path from string resources; otherwise the
        // next-page URL from the server is requested as given.
        String cursorStr = TextUtils.isEmpty(cursor) ? getResources().getString(R.string.api_favorite) : cursor;

        ResquestClient.get(cursorStr, params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Message msg = handler.obtainMessage();
                if (response != null){
                    msg.what = SUCCESS;
                    // The JSON response is parsed with fastjson into a FavouriteListBean, which
                    // the handler then reads.
                    msg.obj = JSON.parseObject(response.toString(), FavouriteListBean.class);
                }

                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Message msg = handler.obtainMessage();
                // Failure is signalled by what SUCCESS with a null obj, which the handler shows as
                // "加载失败".
                msg.what = SUCCESS;
                msg.obj = null;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 请求网络数据，删除一条我的收藏
     */
    private void loadDeleteData(String id){
        HashMap<String, String> datas = new HashMap<String, String>();
        RequestParams params = new RequestParams(datas);

        // For id 42 the URL is BASE_URL, then the favourites path, then /42.
        String url = ResquestClient.BASE_URL + getResources().getString(R.string.api_favorite) + "/" + id;
        ResquestClient.delete(url, params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Walks backwards so that removing index i does not shift entries still to be
                // checked; every row with a matching id goes, so ids 5, 7, 5 with id 5 leave only
                // 7.
                for (int i = dataEntityList.size() - 1; i >= 0; i--) {
                    if (id.equals("" + dataEntityList.get(i).getId())) dataEntityList.remove(i);
                }
                adapter.notify(dataEntityList);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("FavourteAty"); //统计页面
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FavourteAty");
        MobclickAgent.onPause(this);
    }

}
