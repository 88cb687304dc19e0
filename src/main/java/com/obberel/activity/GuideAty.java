/*
 * First-run guide whose only action is the enter button. Tapping it stores the "first" flag
 * through SharedTools, opens MainAty and finishes this screen. Page start and end, and resume and
 * pause, are reported to Umeng analytics under the page name "GuideAty".
 */
package com.obberel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.util.SharedTools;

/**
 * First-run guide: one page with a button to enter. Entering stores "first" = true, which StartAty
 * reads to go straight to MainAty from then on.
 */
public class GuideAty extends BaseAty {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_aty);
        initView();
        processBiz();
        setListener();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void processBiz() {
    }

    @Override
    protected void setListener() {
        findViewById(R.id.txt_enter).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_enter:
                // The flag is stored before MainAty starts, so it is already saved if the app
                // stops right after.
                SharedTools.setBoolean("first", true);
                startActivity(new Intent(this, MainAty.class));
                // Finishing keeps the guide off the back stack, so going back from MainAty does
                // not show it again.
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GuideAty");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same page name as onPageStart in onResume, so the two calls pair up for this
        // page.
        MobclickAgent.onPageEnd("GuideAty");
        MobclickAgent.onPause(this);
    }
}
