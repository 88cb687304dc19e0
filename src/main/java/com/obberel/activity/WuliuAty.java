/*
 * Shows the layout set in onCreate and otherwise does nothing of its own: initView, processBiz,
 * setListener and onClick are empty. Its comment-posting method follows the same pattern as
 * ReplyAty: the HTTP callback parses the JSON body with fastjson and passes the result to the
 * handler through Message.obj.
 */
package com.obberel.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obberel.R;
import com.obberel.shop.bean.Comment;
import com.obberel.shop.bean.RawBean;
import com.obberel.util.ResquestClient;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONObject;

public class WuliuAty extends BaseAty{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wuliu_aty);
	}
	


	/**
	 * With no Looper argument, this handler runs on the thread that created the activity, where
	 * the posting callback's messages are delivered.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			// Only SUCCESS is handled, and it changes nothing whether or not obj is a RawBean.
			switch(msg.what){
				case SUCCESS:
					if(msg.obj==null || !(msg.obj instanceof RawBean)){
						break;
					}

					break;
			}
		}
	};



	@Override
	protected void initView() {

	}

	@Override
	protected void processBiz() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {

	}
	
	/**
	 * Posts with commentable_type "Tweet". A reply sends what SUCCESS2 and a null response sends what
	 * 0; neither has a case in this handler.
	 */
	protected void loadCommentData(String id, String content, String reply_user_id, String reply_msg_id) {
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("commentable_type", "Tweet");
		datas.put("commentable_id", id);
		datas.put("content", content);
		datas.put("reply_user_id", reply_user_id);
		datas.put("reply_msg_id", reply_msg_id);
		RequestParams params = new RequestParams(datas);
		String url = getResources().getString(R.string.api_comment);
		ResquestClient.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Message msg = handler.obtainMessage();
				if (response != null) {
					msg.what = SUCCESS2;
					// fastjson maps the response body onto Comment by field name.
					msg.obj = JSON.parseObject(response.toString(), Comment.class);
				}
				handler.sendMessage(msg);
			}

			// A failed post sends no message, so the handler hears nothing.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

			}
		});
	}
}
