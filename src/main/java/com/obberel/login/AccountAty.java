/*
 * Shows the signed-in user's profile from values cached in SharedTools, and lets each field be
 * changed. Name and mobile open EditUserAty, and location and about open EditAccountAty; on
 * RESULT_OK each label is read again from the cache. Sex is picked in a dialog and posted straight
 * to the profile endpoint. The avatar goes through a chain: gallery pick, upload token, file
 * upload, then a profile post with the new URL. Every network result reaches one Handler, which
 * writes the cache and updates the views; logout clears the cached keys and the request header,
 * then finishes.
 */
package com.obberel.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.umeng.message.PushAgent;
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.address.AddressListAty;
import com.obberel.dialog.DialogFactory;
import com.obberel.login.bean.UserBean;
import com.obberel.shop.bean.FileUpdateBean;
import com.obberel.shop.bean.QiNiuBean;
import com.obberel.util.DialogUtil;
import com.obberel.util.MyApplication;
import com.obberel.util.ResquestClient;
import com.obberel.util.SharedTools;
import com.obberel.view.rounder.RoundedImageView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账户记录
 *
 */
public class AccountAty extends BaseAty {
    /**
     * 返回图片
     */
    private ImageView imgageBack;
    /**
     * 标题
     */
    private TextView txtTitle;
    /**
     * 图片
     */
    private RelativeLayout relImage;
    /**
     * 头像
     */
    private RoundedImageView imagePhoto;
    private ImageView image1;
    /**
     * 昵称
     */
    private RelativeLayout relName;
    private TextView txtName;
    /**
     * 手机号码
     */
    private RelativeLayout relPhone;
    private TextView txtPhone;
    /**
     * 地址
     */
    private RelativeLayout relAddress;
    /**
     * 性别
     */
    private RelativeLayout relSex;
    private TextView txtSex;
    /**
     * 所在地
     */
    private RelativeLayout relArea;
    private TextView txtArea;
    /**
     * 简介
     */
    private RelativeLayout relPro;
    private TextView txtPro;
    /**
     * 退出
     */
    private TextView txtExit;

    /**
     * Request codes for startActivityForResult. One switch in onActivityResult dispatches on them,
     * so they must differ from each other and from PHOTO_PICKED_WITH_DATA (3001).
     */
    private final int MOBILE = 661;
    private final int NICKNAME = 662;
    private final int ADDRESS = 663;
    private final int INTRODUCTION = 664;

    /**
     * 如果七牛图片需要更新，需要先获取token列表
     */
    private ArrayList<FileUpdateBean> keyTokenList;

    /**
     * 标记
     */
    public int select;
    /**
     * 从相册选取照片
     */
    private final int PHOTO_PICKED_WITH_DATA = 3001;
    /**
     * 图片保存位置
     */
    public String photoPath;

