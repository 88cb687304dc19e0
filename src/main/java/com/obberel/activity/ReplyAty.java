/*
 * Shows the comments on one item and lets the user post a new one. onCreate reads the title, id
 * and userid extras, binds the views, builds the pull-to-refresh list and then wires the
 * listeners. The first refresh sends a GET, and its parsed comments are appended to the shared
 * list. Sending posts the editor text. Both HTTP callbacks pass their results through the handler,
 * and only the handler changes list and calls adapter.notify. Touching outside a focused EditText
 * hides the keyboard, and page start and end are reported to Umeng analytics on resume and pause.
 */
package com.obberel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.adapter.ReplyAdapter;
import com.obberel.bean.ReplyBean;
import com.obberel.shop.bean.Comment;
import com.obberel.util.ResquestClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class ReplyAty extends BaseAty {
	private ZrcListView listview;
	private TextView txtTitle;
	private ImageView imgage_back;
	private EditText replyEdit;
	private TextView txt_send;
	private String title;
	private String id;
	private String userid;
	private ReplyBean replyBean;
	/**
	 * Becomes true once the first refresh has called loadData; after that, pulling to refresh no
	 * longer fetches.
	 */
	private boolean isLoad;
	/**
	 * Backing data for the adapter: loaded comments are appended here and newly posted ones are
	 * inserted at index 0.
	 */
	private List<ReplyBean.CommentsEntity> list = new ArrayList<>();
	private ReplyAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_aty);
		// Extras are read first because processBiz shows title and the requests send id and
		// userid.
		formIntent();
		initView();
		processBiz();
		setListener();
	}

	/**
	 * 获得Intent中的值
	 */
	private void formIntent() {
		// Without extras, title, id and userid stay null, and the title view keeps its layout
		// text.
		if (getIntent().getExtras() != null) {
			title = getIntent().getExtras().getString("tile");
			id = getIntent().getExtras().getString("id");
			userid = getIntent().getExtras().getString("userid");
		}
	}

	@Override
	protected void initView() {
		listview = (ZrcListView) findViewById(R.id.listview);
		txtTitle = (TextView) findViewById(R.id.txt_title);
		imgage_back = (ImageView) findViewById(R.id.imgage_back);
		replyEdit = (EditText) findViewById(R.id.reply);
		txt_send = (TextView) findViewById(R.id.txt_send);
	}

	private void initListView() {
		SimpleHeader header = new SimpleHeader(ReplyAty.this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listview.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(ReplyAty.this);
		footer.setCircleColor(0xff33bbee);
		listview.setFootable(footer);
		listview.setItemAnimForTopIn(R.anim.topitem_in);
		listview.setItemAnimForBottomIn(R.anim.bottomitem_in);
		// The adapter receives list, and every later change to list is followed by
		// adapter.notify(list).
		adapter = new ReplyAdapter(this, list);
		listview.setAdapter(adapter);
		listview.refresh();
	}

	/**
	 * A Handler built with no arguments belongs to the thread that created the activity, so
	 * network results reach the list and views only from here.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				// SUCCESS carries the ReplyBean parsed in loadData. A null or other object only marks
				// the refresh as failed.
				case SUCCESS:
					if (msg.obj == null || !(msg.obj instanceof ReplyBean)) {
						listview.setRefreshFail("加载失败");
						return;
					}

					replyBean = (ReplyBean) msg.obj;
					listview.setRefreshSuccess("加载成功");
					listview.stopLoadMore();
					List<ReplyBean.CommentsEntity> entityList = replyBean.getComments();

					// An empty comment array still counts as a successful refresh; notify is
					// skipped only when list holds nothing at all, for example 0 loaded and 0
					// posted.
					if (entityList != null && !entityList.isEmpty()) {
						list.addAll(entityList);
					}
					if (list != null && !list.isEmpty()) {
						adapter.notify(list);
					}
					break;
				// SUCCESS1 carries the comment just posted. It goes in at index 0 so it shows at the
				// top without a reload. A failed post carries its text instead, which goes back
				// into the editor.
				case SUCCESS1:
					if (msg.obj != null && msg.obj instanceof Comment) {
						Comment comment = (Comment) msg.obj;
						ReplyBean.CommentsEntity entity = new ReplyBean.CommentsEntity();
						// Copies the posted comment into the list's entity type so the adapter can
						// show it next to the loaded ones.
						entity.setId(comment.getComment().getId());
						entity.setContent(comment.getComment().getContent());
						entity.setCreated_at(comment.getComment().getCreated_at());
						entity.setCommentable_id(comment.getComment().getCommentable_id());
						entity.setUser_id(comment.getComment().getUser_id());
						entity.setCommentable_type(comment.getComment().getCommentable_type());
						list.add(0, entity);
						adapter.notify(list);
					} else if (msg.obj instanceof String) {
						replyEdit.setText((String) msg.obj);
						Toast.makeText(ReplyAty.this, "评论失败", Toast.LENGTH_SHORT).show();
					}

					break;
				// OTHER comes from a JSON array response and only ends the refresh; the list is
				// unchanged.
				case OTHER:
					listview.setRefreshSuccess("刷新完成");
					break;
			}
		}
	};

	@Override
	protected void processBiz() {
		imgage_back.setVisibility(View.VISIBLE);
		// With an empty or null title, the layout's own title text stays.
		if (!TextUtils.isEmpty(title)) {
			txtTitle.setText(title);
		}
		initListView();
	}

	@Override
	protected void setListener() {
		txt_send.setOnClickListener(this);
		imgage_back.setOnClickListener(this);
		listview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// Only the first refresh calls loadData. isLoad is then already true, so the check
				// below ends this refresh, and every later one, at once with an empty message; the
				// loaded comments arrive later through SUCCESS.
				if (!isLoad) {
					loadData(id);
					isLoad = true;
				}
				if (isLoad) {

					listview.setRefreshSuccess("");

				}
			}
		});
		replyEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {


			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Trimming makes whitespace-only text count as empty, so the send label shows
				// address_cancel; any other text shows edit_after.
				String content = s.toString().trim();
				if (TextUtils.isEmpty(content)) {
					txt_send.setTextColor(getResources().getColor(R.color.address_cancel));
				} else {
					txt_send.setTextColor(getResources().getColor(R.color.edit_after));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgage_back:
				finish();
				break;
			case R.id.txt_send:
				// Trimmed the same way as in afterTextChanged, so the label colour matches whether
				// a click will send.
				String content = replyEdit.getEditableText().toString().trim();

				if (TextUtils.isEmpty(content)) {
					replyEdit.requestFocus();
					Toast.makeText(this, "请输入内容", Toast.LENGTH_LONG).show();
					return;
				} else {
					// userid from the extras goes as reply_user_id, and reply_msg_id is sent
					// empty.
					loadCommentData(id, content, userid, "");
					// The editor is cleared as soon as the request is queued, before any reply; a
					// failed post puts the text back.
					replyEdit.setText("");
					HideKeyboard(v);
				}
				break;
		}
	}

	private void loadData(String id) {
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("commentable_type", "article");
		datas.put("commentable_id", id);
		RequestParams params = new RequestParams(datas);
		// api_comment serves both this GET and the POST in loadCommentData.
		String url = getResources().getString(R.string.api_comment);
		ResquestClient.get(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Message msg = handler.obtainMessage();
				// With a null body, msg is still sent, but its what and obj stay as obtainMessage
				// returned them.
				if (response != null) {
					msg.what = SUCCESS;
					// fastjson maps the body onto ReplyBean by field name.
					msg.obj = JSON.parseObject(response.toString(), ReplyBean.class);
				}
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				super.onSuccess(statusCode, headers, response);
				Message msg = handler.obtainMessage();
				msg.what = OTHER;
				handler.sendMessage(msg);
			}

			// No message is sent on failure, so list stays unchanged.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			}
		});
	}

	/**
	 * Posts one comment. Success reaches the handler as SUCCESS1 with the parsed Comment; failure
	 * arrives as SUCCESS1 with content, so the text can be restored.
	 */
	protected void loadCommentData(String id, String content, String reply_user_id, String reply_msg_id) {
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("commentable_type", "Article");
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
					msg.what = SUCCESS1;
					msg.obj = JSON.parseObject(response.toString(), Comment.class);
				}
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Message msg = handler.obtainMessage();
				msg.what = SUCCESS1;
				// content is captured from the parameter, so the exact submitted text is returned.
				msg.obj = content;
				handler.sendMessage(msg);
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked, so each tap is tested once. The event always continues to
		// super, so views still receive it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			if (isHideInput(view, ev)) {
				hideSoftInput(view.getWindowToken(), this);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 判断EditText是否需要隐藏输入法
	 */
	public static boolean isHideInput(View v, MotionEvent ev) {
		if (v != null && (v instanceof EditText)) {
			int[] l = {0, 0};
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
				// 点在EditText内部，则不隐藏输入法
				return false;
			} else {
				return true;
			}
		}
		// Null focus or a focused view that is not an EditText leaves the keyboard alone.
		return false;
	}

	public void HideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard through the view's application window token, and only when the input
		// method manager reports itself active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * 动态隐藏软键盘
	 */
	public static void hideSoftInput(IBinder token, Context context) {
		// With a null token nothing is hidden.
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name here must match the one given to onPageEnd in onPause for Umeng to pair
		// them.
		MobclickAgent.onPageStart("ReplyAty");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ReplyAty");
	}

}
