/*
 * Shows a pull-to-refresh feed of posts and lets the signed-in user like, comment on, reply to and
 * delete them. Each network response is posted as a Message to the handler, which runs on the main
 * thread. The handler edits the shared datas list and then tells the adapter to redraw. Clicks
 * record which post and which comment they act on in selectPosition, commonBean and currentUser,
 * and later steps read those fields. onCreateView runs initView, processBiz and setListener in
 * that order because the later steps use the list view that initView finds. Subclasses supply the
 * page request through loadData.
 */
package com.obberel.fragment.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.bean.CommonBean;
import com.obberel.bean.DataEntity;
import com.obberel.bean.LikeBean;
import com.obberel.bean.UserEntity;
import com.obberel.fragment.BaseFragment;
import com.obberel.login.LoginAty;
import com.obberel.person.PersonAty;
import com.obberel.shop.adapter.FragShopAdapter;
import com.obberel.shop.bean.Comment;
import com.obberel.shop.bean.DeletaBean;
import com.obberel.shop.bean.ShopListBean;
import com.obberel.util.GuideBean;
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
 * Base for a shop feed screen. Row views built by FragShopAdapter receive this fragment and route
 * their clicks to onClick, using view tags that hold row indexes.
 */
public abstract class ShopBaseFragment extends BaseFragment
        implements AdapterView.OnItemClickListener {

    /**
     * Pull-to-refresh list. Its load-more footer is switched on or off by whether the latest page
     * has a next page URL.
     */
    private ZrcListView listview;
    private FragShopAdapter adapter;
    /**
     * Last page received. The load-more listener reads its next page URL, so it is null until a
     * page has arrived.
     */
    private ShopListBean shopListBean;
    /**
     * Posts across all loaded pages, shared with the adapter. Every index stored in the fields
     * below points into this list.
     */
    private ArrayList<DataEntity> datas = new ArrayList<>();

    /**
     * Subclasses request one page of posts: null for the first page, or the URL of the next page.
     * Rows only change when a SUCCESS message carrying a ShopListBean reaches the handler.
     */
    protected abstract void loadData(String url);

    /**
     * Small action menu with the comment and like labels, shown next to a post's icon.
     */
    private PopupWindow window;
    private EditText replyEdit;
    /**
     * Full-width input bar at the bottom of the screen where comment text is typed and sent.
     */
    private PopupWindow editWindow;
    private TextView txt_discuss, txt_favuor, txt_send;
    /**
     * Index in datas of the post being acted on. It is set from a view tag or from the comment
     * list's tag, and read by the like, comment and send handlers.
     */
    private int selectPosition;
    /**
     * While false, the next layout pass keeps the input bar open. After that pass it turns true,
     * and later passes close the bar.
     */
    private boolean isNeedCloseEdit;
    /**
     * Comment being replied to. Null means a send comments on the post itself.
     */
    private CommonBean commonBean;
    /**
     * Author of the comment being replied to. The handler copies this user into the new reply's
     * reply_to field.
     */
    private UserEntity currentUser;

    //处理数据
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        // Receives the messages sent by the request callbacks: SUCCESS for a page, SUCCESS1 for a
        // like toggle, SUCCESS2 for a new comment and OTHER for a delete. Every case checks the
        // payload type before touching datas.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // Case SUCCESS expects a ShopListBean. Any other payload marks the refresh, and a
                    // load of the next page, as failed.
                    if (msg.obj != null && msg.obj instanceof ShopListBean) {
                        shopListBean = (ShopListBean) msg.obj;
                        listview.setRefreshSuccess("加载成功");

                        // A next page URL turns load-more on. Without one, the footer stops and
                        // the list ends at this page.
                        if (!TextUtils.isEmpty(shopListBean.getNext_page_url())) {
                            listview.startLoadMore();
                        } else {
                            listview.stopLoadMore();
                        }

                        List<DataEntity> entityList = shopListBean.getData();
                        if (entityList != null && !entityList.isEmpty()) {
                            // Page 1 replaces the list, and other pages are appended. If page 1
                            // comes back with no items, the rows already loaded stay as they are.
                            if (shopListBean.getCurrent_page() == 1) {
                                datas.clear();
                            }
                            datas.addAll(entityList);
                        }

                        // The adapter is only given the list when it has at least one post.
                        if (datas != null && !datas.isEmpty()) {
                            adapter.notify(datas);
                        }
                    } else {
                        listview.setRefreshFail("加载失败");
                        listview.stopLoadMore();
                    }
                    break;
                case SUCCESS1:
                    // The same request both likes and unlikes. The like list on the post decides
                    // which one this reply means.
                    if (msg.obj != null && msg.obj instanceof Comment) {
                        Comment comment = (Comment) msg.obj;
                        // A post with no likes gets a fresh one-item list holding the returned
                        // like. Its avatar is empty and its name comes from the saved "name"
                        // value.
                        if (datas.get(selectPosition).getLikes() == null || datas.get(selectPosition).getLikes().isEmpty()) {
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
                            ArrayList<LikeBean> likeBeans = new ArrayList<>();
                            likeBeans.add(likeBean);
                            datas.get(selectPosition).setLikes(likeBeans);
                        } else {
                            // Removes every like by the responding user. If any was removed, the
                            // reply counts as an unlike and nothing is added.
                            boolean isZan = false;
                            for (Iterator<LikeBean> iterator = datas.get(selectPosition).getLikes().iterator();
                                 iterator.hasNext(); ) {
                                LikeBean lb = iterator.next();
                                // For example, with likes from users 7 and 9: a reply from user 7
                                // removes that like, while a reply from user 12 finds no match and
                                // is appended below.
                                if (comment.getComment().getUser_id() == lb.getUser_id()) {
                                    isZan = true;
                                    iterator.remove();
                                }
                            }
                            // No like by this user was found, so the reply counts as a new like
                            // and goes to the end of the list.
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
                    // Adds the returned comment to the selected post locally, so no page reload is
                    // needed.
                    if (msg.obj != null && msg.obj instanceof Comment) {
                        Comment comment = (Comment) msg.obj;
                        // When the post already has comments, the copy also takes the creation
                        // time, the reply user id and the reply target. The first comment on a
                        // post only takes its id, target, type, content and author.
                        if (datas.get(selectPosition).getComments() != null && !datas.get(selectPosition).getComments().isEmpty()) {
                            CommonBean cb = new CommonBean();
                            cb.setId(comment.getComment().getId());
                            cb.setCommentable_id(comment.getComment().getCommentable_id());
                            cb.setUser_id(comment.getComment().getUser_id());
                            cb.setCommentable_type(comment.getComment().getCommentable_type());
                            cb.setContent(comment.getComment().getContent());
                            cb.setCreated_at(comment.getComment().getCreated_at());
                            // A non-empty reply user id must be numeric, because parseInt throws
                            // on any other text.
                            if(!TextUtils.isEmpty(comment.getComment().getReply_user_id())){
                                cb.setReply_user_id(Integer.parseInt(comment.getComment().getReply_user_id()));
                            }
                            // currentUser is set only when the user tapped an existing comment.
                            // Sending a comment on the post itself leaves it null, so no reply_to
                            // is added.
                            if (currentUser != null) {
                                ShopListBean.ReplyBean replyBean = new ShopListBean.ReplyBean();
                                if (TextUtils.isEmpty(currentUser.getAvatar())) {
                                    replyBean.setAvatar("");
                                } else {
                                    replyBean.setAvatar(currentUser.getAvatar());
                                }
                                replyBean.setId(currentUser.getId());
                                replyBean.setName(currentUser.getName());
                                cb.setReply_to(replyBean);
                            }

                            UserEntity user = new UserEntity();
                            user.setAvatar("");
                            user.setId(comment.getComment().getUser_id());
                            user.setName(SharedTools.getString("name", null));
                            cb.setUser(user);
                            ArrayList<CommonBean> commonBeans = new ArrayList<>();
                            commonBeans.add(cb);
                            datas.get(selectPosition).getComments().addAll(commonBeans);
                        } else {
                            CommonBean cb = new CommonBean();
                            cb.setId(comment.getComment().getId());
                            cb.setCommentable_id(comment.getComment().getCommentable_id());
                            cb.setUser_id(comment.getComment().getUser_id());
                            cb.setCommentable_type(comment.getComment().getCommentable_type());
                            cb.setContent(comment.getComment().getContent());

                            UserEntity user = new UserEntity();
                            user.setAvatar("");
                            user.setId(comment.getComment().getUser_id());
                            user.setName(SharedTools.getString("name", null));
                            cb.setUser(user);
                            ArrayList<CommonBean> commonBeans = new ArrayList<>();
                            commonBeans.add(cb);
                            datas.get(selectPosition).setComments(commonBeans);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case OTHER:
                    // The row to remove is the one stored when delete was tapped, not
                    // selectPosition.
                    if (msg.obj != null && msg.obj instanceof DeletaBean) {
                        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                        datas.remove(deletePosition);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Index in datas of the post whose delete request is in flight. The click handler sets it and
     * the OTHER case reads it.
     */
    private int deletePosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be inflated and the list view found before processBiz and setListener use
        // the list view.
        View view = inflater.inflate(R.layout.frag_shop_main_all, container, false);
        initView(view);
        processBiz();
        setListener();
        return view;
    }

    @Override
    protected void initView(View view) {
        listview = (ZrcListView) view.findViewById(R.id.listview);
    }

    @Override
    protected void processBiz() {
        initListView();
        initPopWindow();
    }

    //初始化ListView
    private void initListView() {
        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listview.setHeadable(header);

        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);
        listview.setFootable(footer);

        listview.setItemAnimForTopIn(R.anim.topitem_in);
        listview.setItemAnimForBottomIn(R.anim.bottomitem_in);


        // The adapter holds this same datas list, so changing the list and then notifying is
        // enough to redraw.
        adapter = new FragShopAdapter(this, datas);
        listview.setAdapter(adapter);
        listview.refresh(); // 主动下拉刷新
    }

    /**
     * Builds both popups once per view: the action menu and the input bar. It also hooks up the
     * label colour and the close-on-layout behaviour.
     */
    private void initPopWindow() {
        View window_view = getActivity().getLayoutInflater().inflate(R.layout.frag_shop_reply, null);
        // Both popups are created focusable and touchable outside, so a tap outside closes them.
        window = new PopupWindow(window_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setAnimationStyle(R.style.reply_window_anim);

        txt_discuss = (TextView) window_view.findViewById(R.id.txt_discuss);
        txt_favuor = (TextView) window_view.findViewById(R.id.txt_favuor);

        window.setBackgroundDrawable(getResources().getDrawable(R.color.black));
        window.setOutsideTouchable(true);

        txt_discuss.setOnClickListener(this);
        txt_favuor.setOnClickListener(this);

        // Runs before any post has loaded, so the label shows its default unless datas already has
        // rows.
        updateZanLabel();

        View editView = getActivity().getLayoutInflater().inflate(R.layout.frag_shop_reply_input, null);
        // The input bar spans the full width and is later placed at the bottom of the list.
        editWindow = new PopupWindow(editView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        editWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        editWindow.setOutsideTouchable(true);

        replyEdit = (EditText) editView.findViewById(R.id.reply);
        txt_send = (TextView) editView.findViewById(R.id.txt_send);
        txt_send.setOnClickListener(this);

        replyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed text picks the send label colour: blank or whitespace-only text shows
                // the cancel colour, and anything else shows the active colour.
                String content = s.toString().trim();
                if (TextUtils.isEmpty(content)) {
                    txt_send.setTextColor(getResources().getColor(R.color.address_cancel));
                } else {
                    txt_send.setTextColor(getResources().getColor(R.color.edit_after));
                }
            }
        });

        final int height = (getResources().getDisplayMetrics().heightPixels) / 3 * 2;
        // Closes the input bar on layout passes. Showing either popup clears the flag, so the
        // first pass after that only sets it again and the bar stays open. The next pass after
        // that dismisses the bar.
        listview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Dismissing a popup that is not showing is allowed, so passes with the bar closed
                // do nothing visible.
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
        // Shows the unlike label only when the saved user id matches a like on the selected post.
        // An empty feed or a post with no likes shows the like label.
        if (datas == null || datas.isEmpty() || datas.get(selectPosition).getLikes() == null || datas.get(selectPosition).getLikes().isEmpty()) {
            txt_favuor.setText("赞");
        } else {
            boolean isZan = false;
            for (LikeBean like : datas.get(selectPosition).getLikes()) {
                // The saved "id" must be a numeric string whenever the selected post has likes,
                // because parseInt throws on null or other text.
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

        }
    }

    private void showDialog(View v) {
        isNeedCloseEdit = false;
        // Places the menu to the left of the tapped view. For example, a view at (900, 500) with
        // width 40 and an offset of 80 gives x = 900 - 80 - 40 - 160 = 620 and y = 500 - 35 = 465.
        int width = v.getMeasuredWidth();
        int[] point = new int[2];
        v.getLocationInWindow(point);
        int offset = StringTools.dip2px(getActivity(), width);

        int x = point[0] - offset - width - 160;
        int y = point[1] - 35;
        window.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
    }

    private void showDiscuss(View v) {
        isNeedCloseEdit = false;
        // Focus goes to the text field before the bar is shown, so typing lands there once the
        // keyboard opens.
        replyEdit.setFocusable(true);
        replyEdit.requestFocus();
        editWindow.setFocusable(true);
        editWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        editWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        editWindow.showAtLocation(listview, Gravity.BOTTOM, 0, 0);

        // toggleSoftInput flips the keyboard state. It opens the keyboard here, and the dismiss
        // listener flips it back when the bar closes.
        final InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // The listener is set again on each call and replaces the previous one, so each dismissal
        // toggles the keyboard once.
        editWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        // The action menu closes once the input bar has taken over.
        window.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Every action except the default case needs both a saved name and an access token.
        // Without either one, the tap opens the login screen.
        String name = SharedTools.getString("name", null);
        String token = SharedTools.getString("access_token", null);

        switch (v.getId()) {
            case R.id.txt_delete:
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(getActivity(), LoginAty.class);
                    startActivity(intent);
                } else {
                    // The delete button's tag holds the row index. It is saved because the result
                    // arrives later in the OTHER case.
                    deletePosition = (Integer) v.getTag();
                    loadDeleteData(datas.get(deletePosition).getId());
                }
                break;
            case R.id.iamge_photo:
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(getActivity(), LoginAty.class);
                    startActivity(intent);
                } else {
                    // The avatar's tag holds the row index. Its user id and type go to the profile
                    // screen as strings.
                    Integer index = (Integer) v.getTag();
                    Intent intent = new Intent(getActivity(), PersonAty.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "" + datas.get(index).getUser_id());
                    bundle.putString("type", "" + datas.get(index).getType());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                window.dismiss();
                break;
            case R.id.iamge_icon:
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(getActivity(), LoginAty.class);
                    startActivity(intent);
                } else {
                    // Tapping a post's icon clears any reply target, so a later send comments on
                    // the post itself.
                    currentUser = null;
                    commonBean = null;
                    selectPosition = (Integer) v.getTag();
                    updateZanLabel();
                    showDialog(v);
                }
                break;
            case R.id.txt_favuor:
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(getActivity(), LoginAty.class);
                    startActivity(intent);
                } else {
                    // The like request uses the post chosen by the last icon tap, because
                    // selectPosition still holds that row.
                    loadZanData("" + datas.get(selectPosition).getId());
                }
                window.dismiss();
                break;
            case R.id.txt_discuss:
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(getActivity(), LoginAty.class);
                    startActivity(intent);
                } else {
                    showDiscuss(v);
                }
                window.dismiss();
                break;
            case R.id.txt_send:
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(getActivity(), LoginAty.class);
                    startActivity(intent);
                } else {
                    // A trimmed empty text keeps the bar open and asks for content instead of
                    // sending.
                    String content = replyEdit.getEditableText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        replyEdit.requestFocus();
                        Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_LONG).show();
                        return;
                    }
                    editWindow.dismiss();
                    // With no reply target, the comment goes to the post and to its author, with
                    // an empty reply message id. Otherwise it goes to the target comment's
                    // subject, its author and its id.
                    if (commonBean == null) {
                        loadCommentData("" + datas.get(selectPosition).getId(), content, "" + datas.get(selectPosition).getUser_id(), "");
                    } else {
                        loadCommentData("" + commonBean.getCommentable_id(), content, "" + commonBean.getUser_id(), "" + commonBean.getId());
                    }
                    // The field is cleared as soon as the request starts. A failed send puts the
                    // text back.
                    replyEdit.setText("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListener() {
        // A pull-down always restarts from the first page by passing null.
        listview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadData(null);
            }
        });

        listview.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // shopListBean must already hold a page loaded through case SUCCESS before load-more
                // can start.
                loadData(shopListBean.getNext_page_url());
            }
        });
    }

    /**
     * Deletes a post by id with a DELETE request to the tweet endpoint, sending no parameters.
     */
    protected void loadDeleteData(int id) {
        HashMap<String, String> datas = new HashMap<>();
        RequestParams params = new RequestParams(datas);
        String url = getResources().getString(R.string.api_tweet) + "/" + id;
        ResquestClient.delete(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // If the response is null, the message still goes out but carries no DeletaBean,
                // so the row is not removed.
                Message msg = handler.obtainMessage();
                if (response != null) {
                    msg.what = OTHER;
                    msg.obj = JSON.parseObject(response.toString(), DeletaBean.class);
                }
                handler.sendMessage(msg);
            }

            // A failure with a JSON object body does nothing: no message is shown and the row
            // stays.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    protected void loadZanData(String id) {
        HashMap<String, String> datas = new HashMap<>();
        // Liking and unliking send the same request. Case SUCCESS1 decides which one happened from the
        // likes already on the post.
        datas.put("commentable_type", "Tweet");
        // The post id is sent as a string, built from the selected row's id.
        datas.put("commentable_id", id);
        RequestParams params = new RequestParams(datas);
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

    protected void loadCommentData(String id, final String content, String reply_user_id, String reply_msg_id) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("commentable_type", "Tweet");
        datas.put("commentable_id", id);
        datas.put("content", content);
        // For a comment on the post this is the post author's id. For a reply it is the author of
        // the comment being answered.
        datas.put("reply_user_id", reply_user_id);
        // Empty for a comment on the post. For a reply it is the id of the comment being answered.
        datas.put("reply_msg_id", reply_msg_id);
        RequestParams params = new RequestParams(datas);
        String url = getResources().getString(R.string.api_comment);
        ResquestClient.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Message msg = handler.obtainMessage();
                if (response != null) {
                    msg.what = SUCCESS2;
                    msg.obj = JSON.parseObject(response.toString(), Comment.class);
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The input was cleared and closed on send: the text goes back so it is not lost.
                replyEdit.setText(content);
                Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The comment list inside a row holds its post index as its tag. position is the index of
        // the tapped comment within that post's comments.
        selectPosition = (Integer) parent.getTag();
        commonBean = datas.get(selectPosition).getComments().get(position);
        currentUser = commonBean.getUser();
        showDiscuss(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainAty");
        // GuideBean.delete is a shared static flag. When set, the feed reloads once and the flag
        // is cleared, so later resumes do not reload again.
        if (GuideBean.delete) {
            listview.refresh();
            GuideBean.delete = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume, under the same page name.
        MobclickAgent.onPageEnd("MainAty");
    }
}
