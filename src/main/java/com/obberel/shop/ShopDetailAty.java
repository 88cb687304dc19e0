/*
 * Shows one shared post, fetched by the id passed in the starting intent, in a pull-to-refresh
 * list, and lets a signed-in user like or unlike it and post comments or replies to comments.
 * onCreate reads the extras, binds the views, then builds the list, the like/comment popup and the
 * listeners; the first refresh starts the only fetch. Every network callback packs its result into
 * a Message for the handler field, which changes datas and the adapter on the main thread.
 * selectPosition, parentPosition, commonBean and currentUser are shared between the click handlers
 * and the handler cases, which read them when a reply arrives, not when its request was sent.
 */
package com.obberel.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.activity.MainAty;
import com.obberel.bean.CommonBean;
import com.obberel.bean.DataEntity;
import com.obberel.bean.ErrorBean;
import com.obberel.bean.LikeBean;
import com.obberel.bean.UserEntity;
import com.obberel.dialog.DialogFactory;
import com.obberel.login.LoginAty;
import com.obberel.shop.adapter.FragDeailAdapter;
import com.obberel.shop.bean.Comment;
import com.obberel.shop.bean.ShopDetailBean;
import com.obberel.shop.bean.ShopListBean;
import com.obberel.util.ResquestClient;
import com.obberel.util.SharedTools;
import com.obberel.util.StringTools;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * Serves as the click listener for its own views and for the popup's two labels, and as the
 * item-click listener that picks a comment to reply to.
 */
public class ShopDetailAty extends BaseAty implements AdapterView.OnItemClickListener {

    private RelativeLayout root;
    private ImageView imgageBack;
    private TextView txtTitle;
    private ZrcListView listview;

    private EditText replyEdit;
    private TextView txt_send;

