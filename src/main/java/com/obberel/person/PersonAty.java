/*
 * Shows one user's profile page, with two tabs: a list of the user's posts and a grid of the
 * user's products. onCreate reads id, type and name from the intent, binds the views, sets the
 * starting visibility from type and at once fetches the profile for id. Each fetch shows a
 * progress dialog and runs an HTTP GET. On success the JSON is parsed with fastjson and posted to
 * the handler, which dismisses the dialog and builds the list or grid adapter. Products are
 * fetched only when the second tab is first tapped, and tapping an item opens ImageListAty with
 * that item.
 */
package com.obberel.person;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.bean.UserInfo;
import com.obberel.person.adapter.PersonAdapter;
import com.obberel.person.adapter.ProductAdapter;
import com.obberel.person.bean.PersonBean;
import com.obberel.person.bean.ProductBean;
import com.obberel.shop.ImageListAty;
import com.obberel.util.DialogUtil;
import com.obberel.util.MyApplication;
import com.obberel.util.ResquestClient;
import com.obberel.view.GridViewForScrollView;
import com.obberel.view.ListViewForScrollView;
import com.obberel.view.rounder.RoundedImageView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The activity is its own click listener for the back button and both tabs. SUCCESS and SUCCESS1
 * are not declared here, so they are inherited.
 */
public class PersonAty extends BaseAty {

	private RoundedImageView imagePhoto;

	private TextView txtAuthor;
	private TextView txtLocation;
	private TextView txtDescription;
	private TextView txtAbout;
	/**
	 * Row holding the two tabs. It is hidden for type "0" and shown for types "1" to "3".
	 */
	private LinearLayout linearSz;

	/**
	 * First tab, which shows the posts list; onClick handles taps on it.
	 */
	private LinearLayout linearSb;

	private TextView txtSb;
	private ImageView imageSb;

	/**
	 * Second tab, which shows the products grid.
	 */
	private LinearLayout linearZp;

	private TextView txtZp;
	private ImageView imageZp;

	/**
	 * The list and the grid share one area, and each tab switch or finished load shows one of them
	 * and hides the other.
	 */
	private ListViewForScrollView listview;
	private GridViewForScrollView gridview;

	/**
	 * Appended to both API base URLs. It stays null when the intent has no extras, and string
	 * concatenation then puts the text null at the end of the URL.
	 */
	private String id;
	/**
	 * Only the exact strings "0" to "3" change the starting visibility; any other value, or null,
	 * keeps the layout's defaults.
	 */
	private String type;
	/**
	 * Kept after a load so that list taps can look up the tapped post by position.
	 */
	private PersonBean personBean;
	private ProductBean productBean;

	/**
	 * Stays null until the first profile load succeeds; onClick checks for null to decide between
	 * fetching again and only refreshing.
	 */
	private PersonAdapter adapter;
	private ProductAdapter productAdapter;
	private String name;

	private ImageView imageBack;
	private ScrollView scrollView;

	private LinearLayout linear_grade;

	private TextView txt_grade;

