package com.obberel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.bean.ReadMessageBean;
import com.obberel.fragment.CategoryFragment;
import com.obberel.fragment.FlashFragment;
import com.obberel.fragment.HomeFragment;
import com.obberel.fragment.MyinfoFragment;
import com.obberel.fragment.ShopFragment;
import com.obberel.util.ResquestClient;
import com.obberel.util.SharedTools;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Main screen: five tabs (0 home, 1 shop feed, 2 category, 3 flash sale, 4 me) over a bottom tab
 * bar. The int extra "selectpage" picks the tab, on create and when the screen is brought back with
 * a new intent. A tab that is left is detached, so coming back to it builds its view again.
 */
public class MainAty extends BaseAty {

    /**
     * Unread message count that MyinfoFragment shows as its badge. Never null; "0" hides the badge.
     */
    public String msg_count = "0";

    private static final String[] TAGS = {"home", "shop", "category", "flash", "myinfo"};

    private TextView[] tabs;
    private int current = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_aty);
        if (savedInstanceState != null) {
            current = savedInstanceState.getInt("current", -1);
        }
        initView();
        processBiz();
        setListener();
    }

    @Override
    protected void initView() {
        tabs = new TextView[]{
                (TextView) findViewById(R.id.tab_home),
                (TextView) findViewById(R.id.tab_shop),
                (TextView) findViewById(R.id.tab_category),
                (TextView) findViewById(R.id.tab_flash),
                (TextView) findViewById(R.id.tab_myinfo)};
    }

    /** A screen rebuilt by the system keeps its tab; otherwise the intent's "selectpage" is shown. */
    @Override
    protected void processBiz() {
        selectPage(current >= 0 ? current : getIntent().getIntExtra("selectpage", 0));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current", current);
    }

    @Override
    protected void setListener() {
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectPage(intent.getIntExtra("selectpage", current));
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                selectPage(i);
            }
        }
    }

    /** Shows tab page (an unknown page shows home) and marks it in the tab bar. */
    private void selectPage(int page) {
        if (page < 0 || page >= TAGS.length) {
            page = 0;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = fm.findFragmentByTag(TAGS[i]);
            if (i == page) {
                if (fragment == null) {
                    ft.add(R.id.main_content, newTab(i), TAGS[i]);
                } else if (fragment.isDetached()) {
                    ft.attach(fragment);
                }
            } else if (fragment != null && !fragment.isDetached()) {
                ft.detach(fragment);
            }
        }
        ft.commitNow();
        current = page;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == page);
            tabs[i].setTextColor(i == page ? 0xffd0021b : 0xff666666);
        }
    }

    private Fragment newTab(int page) {
        switch (page) {
            case 1:
                return new ShopFragment();
            case 2:
                return new CategoryFragment();
            case 3:
                return new FlashFragment();
            case 4:
                return new MyinfoFragment();
            default:
                return new HomeFragment();
        }
    }

    /**
     * Logged out, the count is "0". Logged in, it is asked for on every resume; the answer also
     * updates the badge if the me tab is showing.
     */
    private void loadMsgCount() {
        if (TextUtils.isEmpty(SharedTools.getString("access_token", ""))) {
            msg_count = "0";
            return;
        }
        ResquestClient.get(getResources().getString(R.string.api_user_messages_count), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response != null) {
                    ReadMessageBean bean = JSON.parseObject(response.toString(), ReadMessageBean.class);
                    msg_count = TextUtils.isEmpty(bean.getMsg_count()) ? "0" : bean.getMsg_count();
                    TextView badge = (TextView) findViewById(R.id.txt_message_num);
                    if (badge != null) {
                        badge.setVisibility("0".equals(msg_count) ? View.GONE : View.VISIBLE);
                        badge.setText(msg_count);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMsgCount();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