    private TextView txt_discuss;
    private TextView txt_favuor;
    private PopupWindow window;
    private FragDeailAdapter adapter;
    /**
     * Holds the loaded post. Each successful fetch appends one, and the fetch runs once, so index
     * 0 is the post. It is handed to the adapter at construction and changed in place before each
     * notify call.
     */
    private ArrayList<DataEntity> datas = new ArrayList<DataEntity>();
    /**
     * Post id from the intent, appended to the tweet URL, so id "42" fetches the api_tweet string
     * plus "/42". It stays null when the activity starts without extras.
     */
    private String id;
    private boolean isNeedCloseEdit;
    /**
     * Row of datas that the popup and like requests act on; it starts at 0 and only an icon click
     * sets it.
     */
    private int selectPosition;
    /**
     * Row of datas whose comment list receives a new comment in SUCCESS2; only onItemClick sets
     * it.
     */
    private int parentPosition;
    /**
     * Comment picked as the reply target. While it is null, the next send posts a top-level
     * comment.
     */
    private CommonBean commonBean;
    /**
     * Author of the picked comment, copied into the new comment's reply_to by SUCCESS2; it is
     * cleared when a top-level comment is sent.
     */
    private UserEntity currentUser;
    /**
     * Origin tag from the intent, checked in onBackPressed.
     */
    private String from;
    /**
     * Set after the first fetch so later pulls do not fetch again.
     */
    private boolean isLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail_aty);
        // Order matters: extras first so id is set before any fetch, then views, since processBiz
        // dereferences every bound view.
        fromIntent();
        initView();
        processBiz();
    }

    private void fromIntent() {
        if (getIntent().getExtras() != null) {
            // Both stay null when the intent has no extras.
            id = getIntent().getExtras().getString("id");
            from = getIntent().getExtras().getString("from");
        }
    }

    @Override
    protected void initView() {
        root = (RelativeLayout) findViewById(R.id.root);

        imgageBack = (ImageView) findViewById(R.id.imgage_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        listview = (ZrcListView) findViewById(R.id.listview);

        replyEdit = (EditText) findViewById(R.id.reply);
        txt_send = (TextView) findViewById(R.id.txt_send);
    }

    @Override
    protected void processBiz() {
        imgageBack.setVisibility(View.VISIBLE);
        txtTitle.setText("晒宝详情");
        initListView();
        initPopWindow();
        setListener();
    }

    private void initListView() {
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listview.setHeadable(header);

        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        listview.setFootable(footer);

        listview.setItemAnimForTopIn(R.anim.topitem_in);
        listview.setItemAnimForBottomIn(R.anim.bottomitem_in);


        adapter = new FragDeailAdapter(this, datas);
        listview.setAdapter(adapter);
        // The post itself is fetched from the refresh-start listener registered in setListener,
        // not here.
        listview.refresh();
    }

    @Override
    protected void setListener() {
        txt_send.setOnClickListener(this);


        imgageBack.setOnClickListener(this);
        listview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                // Fetches only on the first refresh. isLoad is already true by the second check,
                // so every refresh, the first included, is ended at once with an empty message;
                // the first fetch reports its real result later through the handler.
                if (!isLoad) {
                    loadData();
                    isLoad = true;
                }
                if (isLoad) {
                    listview.setRefreshSuccess("");
                }
            }
        });

        replyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed, so whitespace-only text colors the send label as empty. This only
                // changes the color; the send click checks the text again.
                String content = editable.toString().trim();
                if (TextUtils.isEmpty(content)) {
                    txt_send.setTextColor(getResources().getColor(R.color.address_cancel));
                } else {
                    txt_send.setTextColor(getResources().getColor(R.color.edit_after));
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgage_back:
                finish();
                break;
            case R.id.iamge_icon:
                // Liking needs both a stored name and an access token; missing either opens login
                // and leaves the popup closed.
                if (TextUtils.isEmpty(SharedTools.getString("name", null)) || TextUtils.isEmpty(SharedTools.getString("access_token", null))) {
                    Intent intent = new Intent(this, LoginAty.class);
                    startActivity(intent);
                    break;
                }
                // The icon's tag carries the row index into datas. It must be set before
                // updateZanLabel, which reads selectPosition to label the popup.
                selectPosition = (int) v.getTag();
                updateZanLabel();
                showDialog(v);
                break;

            case R.id.txt_favuor:
                if (TextUtils.isEmpty(SharedTools.getString("name", null)) || TextUtils.isEmpty(SharedTools.getString("access_token", null))) {
                    Intent intent = new Intent(this, LoginAty.class);
                    startActivity(intent);
                    break;
                }
                // Likes the post at selectPosition from the last icon click; the reply, handled
                // under SUCCESS1, toggles the local like list.
                loadZanData("" + datas.get(selectPosition).getId());
                window.dismiss();
                break;
            case R.id.txt_discuss:
                window.dismiss();
                // The popup is dismissed first so the keyboard opens for the reply field behind
                // it.
                showInputMethod();

                break;
            case R.id.txt_send:
                // The trimmed text is what is posted and what the empty check tests.
                String content = replyEdit.getEditableText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    replyEdit.requestFocus();
                    Toast.makeText(this, "请输入内容", Toast.LENGTH_LONG).show();
                    break;
                }
                // Before the post has loaded there is nothing to comment on; the text stays.
                if (datas.isEmpty()) {
                    break;
                }
                // With no comment picked, this posts a top-level comment to the tweet author with
                // an empty reply_msg_id. Otherwise it replies to the comment picked in
                // onItemClick. The pick is cleared after a send, so the next comment is top-level.
                if (commonBean == null) {
                    currentUser = null;
                    loadCommentData("" + datas.get(selectPosition).getId(), content, "" + datas.get(selectPosition).getUser_id(), "");
                } else {
                    loadCommentData("" + commonBean.getCommentable_id(), content, "" + commonBean.getUser_id(), "" + commonBean.getId());
                    commonBean = null;
                }
                replyEdit.setText("");

                break;
            default:
                break;
        }
    }

    /**
     * toggleSoftInput flips the keyboard state, so if the keyboard is already shown this hides it
     * rather than keeping it open.
     */
    private void showInputMethod() {
        replyEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void initPopWindow() {
        View view = getLayoutInflater().inflate(R.layout.frag_shop_reply, null);
        // Created focusable, so while shown it takes key and touch focus from the activity.
        window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        window.setAnimationStyle(R.style.reply_window_anim);
        txt_discuss = (TextView) view.findViewById(R.id.txt_discuss);
        txt_favuor = (TextView) view.findViewById(R.id.txt_favuor);
        // A background drawable lets outside touches dismiss the popup; with
        // setOutsideTouchable(true) a tap elsewhere closes it.
        window.setBackgroundDrawable(getResources().getDrawable(R.color.black));
        window.setOutsideTouchable(true);
        txt_discuss.setOnClickListener(this);
        txt_favuor.setOnClickListener(this);

        // At this point datas is still empty, so the label starts as the like text.
        updateZanLabel();
    }

    /**
     * Labels the popup's like entry by whether the stored user id appears among the likes of the
     * post at selectPosition: the cancel text when it does, the like text otherwise, including
     * when there is no post or no like. The stored "id" is parsed once per like compared, so it
     * must be numeric whenever the like list is non-empty.
     */
    private void updateZanLabel() {
        boolean isZan = false;
        if ((datas != null && !datas.isEmpty()) && ((datas.get(selectPosition).getLikes() != null && !datas.get(selectPosition).getLikes().isEmpty()))) {
            for (LikeBean like : datas.get(selectPosition).getLikes()) {
                if (like.getUser_id() == Integer.parseInt(SharedTools.getString("id", null))) {
                    isZan = true;
                    break;
                }
            }
            if (isZan) {
                txt_favuor.setText("取消");
            } else {
                txt_favuor.setText("赞");
            }
        } else {
            txt_favuor.setText("赞");
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // The string resource id doubles as the message code for a fetched post.
                case R.string.api_tweet:
                    if (msg.obj != null && msg.obj instanceof ShopDetailBean) {
                        listview.setRefreshSuccess("加载成功");
                        listview.stopLoadMore();
                        ShopDetailBean shopDetailBean = (ShopDetailBean) msg.obj;
                        DataEntity tweet = shopDetailBean.getTweet();
                        // Appended rather than replacing, so a second successful fetch would add a
                        // second row.
                        datas.add(tweet);
                        if ((datas != null && !datas.isEmpty())) {
                            adapter.notify(datas);
                        }
                    } else {
                        listview.setRefreshFail("加载失败");
                    }
                    break;
                case SUCCESS1:
                    // The like endpoint's reply is treated as a toggle on the post at
                    // selectPosition: every like whose user matches the reply's user is removed,
                    // and if none matched a new like built from the reply is added. Example: likes
                    // by users 5 and 9 and a reply from user 9 leave only user 5; the next like
                    // from user 9 adds user 9 back.
                    if (msg.obj != null && msg.obj instanceof Comment) {

                        Comment comment = (Comment) msg.obj;
                        if ((datas.get(selectPosition).getLikes() != null && !datas.get(selectPosition).getLikes().isEmpty())) {
                            boolean isZan = false;
                            // An explicit iterator lets matching entries be removed during the
                            // loop; removing from the list inside a for-each would throw
                            // ConcurrentModificationException.
                            Iterator<LikeBean> likeBeanIterator = datas.get(selectPosition).getLikes().iterator();
                            while (likeBeanIterator.hasNext()) {
                                LikeBean likeBean = likeBeanIterator.next();
                                if (comment.getComment().getUser_id() == likeBean.getUser_id()) {
                                    isZan = true;
                                    likeBeanIterator.remove();
                                }
                            }
                            if (!isZan) {
                                LikeBean likeBean = new LikeBean();
                                likeBean.setId(comment.getComment().getId());
                                likeBean.setCommentable_id(comment.getComment().getCommentable_id());
                                likeBean.setUser_id(comment.getComment().getUser_id());
                                likeBean.setCommentable_type(comment.getComment().getCommentable_type());
                                UserEntity userEntity = new UserEntity();
                                // The new like's user comes from local storage with a blank
                                // avatar, not from the reply.
                                userEntity.setAvatar("");
                                userEntity.setId(comment.getComment().getUser_id());
                                userEntity.setName(SharedTools.getString("username", null));
                                likeBean.setUser(userEntity);
                                datas.get(selectPosition).getLikes().add(likeBean);
                            }
                        } else {
                            // With a null or empty like list, a fresh list holding only this like
                            // replaces it.
                            LikeBean likeBean = new LikeBean();
                            likeBean.setId(comment.getComment().getId());
                            likeBean.setCommentable_id(comment.getComment().getCommentable_id());
                            likeBean.setUser_id(comment.getComment().getUser_id());
                            likeBean.setCommentable_type(comment.getComment().getCommentable_type());
                            UserEntity userEntity = new UserEntity();
                            userEntity.setAvatar("");
                            userEntity.setId(comment.getComment().getUser_id());
                            userEntity.setName(SharedTools.getString("username", null));
                            likeBean.setUser(userEntity);
                            ArrayList<LikeBean> likeBeans = new ArrayList<LikeBean>();
                            likeBeans.add(likeBean);
                            datas.get(selectPosition).setLikes(likeBeans);
                        }

                        // The popup label is not changed here; updateZanLabel recomputes it on the
                        // next icon click.
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case SUCCESS2:
                    if (msg.obj != null && msg.obj instanceof Comment) {
                        Comment comment = (Comment) msg.obj;
                        // Comment replies are attached to the tweet at parentPosition, which only
                        // onItemClick sets and which starts at 0. Only this branch also copies
                        // created_at and the reply_to user taken from currentUser.
                        if ((datas.get(parentPosition).getComments() != null && !datas.get(parentPosition).getComments().isEmpty())) {
                            CommonBean commonBean = new CommonBean();
                            commonBean.setId(comment.getComment().getId());
                            commonBean.setCommentable_id(comment.getComment().getCommentable_id());
                            commonBean.setUser_id(comment.getComment().getUser_id());
                            commonBean.setCommentable_type(comment.getComment().getCommentable_type());
                            commonBean.setContent(comment.getComment().getContent());
                            commonBean.setCreated_at(comment.getComment().getCreated_at());
                            // Set only when the reply carries a non-empty reply_user_id, which
                            // must then parse as an int.
                            if (!TextUtils.isEmpty(comment.getComment().getReply_user_id())) {
                                commonBean.setReply_user_id(Integer.parseInt(comment.getComment().getReply_user_id()));
                            }
                            // currentUser is null after a top-level send, so the new comment then
                            // gets no reply_to.
                            if (currentUser != null) {
                                ShopListBean.ReplyBean replyBean = new ShopListBean.ReplyBean();
                                if (TextUtils.isEmpty(currentUser.getAvatar())) {
                                    replyBean.setAvatar("");
                                } else {
                                    replyBean.setAvatar(currentUser.getAvatar());
                                }
                                replyBean.setId(currentUser.getId());
                                replyBean.setName(currentUser.getName());
                                commonBean.setReply_to(replyBean);
                            }
                            UserEntity userEntity = new UserEntity();
                            userEntity.setAvatar("");
                            userEntity.setId(comment.getComment().getUser_id());
                            userEntity.setName(SharedTools.getString("username", null));
                            commonBean.setUser(userEntity);
                            ArrayList<CommonBean> commons = new ArrayList<CommonBean>();
                            commons.add(commonBean);
                            datas.get(parentPosition).getComments().addAll(commons);
                        } else {
                            // First comment on the post: a fresh one-element list replaces the
                            // null or empty one.
                            CommonBean commonBean = new CommonBean();
                            commonBean.setId(comment.getComment().getId());
                            commonBean.setCommentable_id(comment.getComment().getCommentable_id());
                            commonBean.setUser_id(comment.getComment().getUser_id());
                            commonBean.setCommentable_type(comment.getComment().getCommentable_type());
                            commonBean.setContent(comment.getComment().getContent());

                            UserEntity userEntity = new UserEntity();
                            userEntity.setAvatar("");
                            userEntity.setId(comment.getComment().getUser_id());
                            userEntity.setName(SharedTools.getString("username", null));
                            commonBean.setUser(userEntity);
                            ArrayList<CommonBean> commons = new ArrayList<CommonBean>();
                            commons.add(commonBean);
                            datas.get(parentPosition).setComments(commons);
                        }
                        // Redraws the list so the new comment appears under its post without a
                        // refetch.
                        adapter.notifyDataSetChanged();
                    }
                    break;

                // Handled only when the payload is a parsed ErrorBean: the refresh is closed with
                // the server message, and the dialog's confirm button closes the activity.
                case ERROE:
                    if (msg.obj != null && msg.obj instanceof ErrorBean) {
                        ErrorBean errorBean = (ErrorBean) msg.obj;
                        listview.setRefreshSuccess(errorBean.getMessage());
                        listview.stopLoadMore();
                        DialogFactory.createDialog(ShopDetailAty.this)
                                .setMsg(errorBean.getMessage())
                                .setSecondOnClickListener("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                }).show();
                    }
                    break;
            }

        }
    };

    private void showDialog(View view) {
        // Cleared each time the popup opens.
        isNeedCloseEdit = false;

        // The popup opens left of and slightly above the tapped icon, in window coordinates with
        // no gravity applied.
        int width = view.getMeasuredWidth();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Example: an icon at window x 600 and width 40 gives x = 600 − dip2px(40) − 40 − 160,
        // that is 400 − dip2px(40); y is the icon's top minus 35.
        int x = location[0] - StringTools.dip2px(this, width) - width - 160;
        int y = location[1] - 35;
        window.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * GETs the post at the api_tweet string plus "/" plus id. A body on success is parsed as a
     * ShopDetailBean under the api_tweet code; a body on failure is parsed as an ErrorBean under
     * ERROE.
     */
    protected void loadData() {
        // This local map shadows the datas field and only supplies empty query params.
        HashMap<String, String> datas = new HashMap<String, String>();
        final RequestParams params = new RequestParams(datas);
        String requestUrl = getResources().getString(R.string.api_tweet) + "/" + id;
        ResquestClient.get(requestUrl, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Message msg = handler.obtainMessage();

                if (response != null) {
                    msg.what = R.string.api_tweet;
                    msg.obj = JSON.parseObject(response.toString(), ShopDetailBean.class);
                } else {
                    msg.what = ERROE;
                    msg.obj = "";
                }

                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Message msg = handler.obtainMessage();
                if (errorResponse != null) {
                    msg.what = ERROE;
                    msg.obj = JSON.parseObject(errorResponse.toString(), ErrorBean.class);
                }
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * POSTs commentable_type "Tweet" and the post id to the like endpoint. The same call both
     * likes and unlikes; SUCCESS1 decides which by the current like list. onFailure does nothing,
     * so a failed request leaves the list and the label unchanged.
     */
    protected void loadZanData(String id) {
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("commentable_type", "Tweet");
        datas.put("commentable_id", id);
        final RequestParams params = new RequestParams(datas);
        String url = getResources().getString(R.string.api_comment_like);
        ResquestClient.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                Message msg = handler.obtainMessage();

                if (response != null) {
                    msg.what = SUCCESS1;
                    msg.obj = JSON.parseObject(response.toString(), Comment.class);
                }

                handler.sendMessage(msg);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }
        });

    }

    /**
     * Posts a comment on a Tweet. Example: a top-level comment on post 42 by user 7 sends
     * commentable_id "42", reply_user_id "7" and reply_msg_id ""; a reply to comment 88 by user 3
     * sends that comment's commentable_id, reply_user_id "3" and reply_msg_id "88".
     */
    protected void loadCommentData(String id, final String content, String reply_user_id, String reply_msg_id) {

        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("commentable_type", "Tweet");
        datas.put("commentable_id", id);
        datas.put("content", content);
        datas.put("reply_user_id", reply_user_id);
        datas.put("reply_msg_id", reply_msg_id);
        final RequestParams params = new RequestParams(datas);
        String url = getResources().getString(R.string.api_comment);
        ResquestClient.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                Message msg = handler.obtainMessage();

                if (response != null) {
                    // SUCCESS2 attaches the returned comment to the post at parentPosition.
                    msg.what = SUCCESS2;
                    msg.obj = JSON.parseObject(response.toString(), Comment.class);
                }

                handler.sendMessage(msg);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The field was cleared on send: the text goes back so it is not lost.
                replyEdit.setText(content);
                // Shown after the text is restored, so the user can press send again without
                // retyping.
                Toast.makeText(ShopDetailAty.this, "评论失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The adapter view's tag must hold the post's index in datas, and position indexes that
        // post's comment list. Both choices are kept for the next send and for the SUCCESS2
        // handler.
        parentPosition = (int) adapterView.getTag();
        commonBean = datas.get(parentPosition).getComments().get(position);
        // Kept apart from commonBean because the send clears commonBean before the reply arrives,
        // while SUCCESS2 still needs this author for reply_to.
        currentUser = commonBean.getUser();
        showInputMethod();

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 触摸屏幕时强制关闭输入法以解决有时在其他地方滑动时忘记关闭
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            // Focus is checked on ACTION_DOWN only, so a drag that starts inside the field keeps
            // the keyboard open.
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken(), this);
            }
        }
        // The event always goes on to super, so the touch still reaches the view it lands on even
        // when the keyboard is hidden.
        return super.dispatchTouchEvent(ev);
    }

    // 若不关闭可能会影响到隐藏其他View导致某些未知问题 这里直接加限定强制必须为EditText
    public static boolean isHideInput(View v, MotionEvent ev) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // window rectangle; the bounds are strict, so a touch exactly on an edge counts as
        // outside. Example: a field at (0,1000) sized 600 by 80 gives false for a touch at
        // (300,1040) and true for one at (300,900). A null or non-EditText focus gives false.
        boolean isInputView = false;
        if (v != null && (v instanceof EditText)){
            int[] loc = {0, 0};
            v.getLocationInWindow(loc);
            int left = loc[0];
            int top = loc[1];
            int bottom = loc[1] + v.getHeight();
            int right = loc[0] + v.getWidth();
            isInputView = !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom); // 点击事件若在此View上则不隐藏
        }
        return isInputView;
    }

    // 关闭输入法
    public static void hideSoftInput(IBinder token, Context context){
        // A null token, as from a view not attached to a window, leaves the keyboard as it is.
        if (token != null){
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super has already finished this screen. When it was opened with from "NOTIFYCATION", the
        // main screen is started on page 1, and CLEAR_TOP removes any activities above an existing
        // main screen instead of stacking a new one.
        if (!TextUtils.isEmpty(from) && "NOTIFYCATION".equals(from)) {
            Intent intent = new Intent(this, MainAty.class);
            intent.putExtra("selectpage", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start is paired with the page end in onPause under the same page name, and each
        // session resume with its pause.
        MobclickAgent.onPageStart("ShopDetailAty");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShopDetailAty");
        MobclickAgent.onPause(this);
    }

}
