/*
 * Loads the address from the "url" intent extra into the layout's WebView and copies each title
 * the page reports into the inherited title bar.
 */
package com.calriza.freecallpro.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calriza.easeandroid.activity.BaseTitleActivity;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.freecallpro.R;

/**
 * Shows the page given in the "url" extra, with the page's title; links open in the same view.
 */
public class WebViewActivity extends BaseTitleActivity {

    /**
     * Left empty, so the bar stays untitled until the first page reports its title.
     */
    @Override
    protected void setTitleBar(XTitleBar titleBar) {
    }

    @Override
    public int getLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initialize() {
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Called again for each page reached by navigation, so the bar follows the current
                // page.
                xTitleBar.setTitle(title);
            }
        });
        // The caller must put the "url" extra into the starting intent; this screen has no
        // fallback address.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
