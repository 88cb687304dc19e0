/*
 * Lists one tag group (material, shape or intention, chosen by the "tile" extra) and returns the
 * tapped entry to the caller. loadData fetches all tag groups. The handler then picks the group at
 * index 0, 1 or 2 by the title text and fills the list. An item tap finishes with RESULT_OK
 * carrying the entry's id and name, which PublishShopAty reads in onActivityResult.
 */
package com.obberel.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.obberel.shop.adapter.RawAdapter;
import com.obberel.shop.bean.RawBean;
import com.obberel.util.ResquestClient;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONObject;

/**
 *材质 ，器型，意图
 */
public class RawAty extends BaseAty {

	private ListView listview;
	private RawAdapter adapter;
	private RawBean rawBean;
	private ImageView imgageBack;
	private TextView txtTitle;
	private String title;
	private int id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_raw_aty);
		fromIntent();
		initView();
		processBiz();
		setListener();
	}

	private void fromIntent() {
		if (getIntent().getExtras() != null) {
			// The key is spelled "tile" and must match what PublishShopAty puts; the value also
			// selects the group in the handler.
			title = getIntent().getExtras().getString("tile");
		}
	}

	@Override
	protected void initView() {
		listview = (ListView) findViewById(R.id.listview);
		imgageBack = (ImageView) findViewById(R.id.imgage_back);
		txtTitle = (TextView) findViewById(R.id.txt_title);
	}

	@Override
	protected void processBiz() {
		imgageBack.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(title)) {
			txtTitle.setText(title);
		}
		// The list stays empty until the tag request answers.
		loadData();
	}

	@Override
	protected void setListener() {
		imgageBack.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = parent.getItemAtPosition(position);
				if (obj != null) {
					RawBean.ChildrensEntity childrensEntity = (RawBean.ChildrensEntity) obj;
					Intent intent = new Intent(RawAty.this, PublishShopAty.class);
					Bundle bundle = new Bundle();
					// The id is sent as a string, because the caller reads it with getString.
					bundle.putString("id", childrensEntity.getId() + "");
					bundle.putString("name", childrensEntity.getName());
					intent.putExtras(bundle);
					// The intent's target class is not started; setResult only carries the extras
					// back to the waiting caller.
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgage_back://返回
			finish();
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case SUCCESS:
				if (msg.obj != null && msg.obj instanceof RawBean) {
					rawBean = (RawBean) msg.obj;
					// The title text fixes the group index. With an unknown or missing title,
					// adapter stays unset and the list shows nothing.
					if ("材质".equals(title)) {
						adapter = new RawAdapter(RawAty.this, rawBean.getTraits().get(0).getChildrens());
					} else if ("器形".equals(title)) {
						adapter = new RawAdapter(RawAty.this, rawBean.getTraits().get(1).getChildrens());
					} else if ("意图".equals(title)) {
						adapter = new RawAdapter(RawAty.this, rawBean.getTraits().get(2).getChildrens());
					}
					listview.setAdapter(adapter);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 加载标签数据
	 */
	private void loadData() {
		HashMap<String, String> datas = new HashMap<String, String>();
		RequestParams params = new RequestParams(datas);
		String requestUrl = getResources().getString(R.string.api_tweet_tags);
		ResquestClient.get(requestUrl, params, new JsonHttpResponseHandler() {

			public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
				// Parses the reply in the network callback, then passes the bean to the
				// main-thread handler, which builds the list.
				RawBean rawBean = JSON.parseObject(response.toString(), RawBean.class);
				Message msg = handler.obtainMessage();
				msg.what = SUCCESS;
				msg.obj = rawBean;
				handler.sendMessage(msg);
			};

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

			};
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the analytics library can time this screen.
		MobclickAgent.onPageStart("RawAty");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RawAty");
		MobclickAgent.onPause(this);
	}
}
