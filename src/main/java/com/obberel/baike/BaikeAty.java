/*
 * Shows one encyclopedia entry, chosen by the id extra, as a header image over four tabbed
 * fragments, and lets the user favourite it, share it or go back. onCreate reads the extras, binds
 * the views, sends the detail GET, schedules a read-record POST, and then wires the listeners. The
 * detail, favourite and share-score callbacks each parse their JSON reply into a bean. Each then
 * posts the bean to the shared handler under its own message code, so all bean handling happens in
 * handleMessage. baikeBean stays null until the detail reply is handled, and both sharing and the
 * share-score request depend on it.
 */
package com.obberel.baike;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.activity.MainAty;
import com.obberel.baike.bean.BaikeBean;
import com.obberel.favourite.bean.FavouriteBean;
import com.obberel.login.LoginAty;
import com.obberel.login.bean.UserBean;
import com.obberel.util.MyApplication;
import com.obberel.util.ResquestClient;
import com.obberel.util.SharedTools;
import com.obberel.view.SharePopupWindow;
import com.obberel.view.SimpleViewPagerIndicator;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 百科详情
 */
public class BaikeAty extends BaseAty {

    private FragmentPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private SimpleViewPagerIndicator mIndicator;
    private ArrayList<Fragment> fragmentArrayList;
    /**
     * The pager adapter's getCount returns this length, so it must match the four fragments built
     * in initDatas.
     */
    private String[] mTitles = new String[]{"资料", "选购", "把玩", "变化"};
    private ImageView imgage_back;
    private TextView txt_title;
    private ImageView image_favourite;
    private ImageView imgage_menu;
    private ImageView iamge_url;
    private String title;
    /**
     * Entry id from the intent. It is appended to the detail, read-record and share URLs and sent
     * as favoriteable_id.
     */
    private String id;
    /**
     * Origin tag from the intent; the value NOTIFYCATION changes what onBackPressed does.
     */
    private String from;
    /**
     * Null until the detail reply is handled; the share menu does nothing before that.
     */
    private BaikeBean baikeBean;
    /**
     * Set when a share is started from the menu. The next resume posts the share-score request once.
     */
    private boolean isShare;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baike_aty);
        fromIntent();
        initView();
        processBiz();
        setListener();
    }

    private void fromIntent() {
        // getExtras() must be non-null, so the starting intent has to carry extras; the title is
        // read under the key tile.
        title = getIntent().getExtras().getString("tile");
        id = getIntent().getExtras().getString("id");
        from = getIntent().getExtras().getString("from");
    }


    @Override
    protected void initView() {
        imgage_back = (ImageView) findViewById(R.id.imgage_back);
        txt_title = (TextView) findViewById(R.id.txt_title);
        image_favourite = (ImageView) findViewById(R.id.image_favourite);
        imgage_menu = (ImageView) findViewById(R.id.imgage_menu);
        mIndicator = (SimpleViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
        mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        iamge_url = (ImageView) findViewById(R.id.iamge_url);
    }

    @Override
    protected void processBiz() {
        if (!TextUtils.isEmpty(title)) {
            txt_title.setText(title);
        }
        // The indicator gets its titles here, before the pager has an adapter; initDatas sets the
        // adapter later, once the detail reply arrives.
        mIndicator.setTitles(mTitles, mViewPager);
        loadMoreData();
        // Posts the read record 1500 ms after the detail request is sent, through message OTHER.
        handler.sendEmptyMessageDelayed(OTHER, 1500);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // A message whose code matches no case is ignored.
            switch (msg.what) {
                // Message codes are either string resource ids for API replies or the plain ints
                // SUCCESS1 and OTHER.
                case R.string.api_user_share_success:
                    if (msg.obj != null && msg.obj instanceof UserBean) {
                        UserBean userBean = (UserBean) msg.obj;
                    }
                    break;
                case R.string.api_baike:
                    // This SUCCESS1 message has no obj, so the instanceof check under case SUCCESS1 leaves
                    // it with no effect.
                    handler.sendEmptyMessageDelayed(SUCCESS1, 800);
                    // Renders only a reply that parsed as a BaikeBean: the header image, then the
                    // tab fragments, then the favourite icon taken from the entry's isFavorite
                    // flag.
                    if (msg.obj != null && msg.obj instanceof BaikeBean) {
                        baikeBean = (BaikeBean) msg.obj;
                        // The first image of the entry, if it has any, is the header picture.
                        if (baikeBean.getBaike().getImages() != null && !baikeBean.getBaike().getImages().isEmpty())
                            ImageLoader.getInstance().displayImage(baikeBean.getBaike().getImages().get(0).getSrcurl(), iamge_url, ((MyApplication) getApplication()).getOptions680());
                        initDatas(baikeBean);
                        if (baikeBean.getBaike().isIsFavorite()) {
                            image_favourite.setImageResource(R.drawable.btn_collection_selected);
                        } else {
                            image_favourite.setImageResource(R.drawable.btn_collection_normal);
                        }
                    }
                    break;
                case SUCCESS1:
                    if (msg.obj != null && msg.obj instanceof FavouriteBean) {
                        FavouriteBean favouriteBean = (FavouriteBean) msg.obj;
                        // A reply with both favoriteable and deleted_at set is read as removed,
                        // which restores the normal icon and shows the cancel toast. Any other
                        // parsed reply is read as added.
                        if (favouriteBean.getUser_favorite().getFavoriteable() != null && favouriteBean.getUser_favorite().getDeleted_at() != null) {
                            image_favourite.setImageResource(R.drawable.btn_collection_normal);
                            Toast.makeText(BaikeAty.this, "取消收藏", Toast.LENGTH_SHORT).show();
                        } else {
                            image_favourite.setImageResource(R.drawable.btn_collection_selected);
                            Toast.makeText(BaikeAty.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case OTHER:
                    // Uses the id from the intent, so the read record is sent whether or not the
                    // detail reply has arrived.
                    loadRecodeData(id);
                    break;
            }
        }
    };

    private void initDatas(BaikeBean baikeBean) {
        // Builds the four tab fragments from the parsed entry, in the same order as mTitles.
        // Calling this again replaces both the list and the pager adapter.
        fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(BkDatafrag.newInstance(baikeBean.getBaike().getName(), baikeBean.getBaike().getEng_name(), baikeBean.getBaike().getColors(), baikeBean.getBaike().getOrigin(), baikeBean.getBaike().getBrief(), baikeBean.getBaike().getDescription()));
        fragmentArrayList.add(BkBuyfrag.newInstance(baikeBean.getBaike().getBuy_knowledges()));
        fragmentArrayList.add(BkFunfrag.newInstance(baikeBean.getBaike().getFun_knowledges()));
        fragmentArrayList.add(BkChangefrag.newInstance(baikeBean.getBaike().getChange_knowledges()));

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt fragment for tab index 0 to 3.
                return fragmentArrayList.get(position);
            }
        };

        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void setListener() {
        imgage_back.setOnClickListener(this);
        image_favourite.setOnClickListener(this);
        imgage_menu.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Feeds the pager's scroll position and offset to the indicator so it follows
                // swipes.
                mIndicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgage_back:
                finish();
                break;
            case R.id.image_favourite:
                // A missing or empty stored name or access_token counts as logged out, which opens
                // the login screen instead of sending the favourite request.
                if (TextUtils.isEmpty(SharedTools.getString("name", null)) || TextUtils.isEmpty(SharedTools.getString("access_token", null))) {// 未登录
                    Intent intent = new Intent(this, LoginAty.class);
                    startActivity(intent);
                } else {
                    loadFavouriteData(id);
                }
                break;
            case R.id.imgage_menu:
                // Nothing to share until the entry has loaded.
                if (baikeBean == null)
                    break;
                // Shares the title, the first image URL (or null when the entry has no images) and
                // a link built from the entry id. Overriding performShare sets isShare before the
                // share starts.
                SharePopupWindow sharePopupWindow = new SharePopupWindow(this, title, baikeBean.getBaike().getImages() == null || baikeBean.getBaike().getImages().isEmpty() ? null : baikeBean.getBaike().getImages().get(0).getSrcurl(), "https://www.catalog.example/category/" + id) {
                    @Override
                    protected void performShare(SHARE_MEDIA shareMedia) {
                        isShare = true;
                        super.performShare(shareMedia);
                    }
                };
                sharePopupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * Posts the entry id with type baike. This runs only from onResume after a share, and a share
     * is possible only once baikeBean is set.
     */
    private void loadScroeData() {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("id", baikeBean.getBaike().getId()+"");
        datas.put("type", "baike");
        RequestParams params = new RequestParams(datas);
        String requestUrl = getResources().getString(R.string.api_user_share_success);
        ResquestClient.post(requestUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Message msg = handler.obtainMessage();
                if (response != null) {
                    msg.what = R.string.api_user_share_success;
                    msg.obj = JSON.parseObject(response.toString(), UserBean.class);
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }
        });
    }

    private void loadMoreData() {
        HashMap<String, String> datas = new HashMap<>();
        RequestParams params = new RequestParams(datas);
        // The entry id is appended straight onto the endpoint string, and the request carries no
        // parameters.
        String requestUrl = getResources().getString(R.string.api_baike) + id;
        ResquestClient.get(requestUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // If the response is null, the message is sent with the default code 0 and no obj.
                Message msg = handler.obtainMessage();
                if (response != null) {
                    msg.what = R.string.api_baike;
                    msg.obj = JSON.parseObject(response.toString(), BaikeBean.class);
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }
        });
    }


    private void loadFavouriteData(String id) {
        HashMap<String, String> datas = new HashMap<>();
        // The reply, not local state, decides whether handleMessage shows the entry as added or
        // removed.
        datas.put("favoriteable_type", "Baike");
        datas.put("favoriteable_id", id);
        RequestParams params = new RequestParams(datas);
        String url = getResources().getString(R.string.api_favorite);
        ResquestClient.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Message msg = handler.obtainMessage();
                if (response != null) {
                    // Uses the same SUCCESS1 code as the delayed empty message. Only this one carries
                    // a FavouriteBean.
                    msg.what = SUCCESS1;
                    msg.obj = JSON.parseObject(response.toString(), FavouriteBean.class);
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }
        });
    }

    private void loadRecodeData(String id) {
        HashMap<String, String> datas = new HashMap<>();
        RequestParams params = new RequestParams(datas);
        // The path is the read endpoint, then baike/, then the id. The reply is not used.
        String requestUrl = getResources().getString(R.string.api_user_read) + "baike/" + id;
        ResquestClient.post(requestUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
        // Analytics session start, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
        if (isShare) {
            loadScroeData();
            isShare = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so it receives the results of flows it
        // started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
