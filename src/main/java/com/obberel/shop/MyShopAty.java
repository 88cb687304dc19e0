/*
 * Shows a paged list of the user's posts, fetched from the api_user_tweet endpoint, with pull-down
 * refresh and load-more. A refresh calls loadData with no URL, so the first page is requested, and
 * load-more follows the next_page_url of the last page received. Each response is parsed in the
 * HTTP callback and sent to the Handler. The Handler keeps the page in myShopBean, replaces or
 * extends dataEntityList, and redraws through the adapter. Tapping a row opens ImageListAty for
 * that entry.
 */
package com.obberel.shop;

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
import com.obberel.activity.BaseAty;
import com.obberel.http.HttpRequest;
import com.obberel.shop.adapter.MyShopListAdapter;
import com.obberel.shop.bean.MyShopBean1;
import com.obberel.util.ResquestClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class MyShopAty extends BaseAty{
	private ZrcListView listView;
	private MyShopListAdapter adapter;
	/**
	 * The same list object is handed to MyShopListAdapter, so the handler changes it in place
	 * (clear, addAll) instead of replacing it.
	 */
	private List<MyShopBean1.DataEntity> dataEntityList = new ArrayList<MyShopBean1.DataEntity>();
	private ImageView imgageBack;
	private TextView txtTitle;
	/**
	 * Null until the first response arrives; the load-more listener reads its next_page_url.
	 */
	private MyShopBean1 myShopBean;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_shop_aty);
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
	
	private void initListView(){
		// 下拉刷新头部
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);
		
		// 加载更多底部
		SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);
        
        // 设置列表项出现动画（可选）
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		
        adapter = new MyShopListAdapter(this,dataEntityList);
        listView.setAdapter(adapter);
        
        listView.refresh(); // 主动刷新
	}

	@Override
	protected void processBiz() {
		imgageBack.setVisibility(View.VISIBLE);
		txtTitle.setText(getResources().getString(R.string.myinfo_shop));
		initListView();
	}

	@Override
	protected void setListener() {
		imgageBack.setOnClickListener(this);
		
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                // A null URL makes loadData request the first page.
                loadData(null);
            }
        });

        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                // Follows the next_page_url from the most recently received page, which
                // myShopBean holds.
                loadData(myShopBean.getNext_page_url());
            }
        });
        
        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

            @Override
            public void onItemClick(ZrcListView parent, View view, int position,
            		long id) {
            	Intent intent = new Intent(MyShopAty.this, ImageListAty.class);
            	Bundle bundle = new Bundle();
            	// ImageListAty takes "position" as the image to show first: the post's first image.
            	bundle.putParcelable("bean", dataEntityList.get(position));
            	bundle.putInt("position", 0);
            	intent.putExtras(bundle);
            	startActivity(intent);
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
	
	
  @SuppressLint("HandlerLeak")
  Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		// Only loadData sends what SUCCESS: with the page, or with none when the request failed.
    		// Any other message falls through to default and is ignored.
    		case SUCCESS:
    			// A page is present only when onSuccess had a non-null response; the instanceof
    			// test also rejects any other kind of obj.
    			if (null != msg.obj && msg.obj instanceof MyShopBean1) {
    				myShopBean = (MyShopBean1) msg.obj;
    				listView.setRefreshSuccess("加载成功");
    				// Both header and footer are told the load finished, since one message answers
    				// either a refresh or a load-more.
    				listView.setLoadMoreSuccess();
                    // A non-empty next_page_url keeps load-more going; an empty or missing one
                    // stops it, so the footer asks for no more pages.
                    if (!TextUtils.isEmpty(myShopBean.getNext_page_url())) {
                    	listView.startLoadMore();
                    }else {
                        listView.stopLoadMore();
                    }
                    
                    List<MyShopBean1.DataEntity> dataEntityList1 = myShopBean.getData();
                    if (null != dataEntityList1 && !dataEntityList1.isEmpty()) {
                    	// Page 1 comes from a refresh, so old entries are dropped before adding,
                    	// and later pages append. Example: pages 1 and 2 are shown, a refresh
                    	// returns page 1 with 10 entries, and the list becomes those 10. A page
                    	// with no entries skips this block and leaves the list as it was.
                    	if (myShopBean.getCurrent_page() == 1) {
                    		dataEntityList.clear();
                    	}
                    	dataEntityList.addAll(dataEntityList1);
                    }
                    
                    if (null != dataEntityList && !dataEntityList.isEmpty()) {
                    	// The list passed is the one the adapter already holds, so this mainly
                    	// triggers the redraw.
                    	adapter.notify(dataEntityList);
    				}
    				
                    
    			}else {
    				// Reached when the message carries no page, as onFailure sends; both refresh
    				// and load-more are ended so neither indicator stays on.
    				listView.setRefreshFail("加载失败");
    				listView.stopLoadMore();
				}
    			break;

    		default:
    			break;
    		}
    	}
    };


    /**
     * A null or empty URL means the first page, built from BASE_URL and the api_user_tweet string;
     * otherwise the server's next_page_url is used as is. No view is touched here: the result goes
     * to handler as a SUCCESS message.
     */
    private void loadData(String nextPageUrl) {

    	HashMap<String, String> hashMap = new HashMap<String, String>();
        // The map is empty, so the request adds no query parameters of its own.
        RequestParams requestParams = new RequestParams(hashMap);
        HttpRequest.get(TextUtils.isEmpty(nextPageUrl) ? ResquestClient.BASE_URL+getResources().getString(R.string.api_user_tweet) : nextPageUrl, 
        		requestParams, new JsonHttpResponseHandler(){
        	@Override
        	public void onSuccess(int statusCode, Header[] headers,
        			JSONObject response) {
        		Message msg = handler.obtainMessage();
        		if (null != response) {
        			msg.what=SUCCESS;
        			// fastjson maps the response fields onto MyShopBean1, including data,
        			// current_page and next_page_url.
        			msg.obj = JSON.parseObject(response.toString(), MyShopBean1.class);
				}
        		handler.sendMessage(msg);
        	}
        	@Override
        	public void onFailure(int statusCode, Header[] headers,
        			Throwable throwable, JSONObject errorResponse) {
        		// No page: case SUCCESS marks the load as failed.
        		handler.sendEmptyMessage(SUCCESS);
        	}
        	
        });
	}
    
    @Override
    public void onResume() {
    	super.onResume();
    	//友盟
    	MobclickAgent.onPageStart("MyShopAty");
    	MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
    	super.onPause();
    	//友盟
    	MobclickAgent.onPageEnd("MyShopAty");
    	MobclickAgent.onPause(this);
    }


}
