/*
 * Shows one article whose id and origin arrive as intent extras. onCreate reads the extras, binds
 * the views, shows a progress dialog, starts the article GET and schedules a delayed OTHER
 * message. Every network callback builds a Message for the shared handler, which updates the views
 * and stores articleBean. onClick reads articleBean for share, favourite, like and comment. The
 * isShare flag carries a finished share from the share popup to onResume, which then posts the
 * share report.
 */
package com.obberel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obberel.R;
import com.obberel.adapter.ArticleAdapter;
import com.obberel.bean.ArticleBean;
import com.obberel.bean.RelateItemsEntity;
import com.obberel.bean.TagsEntity;
import com.obberel.favourite.bean.FavouriteBean;
import com.obberel.login.LoginAty;
import com.obberel.login.bean.UserBean;
import com.obberel.shop.bean.Comment;
import com.obberel.util.DialogUtil;
import com.obberel.util.IntentTools;
import com.obberel.util.MyApplication;
import com.obberel.util.ResquestClient;
import com.obberel.util.SharedTools;
import com.obberel.view.ListViewForScrollView;
import com.obberel.view.SharePopupWindow;
import com.obberel.view.rounder.RoundedImageView;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Expects its caller to supply extras holding "id" and optionally "from"; the layout must hold
 * every view id that initView looks up.
 */
public class ArticleAty extends BaseAty {


    private ImageView image_back;
    private ImageView imageUrl;
    private TextView txt_cotent_title;
    private TextView txtTag;
    private WebView webview;
    private RelativeLayout relTag;
    private RoundedImageView image_author;
    private ImageView image_favourite;
    private TextView txtAuthorName;
    private TextView txtAuthorDescri;
    private TextView txtAuthorIntroduces;
    private ListViewForScrollView listview;
    private TextView txt_zan;
    private TextView txtComment;

    /**
     * Article id from the intent extras. It is concatenated into the article, share and
     * read-record URLs, so it must be set before processBiz runs.
     */
    private String id;

    /**
     * Stays null until a SUCCESS message arrives. onClick checks it before any action that reads
     * the article.
     */
    private ArticleBean articleBean;
    private ScrollView scrollView;
    private LinearLayout linearShare;
    private LinearLayout linearComment;
    private LinearLayout linear_favourite;
    private TextView txtFavourite;
    private TextView txtAuthor;
    private TextView txtRelates;
    private ImageView image_like;
    private LinearLayout linearLike;
    /**
     * Only compared against "NOTIFYCATION" in onKeyDown, to decide whether going back should also
     * reopen MainAty.
     */
    private String from;
    /**
     * Set by the share popup's performShare override and cleared by onResume after it posts the
     * share report.
     */
    private  boolean isShare;

