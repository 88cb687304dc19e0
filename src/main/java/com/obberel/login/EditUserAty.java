/*
 * Edits either the user's nickname or mobile number on one screen, chosen by the boolean "type"
 * extra. onCreate reads the extras, binds the views, pre-fills the field, shows the code row only
 * in mobile mode, then wires the clicks. A nickname save posts the name, and the reply's user data
 * is written to SharedTools. A mobile save needs a code first, requested with btn_auth under a
 * 60-second lockout; it then posts the number and code and stores the number when the reply
 * reports success. Network callbacks reach the UI only through handler messages, and both success
 * paths return RESULT_OK and finish.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.login.bean.UserBean;
import com.obberel.util.RequestBaseBean;
import com.obberel.util.RequestDataUtils;
import com.obberel.util.ResquestClient;
import com.obberel.util.SharedTools;
import com.obberel.util.StringTools;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EditUserAty extends BaseAty {
    private ImageView imgageBack;
    private TextView txtTitle;
    private EditText eidtUser;
    private ImageView iamge_del;
    private RelativeLayout relAuth;
    private TextView txtSave;
    private EditText editAuth;
    private Button btn_auth;
    private String title;
    private String name;
    /**
     * True means mobile-number editing, which shows the code row and requires a verification code;
     * false means nickname editing.
     */
    private boolean type;
    /**
     * Countdown that keeps btn_auth unclickable after a code request; a new one is created on each
     * request.
     */
    private TimeCount time;
    /**
     * Last trimmed text of eidtUser, set by both the save and the code button; in mobile mode the
     * SUCCESS case stores it as the new number.
     */
    private String phone;

    /**
     * Reply codes: R.string.sms_verify_code, SUCCESS1 for a nickname update and SUCCESS for a mobile
     * update. Any other what value, including 0 from an empty message, is ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case R.string.sms_verify_code:
                    // Reached with the what value that loadAuthData gives to RequestBaseBean;
                    // focus moves to the code field so the user can type the code at once.
                    Toast.makeText(EditUserAty.this, "验证码已经发送，请注意查收手机短信", Toast.LENGTH_LONG).show();
                    editAuth.requestFocus();
                    break;
                case SUCCESS1:
                    if (msg.obj != null && msg.obj instanceof UserBean) {
                        Toast.makeText(EditUserAty.this, "昵称修改成功", Toast.LENGTH_LONG).show();

                        // Every stored copy of the profile is refreshed from the reply, with the
                        // id saved as a string, so later reads from SharedTools see the new
                        // nickname.
                        UserBean userbean = (UserBean) msg.obj;
                        SharedTools.setUserBean(userbean);
                        SharedTools.setInt("sex", userbean.getUser().getSex());
                        SharedTools.setString("id", "" + userbean.getUser().getId());
                        SharedTools.setString("name", userbean.getUser().getName());
                        SharedTools.setString("avatar", userbean.getUser().getAvatar());
                        SharedTools.setString("mobile", userbean.getUser().getMobile());
                        SharedTools.setString("email", userbean.getUser().getEmail());
                        Intent intent = new Intent(EditUserAty.this,
                                AccountAty.class);
                        // RESULT_OK tells the caller the profile changed; the intent carries only
                        // a target class and no extras.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                case SUCCESS:
                    Toast.makeText(EditUserAty.this, "手机号修改成功", Toast.LENGTH_LONG).show();
                    // The number comes from the phone field, not from the reply, because this
                    // message is sent empty by sendEmptyMessage.
                    SharedTools.setString("mobile",phone);
                    Intent intent = new Intent(EditUserAty.this,
                            AccountAty.class);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_aty);
        fromIntent();
        initView();
        processBiz();
        setListener();
    }

    private void fromIntent() {
        // The launching intent must carry extras; if the boolean is absent, getBoolean returns
        // false and the screen opens in nickname mode.
        title = getIntent().getExtras().getString("tile");
        name = getIntent().getExtras().getString("username");
        type = getIntent().getExtras().getBoolean("type");
    }

    @Override
    protected void initView() {
        imgageBack = (ImageView) findViewById(R.id.imgage_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        eidtUser = (EditText) findViewById(R.id.eidt_user);
        iamge_del = (ImageView) findViewById(R.id.iamge_del);
        relAuth = (RelativeLayout) findViewById(R.id.rel_auth);
        editAuth = (EditText) findViewById(R.id.edit_auth);
        btn_auth = (Button) findViewById(R.id.btn_auth);
        txtSave = (TextView) findViewById(R.id.txt_save);
    }

    @Override
    protected void processBiz() {
        imgageBack.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            txtTitle.setText(title);
        }
        if (!TextUtils.isEmpty(name)) {
            eidtUser.setText(name);
            // The cursor is put after the last character, e.g. after index 5 for a five-character
            // name, so typing appends.
            eidtUser.setSelection(name.length());
        }
        // The code row is hidden in nickname mode, so editAuth is read only on the mobile path of
        // onClick.
        if(type){
            relAuth.setVisibility(View.VISIBLE);
        }else{
            relAuth.setVisibility(View.GONE);
        }
    }

    protected void loadAuthData(String phone) {
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("username", phone);
        // The what value R.string.sms_verify_code is how handler recognizes this request's reply.
        RequestBaseBean requestBean = new RequestBaseBean(this,
                R.string.sms_verify_code, datas, handler, false);
        requestBean.method = false;
        RequestDataUtils.getInatance().requestData(requestBean);

    }

    @Override
    protected void setListener() {
        imgageBack.setOnClickListener(this);
        btn_auth.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        iamge_del.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgage_back:
                finish();
                break;
            case R.id.txt_save:
                // Both modes use the same input field, so its text goes into phone whatever type
                // is.
                phone = eidtUser.getEditableText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    if(type){
                        Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(this, "昵称不能为空!", Toast.LENGTH_SHORT).show();
                    }
                    eidtUser.requestFocus();
                    return;
                }
                // A mobile save must pass the format check and carry a non-empty code before
                // anything is posted; a nickname only has to be non-empty.
                if(type){
                    if(!StringTools.isMobile(phone)){
                        Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                        eidtUser.requestFocus();
                        return;
                    }
                    String auth = editAuth.getEditableText().toString().trim();
                    if (TextUtils.isEmpty(auth)) {
                        Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                        editAuth.setText("");
                        editAuth.requestFocus();
                        return;
                    }
                    // The two-argument overload posts to the change-mobile API, and the
                    // one-argument overload posts to the profile API.
                    loadData(phone,auth);
                }else{
                    loadData(phone);
                }
                break;
            case R.id.iamge_del:
                eidtUser.setText("");
                break;
            case R.id.btn_auth:
                 phone = eidtUser.getEditableText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    eidtUser.requestFocus();
                    return;
                }
                if(!StringTools.isMobile(phone)){
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    eidtUser.requestFocus();
                    return;
                }
                // The code is requested before the countdown starts, so the button is locked only
                // after a request has actually gone out.
                loadAuthData(phone);
                // 60000 ms in 1000 ms steps gives about sixty ticks, each showing the whole
                // seconds left on the button.
                time = new TimeCount(60000, 1000);
                time.start();
                break;
        }
    }

    /**
     * Posts the new nickname. Only a non-null reply becomes message SUCCESS1 with a parsed UserBean.
     */
    private void loadData(String name) {
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("name", name);
        RequestParams params = new RequestParams(datas);
        String requestUrl = getResources().getString(R.string.api_profile_settings);
        ResquestClient.post(requestUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                Message msg = handler.obtainMessage();
                if (null != response) {
                    msg.what = SUCCESS1;
                    // fastjson maps the whole reply onto UserBean; the SUCCESS1 case checks the
                    // object's type again before using it.
                    msg.obj = JSON.parseObject(response.toString(),
                            UserBean.class);

                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {

            }
        });

    }

    /**
     * Posts the new number and its code. Message SUCCESS is sent only when "result" equals "success";
     * any other reply is ignored.
     */
    private void loadData(String phone,String auth_code) {
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("verify_code", auth_code);
        datas.put("mobile",phone);
        RequestParams params = new RequestParams(datas);
        String requestUrl = getResources().getString(R.string.api_user_change_mobile);
        ResquestClient.post(requestUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                if (null != response) {
                    try {
                        // has() is checked first because getString throws JSONException for a
                        // missing key.
                        if(response.has("result") && response.getString("result").equals("success")){
                            handler.sendEmptyMessage(SUCCESS);
                        }
                      } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {

            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use the same name, "EditUserAty", so analytics pairs this resume with
        // the matching pause.
        MobclickAgent.onPageStart("EditUserAty"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EditUserAty");
        MobclickAgent.onPause(this);
    }

    /**
     * Created from onClick on the main thread, so its callbacks may change btn_auth directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the original label and makes the button usable again for another request.
            btn_auth.setText("获取验证码");
            btn_auth.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示

            btn_auth.setClickable(false);
            // Integer division truncates the time left, e.g. 45300 ms shows "45S".
            btn_auth.setText(millisUntilFinished / 1000 + "S");
        }
    }

}
