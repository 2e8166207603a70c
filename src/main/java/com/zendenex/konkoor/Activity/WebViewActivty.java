package com.zendenex.konkoor.Activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendenex.konkoor.R;

/**
 * Shows the page whose address arrives in the "url" extra, following its links in place.
 */
public class WebViewActivty extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        init();
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    private void init() {
        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
    }
}
