/*
 * Lets the user submit an invite code and reports the outcome. A commit click trims the entered
 * text, rejects an empty code with a toast, and otherwise posts it as the code parameter to the
 * api_user_invite_user URL while a progress dialog is shown. The HTTP callbacks close the dialog
 * and post a typed Message to a main-thread handler. A UserBean that holds a user sets an OK
 * result carrying type=true and closes the screen, while a parsed ErrorCode shows its message.
 */
package com.obberel.score;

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
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.login.bean.UserBean;
import com.obberel.score.bean.ErrorCode;
import com.obberel.util.DialogUtil;
import com.obberel.util.ResquestClient;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONObject;

public class InviteCodeAty extends BaseAty {

    private ImageView imageBack;
    private TextView txtCommit;
    private EditText editPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code_aty);
        initView();
        processBiz();
        setListener();
    }

    @Override
    protected void initView() {
        imageBack = (ImageView) findViewById(R.id.image_back);
        txtCommit = (TextView) findViewById(R.id.txt_commit);
        editPhone = (EditText) findViewById(R.id.edit_phone);
    }

    @Override
    protected void processBiz() {

    }

    @Override
    protected void setListener() {
        imageBack.setOnClickListener(this);
        txtCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                //返回
                finish();
                break;
            case R.id.txt_commit:
                // Trimming first means input made only of spaces counts as empty and is rejected
                // before any request is sent.
                String code = editPhone.getEditableText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(InviteCodeAty.this, "邀请码不能为空", Toast.LENGTH_SHORT).show();
                    // Focus returns to the field so the user can type the code straight away.
                    editPhone.requestFocus();
                } else {
                    loadData(code);
                }
                break;

        }

    }

    private void loadData(String invite_code) {
        // The dialog is dismissed in both onSuccess and onFailure before the message is posted, so
        // it closes whatever the result.
        DialogUtil.progressDialogShow(this, getResources().getString(R.string.downloading));
        HashMap<String, String> datas = new HashMap<>();
        datas.put("code", invite_code);
        // The map becomes request parameters holding a single entry named code.
        RequestParams params = new RequestParams(datas);
        String requestUrl = getResources().getString(R.string.api_user_invite_user);
        ResquestClient.post(requestUrl, params,
                new JsonHttpResponseHandler() {
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        DialogUtil.progressDialogDismiss();
                        Message msg = handler.obtainMessage();
                        // A null body leaves what at 0, which matches no case in handleMessage, so
                        // the screen stays open and nothing is shown.
                        if (response != null) {
                            msg.what = R.string.api_user_invite_user;
                            msg.obj = JSON.parseObject(response.toString(), UserBean.class);
                        }
                        handler.sendMessage(msg); // 发送消息
                    }

                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        DialogUtil.progressDialogDismiss();
                        Message msg = handler.obtainMessage();
                        // A failure without an error body is posted with what 0 and ignored by
                        // handleMessage; only a parsed body leads to a toast.
                        if (errorResponse != null) {
                            // ERROE marks a parsed error body. It only needs to differ from
                            // R.string.api_user_invite_user in the switch below.
                            msg.what = ERROE;
                            msg.obj = JSON.parseObject(errorResponse.toString(), ErrorCode.class);
                        }
                        handler.sendMessage(msg); // 发送消息
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.string.api_user_invite_user:
                    if (msg.obj != null && msg.obj instanceof UserBean) {
                        UserBean userBean = (UserBean) msg.obj;
                        // Success needs a non-null user; a response that parses without one does
                        // nothing and leaves the screen open.
                        if (userBean.getUser() != null) {
                            Toast.makeText(InviteCodeAty.this, "恭喜您获得100积分", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(InviteCodeAty.this, ScoreAty.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("type", true);
                            intent.putExtras(bundle);
                            // setResult passes this intent back to the activity that started this
                            // one for a result; the ScoreAty component named in it is not
                            // launched, and the caller reads the boolean type extra, here true.
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                    break;
                case ERROE:
                    if (msg.obj != null && msg.obj instanceof ErrorCode) {
                        ErrorCode errorCode = (ErrorCode) msg.obj;
                        // Shows the message text from the parsed error body.
                        Toast.makeText(InviteCodeAty.this, errorCode.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }

    };

}