	/**
	 * Network callbacks post results here, so all view updates run on the thread that created this
	 * handler. SUCCESS carries a PersonBean and SUCCESS1 a ProductBean.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				DialogUtil.progressDialogDismiss();
				// The type check keeps a message whose obj is not a PersonBean from being cast.
				if (msg.obj != null && msg.obj instanceof PersonBean) {
					personBean = (PersonBean) msg.obj;
					if (personBean.getUser() != null) {
						handUserInfo(personBean.getUser());
					}
					// A profile load always switches to the list, even when type first showed the
					// grid.
					listview.setVisibility(View.VISIBLE);
					gridview.setVisibility(View.GONE);
					// A new adapter is built on each load and replaces the previous one.
					adapter = new PersonAdapter(
							PersonAty.this, personBean.getTweets().getData());
					listview.setAdapter(adapter);
					scrollView.smoothScrollTo(0, 20);
				}
				break;
			case SUCCESS1:
				DialogUtil.progressDialogDismiss();
				if (msg.obj != null && msg.obj instanceof ProductBean) {
					productBean = (ProductBean) msg.obj;
					listview.setVisibility(View.GONE);
					gridview.setVisibility(View.VISIBLE);
					productAdapter = new ProductAdapter(PersonAty.this,
							productBean.getProducts().getData());
					gridview.setAdapter(productAdapter);
					scrollView.smoothScrollTo(0, 20);
				}
				break;
			}
		}
	};

	/**
	 * Fills the header. Type 1 users get a grade badge made from text_title; other users get
	 * text_title as a description and the about text. For example, type 1 with an empty title
	 * hides the badge, and type 2 with title "X" and an empty about text shows "X" and hides the
	 * about text.
	 */
	private void handUserInfo(UserInfo userEntity) {
		// The concatenation always yields a String, so a null name shows as the text null.
		txtAuthor.setText("" + userEntity.getName());
		imagePhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imagePhoto.setCornerRadius(100);
		ImageLoader.getInstance().displayImage(userEntity.getAvatar_link(),
				imagePhoto, ((MyApplication) getApplication()).getOptions90());

		if (userEntity.getType() == 1) {
			if (!TextUtils.isEmpty(userEntity.getText_title())) {
				// One fixed title value is replaced by a fixed label before it is shown in the
				// badge.
				if (userEntity.getText_title().equals("无")) {
					txt_grade.setText("小白");
				} else {
					txt_grade.setText(userEntity.getText_title());
				}
				linear_grade.setVisibility(View.VISIBLE);
			} else {
				linear_grade.setVisibility(View.GONE);
			}
		} else {
			linear_grade.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(userEntity.getText_title())) {
				txtDescription.setVisibility(View.VISIBLE);
				txtDescription.setText(userEntity.getText_title());
			} else {
				txtDescription.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(userEntity.getAbout())) {
				txtAbout.setText(userEntity.getAbout());
				txtAbout.setVisibility(View.VISIBLE);
			} else {
				txtAbout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * fromIntent must run before processBiz, which reads id, type and name. initView must run
	 * before processBiz and setListener, which use the bound views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_shop_aty);
		fromIntent();
		initView();
		processBiz();
		setListener();
	}

	/**
	 * When there are no extras, id, type and name all stay null.
	 */
	private void fromIntent() {
		if (getIntent().getExtras() != null) {
			id = getIntent().getExtras().getString("id");
			type = getIntent().getExtras().getString("type");
			name = getIntent().getExtras().getString("name");
		}
	}

	@Override
	protected void initView() {
		imagePhoto = (RoundedImageView) findViewById(R.id.image_photo);
		txtAuthor = (TextView) findViewById(R.id.txt_author);
		txtLocation = (TextView) findViewById(R.id.txt_location);
		txtDescription = (TextView) findViewById(R.id.txt_description);

		linearSz = (LinearLayout) findViewById(R.id.linear_sz);

		linearSb = (LinearLayout) findViewById(R.id.linear_sb);
		txtSb = (TextView) findViewById(R.id.txt_sb);
		imageSb = (ImageView) findViewById(R.id.image_sb);

		linearZp = (LinearLayout) findViewById(R.id.linear_zp);
		txtZp = (TextView) findViewById(R.id.txt_zp);
		imageZp = (ImageView) findViewById(R.id.image_zp);

		listview = (ListViewForScrollView) findViewById(R.id.listview);
		gridview = (GridViewForScrollView) findViewById(R.id.gridview);

		imageBack = (ImageView) findViewById(R.id.image_back);

		scrollView = (ScrollView) findViewById(R.id.scrollView);

		linear_grade = (LinearLayout) findViewById(R.id.linear_grade);

		txt_grade = (TextView) findViewById(R.id.txt_grade);

		txtAbout = (TextView) findViewById(R.id.txt_about);

	}