    /**
     * initView must run first because processBiz and setListener both use the view fields it
     * fills; calling them in another order would throw a NullPointerException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_aty);
        initView();
        processBiz();
        setListener();
    }

    @Override
    protected void initView() {
        // Each cast must match the widget type declared for that id in activity_account_aty, or
        // the screen fails with a ClassCastException as it opens.
        imgageBack = (ImageView) findViewById(R.id.imgage_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        relImage = (RelativeLayout) findViewById(R.id.rel_image);
        imagePhoto = (RoundedImageView) findViewById(R.id.image_photo);
        image1 = (ImageView) findViewById(R.id.image_1);
        relName = (RelativeLayout) findViewById(R.id.rel_name);
        txtName = (TextView) findViewById(R.id.txt_name);
        relPhone = (RelativeLayout) findViewById(R.id.rel_phone);
        txtPhone = (TextView) findViewById(R.id.txt_phone);
        relAddress = (RelativeLayout) findViewById(R.id.rel_address);
        relSex = (RelativeLayout) findViewById(R.id.rel_sex);
        txtSex = (TextView) findViewById(R.id.txt_sex);
        relArea = (RelativeLayout) findViewById(R.id.rel_area);
        txtArea = (TextView) findViewById(R.id.txt_area);
        relPro = (RelativeLayout) findViewById(R.id.rel_pro);
        txtPro = (TextView) findViewById(R.id.txt_pro);
        txtExit = (TextView) findViewById(R.id.txt_exit);
    }

    @Override
    protected void processBiz() {
        imgageBack.setVisibility(View.VISIBLE);
        txtTitle.setText(getResources().getString(R.string.myinfo_account));
        imagePhoto.setCornerRadius(100f);

        // The "avatar" key is the one the handler writes after a successful change, so reopening
        // the screen shows the last saved image.
        ImageLoader.getInstance().displayImage(SharedTools.getString("avatar", null), imagePhoto, ((MyApplication) getApplication()).getOptions90());

        // Stored code 1 shows 男 with select 0, and 2 shows 女 with select 1. Code 0 shows 未知 but
        // also sets select 0, so the dialog then preselects 男. Any other code leaves the layout's
        // text and keeps select at 0, the default value of an int field.
        if (SharedTools.getInt("sex", 0) == 1) {
            txtSex.setText("男");
            select = 0;
        } else if (SharedTools.getInt("sex", 0) == 2) {
            txtSex.setText("女");
            select = 1;
        } else if (SharedTools.getInt("sex", 0) == 0) {
            select = 0;
            txtSex.setText("未知");
        }
        // A null bean means no profile is cached, so location and about keep the layout's text.
        UserBean userBean = SharedTools.getUserBean();
        if (userBean != null
                && !TextUtils.isEmpty(userBean.getUser().getLocation())) {
            txtArea.setText(userBean.getUser().getLocation());
        }
        if (userBean != null && !TextUtils.isEmpty(userBean.getUser().getAbout())) {
            txtPro.setText(userBean.getUser().getAbout());
        }
        // Mobile and name are shown even when empty, unlike location and about, which keep the
        // layout's text when empty. Without a cached profile all four keep the layout's text.
        if (userBean != null) {
            txtPhone.setText(userBean.getUser().getMobile());
            txtName.setText(userBean.getUser().getName());
        }
    }

    @Override
    protected void setListener() {
        // Every row and button shares this activity as its listener, and onClick(View) tells them
        // apart by view id.
        imgageBack.setOnClickListener(this);
        relImage.setOnClickListener(this);
        relName.setOnClickListener(this);
        relPhone.setOnClickListener(this);
        relAddress.setOnClickListener(this);
        relSex.setOnClickListener(this);
        relArea.setOnClickListener(this);
        relPro.setOnClickListener(this);
        txtExit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 头像
            case R.id.rel_image:
                pickPhotoFromGallery();
                break;
            case R.id.rel_name:
                // The name and mobile requests differ only in title, preset text and the "type"
                // flag (false here, true for mobile). The preset text comes from the same cache
                // keys that onActivityResult reads when the editor returns.
                Intent name = new Intent(AccountAty.this, EditUserAty.class);
                Bundle extrasName = new Bundle();
                extrasName.putString("tile", "修改昵称");
                extrasName.putString("username",
                        SharedTools.getString("name", ""));
                extrasName.putBoolean("type", false);
                name.putExtras(extrasName);
                startActivityForResult(name, NICKNAME);
                break;
            case R.id.rel_phone:
                Intent mobile = new Intent(AccountAty.this, EditUserAty.class);
                Bundle extrasMobile = new Bundle();
                extrasMobile.putString("tile", "修改手机号");
                extrasMobile.putString("username",
                        SharedTools.getString("mobile", ""));
                extrasMobile.putBoolean("type", true);
                mobile.putExtras(extrasMobile);
                startActivityForResult(mobile, MOBILE);
                break;
            case R.id.rel_address:
                // This is started without a request code, so nothing on this screen is refreshed
                // when the address list closes.
                Intent addressIntent = new Intent(AccountAty.this,
                        AddressListAty.class);
                startActivity(addressIntent);
                break;
            case R.id.rel_sex:
                // The array order is part of the protocol: index select+1 is the code sent to the
                // server. It matches codes 1 and 2, which processBiz reads back.
                final String[] sexs = new String[]{"男", "女"};
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        AccountAty.this);
                builder.setTitle("性别");
                builder.setSingleChoiceItems(sexs, select,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // select changes on every tap, even if the dialog is then closed
                                // without 确定. A later open preselects that tapped item while the
                                // label still shows the saved value.
                                select = which;
                            }
                        });
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Example: picking 女 gives which = 1, so "2" is posted. The label
                                // changes only when the handler gets SUCCESS3.
                                loadSexData((select + 1) + "");
                            }
                        });
                builder.create().show();
                break;
            case R.id.rel_area:
                // Location and about share EditAccountAty and differ only in title and the "type"
                // flag (false for location, true for about). Neither passes the current text.
                Intent area = new Intent(AccountAty.this, EditAccountAty.class);
                Bundle extrasArea = new Bundle();
                extrasArea.putString("tile", "所在地");
                extrasArea.putBoolean("type", false);
                area.putExtras(extrasArea);
                startActivityForResult(area, ADDRESS);
                break;
            case R.id.rel_pro:
                Intent pro = new Intent(AccountAty.this, EditAccountAty.class);
                Bundle extrasPro = new Bundle();
                extrasPro.putString("tile", "个人简介");
                extrasPro.putBoolean("type", true);
                pro.putExtras(extrasPro);
                startActivityForResult(pro, INTRODUCTION);
                break;
            case R.id.txt_exit:
                // Only the 确认 listener logs out; the 取消 listener has an empty body.
                DialogFactory.createDialog(AccountAty.this).setMsg("确认退出吗？")
                        .setSecondOnClickListener("确认", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // removeAlias reads "id" before the keys below are cleared, so it
                                // must stay first in this sequence.
                                removeAlias();
                                SharedTools.remove();
                                // Each key this screen and its handler write is set to an empty
                                // string, so later reads get "" instead of the old account's
                                // values. "sex" is not among the keys set here.
                                SharedTools.setString("name", "");
                                SharedTools.setString("username", "");
                                SharedTools.setString("mobile", "");
                                SharedTools.setString("id", "");
                                SharedTools.setString("email", "");
                                SharedTools.setString("access_token", "");
                                SharedTools.setString("refresh_token", "");
                                SharedTools.setString("token_type", "");
                                SharedTools.setString("avatar", "");
                                // After this, requests sent through ResquestClient no longer carry
                                // the header it held for this account.
                                ResquestClient.removeHeader();
                                finish();
                            }
                        }).setFirstOnClickListener("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.imgage_back:
                finish();
                break;
        }
    }

    /**
     * 删除别名
     */
    private void removeAlias() {
        // The push alias is removed off the main thread. Any exception is only logged, so logout
        // continues either way. The id is read before the thread starts, because logout clears it
        // right after.
        final String alis = SharedTools.getString("id", "");
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    PushAgent.getInstance(AccountAty.this).removeAlias(alis, "kUMObbeRel_android");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        thread.start();
    }

