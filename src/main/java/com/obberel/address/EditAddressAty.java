/*
 * Lets the user add a new delivery address or edit or delete an existing one, depending on the
 * title, id and address bean passed in the launching intent's extras. The province, city and
 * district lists and their postcodes are parsed from an XML asset into maps, which drive three
 * linked wheels in a bottom dialog. The province, city, district and mCurrentZipCode fields are
 * shared by the wheels, the dialog and the save requests. Save checks the fields in order, then
 * either submits a new address or sends a PUT; delete sends a DELETE on a worker thread. Every
 * outcome arrives as a Message on the handler, which shows a toast and, on success, returns
 * RESULT_OK and finishes.
 */
package com.obberel.address;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.address.bean.AddressAddBean;
import com.obberel.address.bean.AddressListBean;
import com.obberel.address.model.CityModel;
import com.obberel.address.model.DistrictModel;
import com.obberel.address.model.ProvinceModel;
import com.obberel.address.model.XmlParserHandler;
import com.obberel.dialog.PushBottomDialog;
import com.obberel.util.DialogUtil;
import com.obberel.util.RequestBaseBean;
import com.obberel.util.RequestDataUtils;
import com.obberel.util.ResquestClient;
import com.obberel.util.SharedTools;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONObject;

public class EditAddressAty extends BaseAty implements OnWheelChangedListener{

	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	private Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	private String[] mProvinceDatas;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
	private String mCurrentZipCode;
	private String province;
	private String city;
	private String district ;
	private String country = "中国";
	private String status="1";
	private String id;
	private String title;

	private TextView txt_delete;
	private TextView txt_save;
	private ImageView imgage_back;
	private TextView txtTitle;
	private EditText eidtUser;
	private TextView txt_provice;
	private EditText editAddress;
	private EditText editPost;
	private EditText editPhone;
	private FrameLayout fr_push;
	private ImageView imgPush1;
	private ImageView imgPush2;
	private RelativeLayout rel_default;
	private SelectCityDialog selectCityDialog;
	private TextView tv_cancel;
	private TextView tv_ok;
	private AddressListBean.UserDeliveryAddressesEntity addressesEntity;
	//错误返回提示语
	private final int ERROR = 1001;
	//修改地址
	private final int EDIT_CODE = 1002;
	
	/**
	 * Order matters: fromIntent sets title and the bean, which processBiz reads, and processBiz
	 * needs the views found by initView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_address_aty);
		fromIntent();
		initView();
		processBiz();
		setListener();
		
	}
	/**
	 * 从上一个页面获取数据
	 */
	private void fromIntent() {

		// The launching intent must carry extras, or getExtras() returns null. The title alone
		// decides between add and edit mode here and in onClick.
		title = getIntent().getExtras().getString("tile");
		id	=	getIntent().getExtras().getString("id");
		addressesEntity = getIntent().getExtras().getParcelable("bean");
		

	}


	@Override
	protected void initView() {
		txt_delete = (TextView) findViewById(R.id.txt_delete);
		txt_save = (TextView) findViewById(R.id.txt_save);
		imgage_back = (ImageView) findViewById(R.id.imgage_back);
		txtTitle = (TextView) findViewById(R.id.txt_title);
		eidtUser = (EditText) findViewById(R.id.eidt_user);
		txt_provice = (TextView) findViewById(R.id.txt_provice);
		editAddress =  (EditText) findViewById(R.id.edit_address);
		editPost =  (EditText) findViewById(R.id.edit_post);
		editPhone = (EditText) findViewById(R.id.edit_phone);
		fr_push = (FrameLayout) findViewById(R.id.fr_push);
		imgPush1 = (ImageView) findViewById(R.id.img_push1);
		imgPush2 = (ImageView) findViewById(R.id.img_push2);
		rel_default = (RelativeLayout) findViewById(R.id.rel_default);



	}

