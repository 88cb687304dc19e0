/*
 * Resets a password by phone: the user requests an SMS code, then submits the phone, the code and
 * a new password. A code request starts a one-minute TimeCount that keeps btn_auth disabled and
 * shows the seconds left. Both requests go through RequestDataUtils with handler attached, and
 * handler tells the replies apart by the same string resource ids used to build each
 * RequestBaseBean. A successful reset closes the screen. onResume and onPause pair the analytics
 * page and session calls.
 */
package com.obberel.login;

import android.annotation.SuppressLint;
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

import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.bean.ErrorBean;
import com.obberel.util.RequestBaseBean;
import com.obberel.util.RequestDataUtils;
import com.obberel.util.StringTools;

import java.util.HashMap;

public class EditPwdAty extends BaseAty {
  
	private ImageView imgage_back;
	private TextView txt_title;
	private EditText eidtPhone;
	private EditText editAuth;
	private TextView txtSave;
    private Button btn_auth;
    private EditText editPwd;
    /**
     * Replaced on every code request, so only the newest timer is kept here.
     */
    private TimeCount time;
    /**
     * Written by both the save branch and the code branch before it is used.
     */
    private String phone;
    private String title;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_pwd_aty);
		fromIntent();
		initView();
		processBiz();
		setListener();
	}
     
	private void fromIntent(){
			
		if (getIntent().getExtras()!=null) {
			// Reads the caption under the key "tile"; processBiz leaves the layout's title in
			// place when it is missing or empty.
			title=getIntent().getExtras().getString("tile");
		}

	}
	@Override
	protected void initView() {
		  imgage_back=(ImageView) findViewById(R.id.imgage_back);
		  txt_title=(TextView) findViewById(R.id.txt_title);
		  eidtPhone=(EditText) findViewById(R.id.eidt_phone);
		  btn_auth=(Button) findViewById(R.id.btn_auth);
		  editAuth=(EditText) findViewById(R.id.edit_auth); 
		  editPwd=(EditText) findViewById(R.id.edit_pwd);
		  txtSave=(TextView) findViewById(R.id.txt_save);
	}

	@Override
	protected void processBiz() {
        imgage_back.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(title)) {
			txt_title.setText(title);
		}
	}

	@Override
	protected void setListener() { 
		imgage_back.setOnClickListener(this);
		txtSave.setOnClickListener(this);
		btn_auth.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
		case R.id.imgage_back:
			finish();
			break;
		case R.id.txt_save:
			phone=eidtPhone.getEditableText().toString().trim(); 
        // Checks run in the order phone, code, password, and the first failure stops the rest, so
        // each tap shows at most one toast.
        if (TextUtils.isEmpty(phone)){
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			eidtPhone.requestFocus();
			
		}else if (!StringTools.isMobile(phone)){
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			// A malformed number is cleared here, while the code branch below leaves it in place
			// for correction.
			eidtPhone.setText("");
			eidtPhone.requestFocus();
		}else {
			String auth=editAuth.getEditableText().toString().trim();
			if (TextUtils.isEmpty(auth)) {
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			editAuth.setText("");
			editAuth.requestFocus();
			}else {
				String pwd=editPwd.getEditableText().toString().trim();
				if (TextUtils.isEmpty(pwd)) {
					Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
					editPwd.setText("");
					editPwd.requestFocus();
				}else {
					//发送重置密码的数据
					loadData(phone,pwd,auth);
				}
			}
		}
			break;
		case R.id.btn_auth:
			phone=eidtPhone.getEditableText().toString().trim(); 
			if (TextUtils.isEmpty(phone)){
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				eidtPhone.requestFocus();
				
			}else if (!StringTools.isMobile(phone)){
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				eidtPhone.requestFocus();
				
			}else {
				loadAuthData(phone);
				// 60000 ms in steps of 1000 ms locks btn_auth for about a minute, and the timer
				// starts without waiting for the server's reply.
				time=new TimeCount(60000, 1000);//构造CountDownTimer对象
	    		time.start();
			}//发送验证码
			break;
		default:
			break;
		}
        
	}
	
	protected void loadAuthData(String phone) {
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("username", phone);
		// handler is passed in so that the reply comes back tagged with R.string.sms_verify_code,
		// the id it switches on.
		RequestBaseBean requestBean = new RequestBaseBean(this, R.string.sms_verify_code, datas, handler, false);
		requestBean.method = false;
		RequestDataUtils.getInatance().requestData(requestBean);

	}

	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){

		public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				// Any reply with this id is taken as a sent code; msg.obj is not examined.
				case R.string.sms_verify_code:
				Toast.makeText(EditPwdAty.this, "验证码已经发送，请注意查收手机短信", Toast.LENGTH_LONG).show();
					editAuth.requestFocus();
					break;
				// A refusal shows the server's message; a success goes back to the login screen.
				case R.string.api_oauth_reset_password:
					if (msg.obj instanceof ErrorBean) {
						Toast.makeText(EditPwdAty.this, ((ErrorBean) msg.obj).getMessage(), Toast.LENGTH_SHORT).show();
					} else if (msg.obj != null) {
						Toast.makeText(EditPwdAty.this, "密码重置成功", Toast.LENGTH_SHORT).show();
						finish();
					}
					break;
				default:break;
				}
				
			};
	};
 
	/**
	 * 里面定义CountDownTimer的子类CountDownTimer（）得到倒计时毫秒数还有倒计时间隔
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			// 第一个参数代表总时间，第二个代表每次减少的时间间隔
			super(millisInFuture, countDownInterval);
		}

		// 倒计时结束时调用此方法
		public void onFinish() {
			// 倒计时结束后才能点击获取验证码的Button
			btn_auth.setText("获取验证码");
			// Restores the taps that onTick turns off on every tick.
			btn_auth.setClickable(true);
		}

		// 正在倒计时时执行此方法
		public void onTick(long millisUntilFinished) {
			// 倒计时过程中，点击Button无效，同时将倒计时时间显示在btn_auth上面
			btn_auth.setClickable(false);
			// Integer division drops the remainder, so 45500 ms left shows "45S".
			btn_auth.setText(millisUntilFinished / 1000 + "S");
		}
	}
	
	protected void loadData(String mobile, String pwd,String authCode) {
		HashMap<String, String> datas = new HashMap<String, String>();
		// These client fields and the grant_type go out in the same request as the user's mobile,
		// new password and code.
		datas.put("client_id", "YOUR_CLIENT_ID");
		datas.put("client_secret", "YOUR_CLIENT_SECRET");
		datas.put("grant_type", "password");
		datas.put("verify_code", authCode);
		datas.put("mobile", mobile);
		datas.put("password", pwd);
		RequestBaseBean requestBean = new RequestBaseBean(this,R.string.api_oauth_reset_password,datas, handler);
		requestBean.method = false;
		// The reply reaches handler under R.string.api_oauth_reset_password.
		RequestDataUtils.getInatance().requestData(requestBean);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Tracking starts here and is ended in onPause, so the calls stay paired for each period
		// the screen is visible.
		MobclickAgent.onPageStart("EditPwdAty");
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EditPwdAty");
		MobclickAgent.onPause(this);
	}
	
}