    /**
     * Every msg.what value here comes from either BaseAty's codes or a string resource id. Network
     * callbacks post messages here, so all view changes happen on this handler's thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {


        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case BaseAty.SUCCESS:
                    DialogUtil.progressDialogDismiss();
                    // Assigned before the null check, so a response without an article clears the
                    // stored bean and onClick stays blocked.
                    articleBean = (ArticleBean) msg.obj;
                    if(articleBean!=null&&articleBean.getArticle()!=null){

                        ArticleBean.ArticleEntity articleEntity = articleBean.getArticle();
                        handViewData(articleEntity);
                        if(articleBean.getArticle().isIsFavorite()){
                            image_favourite.setImageResource(R.drawable.btn_collection_selected);
                        }else {
                            image_favourite.setImageResource(R.drawable.btn_collection_normal);
                        }
                        if(articleBean.getArticle().isIsLike()){
                            image_like.setImageResource(R.drawable.btn_like_selected);
                        }else {
                            image_like.setImageResource(R.drawable.btn_like_normal);
                        }
                        // The counts are written as bare integers because SUCCESS2 later parses
                        // txt_zan back into an int to add or subtract one.
                        txt_zan.setText(""+articleBean.getArticle().getLike());
                        txtComment.setText(""+articleBean.getArticle().getComment());
                    }
                    break;
                case BaseAty.SUCCESS1:
                    if(msg.obj !=null&&msg.obj instanceof FavouriteBean){
                        FavouriteBean favoriteBean = (FavouriteBean) msg.obj;
                        // A response with both favoriteable and deleted_at set is shown as a
                        // removal. Any other response is shown as a new favourite.
                        if(favoriteBean.getUser_favorite().getFavoriteable()!=null&&favoriteBean.getUser_favorite().getDeleted_at()!=null){
                            image_favourite.setImageResource(R.drawable.btn_collection_normal);
                            Toast.makeText(ArticleAty.this,"取消收藏",Toast.LENGTH_SHORT).show();
                        }else{
                            image_favourite.setImageResource(R.drawable.btn_collection_selected);
                            Toast.makeText(ArticleAty.this,"收藏成功",Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case BaseAty.SUCCESS2:
                    if(msg.obj !=null&&msg.obj instanceof Comment){
                       Comment comment = (Comment) msg.obj;
                        // An empty reply_msg_id is treated as a new like and the count goes up.
                        // For example, "12" becomes "13". Otherwise it is treated as an unlike and
                        // "12" becomes "11".
                        if(TextUtils.isEmpty(comment.getComment().getReply_msg_id())){
                            image_like.setImageResource(R.drawable.btn_like_selected);
                            String zan = txt_zan.getText().toString();
                            txt_zan.setText(""+(Integer.parseInt(zan)+1));
                            Toast.makeText(ArticleAty.this, "点赞成功", Toast.LENGTH_SHORT).show();
                        }else {
                            String zan = txt_zan.getText().toString();
                            txt_zan.setText("" + (Integer.parseInt(zan) - 1));
                            image_like.setImageResource(R.drawable.btn_like_normal);
                            Toast.makeText(ArticleAty.this, "取消点赞", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // The article request failed: the dialog closes and the failure is shown.
                case BaseAty.ERROE:
                    DialogUtil.progressDialogDismiss();
                    Toast.makeText(ArticleAty.this, "加载失败", Toast.LENGTH_SHORT).show();
                    break;
                case BaseAty.OTHER:
                    // Arrives 1500 ms after processBiz and posts the read record for the current
                    // article id.
                    loadRecodeData(id);
                    break;
                case R.string.api_user_share_success: {
                    if (msg.obj != null && msg.obj instanceof UserBean) {
                        UserBean userBean = (UserBean) msg.obj;

                    }
                    break;
                }
            }
        }
    };



    /**
     * Fills the header, body, author and related-items blocks from the entity. Each optional block
     * is hidden when its data is null or empty.
     */
    private void handViewData(ArticleBean.ArticleEntity articleEntity) {
        if (!TextUtils.isEmpty(articleEntity.getTopimg())) {
            imageUrl.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(articleEntity.getTopimg(),
                    imageUrl, ((MyApplication) getApplication()).getOptions680());

        } else {
            imageUrl.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(articleEntity.getTitle())) {
            txt_cotent_title.setVisibility(View.VISIBLE);
            txt_cotent_title.setText(articleEntity.getTitle());
        } else {
            txt_cotent_title.setVisibility(View.GONE);
        }

        if (articleEntity.getTags() != null
                && !articleEntity.getTags().isEmpty()) {
            // Builds "#" followed by each tag name and a comma. For tags "a" and "b" this gives
            // "#a,b,", and deleteCharAt then drops the last comma to give "#a,b". The non-empty
            // check guarantees there is a trailing comma to remove.
            StringBuilder sb = new StringBuilder();
            sb.append("#");
            for (TagsEntity tagsEntity : articleEntity.getTags()) {
                sb.append(tagsEntity.getName()).append(",");
            }
            sb = sb.deleteCharAt(sb.length() - 1);
            txtTag.setVisibility(View.VISIBLE);
            txtTag.setText(sb.toString());
        } else {
            txtTag.setVisibility(View.GONE);
        }

        // The divider is hidden only when the top image, the title and the tags are all missing
        // together.
        if (TextUtils.isEmpty(articleEntity.getTopimg())
                && TextUtils.isEmpty(articleEntity.getTitle())
                && (articleEntity.getTags() == null || articleEntity.getTags()
                .isEmpty())) {
            line1.setVisibility(View.GONE);
        } else {
            line1.setVisibility(View.VISIBLE);
        }

        // The body is an HTML string, not a URL, so it loads with a null base URL. It reads the
        // field articleBean, which is the same article the handler just passed in.
        webview.loadDataWithBaseURL(null, articleBean.getArticle().getContent(),
                "text/html", "UTF-8", null);

        // When there is no author, both the author heading and the author block are hidden.
        if (articleEntity.getAuthor() != null) {
            txtAuthor.setVisibility(View.VISIBLE);
            relTag.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(
                    articleEntity.getAuthor().getAvatar(), image_author);
            txtAuthorName.setText(articleEntity.getAuthor().getName());
            txtAuthorIntroduces.setText("简介");
            txtAuthorDescri
                    .setText(articleEntity.getAuthor().getDescription());
        } else {
            relTag.setVisibility(View.GONE);
            txtAuthor.setVisibility(View.GONE);
        }

        if (articleEntity.getRelateItems() != null
                && !articleEntity.getRelateItems().isEmpty()) {
            txtRelates.setVisibility(View.VISIBLE);
            // A new adapter is built on every load. Clicks on its rows are handled by the listener
            // set in setListener.
            ArticleAdapter topAdapter = new ArticleAdapter(this,
                    articleEntity.getRelateItems());
            listview.setAdapter(topAdapter);
        } else {
            txtRelates.setVisibility(View.GONE);
        }
        // Runs after the content is set so the screen opens at the top and not at a position left
        // by a previous layout.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        scrollView.scrollTo(0, 0);// 始终显示到顶部
    }


