/*
 * Displays data in a local HTML page inside a dialog by passing it to the page's JavaScript load
 * function. The constructor builds the dialog and web view once and starts loading the asset page.
 * showDialog shows the dialog, stores the data, reloads the page and posts a delayed message whose
 * handler injects the data. A finished page load posts that same message again. The reload button
 * repeats the reload-and-inject sequence.
 */
package com.galvovex.stbpad.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.galvovex.stbpad.R;
import com.renrenor.www.common.Common;
import com.renrenor.www.widget.ProgressWebView;

/**
 * 在网页中展示传入的 JSON 数据
 */
public class HwWebViewDialog {

    private Dialog dialog;
    private Context context;
    private ProgressWebView progressWebView;
    private Button reloadTxt;
    /**
     * The last value given to showDialog, read each time the handler injects it into the page.
     */
    private String jsonData;


    public HwWebViewDialog(Context c) {
        context = c;
        dialog = new Dialog(context, R.style.BottomViewTheme_Defalut);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View convertView = LayoutInflater.from(context).inflate(R.layout.dialog_webview, null);
        dialog.setContentView(convertView);
        convertView.findViewById(R.id.closed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        progressWebView = convertView.findViewById(R.id.webview);
        WebSettings localSettings = progressWebView.getSettings();
        localSettings.setJavaScriptEnabled(true);
        localSettings.setAllowFileAccess(true);
        localSettings.setJavaScriptEnabled(true);
        localSettings.setDomStorageEnabled(true);
        localSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        localSettings.setUserAgentString("" + localSettings.getUserAgentString());
        progressWebView.loadUrl("file:///android_asset/qadata.html");
        reloadTxt = convertView.findViewById(R.id.reload);
        reloadTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressWebView.loadUrl("file:///android_asset/qadata.html");
                handler.sendEmptyMessageDelayed(1,300);
            }
        });
        // A page that takes longer than those 300 ms gets the data once it, and with it its load
        // function, has finished loading.
        progressWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (jsonData != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
        progressWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden. Any lower value shows the bar again if it was hidden
                // and sets its level, so a reload brings it back.
                if (newProgress == 100) {
                    progressWebView.getProgressBar().setVisibility(View.GONE);
                } else {
                    if (progressWebView.getProgressBar().getVisibility() == View.GONE) {
                        progressWebView.getProgressBar().setVisibility(View.VISIBLE);
                    }
                    progressWebView.getProgressBar().setProgress(newProgress);
                }
            }
        });

        Window wm = dialog.getWindow();
        WindowManager.LayoutParams p = wm.getAttributes();
        // Four fifths of the screen in each direction; for example, 1080 * 4 / 5 = 864.
        p.height = Common.getScreenH(context) * 4 / 5;
        p.width = Common.getScreenW(context)* 4 / 5;
        p.gravity = Gravity.CENTER_VERTICAL;
        wm.setWindowAnimations(R.style.BottomToTopAnim);
        wm.setAttributes(p);

    }


    public void showDialog(String data ) {
        if (dialog != null ) {
            dialog.show();
        }
        // Stored before the reload, so both the delayed message and onPageFinished see the new
        // value.
        this.jsonData = data;
        if(progressWebView != null){
            progressWebView.loadUrl("file:///android_asset/qadata.html");
            handler.sendEmptyMessageDelayed(1,300);
        }
    }

    /**
     * Created by its field initializer, which Java runs before the constructor body, so the
     * listeners set up there can refer to it. The message code is ignored, and every message does
     * the same injection.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The data is pasted in as source text, so it must be a valid JavaScript expression;
            // for example, {"a":1} becomes load({"a":1}). Both the delay and the page-finished
            // callback post here, so load can run more than once per show.
            progressWebView.loadUrl("javascript:load(" + jsonData + ")");
        }
    };

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
