/*
 * Drives a phone-number sign-up screen: it checks the phone, verification code and two password
 * fields, asks the server for an SMS code, and submits the registration through RequestDataUtils.
 * Both requests pass the handler and a string resource id, and the handler branches on those same
 * ids in msg.what. A successful registration saves the access token and token type in SharedTools
 * and opens MainAty, while an error reply is shown as a toast. After a code request, a 60-second
 * CountDownTimer locks the send button. onCreate must bind the views before processBiz and
 * setListener use them.
 */
package com.obberel.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.activity.MainAty;
import com.obberel.bean.ErrorBean;
import com.obberel.login.bean.ResBean;
import com.obberel.util.RequestBaseBean;
import com.obberel.util.RequestDataUtils;
import com.obberel.util.ResquestClient;
import com.obberel.util.SharedTools;
import com.obberel.util.StringTools;

import java.util.HashMap;

public class RegisterAty extends BaseAty {

	private ImageView imgageBack;
	private EditText eidtPhone, eidtAuth;
	private Button btn_send;
	/**
	 * Holds the most recent countdown; each valid send click assigns a new timer here.
	 */
	private TimeCount time;
	/**
	 * Last trimmed phone number read by either click branch, so both paths write the same field.
	 */
	private String phone;
	private TextView txtRegister;
	private EditText eidtPwd1;
	private EditText eidtPwd2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_register_aty);
	    // Views are bound first because processBiz and setListener dereference the fields initView
	    // fills, and they would throw NullPointerException if run before it.
	    initView();
	    processBiz();
	    setListener();
	}

	@Override
	protected void initView() {
		imgageBack = (ImageView) findViewById(R.id.imgage_back);
		eidtPhone = (EditText) findViewById(R.id.eidt_phone);
		btn_send = (Button) findViewById(R.id.btn_send);
		eidtAuth = (EditText) findViewById(R.id.eidt_auth);
		eidtPwd1 = (EditText) findViewById(R.id.eidt_pwd1);
		eidtPwd2 = (EditText) findViewById(R.id.eidt_pwd2);
		txtRegister = (TextView) findViewById(R.id.txt_register);
	}

	@Override
	protected void processBiz() {
		imgageBack.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		// Passing this sends all three clicks to onClick below, which picks the action by view id.
		imgageBack.setOnClickListener(this);
		txtRegister.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}

	protected void loadData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgage_back:
			finish();
			break;
		case R.id.txt_register:// 注册
			// Checks run in a fixed order and stop at the first failure, showing a toast and
			// focusing that field; values are trimmed, so a password of only spaces counts as
			// empty.
			phone = eidtPhone.getEditableText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				eidtPhone.requestFocus();
				return;
			}
			if (!StringTools.isMobile(phone)) {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				// An invalid number is cleared here, whereas the send-code branch below leaves it
				// in the field.
				eidtPhone.setText("");
				eidtPhone.requestFocus();
				return;
			}
			String auth = eidtAuth.getEditableText().toString().trim();
			if (TextUtils.isEmpty(auth)) {
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				eidtAuth.setText("");
				eidtAuth.requestFocus();
				return;
			}

			String pwd1 = eidtPwd1.getEditableText().toString().trim();
			if (TextUtils.isEmpty(pwd1)) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				eidtPwd1.setText("");
				eidtPwd1.requestFocus();
				return;
			}
			String pwd2 = eidtPwd2.getEditableText().toString().trim();
			if (TextUtils.isEmpty(pwd2)) {
				Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
				eidtPwd2.setText("");
				eidtPwd2.requestFocus();
				return;
			}
			// The comparison uses trimmed text, so "abc" and " abc " match; on a mismatch both
			// password fields are cleared.
			if (!pwd1.equals(pwd2)) {
				Toast.makeText(this, "两次输入的密码不一致,请重新输入", Toast.LENGTH_SHORT).show();
				eidtPwd1.setText("");
				eidtPwd2.setText("");
				eidtPwd1.requestFocus();
				return;
			}
			loadRegisterData(phone, pwd1, auth);

			break;
		case R.id.btn_send:// --获取验证码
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
			// The countdown starts as soon as the request is handed off, without waiting for a
			// reply: 60000 ms in total, with one tick every 1000 ms.
			loadAuthData(phone);
			time = new TimeCount(60000, 1000);
			time.start();
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	protected void loadAuthData(String phone) {
		// Only the phone is sent, under the key username; the resource id passed next also names
		// the case the handler takes.
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("username", phone);
		RequestBaseBean requestBean = new RequestBaseBean(this,
				R.string.sms_verify_code, datas, handler, false);
		requestBean.method = false;
		RequestDataUtils.getInatance().requestData(requestBean);
	}

	/**
	 * 注册请求
	 * 
	 * @param username
	 * @param password
	 * @param verify_code
	 */
	protected void loadRegisterData(String username, String password,
			String verify_code) {
		// The map starts from ResquestClient.getParams() rather than an empty map, so any entries
		// it supplies go out with grant_type and the user's values.
		HashMap<String, String> datas = ResquestClient.getParams();
		datas.put("grant_type", "password");
		datas.put("username", username);
		datas.put("password", password);
		datas.put("verify_code", verify_code);
		RequestBaseBean requestBean = new RequestBaseBean(this,
				R.string.oauth_register_code, datas, handler, false);
		requestBean.method = false;
		RequestDataUtils.getInatance().requestData(requestBean);
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_send.setText("获取验证码");
			btn_send.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Clickability is dropped on every tick and restored only in onFinish, so no new code
			// can be requested until the time runs out.
			btn_send.setClickable(false);
			// Integer division truncates: with 59998 ms left the button reads 59S.
			btn_send.setText(millisUntilFinished / 1000 + "S");
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// msg.what is matched against the resource ids used in loadAuthData and
			// loadRegisterData.
			switch (msg.what) {

			case R.string.sms_verify_code:
				Toast.makeText(RegisterAty.this, "验证码已经发送，请注意查收手机短信",
						Toast.LENGTH_SHORT).show();
				break;
			case R.string.oauth_register_code:
				// The type of the reply object decides the outcome: a ResBean means success, an
				// ErrorBean means failure, and any other object is ignored.
				if (msg.obj instanceof ResBean) {
					ResBean registerBean = (ResBean) msg.obj;
					Toast.makeText(RegisterAty.this, "注册成功",
							Toast.LENGTH_SHORT).show();
					// Both token values are saved before this screen is left.
					SharedTools.setString("access_token",
							registerBean.getAccess_token());
					SharedTools.setString("token_type",
							registerBean.getToken_type());
					
					Intent intent = new Intent(RegisterAty.this, MainAty.class);
					// CLEAR_TOP closes any activities above an existing MainAty in the task, and
					// finish() removes this screen so Back does not return to it.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else if (msg.obj instanceof ErrorBean) {
					ErrorBean registerErrorBean = (ErrorBean) msg.obj;
					// The username entry is added only when the reply carries one.
					String text = registerErrorBean.getMessage();
					if (registerErrorBean.getErrors() != null && registerErrorBean.getErrors().getUsername() != null
							&& !registerErrorBean.getErrors().getUsername().isEmpty()) {
						// Example: message "Invalid" with username errors ["taken"] shows "Invalid
						// taken".
						text += " " + registerErrorBean.getErrors().getUsername().get(0);
					}
					Toast.makeText(RegisterAty.this, text, Toast.LENGTH_SHORT).show();

				}

				break;
			}
		};
	};

}