	@Override
	protected void processBiz() {
		imgage_back.setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(title)){
			txtTitle.setText(title);
			// This exact title means add mode, so there is nothing to delete; the same comparison
			// picks the request in onClick.
			if("新增地址".equals(title)){
				txt_delete.setVisibility(View.GONE);
			}else{

				txt_delete.setVisibility(View.VISIBLE);
				//编辑地址，展示数据
				if (addressesEntity!=null){
					eidtUser.setText(addressesEntity.getShippingusername());
					// Puts the cursor after the prefilled name.
					eidtUser.setSelection(addressesEntity.getShippingusername().length());
					// The summary line joins province, city, district and street with no
					// separators. Save only checks that it is not empty.
					txt_provice.setText(addressesEntity.getProvince()+addressesEntity.getCity()+addressesEntity.getDistrict()+addressesEntity.getStreet());
					editAddress.setText(addressesEntity.getStreet());
					editPost.setText(addressesEntity.getPostcode());
					editPhone.setText(addressesEntity.getMobile());
					// The default switch starts from the edited address's own status.
					status = String.valueOf(addressesEntity.getStatus());
					// Only the "off" look is applied here; for status 1 the switch keeps the state
					// given by the layout.
					if (addressesEntity.getStatus() != 1) {
						imgPush1.setVisibility(View.VISIBLE);
						imgPush2.setVisibility(View.GONE);
						fr_push.setBackgroundResource(R.drawable.close);
					}
				}
			}
		}

