/*
 * Shows a paged list of posts for one topic, with pull-to-refresh and load-more, and lets a
 * signed-in user like, comment on, reply to and delete posts. Each request goes through
 * ResquestClient; on success the JSON is parsed with fastjson and posted to the handler, which
 * edits the shared datas list on the main thread and refreshes the adapter. A tap first records
 * the row index in selectPosition (and, for a reply, commonBean and currentUser) before a popup
 * opens, and the later like or comment response is applied to the row at that same index.
 * Pull-to-refresh loads the first page, and load-more follows the next-page URL kept from the last
 * response.
 */
package com.obberel.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.bean.CommonBean;
import com.obberel.bean.DataEntity;
import com.obberel.bean.LikeBean;
import com.obberel.bean.UserEntity;
import com.obberel.login.LoginAty;
import com.obberel.person.PersonAty;
import com.obberel.shop.adapter.FragShopAdapter1;
import com.obberel.shop.bean.Comment;
import com.obberel.shop.bean.DeletaBean;
import com.obberel.shop.bean.ShopListBean;
import com.obberel.util.ResquestClient;
import com.obberel.util.SharedTools;
import com.obberel.util.StringTools;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * Also serves as the item-click listener for taps on a single comment inside a row, which turn the
 * input window into a reply to that comment.
 */
