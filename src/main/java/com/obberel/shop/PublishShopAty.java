/*
 * Lets the user publish a post made of selected images, text, a price and up to three picked tags.
 * A tap on save checks the form. With images, loadData fetches one upload key/token pair per
 * image, updateFile uploads each file, and the main-thread handler collects the returned keys
 * before loadUpdateData posts everything; text alone is posted directly. The selected images come
 * from the launch intent and are drawn as tiles in a horizontal row. While fewer than nine are
 * selected, an add tile is shown that hands the selection back to the caller. RawAty is started
 * for a result to pick material, shape and intention, whose ids are sent as tags. GPS or network
 * location updates fill the optional coordinates and are stopped in onDestroy.
 */
package com.obberel.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.activity.MainAty;
import com.obberel.shop.bean.FileUpdateBean;
import com.obberel.shop.bean.QiNiuBean;
import com.obberel.shop.bean.ShopDetailBean;
import com.obberel.util.DialogUtil;
import com.obberel.util.MyApplication;
import com.obberel.util.ResquestClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发表晒宝
 */
public class PublishShopAty extends BaseAty {

	private EditText edit_content, edit_price;
	private LocationManager locationManager;
	private LinearLayout llContent;
	private ImageView imgage_back;
	private TextView txtTitle, txtSave, txt_cz, txt_yu, txt_ks;
	private HorizontalScrollView hsv;
	private RelativeLayout relCz, relKs, relPrice, relIntention;
	/**
	 * True once the add tile is in llContent. It is never reset, so it blocks a second tile and
	 * tells imageNotify to skip the last child.
	 */
	private boolean isAdd;
	/**
	 * Pairs returned by loadData; its size is the number of SUCCESS2 messages the handler waits
	 * for before posting.
	 */
	private ArrayList<FileUpdateBean> keyTokenList;
	private String locationProvider;
	/**
	 * Storage keys from finished uploads, in the order the uploads complete rather than selection
	 * order.
	 */
	private ArrayList<String> mPath = new ArrayList<String>();
	/**
	 * Read on save and kept here, because the SUCCESS step that posts them runs later from the
	 * handler.
	 */
	private String content, price;
	/**
	 * The images picked before this screen, read from the intent under "bean"; deletions remove
	 * entries here, and the list is handed back when the add tile is tapped.
	 */
	private ArrayList<FileUpdateBean> mSelectList;
	/**
	 * Latest fix or last known location; stays null when no provider is enabled or none has
	 * reported yet.
	 */
	private Location location;
	private String czNmae, ksNmae, yuNmae, priceNmae;
	/**
	 * Tag ids returned by RawAty; each stays null until that picker returns a choice.
	 */
	private String czID, ksID, yuID;
	/**
	 * CZ, KS and YT tell onActivityResult which picker has returned.
	 */
	private final int CZ = 2000, KS = 2001, YT = 2002, ADD = 2003;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: fromIntent must fill mSelectList before processBiz draws the tiles, and
		// initView must find the views before processBiz and setListener use them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_aty);
		fromIntent();
		initView();
		processBiz();
		setListener();
	}

	private void fromIntent() {
		// Needs the launch intent to carry extras; if getExtras() returns null, this call throws.
		mSelectList = getIntent().getExtras().getParcelableArrayList("bean");
	}

	@Override
	protected void initView() {
		imgage_back = (ImageView) findViewById(R.id.imgage_back);
		txtTitle = (TextView) findViewById(R.id.txt_title);
		hsv = (HorizontalScrollView) findViewById(R.id.hsv);
		llContent = (LinearLayout) findViewById(R.id.ll_content);
		relCz = (RelativeLayout) findViewById(R.id.rel_cz);
		relKs = (RelativeLayout) findViewById(R.id.rel_ks);
		relPrice = (RelativeLayout) findViewById(R.id.rel_price);
		relIntention = (RelativeLayout) findViewById(R.id.rel_intention);
		txtSave = (TextView) findViewById(R.id.txt_save);
		txt_cz = (TextView) findViewById(R.id.txt_cz);
		txt_ks = (TextView) findViewById(R.id.txt_ks);
		edit_price = (EditText) findViewById(R.id.edit_price);
		edit_content = (EditText) findViewById(R.id.edit_content);
		txt_yu = (TextView) findViewById(R.id.txt_yu);
	}

	@Override
	protected void processBiz() {
		imgage_back.setVisibility(View.VISIBLE);
		txtTitle.setText("晒宝");
		// Image tiles are added before handImageAdd, so the add tile always ends up last, which
		// imageNotify relies on.
		initConfig();
		handImage();
		handImageAdd();
		initLocation();
	}

	private void handImage() {
		int size = mSelectList.size();
		// Inflates only when the row holds fewer children than the selection; on the first call
		// the row is empty, so 3 images give 3 tiles.
		if (llContent.getChildCount() < size) {
			for (int i = 0; i < size; i++) {
				View childView = getLayoutInflater().inflate(R.layout.adapter_publish_item, null, false);
				ImageView iamge_url = (ImageView) childView.findViewById(R.id.iamge_url);
				ImageView iamge_del = (ImageView) childView.findViewById(R.id.iamge_del);
				ImageLoader.getInstance()
						.displayImage("file://" + mSelectList.get(i).getFilePath(), iamge_url,
								((MyApplication) getApplication()).getOptions90());
				// The delete icon carries the file path, and onClick matches it against mSelectList
				// to remove the entry.
				iamge_del.setTag(mSelectList.get(i).getFilePath());
				iamge_del.setOnClickListener(this);
				android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				childView.setLayoutParams(params);
				llContent.addView(childView);
			}
		}
	}

	private void handImageAdd() {
		// The add tile goes at the end of the row once, and only while fewer than nine images are
		// selected; with 9 images none is added.
		if (isAdd == false && mSelectList.size() < 9) {
			View childView = getLayoutInflater().inflate(R.layout.adapter_publish_item1, null, false);
			ImageView iamge_add = (ImageView) childView.findViewById(R.id.iamge_add);
			iamge_add.setTag("add ");
			iamge_add.setOnClickListener(this);
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			childView.setLayoutParams(params);
			llContent.addView(childView);
			isAdd = true;
		}
	}

	/**
	 * Called after onClick has removed the entry from mSelectList; brings the row in line with it.
	 */
	private void imageNotify(String tempUrl) {
		// Stops before the last child when it is the add tile, which has no delete icon.
		for (int i = 0; i < llContent.getChildCount() - (isAdd ? 1 : 0); i++) {
			ImageView iv = (ImageView) llContent.getChildAt(i).findViewById(R.id.iamge_del);
			if (tempUrl == iv.getTag().toString()) {
				llContent.removeViewAt(i);
			}
		}
		// If the add tile is already shown, isAdd is true and nothing is added here.
		handImageAdd();
		llContent.invalidate();
	}

	private void initConfig() {
		// 分块大小 256KB
		Configuration config = new Configuration.Builder().chunkSize(256 * 1024)
				.putThreshhold(512 * 1024).connectTimeout(10) // 链接超时（秒）
				.responseTimeout(60) // 服务器响应超时（秒）
				.zone(Zone.zone0).build();// 设置机房的上传区域

		UploadManager uploadManager = new UploadManager(config);
	}

	/**
	 * 请求上传所需的 key 和 token
	 */
	protected void loadData(final int count) {
		HashMap<String, String> datas = new HashMap<String, String>();
		// The count goes out as a string query parameter. Only a JSON array reply continues the
		// chain, by posting SUCCESS1 with the parsed pairs.
		datas.put("count", count + "");
		RequestParams params = new RequestParams(datas);
		String url = getResources().getString(R.string.api_file);
		ResquestClient.get(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				super.onSuccess(statusCode, headers, response);
				Message msg = mHandler.obtainMessage();
				msg.what = SUCCESS1;
				msg.obj = JSON.parseArray(response.toString(), FileUpdateBean.class);
				mHandler.sendMessage(msg);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Ends the publish: closes the dialog opened in onClick and shows a failure toast.
				DialogUtil.progressDialogDismiss();
				Toast.makeText(PublishShopAty.this, "发表晒宝失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void updateFile() {
		// Starts all uploads at once, and each completion posts its own SUCCESS2, so uploads may
		// finish in any order.
		UploadManager uploadManager = new UploadManager();
		// Pairs the i-th selected file with the i-th key/token. This relies on loadData having
		// requested exactly mSelectList.size() pairs, so the server list must not be longer than
		// the selection.
		for (int i = 0; i < keyTokenList.size(); i++) {
			String data = mSelectList.get(i).getFilePath();
			String key = keyTokenList.get(i).getKey();
			String token = keyTokenList.get(i).getToken();
			uploadManager.put(data, key, token, new UpCompletionHandler() {
				@Override
				public void complete(String key, ResponseInfo info, JSONObject res) {
					// A failed upload ends the publish with a notice; the form stays for another save.
					if (!info.isOK()) {
						DialogUtil.progressDialogDismiss();
						Toast.makeText(PublishShopAty.this, "发表晒宝失败", Toast.LENGTH_SHORT).show();
						return;
					}
					// Only the key from the response body is kept; loadUpdateData later turns it
					// into a full image address.
					QiNiuBean qiNiuBean = JSON.parseObject(res.toString(), QiNiuBean.class);
					Message msg = mHandler.obtainMessage();
					msg.what = SUCCESS2;
					msg.obj = qiNiuBean.getKey();
					mHandler.sendMessage(msg);
				}
			}, null);
		}
	}

	/**
	 * Created on the main thread, so every step of the publish chain runs here one at a time,
	 * including upload callbacks that arrive from the network. Flow: SUCCESS1 carries the key/token
	 * list, each SUCCESS2 carries one uploaded key, SUCCESS posts the content, and SUCCESS3 is the server
	 * reply.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS:
				// Posts only when at least one key was collected; the text-only path calls
				// loadUpdateData from onClick instead.
				if (mPath != null && !mPath.isEmpty()) {
					loadUpdateData(content, price);
				}
				break;
			case SUCCESS1:
				keyTokenList = (ArrayList<FileUpdateBean>) msg.obj;
				if (keyTokenList != null && !keyTokenList.isEmpty()) {
					updateFile();
				}
				break;
			case SUCCESS2:
				String temPath = (String) msg.obj;
				if (!TextUtils.isEmpty(temPath)) {
					mPath.add(temPath);
				}
				// Fires when the collected count reaches the pair count: with 3 pairs, the third
				// SUCCESS2 posts SUCCESS. An empty key is not added, so that upload never counts
				// toward the total.
				if (mPath.size() == keyTokenList.size()) {
					Message msg1 = mHandler.obtainMessage();
					msg1.what = SUCCESS;
					msg1.obj = mPath;
					mHandler.sendMessage(msg1);
				}
				break;
			case SUCCESS3://发布晒宝成功
				// An array reply is parsed as a list, which is not a ShopDetailBean, so only an
				// object reply reaches this success path and the navigation.
				if (msg.obj != null && msg.obj instanceof ShopDetailBean) {
					DialogUtil.progressDialogDismiss();
					Toast.makeText(PublishShopAty.this, "发表晒宝成功", Toast.LENGTH_SHORT).show();
					//跳转到主界面（晒宝列表）
					Intent intent = new Intent(PublishShopAty.this, MainAty.class);
					intent.putExtra("selectpage", 1);
					// CLEAR_TOP reuses a MainAty already in the task and closes the activities
					// above it, including this one.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
				break;
			}
		}
	};

	@Override
	protected void setListener() {
		// Image and add tiles get their listeners in handImage and handImageAdd, because they are
		// inflated at runtime.
		imgage_back.setOnClickListener(this);
		relCz.setOnClickListener(this);
		relKs.setOnClickListener(this);
		relIntention.setOnClickListener(this);
		txtSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgage_back:
			finish();
			break;
		case R.id.txt_save:
			content = edit_content.getEditableText().toString().trim();
			// && binds tighter than ||, so either a non-empty selection or non-empty text is
			// enough to continue.
			if (mSelectList != null && !mSelectList.isEmpty() || !TextUtils.isEmpty(content)) {
				price = edit_price.getEditableText().toString().trim();
				if (TextUtils.isEmpty(price)) {
					Toast.makeText(this, "价格不能为空", Toast.LENGTH_LONG).show();
					edit_price.requestFocus();
				} else {
					// The dialog opened here is closed by every failure toast path and by
					// SUCCESS3.
					DialogUtil.progressDialogShow(this, "努力加载中，请稍后...");
					// Keys uploaded by an earlier save that failed are dropped: this one counts afresh.
					mPath.clear();
					// The requested key/token count equals the number of selected images, e.g. 3
					// images ask for 3 pairs; text alone is posted straight away.
					if (mSelectList.isEmpty()) {
						loadUpdateData(content, price);
					} else {
						loadData(mSelectList.size());
					}
				}
			} else {
				Toast.makeText(this, "输入些内容或添加一些图片吧", Toast.LENGTH_LONG).show();
				edit_content.requestFocus();
			}
			break;
		case R.id.iamge_del:
			// The tag holds the file path set in handImage.
			String url = (String) v.getTag();
			Iterator<FileUpdateBean> iterator = mSelectList.iterator();
			while (iterator.hasNext()) {
				FileUpdateBean updateBean = iterator.next();
				// Removes every entry with this path, so duplicates of one file go together.
				if (url.equals(updateBean.getFilePath())) {
					iterator.remove();
				}
			}
			imageNotify(url);
			break;
		case R.id.iamge_add:
			// Does not start PictureAty: ends this screen with RESULT_OK and the current selection
			// under "bean", the same key fromIntent reads.
			Intent inten2 = new Intent(this, PictureAty.class);
			Bundle bundle2 = new Bundle();
			bundle2.putParcelableArrayList("bean", mSelectList);
			inten2.putExtras(bundle2);
			setResult(RESULT_OK, inten2);
			finish();
			break;
		case R.id.rel_cz://材质
			// RawAty reads the "tile" extra both as its title and to choose which tag group to
			// list.
			Intent intent = new Intent(this, RawAty.class);
			Bundle bundle = new Bundle();
			bundle.putString("tile", "材质");
			intent.putExtras(bundle);
			startActivityForResult(intent, CZ);
			break;
		case R.id.rel_ks://器形
			Intent intent1 = new Intent(this, RawAty.class);
			Bundle bundle1 = new Bundle();
			bundle1.putString("tile", "器形");
			intent1.putExtras(bundle1);
			startActivityForResult(intent1, KS);
			break;
		case R.id.rel_intention://意图
			Intent intent2 = new Intent(this, RawAty.class);
			Bundle bundl2 = new Bundle();
			bundl2.putString("tile", "意图");
			intent2.putExtras(bundl2);
			startActivityForResult(intent2, YT);
			break;
		default:
			break;
		}
	}

	private void loadUpdateData(String content, String price) {
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("content", content);
		// Each coordinate is sent only when non-zero, so a fix exactly on the equator omits the
		// latitude.
		if (location != null && location.getLatitude() != 0) {
			datas.put("latitude", location.getLatitude() + "");
		}
		if (location != null && location.getLongitude() != 0) {
			datas.put("longitude", location.getLongitude() + "");
		}
		datas.put("price", price);
		// Fixed order: material, shape, intention. A slot stays empty if that picker was never
		// used (the form encoder takes no null).
		String[] tags = new String[3];
		tags[0] = czID == null ? "" : czID;
		tags[1] = ksID == null ? "" : ksID;
		tags[2] = yuID == null ? "" : yuID;
		String[] iamges = new String[mPath.size()];
		for (int i = 0; i < mPath.size(); i++) {
			// Each stored key is prefixed with the image host to form the address the server
			// receives.
			iamges[i] = "http://images.example/" + mPath.get(i);
		}
		RequestParams params = new RequestParams(datas);
		params.put("images", iamges);
		params.put("tags", tags);
		String url = getResources().getString(R.string.api_tweet);
		ResquestClient.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				super.onSuccess(statusCode, headers, response);
				Message msg = mHandler.obtainMessage();
				if (response != null) {
					msg.what = SUCCESS3;
					msg.obj = JSON.parseArray(response.toString(), ShopDetailBean.class);
				}
				mHandler.sendMessage(msg);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Message msg = mHandler.obtainMessage();
				if (response != null) {
					msg.what = SUCCESS3;
					Log.e("XZQ", "response " + response.toString());
					msg.obj = JSON.parseObject(response.toString(), ShopDetailBean.class);
				}
				mHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				DialogUtil.progressDialogDismiss();
				Toast.makeText(PublishShopAty.this, "发表晒宝失败", Toast.LENGTH_SHORT).show();
			}

		});
	}

	LocationListener locationListener = new LocationListener() {
		// 坐标改变时记录最新位置
		public void onLocationChanged(Location loc) {
			location = loc;
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle arg2) {
		}
	};

	/**
	 * GPS is preferred over network. With neither enabled, a toast is shown, location stays null
	 * and posts go without coordinates.
	 */
	private void initLocation() {
		// 获取定位位置
		// 获取LocationManager对象
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// 获取LocationProvider列表
		List<String> providerList = locationManager.getProviders(true);
		if (providerList.contains(LocationManager.GPS_PROVIDER)) {
			locationProvider = LocationManager.GPS_PROVIDER;
		} else if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
			locationProvider = LocationManager.NETWORK_PROVIDER;
		} else {
			Toast.makeText(this, "没有可用的位置提供器", Toast.LENGTH_SHORT).show();
			return;
		}
		// 获取上次的地理位置，传入上面的 provider
		Location loc = locationManager.getLastKnownLocation(locationProvider);
		if (loc != null) {
			location = loc;
		}
		// 请求周期性的位置更新
		locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationManager != null) {
			// Stops the updates requested in initLocation, which would otherwise keep calling the
			// listener after this screen is gone.
			locationManager.removeUpdates(locationListener);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each picker returns a name for its label and an id for the tags array; a cancelled
		// picker leaves the earlier choice in place.
		if (resultCode == RESULT_OK && requestCode == CZ) {
			if (data.getExtras() != null) {
				czNmae = data.getExtras().getString("name");
				czID = data.getExtras().getString("id");
				txt_cz.setText(czNmae);
			}
		} else if (resultCode == RESULT_OK && requestCode == KS) {
			if (data.getExtras() != null) {
				ksNmae = data.getExtras().getString("name");
				ksID = data.getExtras().getString("id");
				txt_ks.setText(ksNmae);
			}
		} else if (resultCode == RESULT_OK && requestCode == YT) {
			if (data.getExtras() != null) {
				yuNmae = data.getExtras().getString("name");
				yuID = data.getExtras().getString("id");
				txt_yu.setText(yuNmae);
			}
		} else if (resultCode == RESULT_OK && requestCode == ADD) {
			if (data.getExtras() != null) {
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start/end and resume/pause calls are paired in onResume and onPause so the
		// analytics library can time this screen.
		MobclickAgent.onPageStart("PublishShopAty");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PublishShopAty");
		MobclickAgent.onPause(this);
	}

}