		// This must run before the dialog opens, because setUpData reads mProvinceDatas. It also
		// resets province, city and district to the first entries in the asset, so the block below
		// restores the edited address's region.
		initProvinceDatas();
		// An edit keeps the saved region unless the wheels pick another.
		if (addressesEntity != null) {
			province = addressesEntity.getProvince();
			city = addressesEntity.getCity();
			district = addressesEntity.getDistrict();
		}
		
		

	}

	@Override
	protected void setListener() {
		txt_save.setOnClickListener(this);
		imgage_back.setOnClickListener(this);
		txt_delete.setOnClickListener(this);
		fr_push.setOnClickListener(this);
		txt_provice.setOnClickListener(this);


	}


	@Override
	public void onClick(View v) {
		// This method also handles the dialog's cancel and ok buttons, because SelectCityDialog
		// registers this activity as their listener.
		switch (v.getId()) {
		case R.id.imgage_back:
			finish();
			break;
		case R.id.txt_save:
			// The fields are checked in order: name, street, region summary, postcode, phone. The
			// first empty one shows a toast and stops the save. The region summary is a TextView,
			// so it gets no focus request.
			String user = eidtUser.getEditableText().toString().trim();
			if (TextUtils.isEmpty(user)) {
				Toast.makeText(this, "联系人不能为空", Toast.LENGTH_SHORT).show();
				eidtUser.requestFocus();
			}else {
				String address = editAddress.getEditableText().toString().trim();
				if (TextUtils.isEmpty(address)) {
					Toast.makeText(this, "收货地址不能为空", Toast.LENGTH_SHORT).show();
					editAddress.requestFocus();
				} else
				{
					String provice = txt_provice.getText().toString().trim();
					if (TextUtils.isEmpty(provice)) {
						Toast.makeText(this, "收货地址不能为空", Toast.LENGTH_SHORT).show();
					} else{
						String post = editPost.getEditableText().toString().trim();
						if (TextUtils.isEmpty(post)) {
							Toast.makeText(this, "邮政编码不能为空", Toast.LENGTH_SHORT).show();
							editPost.requestFocus();
						} else{

							String phone = editPhone.getEditableText().toString().trim();
							if (TextUtils.isEmpty(phone)) {
								Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
								editPhone.requestFocus();
							}else {
								// The current switch state is sent as status in both modes.
								if ("新增地址".equals(title)) {
									loadAddData(user, address, post, phone, status);
								} else {
									loadPost(user, address, post, phone, status);
								}
							}
						}
					}
				}
			}
			break;



		case R.id.txt_provice:
			// A new dialog is built on every tap. Its constructor rebinds the wheel fields and
			// runs setUpData, which overwrites province, city and district from the wheels'
			// current items.
			selectCityDialog = new SelectCityDialog(this, R.layout.dialog_settlement_promise_time);
			selectCityDialog.show();

			break;

		case R.id.fr_push:
			// The visible image tracks the default flag: status "1" is default and "0" is not.
			if (imgPush2.isShown()) {
				imgPush1.setVisibility(View.VISIBLE);
				imgPush2.setVisibility(View.GONE);
				fr_push.setBackgroundResource(R.drawable.close);
				status = "0";
				Toast.makeText(this,"已经取消为默认地址",Toast.LENGTH_SHORT).show();

			}else {
				imgPush1.setVisibility(View.GONE);
				imgPush2.setVisibility(View.VISIBLE);
				fr_push.setBackgroundResource(R.drawable.open);
				status="1";
				Toast.makeText(this,"已经设置为默认地址",Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.txt_delete:
			doDelete(id);
			break;
		case R.id.tv_cancel:
			selectCityDialog.cancel();
			break;
		case R.id.tv_ok:
			// The summary becomes region names only, without the street. The postcode field is
			// replaced by the zip of the chosen district. dismiss is used instead of cancel so the
			// cancel override does not roll back the picks.
			txt_provice.setText(province+city+district);
			editPost.setText(mCurrentZipCode);
			selectCityDialog.dismiss();
			break;


		}

	}


	/**
	 * 新增收货地址联网请求
	 */
	protected void loadAddData(String username, String street,String post, String phone, String status) {
		// Region values come from the shared fields, not from the summary text. On an edit that
		// leaves the wheels alone, they still hold the bean's region.
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("country",country);
		datas.put("province",province);
		datas.put("city",city);
		datas.put("district",district);
		datas.put("shippingusername",username);
		datas.put("street",street);
		datas.put("postcode",post);
		datas.put("mobile",phone);
		datas.put("status",status);
		// The handler's success case is matched on this same string resource id.
		RequestBaseBean bean = new RequestBaseBean(this, R.string.user_delivery_address, datas, handler);
		bean.id = "";
		bean.method = false;
		RequestDataUtils.getInatance().requestData(bean);


	}


	/**
	 * PUT请求
	 */

	private void loadPost(String username, String street,String post, String phone, String status) {
		Map<String, String> datas = new HashMap<String, String>();
		datas.put("country",country);
		datas.put("province",province);
		datas.put("city",city);
		datas.put("district",district);
		datas.put("shippingusername",username);
		datas.put("street",street);
		datas.put("postcode",post);
		datas.put("mobile",phone);
		datas.put("status",status);
		RequestParams params = new RequestParams(datas);

		// The address id from the intent selects the record to update.
		String requesUrl = "api/user/delivery-address/"+id;

		ResquestClient.put(requesUrl,params,new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// On success, EDIT_CODE makes the handler show a toast, set the result and close
				// the screen.
				Message msg = handler.obtainMessage();
				msg.what = EDIT_CODE;
				msg.obj = JSON.parseObject(response.toString(), AddressAddBean.class);
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Message msg = handler.obtainMessage();
				msg.what = ERROR;
				msg.obj = "地址修改失败";
				handler.sendMessage(msg);
			}
		});
	}


	/**
	 * 删除收货地址
	 */
	 protected void doDelete(final String id) {
		// The progress dialog is dismissed by the handler in both the delete-success case and the
		// ERROR case.
		DialogUtil.progressDialogShow(this, getResources().getString(R.string.downloading));
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The full URL is built from BASE_URL because this request uses HttpURLConnection
				// directly rather than ResquestClient.
				String urlStr = 
						ResquestClient.BASE_URL
						+"api/user/delivery-address/"
						+id;
				System.out.println(urlStr);

				HttpURLConnection conn;
				URL url;
				try {
					url = new URL(urlStr);
					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("DELETE");
					conn.setRequestProperty("Content-type", "application/x-java-serialized-object");
					conn.setRequestProperty("Accept", "application/vnd.obberel.v1+json");
					// The header value is "<token_type> <access_token>" from shared preferences,
					// with empty strings if either is missing.
					conn.setRequestProperty("Authorization",SharedTools.getString("token_type", "")+" "+SharedTools.getString("access_token", ""));
					conn.setRequestProperty("User-agent", "Mozilla/5.0 (Linux; u; Android 4.1.2; zh-cn; Mi-one plus Build/jzo54k) AppleWebkit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30 ObberelApp/1.0");
					conn.connect();
					// The handler was created on the main thread, so sending to it from this
					// worker hands the outcome to the UI thread.
					Message msg = handler.obtainMessage();
					// Only 200 counts as success. Any other status, and any exception from the URL
					// or the connection, sends ERROR with the same text.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						BufferedReader in = new BufferedReader(
								new InputStreamReader(conn.getInputStream()));
						StringBuilder sb = new StringBuilder();
						String temp;
						// Each response line is kept with one space added after it. For example,
						// "a" and "b" become "a b ".
						while ((temp = in.readLine()) != null)
							sb.append(temp).append(" ");
						String result = sb.toString();
						in.close();

						msg.what = R.string.delete_delivery_address;
						msg.obj = result;
						handler.sendMessage(msg);

					} else {
						msg.what = ERROR;
						msg.obj = "地址删除失败";
						handler.sendMessage(msg);
					}

				} catch (Exception e) {
					Message msg = handler.obtainMessage();
					msg.what = ERROR;
					msg.obj = "地址删除失败";
					handler.sendMessage(msg);
					
				} 
				
			}
		});
		
		thread.start();
		
	}
	
	/**
	 * 设置数据
	 */
	private void setUpData() {
		// Each wheel shows 7 rows. updateCities cascades into updateAreas, so all three wheels get
		// their lists and the shared fields follow the current items.
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);

		updateCities();
		updateAreas();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A province change rebuilds the city wheel, and through it the district wheel. A city
		// change rebuilds only the district wheel.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			// The district's name comes from the current city's list at the new index.
			// mZipcodeDatasMap is keyed by city and district name, so two cities may share a
			// district name.
			district = mDistrictDatasMap.get(city)[newValue];
			mCurrentZipCode = mZipcodeDatasMap.get(city + district);
		}
	}

	/**
	 * 更新市、区
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		// Example: with the province wheel on item 2, province becomes mProvinceDatas[2], and the
		// cities are looked up by that name.
		province = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(province);
		if (cities == null) {
			// A single blank entry keeps the city wheel from being empty when a province has no
			// cities.
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// The city wheel goes back to its first item, so a new province always starts at its first
		// city and first district.
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * 更新区、邮编
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		// The city name is taken from the selected province's array at the city wheel's index.
		city = mCitisDatasMap.get(province)[pCurrent];
		String[] areas = mDistrictDatasMap.get(city);

		if (areas == null) {
			areas = new String[] { "" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mViewDistrict.setCurrentItem(0);
		// The district and postcode reset to the city's first entry to match the wheel reset
		// above.
		district = mDistrictDatasMap.get(city)[0];
		// The zip key is the city name followed by the district name. For example, city "X" and
		// district "Y" give the key "XY".
		mCurrentZipCode = mZipcodeDatasMap.get(city + district);
	}


	/**
	 * 解析xml城市
	 */
	protected void initProvinceDatas() {
		AssetManager asset = getAssets();
		try {
			InputStream input = asset.open("province_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			// XmlParserHandler collects the parsed provinces, and getDataList returns them as
			// models holding cities and districts.
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			input.close();
			// 获取解析出来的数据
			List<ProvinceModel> provinceList = handler.getDataList();
			// 初始化默认选中的省、市、区
			if (provinceList != null && !provinceList.isEmpty()) {
				// The defaults are the first province, its first city and that city's first
				// district with its postcode.
				province = provinceList.get(0).getName();
				List<CityModel> cityList = provinceList.get(0).getCityList();
				if (cityList != null && !cityList.isEmpty()) {
					city = cityList.get(0).getName();
					List<DistrictModel> districtList = cityList.get(0)
							.getDistrictList();
					district = districtList.get(0).getName();
					mCurrentZipCode = districtList.get(0).getZipcode();
				}
			}
			// Three lookups are filled here: province name to city names, city name to district
			// names, and city plus district name to postcode. Keys are names, so a city name
			// repeated in another province replaces the earlier entry in mDistrictDatasMap.
			mProvinceDatas = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++) {
				// 遍历所有省的数据
				mProvinceDatas[i] = provinceList.get(i).getName();
				List<CityModel> cityList = provinceList.get(i).getCityList();
				String[] cityNames = new String[cityList.size()];
				for (int j = 0; j < cityList.size(); j++) {
					// 遍历省下面的所有市的数据
					cityNames[j] = cityList.get(j).getName();
					List<DistrictModel> districtList = cityList.get(j)
							.getDistrictList();
					String[] distrinctNameArray = new String[districtList
							.size()];
					DistrictModel[] distrinctArray = new DistrictModel[districtList
							.size()];
					for (int k = 0; k < districtList.size(); k++) {
						// 遍历市下面所有区/县的数据
						DistrictModel districtModel = new DistrictModel(
								districtList.get(k).getName(), districtList
										.get(k).getZipcode());
						// 区/县对于的邮编，保存到mZipcodeDatasMap
						mZipcodeDatasMap.put(cityNames[j] + districtList.get(k).getName(),
								districtList.get(k).getZipcode());
						distrinctArray[k] = districtModel;
						distrinctNameArray[k] = districtModel.getName();
					}
					// 市-区/县的数据，保存到mDistrictDatasMap
					mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
				}
				// 省-市的数据，保存到mCitisDatasMap
				mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
			}

		} catch (Throwable e) {
			// Any failure is only printed. Entries already put in the maps stay there.
			e.printStackTrace();
		}

	}
	/**
	 * Handler
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Every success case returns RESULT_OK with the boolean extra "type" set to true, then
			// closes this screen. The AddressListAty target is only carried in the result intent.
			case R.string.user_delivery_address:
				Toast.makeText(EditAddressAty.this,"地址添加成功",Toast.LENGTH_LONG).show();
				Intent intent = new Intent(EditAddressAty.this,AddressListAty.class);
				Bundle b = new Bundle();
				b.putBoolean("type",true);
				intent.putExtras(b);
				setResult(RESULT_OK,intent);
				finish();
				break;
				case EDIT_CODE:

					Toast.makeText(EditAddressAty.this,"地址修改成功",Toast.LENGTH_LONG).show();
					Intent intent1 = new Intent(EditAddressAty.this,AddressListAty.class);
					Bundle b1 = new Bundle();
					b1.putBoolean("type",true);
					intent1.putExtras(b1);
					setResult(RESULT_OK,intent1);
					finish();
					break;
			// This case is reached only from doDelete's worker thread, so it also closes the
			// progress dialog.
			case R.string.delete_delivery_address:
				DialogUtil.progressDialogDismiss();
				Toast.makeText(EditAddressAty.this,"地址删除成功",Toast.LENGTH_LONG).show();
				Intent intent2 = new Intent(EditAddressAty.this,AddressListAty.class);
				Bundle b2 = new Bundle();
				b2.putBoolean("type",true);
				intent2.putExtras(b2);
				setResult(RESULT_OK,intent2);
				finish();
				break;
			case ERROR:
				// Every ERROR sender in this class sets a string, which becomes the toast text.
				if(msg.obj != null)
				{
					DialogUtil.progressDialogDismiss();
					Toast.makeText(EditAddressAty.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
				}
				break;
			
				
			}
		}
		
	};
	/**
	 * 弹框
	 */
	class SelectCityDialog extends PushBottomDialog {
		// The region before the wheels moved it, put back when the dialog is cancelled.
		private final String[] region = {province, city, district};

		/**
		 * The region array is filled after super() returns but before setUpData below, so it holds
		 * the values from before the wheels reset them.
		 */
		public SelectCityDialog(Context context, int layoutId) {
			super(context, layoutId);
			mViewProvince = (WheelView) findViewById(R.id.id_province);
			mViewCity = (WheelView) findViewById(R.id.id_city);
			mViewDistrict = (WheelView) findViewById(R.id.id_district);
			tv_cancel = (TextView) findViewById(R.id.tv_cancel);
			tv_ok = (TextView) findViewById(R.id.tv_ok);
			setUpData();
			tv_cancel.setOnClickListener(EditAddressAty.this);
			tv_ok.setOnClickListener(EditAddressAty.this);
			mViewProvince.addChangingListener(EditAddressAty.this);
			mViewCity.addChangingListener(EditAddressAty.this);
			mViewDistrict.addChangingListener(EditAddressAty.this);
		}

		@Override
		public void cancel() {
			province = region[0];
			city = region[1];
			district = region[2];
			super.cancel();
		}
	}

	/**
	 * 友盟统计
	 */
	@Override
	public void onResume() {
		// The page name passed to onPageStart here must match the one passed to onPageEnd in
		// onPause, so the analytics agent pairs the two calls.
		super.onResume();
		MobclickAgent.onPageStart("EditAddressAty");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EditAddressAty");
		MobclickAgent.onPause(this);
	}
}
