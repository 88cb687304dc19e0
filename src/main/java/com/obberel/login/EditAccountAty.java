/*
 * Lets the user edit one profile value, either the personal description or the location, and saves
 * it to the server. The "type" extra decides which input row is shown and which field the save
 * button validates and sends. Both edits post to the same profile-settings endpoint and parse the
 * reply into a UserBean. That bean is passed through handler to the UI thread, which caches the
 * user data in SharedTools, returns RESULT_OK and closes the screen.
 */
package com.obberel.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.login.bean.UserBean;
import com.obberel.util.DialogUtil;
import com.obberel.util.ResquestClient;
import com.obberel.util.SharedTools;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONObject;

public class EditAccountAty extends BaseAty{
	/**
	 * Set from the "type" extra: true edits the description and false edits the location. It stays
	 * false when the intent has no extras.
	 */
	private boolean type;
	private ImageView imageBack;
	private TextView txtSave;
	private TextView txtTitle;
	/**
	 * Holds the location text despite its name, and it is the field that iamgeDel clears.
	 */
	private EditText eidtUser;
	private String title;
	private EditText eidtDes;
	private RelativeLayout relDes;
	private RelativeLayout relAddress;
	private ImageView iamgeDel;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_account_aty);
		// fromIntent must run before processBiz, because processBiz reads type and title to choose
		// the visible row and the caption.
		fromIntent();
		initView();
		processBiz();
		setListener();
	}

	@Override
	protected void initView() {
		imageBack=(ImageView) findViewById(R.id.image_back);
		txtTitle=(TextView) findViewById(R.id.txt_title);
		txtSave=(TextView) findViewById(R.id.txt_save);
		relAddress=(RelativeLayout) findViewById(R.id.rel_address);
		eidtUser=(EditText) findViewById(R.id.eidt_user);
		iamgeDel=(ImageView) findViewById(R.id.iamge_del);
		relDes=(RelativeLayout) findViewById(R.id.rel_des);
		eidtDes=(EditText) findViewById(R.id.eidt_des);
	}
	private void fromIntent(){
		if (getIntent().getExtras()!=null) {
			// The key read is "tile", so callers must use that spelling; if the key is missing,
			// title stays null.
			title=getIntent().getExtras().getString("tile");
			type=getIntent().getExtras().getBoolean("type");
		}
	}

	@Override
	protected void processBiz() {
		// Only one input row is shown, and it is the one whose field txt_save later reads and
		// validates.
		if (type) {
			relAddress.setVisibility(View.GONE);
			relDes.setVisibility(View.VISIBLE);
		}else {
			relAddress.setVisibility(View.VISIBLE);
			relDes.setVisibility(View.GONE);
		}
		txtTitle.setText(title);
	}

	@Override
	protected void setListener() {
		imageBack.setOnClickListener(this);
		txtSave.setOnClickListener(this);
		iamgeDel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	switch (v.getId()) {
	case R.id.image_back:
		finish();
		break;
	case R.id.txt_save:
		if (type) {
			// The text is trimmed, so input of only spaces counts as empty and no request is sent.
			String  editdes=eidtDes.getEditableText().toString().trim();
			if (TextUtils.isEmpty(editdes)) {
				Toast.makeText(EditAccountAty.this, "个人简介不能为空", Toast.LENGTH_SHORT).show();
				eidtDes.requestFocus();
			}else {
				loadData(editdes);
			}

		}else {
			String  ediraddress=eidtUser.getEditableText().toString().trim();
			if (TextUtils.isEmpty(ediraddress)) {
               Toast.makeText(EditAccountAty.this, "所在地不能为空", Toast.LENGTH_SHORT).show();
               eidtUser.requestFocus();
			}else {
				loadAddressData(ediraddress);
			}
			
		}

		break;
	case R.id.iamge_del:
		// Clears only the location field, whichever mode is active.
		eidtUser.setText("");
		eidtUser.requestFocus();
		break;
	default:
		break;
	}
	}
	
	
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// SUCCESS is set only when the response is non-null. Otherwise what stays 0 and the
			// message falls to the default branch.
			case SUCCESS:
				DialogUtil.progressDialogDismiss();
				// If fastjson could not map the reply to a UserBean, obj is null; the dialog still
				// closes, but nothing is saved and the screen stays open.
				if (msg.obj!=null&&msg.obj instanceof UserBean) {
					if (type) {
			    		Toast.makeText(EditAccountAty.this, "简介修改成功", Toast.LENGTH_LONG).show();
					}else {
						Toast.makeText(EditAccountAty.this, "地址地修改成功", Toast.LENGTH_LONG).show();
					}

					UserBean userBean = (UserBean)msg.obj;
	                // The whole bean and its separate user fields are both cached, so readers of
	                // either kind of key see the edited profile; the id is stored as a string.
	                SharedTools.setUserBean(userBean);
					SharedTools.setInt("sex",userBean.getUser().getSex());
					SharedTools.setString("id", userBean.getUser().getId()+"");
					SharedTools.setString("name", userBean.getUser().getName());
					SharedTools.setString("avatar", userBean.getUser().getAvatar());
			    	SharedTools.setString("mobile", userBean.getUser().getMobile());
					SharedTools.setString("email", userBean.getUser().getEmail());
					// The result intent carries no extras, so the caller learns only through
					// RESULT_OK that the edit succeeded.
					Intent intent1=new Intent(EditAccountAty.this,AccountAty.class);
					setResult(Activity.RESULT_OK,intent1);
					finish();
				}
				break;

			default:break;
			}
			
		};
	};
	/**
	 * loadData(请求接口数据） 用户的发送更新用户的简介
	 */
	private void loadData(String about) {

		// This dialog is closed either by handler on a reply or by onFailure.
		DialogUtil.progressDialogShow(this, getResources().getString(R.string.downloading));
		HashMap<String, String> datas = new HashMap<String, String>();
		// Only the about key is sent; loadAddressData posts to the same endpoint with location
		// instead.
		datas.put("about", about);
		RequestParams params = new RequestParams(datas);
		String requestUrl = getResources().getString(R.string.api_profile_settings);
		ResquestClient.post(requestUrl, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Message msg=handler.obtainMessage();
				if (response != null) {
					msg.what=SUCCESS;
					// The JSONObject is turned back into text and parsed into the UserBean type
					// that handler checks for.
					msg.obj=JSON.parseObject(response.toString(), UserBean.class);
				}
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// A failed request only closes the dialog; no toast appears and the typed text
				// stays for another try.
				DialogUtil.progressDialogDismiss();
				
			}
		});
	}
	/**
	 * loadAddressData(请求接口数据）
	 * 用户的发送更新用户的地址
	 */
	private void loadAddressData(String location) {

		DialogUtil.progressDialogShow(this, getResources().getString(R.string.downloading));
		HashMap<String, String> datas = new HashMap<String, String>();
        // Apart from this key, the request matches loadData, and handler chooses the toast from
        // type.
        datas.put("location", location);
		RequestParams params = new RequestParams(datas);
		String requestUrl = getResources().getString(R.string.api_profile_settings);
		ResquestClient.post(requestUrl, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Message msg=handler.obtainMessage();
				if (response != null) {
					msg.what=SUCCESS;
					msg.obj=JSON.parseObject(response.toString(), UserBean.class);
				}
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				DialogUtil.progressDialogDismiss();

			}
		});
	}
   
}
