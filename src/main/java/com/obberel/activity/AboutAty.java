/*
 * Shows the app name from resources and the build's version name, and closes when the back image
 * is tapped. onCreate runs initView, processBiz and setListener in that order, because processBiz
 * and setListener use the views that initView looks up.
 */
package com.obberel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberel.BuildConfig;
import com.obberel.R;

/**
 * About: the app's name and version.
 */
public class AboutAty extends BaseAty {
    private ImageView imgageBack;
    private TextView txtName;
    private TextView txtVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_aty);
        initView();
        processBiz();
        setListener();
    }

    @Override
    protected void initView() {
        imgageBack = (ImageView) findViewById(R.id.imgage_back);
        txtName = (TextView) findViewById(R.id.txt_name);
        txtVersion = (TextView) findViewById(R.id.txt_version);
    }

    @Override
    protected void processBiz() {
        txtName.setText(R.string.app_name);
        // The version is fixed at build time; with VERSION_NAME "1.2.0" the text reads "V1.2.0".
        txtVersion.setText("V" + BuildConfig.VERSION_NAME);
    }

    @Override
    protected void setListener() {
        imgageBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgage_back:
                // Closes this screen and sets no result.
                finish();
                break;
        }
    }
}
