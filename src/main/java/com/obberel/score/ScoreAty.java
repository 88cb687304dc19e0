/*
 * Shows the user's credit total and invite code, and reloads the user record from the server. It
 * also offers sharing, the credit history, invite-code entry and a rules page. onCreate binds the
 * views, then processBiz fills the invite line from the stored user and calls loadData, and then
 * setListener wires the clicks. Both network callbacks post a message to handler, which runs on
 * the thread that built the activity. When a parsed user is attached, handler closes the progress
 * dialog, saves the user to SharedTools and writes the credit line. Coming back from the
 * invite-code screen with a true "type" extra runs loadData again.
 */
package com.obberel.score;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.socialize.UMShareAPI;
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.activity.WebAty;
import com.obberel.login.bean.UserBean;
import com.obberel.util.DialogUtil;
import com.obberel.util.ResquestClient;
import com.obberel.util.SharedTools;
import com.obberel.view.SharePopupWindow;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class ScoreAty extends BaseAty {
    private ImageView imageBack;
    private TextView txtTitle;
    private TextView txtScroe;
    private TextView imageMenu;
    private TextView txtCheck;
    private TextView txtInviteScroes;
    private TextView txtShare;
    private TextView txtInviteCode;
    /**
     * Marks the result from the invite-code screen, and onActivityResult passes every other
     * request code to the share library.
     */
    private final int REQUEST_CODE = 101;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_aty);
        // initView must run before processBiz, because processBiz writes to txtInviteScroes and
        // the response later writes to txtScroe.
        initView();
        processBiz();
        setListener();
    }

    @Override
    protected void initView() {
        imageBack = (ImageView) findViewById(R.id.image_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        imageMenu = (TextView) findViewById(R.id.image_menu);
        txtScroe = (TextView) findViewById(R.id.txt_scroe);
        txtCheck = (TextView) findViewById(R.id.txt_check);
        txtInviteScroes = (TextView) findViewById(R.id.txt_invite_scroes);
        txtShare = (TextView) findViewById(R.id.txt_share);
        txtInviteCode = (TextView) findViewById(R.id.txt_invite_code);
    }

    @Override
    protected void processBiz() {
        UserBean userBean = SharedTools.getUserBean();
        if (userBean != null) {
            // The invite line changes only when a stored user has a non-empty code; otherwise it
            // keeps its text from the layout.
            if(!TextUtils.isEmpty(userBean.getUser().getInvite_code())) {
                String invite_code = "可用邀请码: <font color='#FF4081'>" + userBean.getUser().getInvite_code() + "</font>";
                txtInviteScroes.setText(Html.fromHtml(invite_code));
            }
        }
        // The refresh runs even when no user is stored yet, and it is the only thing that fills
        // the credit line.
        loadData();
    }

    protected void loadData() {
        // The dialog opened here is closed only in handler's api_user case.
        DialogUtil.progressDialogShow(this, getResources().getString(R.string.downloading));
        String url = getResources().getString(R.string.api_user);
        ResquestClient.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The callbacks hand results to handler instead of touching views directly.
                Message m = handler.obtainMessage();
                // If response is null, what keeps its default of zero, which no case in handler's
                // switch matches, so nothing runs for that message.
                if (response != null) {
                    m.what = R.string.api_user;
                    // fastjson turns the whole response body into a UserBean.
                    m.obj = JSON.parseObject(response.toString(), UserBean.class);
                }
                handler.sendMessage(m);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Message m = handler.obtainMessage();
                // No obj is attached on failure, with or without an error body, so the handler
                // only dismisses the dialog and leaves the stored user unchanged.
                m.what = R.string.api_user;
                handler.sendMessage(m);
            }
        });
    }

    @Override
    protected void setListener() {
        imageBack.setOnClickListener(this);
        imageMenu.setOnClickListener(this);
        txtShare.setOnClickListener(this);
        txtInviteCode.setOnClickListener(this);
        txtCheck.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed below reach default and do nothing, even though default is written first.
        switch (v.getId()) {
            default:
                break;
            case R.id.txt_share:
                UserBean userBean = SharedTools.getUserBean();
                // Before any user is stored there is no invite code to share.
                if (userBean == null) {
                    break;
                }
                // The "name" value is the one handler saves after a successful load, and it is
                // empty before that.
                String description =  SharedTools.getString("name","") + "邀请你使用掌物志客户端一起欣赏文玩古物" ;
                Log.e("XZQ", " userBean.getUser().getInvite_link() " + userBean.getUser().getInvite_link());
                // The shared link is built from the invite code, not from the invite link logged
                // above, and the avatar link is passed as the share image.
                SharePopupWindow menuWindow = new SharePopupWindow(this, description,
                        userBean.getUser().getAvatar_link(), "https://www.score-app.example/user/invite/" + userBean.getUser().getInvite_code());
                // The window is placed at the bottom of the activity's content root.
                menuWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.txt_check:
                Intent intent = new Intent(ScoreAty.this, GradeListAty.class);
                startActivity(intent);
                break;
            case R.id.txt_invite_code:
                Intent intentCode = new Intent(ScoreAty.this, InviteCodeAty.class);
                // It is started for a result so that onActivityResult can reload the credit total
                // once a code has been entered.
                startActivityForResult(intentCode, REQUEST_CODE);
                break;
            case R.id.image_back:
                finish();
                break;
            case R.id.image_menu:
                Intent intentUri = new Intent(ScoreAty.this, WebAty.class);
                Bundle bundle = new Bundle();
                bundle.putString("tile", "积分规则");
                bundle.putString("uri", "http://www.score-app.example/page/static/credit");
                intentUri.putExtras(bundle);
                startActivity(intentUri);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE:
                // resultCode is not checked, so only an extra "type" set to true triggers the
                // reload; missing extras or false leave the screen as it is.
                if (data != null && data.getExtras() != null) {
                    Boolean bIsFinish = data.getExtras().getBoolean("type", false);
                    if (bIsFinish) {
                        loadData();
                    }
                }
                break;
            default:
                // Passing these results on lets the share library finish its own flows, for
                // example after sharing through another app.
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    /**
     * The Handler is built in a field initializer, so it is bound to the looper of the thread that
     * creates the activity.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case R.string.api_user:
                    DialogUtil.progressDialogDismiss();
                    // The instanceof test already rejects null, so only a successful parse gets
                    // past this point.
                    if (msg.obj != null && msg.obj instanceof UserBean) {
                        UserBean userBean = (UserBean) (msg.obj);
                        SharedTools.setUserBean(userBean);
                        SharedTools.setInt("sex", userBean.getUser().getSex());
                        // The numeric id is joined to "" so that it is stored as a string.
                        SharedTools.setString("id", "" + userBean.getUser().getId());
                        SharedTools.setString("name", userBean.getUser().getName());
                        SharedTools.setString("avatar", userBean.getUser().getAvatar());
                        SharedTools.setString("mobile", userBean.getUser().getMobile());
                        SharedTools.setString("email", userBean.getUser().getEmail());
                        // Html.fromHtml shows the total in the colored span, which matches the
                        // invite line above.
                        String scroes = "当前积分: <font color='#FF4081'>" + userBean.getUser().getTotal_credit() + "</font>";
                        txtScroe.setText(Html.fromHtml(scroes));
                    }
                    break;
            }
        }
    };
}
