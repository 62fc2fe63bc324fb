package com.landavik.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a web page, such as the terms, inside the app under the given title.
 */
public class WebViewActivity extends AppCompatActivity {

    private static final String EXTRA_URL = WebViewActivity.class.getName() + ".EXTRA_URL";
    private static final String EXTRA_TITLE = WebViewActivity.class.getName() + ".EXTRA_TITLE";

    public static Intent getLaunchIntent(Context context, String url, String title) {
        return new Intent(context, WebViewActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from the extra and is null when none was given.
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));

        WebView webView = new WebView(this);
        // Links in the page open here too, rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        // Only the first creation loads the URL. On recreation, the WebView is restored from the
        // saved bundle, so the extra's URL is not loaded again.
        if (savedInstanceState == null) {
            webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
        } else {
            webView.restoreState(savedInstanceState);
        }
    }
}
