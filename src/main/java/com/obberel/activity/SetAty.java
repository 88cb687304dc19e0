/*
 * Settings screen whose only behavior is the back image in its title bar, which finishes the
 * screen. processBiz has nothing to set up. onCreate follows the same initView, processBiz,
 * setListener order as the app's other screens.
 */
package com.obberel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obberel.R;

/**
 * Settings: only its title bar.
 */
public class SetAty extends BaseAty {
    private ImageView imgageBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_aty);
        initView();
        processBiz();
        setListener();
    }

    @Override
    protected void initView() {
        imgageBack = (ImageView) findViewById(R.id.imgage_back);
    }

    @Override
    protected void processBiz() {
    }

    @Override
    protected void setListener() {
        imgageBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgage_back:
                finish();
                break;
        }
    }
}