public class ShopListAty extends BaseAty implements AdapterView.OnItemClickListener {
    private ZrcListView listview;
    private FragShopAdapter1 adapter;
    /**
     * The list handed to the adapter in initListView; the handler edits this same object in place
     * and then notifies the adapter.
     */
    private ArrayList<DataEntity> datas = new ArrayList<DataEntity>();
    /**
     * Last parsed page; the load-more listener reads its next-page URL, so load-more can only run
     * after a page has arrived.
     */
    private ShopListBean shopListBean;
    /**
     * id is sent as the topic_id parameter of every list request; title, if not empty, replaces
     * the header text.
     */
    private String id, title;
    private TextView txt_title;
    private ImageView imgage_back;
    /**
     * window is the small action popup (comment or like) shown next to a row; editWindow is the
     * full-width text input pinned to the bottom.
     */
    private PopupWindow window, editWindow;
    private EditText replyEdit;
    private TextView txt_discuss, txt_favuor, txt_send;
    /**
     * Row indexes read from view tags: responses to likes and comments are applied to datas at
     * selectPosition, and a successful delete removes the row at deletePosition.
     */
    private int selectPosition, deletePosition;
    /**
     * Reply target: both are null when commenting on the post itself and are set by onItemClick
     * when a comment is tapped; txt_send picks the request form by whether commonBean is null.
     */
    private UserEntity currentUser;
    private CommonBean commonBean;
    /**
     * Cleared when a popup opens; the first layout pass after that only sets it back to true, and
     * the next pass dismisses the input window.
     */
    private boolean isNeedCloseEdit;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // The what codes are SUCCESS for a list page, SUCCESS1 for a like toggle, SUCCESS2 for a new
                // comment and OTHER for a delete.
                case SUCCESS:// 朋友圈列表
                    if (msg.obj != null && msg.obj instanceof ShopListBean) {
                        shopListBean = (ShopListBean) msg.obj;
                        listview.setRefreshSuccess("加载成功");
                        // A non-empty next-page URL turns load-more on; an empty one marks the
                        // last page, so the footer stops asking for more.
                        if (!TextUtils.isEmpty(shopListBean.getNext_page_url())) {
                            listview.startLoadMore();
                        } else {
                            listview.stopLoadMore();
                        }

                        List<DataEntity> entityList = shopListBean.getData();
                        if ((null != entityList) && (!entityList.isEmpty())) {
                            // Page 1 replaces the rows, as on a pull-to-refresh; later pages are
                            // appended. For example, page 1 with 10 posts followed by page 2 with
                            // 10 posts gives 20 rows.
                            if (shopListBean.getCurrent_page() == 1) {
                                datas.clear();
                            }
                            datas.addAll(entityList);
                        }
                        if ((null != datas) && (!datas.isEmpty())) {
                            adapter.notify(datas);
                        }
                    } else {
                        // Reached when the request failed, because loadData then sends a message
                        // with no object. A load of the next page ends too.
                        listview.setRefreshFail("加载失败");
                        listview.stopLoadMore();
                    }
                    break;
                case SUCCESS1:
                    if (msg.obj != null && msg.obj instanceof Comment) {

                        Comment comment = (Comment) msg.obj;
                        // Like toggle. With no likes yet, a one-item list is built from the
                        // response, and the user's display name is taken from the stored "name"
                        // because the response carries only ids.
                        if (null == datas.get(selectPosition).getLikes() || datas.get(selectPosition).getLikes().isEmpty()) {
                            LikeBean likeBean = new LikeBean();
                            likeBean.setId(comment.getComment().getId());
                            likeBean.setCommentable_id(comment.getComment().getCommentable_id());
                            likeBean.setUser_id(comment.getComment().getUser_id());
                            likeBean.setCommentable_type(comment.getComment().getCommentable_type());
                            UserEntity user = new UserEntity();
                            user.setAvatar("");
                            user.setId(comment.getComment().getUser_id());
                            user.setName(SharedTools.getString("name", null));
                            likeBean.setUser(user);
                            ArrayList<LikeBean> beans = new ArrayList<LikeBean>();
                            beans.add(likeBean);
                            datas.get(selectPosition).setLikes(beans);
                        } else {
                            boolean isZan = false;
                            // Removes every like whose user id matches the response's user, so a
                            // second tap on the same post takes the like away again.
                            for (Iterator<LikeBean> it = datas.get(selectPosition).getLikes().iterator(); it.hasNext(); ) {
                                LikeBean likeBean = it.next();
                                if (comment.getComment().getUser_id() == likeBean.getUser_id()) {
                                    isZan = true;
                                    it.remove();

                                }
                            }
                            // Nothing was removed, so this tap is a new like and is appended to
                            // the existing list.
                            if (!isZan) {
                                LikeBean likeBean = new LikeBean();
                                likeBean.setId(comment.getComment().getId());
                                likeBean.setCommentable_id(comment.getComment().getCommentable_id());
                                likeBean.setUser_id(comment.getComment().getUser_id());
                                likeBean.setCommentable_type(comment.getComment().getCommentable_type());
                                UserEntity user = new UserEntity();
                                user.setAvatar("");
                                user.setId(comment.getComment().getUser_id());
                                user.setName(SharedTools.getString("name", null));
                                likeBean.setUser(user);
                                datas.get(selectPosition).getLikes().add(likeBean);
                            }


                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case SUCCESS2:
                    if (msg.obj != null && msg.obj instanceof Comment) {
                        Comment comment = (Comment) msg.obj;
                        // The row already has comments, so the new one is appended; reply_to is
                        // filled only when currentUser was set by tapping a comment.
                        if (null != datas.get(selectPosition).getComments() && !datas.get(selectPosition).getComments().isEmpty()) {
                            CommonBean bean = new CommonBean();
                            bean.setId(comment.getComment().getId());
                            bean.setCommentable_id(comment.getComment().getCommentable_id());
                            bean.setUser_id(comment.getComment().getUser_id());
                            bean.setCommentable_type(comment.getComment().getCommentable_type());
                            bean.setContent(comment.getComment().getContent());
                            bean.setCreated_at(comment.getComment().getCreated_at());
                            if (!TextUtils.isEmpty(comment.getComment().getReply_user_id())) {
                                // The reply user id comes back as a string and is parsed here; an
                                // empty value leaves the field unset.
                                bean.setReply_user_id(Integer.parseInt(comment.getComment().getReply_user_id()));
                            }
                            if (null != currentUser) {
                                ShopListBean.ReplyBean replyto = new ShopListBean.ReplyBean();
                                if (TextUtils.isEmpty(currentUser.getAvatar())) {
                                    replyto.setAvatar("");
                                } else {
                                    replyto.setAvatar(currentUser.getAvatar());
                                }
                                replyto.setId(currentUser.getId());
                                replyto.setName(currentUser.getName());
                                bean.setReply_to(replyto);
                            }

                            // The author is the current user, rebuilt from the response's user id
                            // and the stored name, with an empty avatar.
                            UserEntity user2 = new UserEntity();
                            user2.setAvatar("");
                            user2.setId(comment.getComment().getUser_id());
                            user2.setName(SharedTools.getString("name", null));
                            bean.setUser(user2);
                            ArrayList<CommonBean> beans = new ArrayList<CommonBean>();
                            beans.add(bean);
                            datas.get(selectPosition).getComments().addAll(beans);
                        } else {

                            CommonBean bean = new CommonBean();
                            bean.setId(comment.getComment().getId());
                            bean.setCommentable_id(comment.getComment().getCommentable_id());
                            bean.setUser_id(comment.getComment().getUser_id());
                            bean.setCommentable_type(comment.getComment().getCommentable_type());
                            bean.setContent(comment.getComment().getContent());
                            UserEntity user = new UserEntity();
                            user.setAvatar("");
                            user.setId(comment.getComment().getUser_id());
                            user.setName(SharedTools.getString("name", null));
                            bean.setUser(user);

                            ArrayList<CommonBean> beans = new ArrayList<CommonBean>();
                            beans.add(bean);
                            // First comment on the row: a fresh single-item list replaces the null
                            // or empty one.
                            datas.get(selectPosition).setComments(beans);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case OTHER:// 朋友圈删除
                    if (msg.obj != null && msg.obj instanceof DeletaBean) {
                        Toast.makeText(ShopListAty.this, "删除成功", Toast.LENGTH_SHORT).show();
                        // deletePosition was set when the delete was tapped, so this removes the
                        // row that was shown at that index.
                        datas.remove(deletePosition);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list_aty);
        // Order matters: the extras must be read before processBiz uses title, and initView must
        // find the views before processBiz and setListener touch them.
        fromIntent();
        initView();
        processBiz();
        setListener();
    }

    private void fromIntent() {
        if (getIntent().getExtras() != null) {
            id = getIntent().getExtras().getString("id");
            // The header title comes from the extra keyed "tile"; id is the topic sent with every
            // list request.
            title = getIntent().getExtras().getString("tile");
        }

    }

    @Override
    protected void initView() {
        listview = (ZrcListView) findViewById(R.id.listview);
        txt_title = (TextView) findViewById(R.id.txt_title);
        imgage_back = (ImageView) findViewById(R.id.imgage_back);

    }

    @Override
    protected void processBiz() {
        initListView();
        initPopWindow();
        imgage_back.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            txt_title.setText(title);
        }
    }

    private void initListView() {

        final SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listview.setHeadable(header);

        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        listview.setFootable(footer);
        // 设置列表项出现动画（可选）
        listview.setItemAnimForTopIn(R.anim.topitem_in);
        listview.setItemAnimForBottomIn(R.anim.bottomitem_in);
        // The adapter gets the datas list itself, which is why the handler can notify it after
        // editing that list.
        adapter = new FragShopAdapter1(this, datas);
        listview.setAdapter(adapter);
        // Starts the pull-to-refresh state; the first page is fetched by the refresh listener
        // attached in setListener, which calls loadData with no URL.
        listview.refresh();
    }

    private void initPopWindow() {

        View view = getLayoutInflater().inflate(R.layout.frag_shop_reply, null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setAnimationStyle(R.style.reply_window_anim);
        txt_discuss = (TextView) view.findViewById(R.id.txt_discuss);
        txt_favuor = (TextView) view.findViewById(R.id.txt_favuor);

        window.setBackgroundDrawable(getResources().getDrawable(R.color.black));
        window.setOutsideTouchable(true);
        // Both popup actions, the send button and the row views all go to this activity's onClick,
        // which tells them apart by view id.
        txt_discuss.setOnClickListener(this);
        txt_favuor.setOnClickListener(this);
        // At this point datas is empty, so this only sets the default like label.
        updateZanLabel();

        View editView = getLayoutInflater().inflate(R.layout.frag_shop_reply_input, null);
        editWindow = new PopupWindow(editView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        editWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        editWindow.setOutsideTouchable(true);
        replyEdit = (EditText) editView.findViewById(R.id.reply);
        txt_send = (TextView) editView.findViewById(R.id.txt_send);
        txt_send.setOnClickListener(this);
        replyEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The send button's colour follows whether the trimmed text is empty; sending empty
            // text is still blocked in onClick.
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                if (TextUtils.isEmpty(content)) {
                    txt_send.setTextColor(getResources().getColor(R.color.address_cancel));
                } else {
                    txt_send.setTextColor(getResources().getColor(R.color.edit_after));
                }
            }
        });

        int height = getResources().getDisplayMetrics()
                .heightPixels / 3 * 2;
        // Closes the input window on the second layout pass after showDialog or showDiscuss clears
        // the flag: the first pass only sets the flag, and any later pass, for example when the
        // list resizes, dismisses it.
        listview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (isNeedCloseEdit) {
                    editWindow.dismiss();
                }
                if (!isNeedCloseEdit) {
                    isNeedCloseEdit = true;
                }
            }
        });


    }

    private void updateZanLabel() {
        // Every check is needed before indexing: with no rows, or no likes on the selected row,
        // the label falls back to the plain like text.
        if (null != datas && !datas.isEmpty() && null != datas.get(selectPosition).getLikes() && !datas.get(selectPosition).getLikes().isEmpty()) {
            boolean isZan = false;
            for (LikeBean like : datas.get(selectPosition).getLikes()) {
                // The stored "id" is parsed as an int for each like, so it must hold a number
                // whenever the selected row has likes.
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

    private void showDialog(View v) {
        isNeedCloseEdit = false;
        int width = v.getMeasuredWidth();
        int[] location = new int[2];
        v.getLocationInWindow(location);

        // Places the popup to the left of the tapped view. For example, if the view is at x 900
        // with width 60 and dip2px returns 120, then dx = 900 - 120 - 60 - 160 = 560, and dy is 35
        // above the view's top.
        int dx = location[0] - StringTools.dip2px(ShopListAty.this, width) - width - 160;
        int dy = location[1] - 35;
        window.showAtLocation(v, Gravity.NO_GRAVITY, dx, dy);

    }

    private void showDiscuss(View v) {
        // Clears the flag so that the layout pass caused by the window opening does not close it
        // straight away.
        isNeedCloseEdit = false;
        replyEdit.setFocusable(true);
        replyEdit.requestFocus();
        editWindow.setFocusable(true);
        editWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        editWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The input window is anchored to the list but placed at the bottom of the screen,
        // independent of the tapped view.
        editWindow.showAtLocation(listview, Gravity.BOTTOM, 0, 0);
        final InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard on as the window opens, and the dismiss listener toggles it
        // again when the window closes.
        manager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
        editWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                manager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        // Closes the action popup so that only the input window stays on screen.
        window.dismiss();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.imgage_back:
                finish();
                break;
            case R.id.txt_send:
                // Login is judged by a stored name and access token; if either is empty, the user
                // goes to LoginAty instead of sending.
                if (TextUtils.isEmpty(SharedTools.getString("name", null)) || TextUtils.isEmpty(SharedTools.getString("access_token", null))) {
                    intent = new Intent(this, LoginAty.class);
                    startActivity(intent);
                } else {
                    String content = replyEdit.getEditableText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        replyEdit.requestFocus();
                        Toast.makeText(this, "请输入内容", Toast.LENGTH_LONG).show();
                        // Breaks out of the switch with the input still open, so the user can type
                        // and try again.
                        break;
                    }
                    editWindow.dismiss();
                    // No comment was tapped: the comment targets the post and replies to its
                    // author, with an empty reply message id. Otherwise it targets the tapped
                    // comment's post, its author and its id.
                    if (null == commonBean) {
                        loadCommentData(datas.get(selectPosition).getId() + "", content, datas.get(selectPosition).getUser_id() + "", "");
                    } else {
                        loadCommentData("" + commonBean.getCommentable_id(), content, commonBean.getUser_id() + "", commonBean.getId() + "");
                    }

                    // Cleared right after sending; loadCommentData puts the text back if the
                    // request fails.
                    replyEdit.setText("");
                }
                break;
            case R.id.txt_favuor:

                if (TextUtils.isEmpty(SharedTools.getString("name", null)) || TextUtils.isEmpty(SharedTools.getString("access_token", null))) {
                    intent = new Intent(this, LoginAty.class);
                    startActivity(intent);
                } else {
                    // Sends the selected row's post id; the server's answer decides in the handler
                    // whether the like is added or removed.
                    loadZanData("" + datas.get(selectPosition).getId());

                }
                window.dismiss();
                break;
            case R.id.txt_discuss:
                if (TextUtils.isEmpty(SharedTools.getString("name", null)) || TextUtils.isEmpty(SharedTools.getString("access_token", null))) {
                    intent = new Intent(this, LoginAty.class);
                    startActivity(intent);
                } else {
                    showDiscuss(v);
                }
                window.dismiss();
                break;
            case R.id.iamge_icon:
                if (TextUtils.isEmpty(SharedTools.getString("name", null)) || TextUtils.isEmpty(SharedTools.getString("access_token", null))) {
                    intent = new Intent(this, LoginAty.class);
                    startActivity(intent);
                } else {
                    // Opening the popup from the post's own icon resets any reply target left over
                    // from an earlier comment tap.
                    currentUser = null;
                    commonBean = null;
                    // The adapter stores the row index as the view's tag; it is read before
                    // updateZanLabel so the label reflects this row.
                    selectPosition = (Integer) v.getTag();
                    updateZanLabel();
                    showDialog(v);
                }

                break;
            case R.id.iamge_photo:
                if (TextUtils.isEmpty(SharedTools.getString("name", null)) || TextUtils.isEmpty(SharedTools.getString("access_token", null))) {
                    intent = new Intent(this, LoginAty.class);
                    startActivity(intent);
                } else {
                    // Opens the author's profile, passing the post's user id and type as strings.
                    Integer position = (Integer) v.getTag();
                    intent = new Intent(this, PersonAty.class);
                    bundle = new Bundle();
                    bundle.putString("id", "" + datas.get(position).getUser_id());
                    bundle.putString("type", "" + datas.get(position).getType());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                window.dismiss();
                break;
            case R.id.txt_delete:
                if (TextUtils.isEmpty(SharedTools.getString("name", null)) || TextUtils.isEmpty(SharedTools.getString("access_token", null))) {
                    intent = new Intent(this, LoginAty.class);
                    startActivity(intent);
                } else {
                    // The index is kept so that the success message removes the same row; the
                    // request itself uses the post's id.
                    deletePosition = (Integer) v.getTag();
                    loadDeleteData(datas.get(deletePosition).getId());
                }

                break;
        }
    }

    @Override
    protected void setListener() {
        imgage_back.setOnClickListener(this);
        // 设置下拉刷新监听
        listview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // A null URL makes loadData request the first page from the api_tweet endpoint.
                loadData(null);
            }
        });

        // 设置加载更多监听
        listview.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Only reached after a page has set shopListBean, because load-more is turned on
                // from the SUCCESS case.
                loadData(shopListBean.getNext_page_url());
            }
        });
    }

    protected void loadData(String url) {
        // The local map hides the datas field; it only carries the topic_id request parameter.
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("topic_id", id);
        RequestParams params = new RequestParams(datas);
        // The next-page URL is used as given, and topic_id is still added as a parameter.
        ResquestClient.get(TextUtils.isEmpty(url) ? getResources().getString(R.string.api_tweet) : url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                android.os.Message msg = handler.obtainMessage();
                // A null body sends the message without setting what or obj.
                if (response != null) {
                    msg.what = SUCCESS;
                    msg.obj = JSON.parseObject(response.toString(), ShopListBean.class);
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // No page: case SUCCESS marks the load as failed.
                handler.sendEmptyMessage(SUCCESS);
            }
        });
    }

    protected void loadDeleteData(int id) {
        HashMap<String, String> datas = new HashMap<String, String>();

        RequestParams params = new RequestParams(datas);
        // The post id is added to the api_tweet path and sent as an HTTP DELETE with no
        // parameters.
        String url = getResources().getString(R.string.api_tweet) + "/" + id;
        ResquestClient.delete(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                android.os.Message msg = handler.obtainMessage();
                if (response != null) {
                    msg.what = OTHER;
                    msg.obj = JSON.parseObject(response.toString(), DeletaBean.class);
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            // A failed delete sends no message, so the row stays in the list and no message is
            // shown.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    protected void loadZanData(String id) {
        HashMap<String, String> datas = new HashMap<String, String>();
        // The like endpoint takes the commented type "Tweet" and the post id; one call both adds
        // and removes, and the handler mirrors the result.
        datas.put("commentable_type", "Tweet");
        datas.put("commentable_id", id);

        RequestParams params = new RequestParams(datas);
        String url = getResources().getString(R.string.api_comment_like);
        ResquestClient.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                android.os.Message msg = handler.obtainMessage();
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
     * id is the post being commented on, reply_user_id is the user being answered, and
     * reply_msg_id is the answered comment's id, or empty for a comment on the post itself.
     */
    protected void loadCommentData(String id, final String content, String reply_user_id, String reply_msg_id) {
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("commentable_type", "Tweet");
        datas.put("commentable_id", id);
        datas.put("content", content);
        datas.put("reply_user_id", reply_user_id);
        datas.put("reply_msg_id", reply_msg_id);

        RequestParams params = new RequestParams(datas);
        String url = getResources().getString(R.string.api_comment);
        ResquestClient.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                android.os.Message msg = handler.obtainMessage();
                if (response != null) {
                    msg.what = SUCCESS2;
                    // Parsed as a Comment and handled by the SUCCESS2 case, which adds it to the
                    // row at selectPosition.
                    msg.obj = JSON.parseObject(response.toString(), Comment.class);
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The input was cleared and closed on send: the text goes back so it is not lost.
                replyEdit.setText(content);
                Toast.makeText(ShopListAty.this, "评论失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent list's tag holds the index of the post row, and position is the index of the
        // tapped comment within that post's comments.
        selectPosition = (Integer) parent.getTag();
        commonBean = datas.get(selectPosition).getComments().get(position);
        // The comment's author becomes the reply target, so the new comment's reply_to shows that
        // user.
        currentUser = commonBean.getUser();
        showDiscuss(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts and ends Umeng page tracking under this screen's name, paired across onResume and
        // onPause.
        MobclickAgent.onPageStart("ShopListAty");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShopListAty");
    }
}