    /**
     * Every network callback posts its result here, so SharedTools writes and view updates run on
     * the thread that created the activity. Message codes: SUCCESS is the avatar saved, SUCCESS3 is the
     * sex saved, SUCCESS1 is the upload token list, SUCCESS2 is the uploaded file key.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    DialogUtil.progressDialogDismiss();
                    if (msg.obj != null && msg.obj instanceof UserBean) {
                        UserBean userBean = (UserBean) msg.obj;
                        // The whole bean is cached first, so the no-argument
                        // SharedTools.getUserBean() used for location and about sees the new
                        // profile. The single keys below are mirrored separately because other
                        // code reads them by name.
                        SharedTools.setUserBean(userBean);
                        // These calls mirror the same fields as the SUCCESS3 branch, so both saves
                        // leave the cache in the same state.
                        SharedTools.setInt("sex", userBean.getUser().getSex());
                        SharedTools.setString("id", userBean.getUser().getId() + "");
                        SharedTools.setString("name", userBean.getUser().getName());
                        SharedTools.setString("avatar", userBean.getUser().getAvatar());
                        SharedTools.setString("mobile", userBean.getUser()
                                .getMobile());
                        SharedTools.setString("email", userBean.getUser()
                                .getEmail());
                        // The image is loaded from the URL in the returned profile, not from the
                        // local file that was uploaded.
                        ImageLoader.getInstance().displayImage(userBean.getUser().getAvatar(), imagePhoto, ((MyApplication) getApplication()).getOptions90());
                    }
                    break;
                case SUCCESS3:
                    DialogUtil.progressDialogDismiss();
                    if (msg.obj != null && msg.obj instanceof UserBean) {
                        Toast.makeText(AccountAty.this, "修改成功", Toast.LENGTH_SHORT).show();
                        UserBean userBean = (UserBean) msg.obj;
                        SharedTools.setUserBean(userBean);
                        SharedTools.setInt("sex", userBean.getUser().getSex());
                        SharedTools.setString("id", userBean.getUser().getId() + "");
                        SharedTools.setString("name", userBean.getUser().getName());
                        SharedTools.setString("avatar", userBean.getUser().getAvatar());
                        SharedTools.setString("mobile", userBean.getUser()
                                .getMobile());
                        SharedTools.setString("email", userBean.getUser()
                                .getEmail());
                        // The label follows the select value chosen in the dialog, not the sex in
                        // the returned profile.
                        if (select == 0) {
                            txtSex.setText("男");
                        } else if (select == 1) {
                            txtSex.setText("女");
                        }
                    }
                    break;
                case SUCCESS1:
                    // msg.obj is the list parsed in the loadData(int) callback; a null or empty
                    // list starts no upload.
                    keyTokenList = (ArrayList<FileUpdateBean>) msg.obj;
                    if (keyTokenList != null && !keyTokenList.isEmpty()) {
                        // updateFile uses only the first entry, which matches the count of 1 that
                        // the avatar chain asks for.
                        updateFile();
                    }
                    break;
                case SUCCESS2:
                    String temPath = (String) msg.obj;
                    if (!TextUtils.isEmpty(temPath)) {
                        // The returned file key is appended to a fixed host prefix to form the
                        // public URL that is saved as the avatar.
                        String path = "http://cdn.app.example/" + temPath;
                        loadData(path);
                    } else {
                        // A failed upload brings no key and ends the avatar change here.
                        DialogUtil.progressDialogDismiss();
                        Toast.makeText(AccountAty.this, "头像修改失败", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, including a cancelled gallery pick and a
        // back press in an editor.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MOBILE:
                    // The label is read from the cache, not from the returned intent, so the
                    // editor has to store the new value in SharedTools before it finishes with
                    // RESULT_OK.
                    txtPhone.setText(SharedTools.getString("mobile", ""));
                    break;
                case NICKNAME:
                    txtName.setText(SharedTools.getString("name", ""));
                    break;
                case ADDRESS:
                    UserBean userBean = SharedTools.getUserBean();
                    if (userBean != null
                            && !TextUtils.isEmpty(userBean.getUser().getLocation())) {
                        txtArea.setText(userBean.getUser().getLocation());
                    }
                    break;
                case INTRODUCTION:
                    UserBean userBean1 = SharedTools.getUserBean();
                    if (userBean1 != null
                            && !TextUtils.isEmpty(userBean1.getUser().getAbout())) {
                        txtPro.setText(userBean1.getUser().getAbout());
                    }
                    break;

                case PHOTO_PICKED_WITH_DATA:
                    // The picker returns a content URI, but the uploader needs a file path, so the
                    // path is looked up in the MediaStore DATA column.
                    Uri originalUri = data.getData();
                    if (originalUri != null) {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = managedQuery(originalUri, proj, null, null,
                                null);
                        // getColumnIndexOrThrow throws if the provider has no DATA column, and
                        // moveToFirst assumes the query returned a row.
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        photoPath = cursor.getString(column_index);
                        // An empty or null path skips the upload without any message.
                        if (!TextUtils.isEmpty(photoPath)) {
                            DialogUtil.progressDialogShow(this, getString(R.string.downloading));
                            initConfig();
                            // The avatar change runs as a chain. Asking for one token posts SUCCESS1,
                            // which uploads through updateFile. That posts SUCCESS2 with the stored
                            // key, and the URL is then sent through loadData(String), which posts
                            // SUCCESS. The progress dialog shown above is dismissed in case SUCCESS,
                            // or when a step fails.
                            loadData(1);
                        }
                    } else {
                        // 未选到图片时刷新所在地
                        UserBean userBean2 = SharedTools.getUserBean();
                        if (userBean2 != null
                                && !TextUtils.isEmpty(userBean2.getUser().getLocation())) {
                            txtArea.setText(userBean2.getUser().getLocation());
                        }
                    }
                    break;
            }

        }
    }

    protected void pickPhotoFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
    }

    /**
     * 七牛的配置
     */
    private void initConfig() {
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024) // 设置分块上传时每片的大小
                .putThreshhold(512 * 1024) // 设置启用分块上传的阀值
                .connectTimeout(10) // 链接超时（秒）
                .responseTimeout(60) // 服务器响应超时（秒）
                .zone(Zone.zone0) // 设置七牛云存储空间 zone
                .build();
        new UploadManager(config);
    }

    /**
     * 获取文件七牛的Token
     */
    protected void loadData(int count) {
        // count tells the server how many key and token pairs to return. The only caller here
        // passes 1.
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("count", count + "");
        RequestParams params = new RequestParams(datas);
        String url = getResources().getString(R.string.api_file);
        // Only a JSON array reply is turned into a list and posted as SUCCESS1.
        ResquestClient.get(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                Message msg = handler.obtainMessage();
                msg.what = SUCCESS1;
                msg.obj = JSON.parseArray(response.toString(),
                        FileUpdateBean.class);
                handler.sendMessage(msg);
            }

            // A JSON object reply ends in this overload. It posts nothing, so the avatar chain
            // does not go past this request.
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
            }

            // On failure nothing is posted, so the avatar chain stops at this step and its
            // progress dialog is closed.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                DialogUtil.progressDialogDismiss();
                Toast.makeText(AccountAty.this, "头像修改失败", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * 更新图片
     */
    private void updateFile() {
        // The key and token come from the first entry of keyTokenList. photoPath must already be
        // set by onActivityResult before this runs.
        UploadManager uploadManager = new UploadManager();
        String key = keyTokenList.get(0).getKey();
        String token = keyTokenList.get(0).getToken();
        // The file at photoPath is stored under the server-issued key. The trailing null passes no
        // extra upload options.
        uploadManager.put(photoPath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // A failed or cancelled upload has no reply and posts a null key.
                QiNiuBean qiNiuBean = info.isOK() && res != null ? JSON.parseObject(res.toString(),
                        QiNiuBean.class) : null;
                Message msg = handler.obtainMessage();
                msg.what = SUCCESS2;
                msg.obj = qiNiuBean != null ? qiNiuBean.getKey() : null;
                handler.sendMessage(msg);
            }
        }, null);
    }

    /**
     * This overload takes the finished avatar URL; the int overload asks for upload tokens. Java
     * picks between them by argument type.
     */
    private void loadData(String avatar) {
        HashMap<String, String> datas = new HashMap<String, String>();
        // The full public URL built in case SUCCESS2 is sent as the "avatar" field.
        datas.put("avatar", avatar);
        RequestParams params = new RequestParams(datas);
        String requestUrl = getResources().getString(R.string.api_profile_settings);
        ResquestClient.post(requestUrl, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                Message msg = handler.obtainMessage();
                // A null reply still sends a message, but its what and obj fields keep their
                // defaults.
                if (response != null) {
                    msg.what = SUCCESS;
                    msg.obj = JSON.parseObject(response.toString(),
                            UserBean.class);
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                DialogUtil.progressDialogDismiss();
                Toast.makeText(AccountAty.this, "头像修改失败", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * sex is "1" or "2", built from select in the dialog's confirm listener.
     */
    private void loadSexData(String sex) {
        // This dialog is dismissed either in case SUCCESS3 or in onFailure below.
        DialogUtil.progressDialogShow(this, getResources().getString(R.string.downloading));
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("sex", sex);
        RequestParams params = new RequestParams(datas);
        String requestUrl = getResources().getString(R.string.api_profile_settings);
        ResquestClient.post(requestUrl, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                // As in the avatar post, a null reply still sends a message with what and obj left
                // at their defaults.
                Message msg = handler.obtainMessage();
                // This works like the avatar request, but posts SUCCESS3 so the handler also shows a
                // toast and refreshes the sex label.
                if (response != null) {
                    msg.what = SUCCESS3;
                    msg.obj = JSON.parseObject(response.toString(),
                            UserBean.class);
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                // As in the avatar requests, a failure here dismisses the progress dialog shown
                // when the request started.
                DialogUtil.progressDialogDismiss();
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name passed here must match the one in onPause so the analytics library pairs
        // the start and end of each visit.
        MobclickAgent.onPageStart("AccountAty");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This ends the page visit that onResume started, under the same page name.
        MobclickAgent.onPageEnd("AccountAty");
        MobclickAgent.onPause(this);
    }

}
