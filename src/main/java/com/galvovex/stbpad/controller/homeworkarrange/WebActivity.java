/*
 * Full-screen web viewer that takes its URL from the "Path" extra and its title from the "Name"
 * extra. It sets up the WebView with the same settings, progress bar handling and renrenor link
 * interception as HwArrangeWebFragment, then loads the page through a Handler message 200 ms after
 * onCreate. The refresh button queues the same message, and back finishes the activity.
 */
package com.galvovex.stbpad.controller.homeworkarrange;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galvovex.stbpad.BaseActivity;
import com.galvovex.stbpad.CApp;
import com.galvovex.stbpad.R;
import com.galvovex.stbpad.utils.TShow;
import com.renrenor.www.common.Common;
import com.renrenor.www.widget.ProgressWebView;

public class WebActivity extends BaseActivity {

    ProgressWebView progressWebView;
    String queryPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressWebView = findViewById(R.id.webview);

        // File access, JavaScript and DOM storage are on, and caching is off, so every load
        // fetches the page afresh.
        WebSettings settings = progressWebView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true); //支持js
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        String ua = settings.getUserAgentString();
        settings.setUserAgentString(ua);

        queryPath = getIntent().getStringExtra("Path");
        String titleString = getIntent().getStringExtra("Name");
        TextView titleName = findViewById(R.id.title);
        // With no "Name" extra, or an empty one, the title keeps the text from the layout.
        if (!TextUtils.isEmpty(titleString)) {
            titleName.setText(titleString);
        }

        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hanlder.sendEmptyMessageDelayed(0, 200);
            }
        });

        // The bar shows while progress is below 100 and hides at 100, then shows again when the
        // next load starts.
        progressWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressWebView.getProgressBar().setProgress(newProgress);
                if (newProgress == 100) {
                    progressWebView.getProgressBar().setVisibility(View.GONE);  //加载完网页进度条消失
                } else {
                    if (progressWebView.getProgressBar().getVisibility() == View.GONE) {
                        progressWebView.getProgressBar().setVisibility(View.VISIBLE);  //开始加载网页时显示进度条
                    }
                }
            }
        });

        progressWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);

                // Returning false lets the WebView load every other scheme itself.
                boolean outRet = false;
                // Every renrenor: URL is consumed and never loaded. Token_Invalid closes all
                // activities and restarts the app, and other hosts do nothing.
                if ("renrenor".equals(uri.getScheme())) {
                    if ("Token_Invalid".equals(uri.getHost())) {
                        TShow.show("您的账号在另一地点登陆,或者登陆超时!\n\r请重新登陆");

                        CApp.getIns().finishAllActivity();

                        Common.restartApplication(WebActivity.this);
                    }
                    outRet = true;
                }
                return outRet;
            }
        });

        // The first load is queued with the same 200 ms delay the refresh button uses, not started
        // at once.
        hanlder.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * Each message 0 shows the progress bar and loads the path read from the intent.
     */
    Handler hanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressWebView.getProgressBar().setVisibility(View.VISIBLE);

            progressWebView.loadUrl(queryPath);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending loads so that none runs after the activity is destroyed.
        hanlder.removeMessages(0);
    }

}