	@Override
	protected void processBiz() {
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("0")) {
				linearSz.setVisibility(View.GONE);
				gridview.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
			} else if (type.equals("1")) {
				// Types "1", "2" and "3" set the same visibility.
				linearSz.setVisibility(View.VISIBLE);
				gridview.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			} else if (type.equals("2")) {
				linearSz.setVisibility(View.VISIBLE);
				gridview.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			} else if (type.equals("3")) {
				linearSz.setVisibility(View.VISIBLE);
				gridview.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			}
		}
		// The second tab's label is the passed name; without one it keeps the layout's label.
		if (!TextUtils.isEmpty(name)) {
			txtZp.setText(name);
		}
		// The profile is fetched whatever the type, so a type that starts on the grid is switched
		// to the list when this load succeeds.
		loadData(id);
	}

	@Override
	protected void setListener() {
		imageBack.setOnClickListener(this);
		linearSb.setOnClickListener(this);
		linearZp.setOnClickListener(this);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position indexes the same list that was given to the adapter, so the
				// parcelable put in the bundle is the tapped post.
				Object object = parent.getItemAtPosition(position);
				if (object != null) {
					Intent intent = new Intent(PersonAty.this,
							ImageListAty.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("bean", personBean.getTweets()
							.getData().get(position));
					// ImageListAty is always opened at index 0.
					bundle.putInt("position", 0);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object object = parent.getItemAtPosition(position);
				if (object != null) {
					Intent intent = new Intent(PersonAty.this,
							ImageListAty.class);
					Bundle bundle = new Bundle();
					// Same as the list handler, but it reads from productBean, which is set once
					// the products load succeeds.
					bundle.putParcelable("bean", productBean.getProducts()
							.getData().get(position));
					bundle.putInt("position", 0);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		// #e83530 marks the active tab and #6D6D6D the inactive one, and only the active tab shows
		// its indicator image.
		case R.id.linear_sb:
			gridview.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			txtSb.setTextColor(Color.parseColor("#e83530"));
			imageSb.setVisibility(View.VISIBLE);

			txtZp.setTextColor(Color.parseColor("#6D6D6D"));
			imageZp.setVisibility(View.INVISIBLE);

			// If no profile load has succeeded yet, for example after a failure, it is fetched
			// again; otherwise the existing adapter is only refreshed.
			if (adapter == null) {
				loadData(id);
			} else {
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.linear_zp:
			gridview.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			txtSb.setTextColor(Color.parseColor("#6D6D6D"));
			imageSb.setVisibility(View.INVISIBLE);

			txtZp.setTextColor(Color.parseColor("#e83530"));
			imageZp.setVisibility(View.VISIBLE);

			// Products are fetched here the first time and are only refreshed on later taps.
			if (productAdapter == null) {
				loadProductData();
			} else {
				productAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * The id parameter hides the field of the same name; processBiz and onClick both pass the
	 * field.
	 */
	private void loadData(String id) {
		DialogUtil.progressDialogShow(PersonAty.this, getResources()
				.getString(R.string.downloading));
		// The map is empty, so the request carries no query parameters.
		HashMap<String, String> datas = new HashMap<String, String>();
		RequestParams params = new RequestParams(datas);
		// The URL is the base string resource followed directly by id, with no separator added.
		String url = getResources().getString(R.string.api_user_page) + id;
		ResquestClient.get(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Message msg = handler.obtainMessage();
				// Only a non-null response sets what to SUCCESS, so only that message is handled.
				if (response != null) {
					msg.what = SUCCESS;
					msg.obj = JSON.parseObject(response.toString(),
							PersonBean.class);
				}
				handler.sendMessage(msg);
			}

			// A failure only closes the dialog and posts no message, so the views keep their state
			// and the adapter stays null, which lets a later tap on the first tab retry.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				DialogUtil.progressDialogDismiss();
			}
		});
	}

	/**
	 * Same flow as loadData, but reads the products endpoint for the id field and posts SUCCESS1.
	 */
	private void loadProductData() {
		DialogUtil.progressDialogShow(PersonAty.this, getResources()
				.getString(R.string.downloading));
		HashMap<String, String> datas = new HashMap<String, String>();
		RequestParams params = new RequestParams(datas);
		String url = getResources().getString(R.string.api_user_products) + id;
		ResquestClient.get(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Message msg = handler.obtainMessage();
				if (response != null) {
					msg.what = SUCCESS1;
					msg.obj = JSON.parseObject(response.toString(),
							ProductBean.class);
				}
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				DialogUtil.progressDialogDismiss();
			}
		});
	}

	/**
	 * The analytics page start here and the page end in onPause time each visit to this screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PersonAty");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PersonAty");
		MobclickAgent.onPause(this);
	}

}
