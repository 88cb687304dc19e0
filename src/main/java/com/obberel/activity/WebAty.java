/*
 * Shows the page from the "uri" intent extra in a WebView, with the "tile" extra as the title.
 * ArticleAty.initWebView sets up the WebView first; then it gets a plain WebViewClient and loads
 * the URL. The back image finishes the screen.
 */
package com.obberel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberel.R;

/**
 * A web page: title from the "tile" extra, the page from the "uri" extra.
 */
public class WebAty extends BaseAty {
    private ImageView imgageBack;
    private TextView txtTitle;
    private WebView webview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_aty);
        initView();
        processBiz();
        setListener();
    }

    @Override
    protected void initView() {
        imgageBack = (ImageView) findViewById(R.id.imgage_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        webview = (WebView) findViewById(R.id.webview);
    }

    @Override
    protected void processBiz() {
        String title = getIntent().getStringExtra("tile");
        // A missing or empty title leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(title)) {
            txtTitle.setText(title);
        }
        ArticleAty.initWebView(webview);
        // With a WebViewClient set, links tapped in the page load inside this WebView instead of
        // going to another app. It also replaces any client set earlier, because a WebView keeps
        // only one.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("uri"));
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