    /**
     * Order matters: fromIntent must set id before processBiz builds URLs, and initView must bind
     * the views before processBiz and setListener use them.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_aty);
        fromIntent();
        initView();
        processBiz();
        setListener();
    }

    private void fromIntent() {
        // getExtras() is dereferenced directly, so starting this screen without any extras throws
        // a NullPointerException.
        from = getIntent().getExtras().getString("from");
        id = getIntent().getExtras().getString("id");
    }

    protected void initView() {
        image_back = (ImageView) findViewById(R.id.image_back);
        webview = (WebView) findViewById(R.id.webview);
        imageUrl = (ImageView) findViewById(R.id.image_url);
        txt_cotent_title = (TextView) findViewById(R.id.txt_cotent_title);
        txtTag = (TextView) findViewById(R.id.txt_tag);
        relTag = (RelativeLayout) findViewById(R.id.rel_tag);
        image_author = (RoundedImageView) findViewById(R.id.image_author);
        txtAuthorName = (TextView) findViewById(R.id.txt_author_name);
        txtAuthorIntroduces = (TextView) findViewById(R.id.txt_author_introduces);
        txtAuthorDescri = (TextView) findViewById(R.id.txt_author_descri);
        listview = (ListViewForScrollView) findViewById(R.id.listview);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        line1 = findViewById(R.id.line1);
        txtAuthor = (TextView) findViewById(R.id.txt_author);
        txtRelates = (TextView) findViewById(R.id.txt_relates);
        linearShare = (LinearLayout) findViewById(R.id.linear_share);
        linear_favourite = (LinearLayout) findViewById(R.id.linear_favourite);
        linearLike = (LinearLayout) findViewById(R.id.linear_like);
        linearComment = (LinearLayout) findViewById(R.id.linear_comment);
        image_like = (ImageView) findViewById(R.id.image_like);
        image_favourite = (ImageView) findViewById(R.id.image_favourite);
        txtFavourite = (TextView) findViewById(R.id.txt_favourite);
        txtComment = (TextView) findViewById(R.id.txt_comment);
        txt_zan = (TextView) findViewById(R.id.txt_zan);

    }

    protected void processBiz() {
        image_back.setVisibility(View.VISIBLE);
        // The dialog is closed by the handler on SUCCESS or ERROE, or by the WebViewClient once
        // the page loads resources or finishes.
        DialogUtil.progressDialogShow(ArticleAty.this, getResources().getString(R.string.downloading));

        initWebView(webview);
        loadData();
        // The read record is sent on a delay through the handler rather than straight away.
        handler.sendEmptyMessageDelayed(BaseAty.OTHER, 1500);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setDefaultFontSize(15);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

       int sysVersion = Build.VERSION.SDK_INT;
       // Images load automatically only on KitKat and later. On older versions the setting is
       // switched off.
       if (sysVersion >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 缩放按钮
        if (sysVersion >= Build.VERSION_CODES.HONEYCOMB) {
            // On Honeycomb and later the on-screen zoom buttons are turned off directly. Older
            // versions hide them through a ZoomButtonsController, so pinch zoom still works
            // without visible buttons.
            settings.setDisplayZoomControls(false);
        } else {
            ZoomButtonsController zbc = new ZoomButtonsController(webView);
            zbc.getZoomControls().setVisibility(View.GONE);
        }
        settings.setDefaultTextEncodingName("UTF -8");
    }

    protected void setListener() {
        image_back.setOnClickListener(this);
        linearShare.setOnClickListener(this);
        linear_favourite.setOnClickListener(this);
        linearLike.setOnClickListener(this);
        linearComment.setOnClickListener(this);

        // A related-item click opens another article route, using the item's title and object id
        // as a string.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getItemAtPosition(position);
                if (obj != null) {
                    RelateItemsEntity relateItemsEntity = (RelateItemsEntity) obj;
                    IntentTools.openRuter(ArticleAty.this,"article",relateItemsEntity.getTitle(),relateItemsEntity.getObject_id()+"");
                }

            }
        });
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                DialogUtil.progressDialogDismiss();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                DialogUtil.progressDialogDismiss();

            }
        });
        webview.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v,
                                 int keyCode, KeyEvent event) {
                boolean success = false;
                // The event is consumed only when the WebView has history to go back to.
                // Otherwise it passes on to the activity.
                if ((webview.canGoBack()) && (KeyEvent.KEYCODE_BACK == keyCode)) {
                    webview.goBack();
                    success = true;
                }

                return success;
            }
        });

    }


    /**
     * Results must be forwarded to the share API so that share flows started from the popup can
     * complete.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        UMShareAPI.get(ArticleAty.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Share, favourite, like and comment all dereference articleBean, so they do nothing until
        // the article has loaded.
        if (v.getId() != R.id.image_back && (articleBean == null || articleBean.getArticle() == null)) {
            return;
        }
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.linear_share:
                // The share link is the fixed prefix plus the intent id. The override records that
                // a share went out before delegating, so onResume can report it.
                SharePopupWindow sharePopupWindow = new SharePopupWindow(this,articleBean.getArticle().getTitle(),articleBean.getArticle().getTopimg(),"https://www.articles.example/article/"+id){
                    @Override
                    protected void performShare(SHARE_MEDIA shareMedia) {
                        isShare = true;
                        super.performShare(shareMedia);
                    }
                };
                sharePopupWindow.showAtLocation((View) findViewById(android.R.id.content),Gravity.BOTTOM,0,0);
                break;
            case R.id.linear_favourite:
                // A user counts as logged in only when both the saved "name" and the saved
                // "access_token" are non-empty. Otherwise the login screen opens. The same check
                // guards like and comment.
                if(!TextUtils.isEmpty(SharedTools.getString("name",null))&&!TextUtils.isEmpty(SharedTools.getString("access_token",null))){
                    loadFavouriteData(""+articleBean.getArticle().getId());
                }else {
                    Intent intent = new Intent(this,LoginAty.class);
                    startActivity(intent);
                }
                break;
            case R.id.linear_like:
                if(!TextUtils.isEmpty(SharedTools.getString("name",null))&&!TextUtils.isEmpty(SharedTools.getString("access_token",null))){
                    loadZanData(""+articleBean.getArticle().getId());
                }else {
                    Intent intent = new Intent(this,LoginAty.class);
                    startActivity(intent);
                }
                break;
            case R.id.linear_comment:
                if(!TextUtils.isEmpty(SharedTools.getString("name",null))&&!TextUtils.isEmpty(SharedTools.getString("access_token",null))){
                    // ReplyAty receives the article title under the key "tile", plus the article
                    // id and the author's user id, both as strings.
                    Intent intent = new Intent(this,ReplyAty.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tile",articleBean.getArticle().getTitle());
                    bundle.putString("id",articleBean.getArticle().getId()+"");
                    bundle.putString("userid",articleBean.getArticle().getUser_id()+"");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(this,LoginAty.class);
                    startActivity(intent);
                }
                break;
        }
    }
    /**
     * Reports a share of the loaded article, so it needs articleBean to be set. The response comes
     * back to the handler under the same string resource id that supplies the URL. Failures are
     * ignored.
     */
    private void loadScroeData() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", "" + articleBean.getArticle().getId());
        params.put("type", "article");
        RequestParams requestParams = new RequestParams(params);
        String url = getResources().getString(
                R.string.api_user_share_success);
        ResquestClient.post(url, requestParams,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        Message msg = handler.obtainMessage();
                        // If the response is null, the message goes out with what still at 0, and
                        // no handler case matches it.
                        if (response != null) {
                            msg.what = R.string.api_user_share_success;
                            msg.obj = JSON.parseObject(response.toString(), UserBean.class);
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
     * Fetches the article by appending id to the article endpoint, with an empty parameter set.
     * The result reaches the handler as SUCCESS or ERROE.
     */
    private void loadData() {

        HashMap<String, String> params = new HashMap<String, String>();
        RequestParams requestParams = new RequestParams(params);
        String requesturl = getResources().getString(R.string.api_article) + id;
        ResquestClient.get(requesturl, requestParams,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {

                        ArticleBean articleBean = JSON.parseObject(
                                response.toString(), ArticleBean.class);
                        Message msg = handler.obtainMessage();
                        if (response != null) {
                            msg.what = BaseAty.SUCCESS;
                            msg.obj = articleBean;
                        } else {
                            msg.what = BaseAty.ERROE;
                            msg.obj = "";
                        }
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        // Any HTTP or parse failure becomes ERROE, which closes the dialog and
                        // shows the load-failed toast.
                        handler.sendEmptyMessage(BaseAty.ERROE);
                    }
                });
    }

    /**
     * The same request is sent whether the article is already a favourite or not. The handler
     * reads the response to decide whether it was an add or a removal.
     */
    private void loadFavouriteData(String id) {

        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("favoriteable_type", "Article");
        datas.put("favoriteable_id", id);
        RequestParams requestParams = new RequestParams(datas);
        // This is the only request in this screen whose URL is prefixed with
        // ResquestClient.BASE_URL. The others use the resource string as it is.
        String toUrl = ResquestClient.BASE_URL + getResources().getString(R.string.api_favorite);
        ResquestClient.post(toUrl, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Message msg = handler.obtainMessage();
                if (response != null) {
                    msg.what = BaseAty.SUCCESS1;
                    FavouriteBean bean = JSON.parseObject(response.toString(), FavouriteBean.class);
                    msg.obj = bean;

                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            }
        });
    }
    /**
     * Posts the article as a commentable item to the like endpoint. The handler reads reply_msg_id
     * in the response to tell a like from an unlike. Failures change nothing.
     */
    protected void loadZanData(String id) {
        HashMap<String, String> hashMaps = new HashMap<String, String>();
        hashMaps.put("commentable_type", "Article");
        hashMaps.put("commentable_id", id);
        RequestParams requestParams = new RequestParams(hashMaps);
        String toUrl = getResources().getString(R.string.api_comment_like);

        ResquestClient.post(toUrl, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                Message msg = handler.obtainMessage();
                if (response != null) {
                    msg.what = BaseAty.SUCCESS2;
                    Comment bean = JSON.parseObject(response.toString(), Comment.class);
                    msg.obj = bean;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }
        });
    }
    /**
     * Posts an empty body to the read endpoint plus "article/" and the id. Both callbacks only
     * call super, so the response is not used.
     */
    private void loadRecodeData(String id) {
        HashMap<String, String> hashMaps = new HashMap<String, String>();
        RequestParams requestParams = new RequestParams(hashMaps);
        String toUrl = getResources().getString(R.string.api_user_read) + "article/"  +id;

        ResquestClient.post(toUrl, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }


    /**
     * Back first walks the WebView history. When the screen was opened with from set to
     * "NOTIFYCATION", that same back press also opens MainAty on page 1 with CLEAR_TOP and closes
     * this screen. Any other key, or back with no history, goes to super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean success = true;
        if ((webview.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            webview.goBack();
            if(!TextUtils.isEmpty(from)&&"NOTIFYCATION".equals(from)){
                Intent intent = new Intent(this,MainAty.class);
                intent.putExtra("selectpage",1);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else {
            success = super.onKeyDown(keyCode, event);
        }
        return success;
    }
    /**
     * Divider under the header block. handViewData hides it when the image, title and tags are all
     * empty.
     */
    private View line1;

    /**
     * Starts the analytics page timing that onPause ends, so the two calls must stay paired.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ArticleAty");
        MobclickAgent.onResume(this);
        // The flag is set when a share goes out from the popup, so only the resume that returns
        // from the share reports it.
        if(isShare==true){
            // Reads articleBean, which the share path in onClick only reaches after the article
            // has loaded.
            loadScroeData();
            isShare = false;
        }
    }
    /**
     * Ends the page timing started in onResume, using the same page name "ArticleAty".
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ArticleAty");
        MobclickAgent.onPause(this);
    }

}
