/*
 * Signs the user in with a phone and password or through WeChat authorization, then saves the
 * returned tokens and profile in SharedTools and opens MainAty. A password login goes through
 * RequestDataUtils, and its reply reaches handler under R.string.oauth_access_token_code. The
 * WeChat button sends an auth request; on a later onResume, a pending GuideBean.code is posted to
 * the WeChat endpoint and its reply arrives as SUCCESS. Both success cases save the id before
 * calling addAlias, which reads it back on a background thread to register the push alias.
 */
package com.obberel.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.activity.MainAty;
import com.obberel.bean.ErrorBean;
import com.obberel.login.bean.LoginBean;
import com.obberel.login.bean.WeixinBean;
import com.obberel.util.DialogUtil;
import com.obberel.util.GuideBean;
import com.obberel.util.RequestBaseBean;
import com.obberel.util.RequestDataUtils;
import com.obberel.util.ResquestClient;
import com.obberel.util.SharedTools;
import com.obberel.util.StringTools;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginAty extends BaseAty {
	private ImageView imgageBack;
	private EditText eidtPhone;
	private EditText editPwd;
	private TextView txtLogin;
	private TextView txt_findpwd;
	private TextView txt_register;
	private ImageView iamgeQq;
	private ImageView iamgeWx;

	private ImageView iamgeWb;

	/**
	 * Created in processBiz and used only to send the WeChat auth request.
	 */
	private IWXAPI api;
	private String phone;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				case R.string.oauth_access_token_code:
					if(msg.obj instanceof LoginBean){
						LoginBean loginBean= (LoginBean) msg.obj;
						Toast.makeText(LoginAty.this,"登录成功",Toast.LENGTH_SHORT).show();

						// The name is stored under both "name" and "username".
						SharedTools.setString("name",loginBean.getName());
						SharedTools.setString("username",loginBean.getName());
						SharedTools.setString("mobile",loginBean.getMobile());
						SharedTools.setString("id",loginBean.getId()+"");
						// addAlias reads "id" from SharedTools on another thread, so it is called
						// only after the id has been written.
						addAlias();
						MobclickAgent.onProfileSignIn(loginBean.getId()+"");
						SharedTools.setString("email",loginBean.getEmail());
						SharedTools.setString("access_token",loginBean.getAccess_token());
						SharedTools.setString("expires_in",loginBean.getExpires_in());
						SharedTools.setString("refresh_token",loginBean.getRefresh_token());
						SharedTools.setString("token_type",loginBean.getToken_type());
						SharedTools.setString("avatar",loginBean.getAvatar());
						Intent i = new Intent (LoginAty.this,MainAty.class);
						// CLEAR_TOP closes any screens stacked above an existing MainAty in the
						// task, so the user lands on a fresh home with no login screens behind it.
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// 这里跳转的是登录成功后的首页MainAty
						startActivity(i);
						finish();
					} else if (msg.obj instanceof ErrorBean) {
						// A refused login (wrong password) shows the server's message.
						Toast.makeText(LoginAty.this, ((ErrorBean) msg.obj).getMessage(), Toast.LENGTH_SHORT).show();
					}

					break;
				case SUCCESS:
					if(msg.obj instanceof WeixinBean){
						DialogUtil.progressDialogDismiss();
						// The code is cleared first so the next onResume does not post the same
						// code again.
						GuideBean.code ="";
						WeixinBean wb= (WeixinBean) msg.obj;
						SharedTools.setString("name",wb.getCode().getName());
						SharedTools.setString("mobile",wb.getCode().getMobile());
						SharedTools.setString("id",wb.getCode().getId()+"");
						addAlias();
						// Analytics sign-in is tagged with the provider "WX", unlike the password
						// path, which passes only the id.
						MobclickAgent.onProfileSignIn("WX",wb.getCode().getId()+"");
						SharedTools.setString("email",wb.getCode().getEmail());
						SharedTools.setString("access_token",wb.getCode().getAccess_token());
						SharedTools.setString("expires_in",wb.getCode().getExpires_in());
						SharedTools.setString("refresh_token",wb.getCode().getRefresh_token());
						SharedTools.setString("token_type",wb.getCode().getToken_type());
						SharedTools.setString("avatar",wb.getCode().getAvatar());
						Intent i = new Intent (LoginAty.this,MainAty.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// 这里跳转的是登录成功后的首页MainAty
						startActivity(i);
						finish();
					}

					break;
			}
		}
	};

	private void addAlias() {
		// The push calls run on a new thread, away from the main thread; any exception is only
		// printed.
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Falls back to an empty alias when no id has been stored.
				String alis = SharedTools.getString("id","");
				try {
					// The same alias is removed, added, then set as exclusive, all under one alias
					// type string.
					PushAgent.getInstance(LoginAty.this).removeAlias(alis,"kUMObbeRel_android");
					PushAgent.getInstance(LoginAty.this).addAlias(alis, "kUMObbeRel_android");
					PushAgent.getInstance(LoginAty.this).addExclusiveAlias(alis, "kUMObbeRel_android");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		thread.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_aty);
		initView();
		processBiz();
		setListener();
	}

	@Override
	protected void initView() {
		imgageBack = (ImageView) findViewById(R.id.imgage_back);
		eidtPhone = (EditText) findViewById(R.id.eidt_phone);
		editPwd = (EditText) findViewById(R.id.edit_pwd);
		txtLogin = (TextView) findViewById(R.id.txt_login);
		txt_findpwd = (TextView) findViewById(R.id.txt_findpwd);
		txt_register = (TextView) findViewById(R.id.txt_register);
		iamgeQq = (ImageView) findViewById(R.id.iamge_qq);
		iamgeWx = (ImageView) findViewById(R.id.iamge_wx);
		iamgeWb = (ImageView) findViewById(R.id.iamge_wb);

	}

	@Override
	protected void processBiz() {
		imgageBack.setVisibility(View.VISIBLE);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

	}

	@Override
	protected void setListener() {
		imgageBack.setOnClickListener(this);
		txtLogin.setOnClickListener(this);
		txt_register.setOnClickListener(this);
		iamgeQq.setOnClickListener(this);
		iamgeWx.setOnClickListener(this);
		iamgeWb.setOnClickListener(this);
		txt_findpwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent is shared by the cases that navigate; the other cases leave it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.imgage_back:
				finish();
				break;
			case R.id.txt_login:
				phone = eidtPhone.getEditableText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
					eidtPhone.requestFocus();
					return;
				}
				if (!StringTools.isMobile(phone)) {
					Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					eidtPhone.requestFocus();
					return;

				}
				// The password is trimmed like the phone, and an empty result is rejected before
				// any request is made.
				String pwd1 = editPwd.getEditableText().toString().trim();
				if (TextUtils.isEmpty(pwd1)) {
					Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
					editPwd.setText("");
					editPwd.requestFocus();
					return;
				}
				loadData(phone,pwd1);
				break;
			case R.id.txt_register:
				intent.setClass(this, RegisterAty.class);
				startActivity(intent);
				// Registration replaces this screen, while the reset-password screen is stacked on
				// top, so back returns here.
				finish();
				break;
			case R.id.txt_findpwd:
				Bundle bundle=new Bundle();
				// Only a title extra is passed, under the key "tile".
				bundle.putString("tile", "重置密码");
				intent.putExtras(bundle);
				intent.setClass(this, EditPwdAty.class);
				startActivity(intent);
				break;
			case R.id.iamge_wx:
				final SendAuth.Req req = new SendAuth.Req();
				// The scope asks for user-info access; this click only sends the request, and no
				// login happens until a code is present in onResume.
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				api.sendReq(req);

				break;

		}
	}
	/**
	 * Exchanges a WeChat code. A non-null reply becomes SUCCESS with a WeixinBean; a null one becomes
	 * ERROE, which handler has no case for.
	 */
	protected void loadWeiXinData(String code) {
		// Starts from the shared base parameters from getParams and adds the password grant fields
		// plus the WeChat code.
		HashMap<String, String> datas = ResquestClient.getParams();
		datas.put("grant_type", "password");
		datas.put("username", "weixinname");
		datas.put("password", "weixinname");
		datas.put("code", code);
		RequestParams params = new RequestParams(datas);
		String requestUrl = getResources().getString(R.string.api_wechat);
		ResquestClient.post(requestUrl, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Message msg = handler.obtainMessage();
				if (null != response) {
					msg.what = SUCCESS;
					// fastjson maps the reply onto WeixinBean, whose getCode() holds the profile
					// and token fields that the SUCCESS case reads.
					msg.obj = JSON.parseObject(response.toString(), WeixinBean.class);

				} else {
					msg.what = ERROE;
					msg.obj = "";
				}
				handler.sendMessage(msg);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

			}

		});
	}
	/**
	 * The phone and password go into the shared base parameters with grant_type "password"; the
	 * reply is handled in handler's oauth_access_token_code case.
	 */
	protected void loadData(String username, String pwd) {
		HashMap<String, String> datas = ResquestClient.getParams();
		datas.put("grant_type", "password");
		datas.put("username", username);
		datas.put("password", pwd);
		RequestBaseBean requestBean = new RequestBaseBean(this,
				R.string.oauth_access_token_code, datas, handler);
		requestBean.method = false;
		RequestDataUtils.getInatance().requestData(requestBean);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, so coming back from WeChat with a pending code starts the
		// exchange. The dialog is dismissed only in handler case SUCCESS.
		if (!TextUtils.isEmpty(GuideBean.code)) {
			DialogUtil.progressDialogShow(this,"登录中...");
			loadWeiXinData(GuideBean.code);

		}
		// The page name matches onPause, so analytics can pair the visit's start and end.
		MobclickAgent.onPageStart("LoginAty"); //统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginAty");
		MobclickAgent.onPause(this);
	}
}
