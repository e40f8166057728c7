/*
 * Shows one homework case's web page inside the arrange screen. The main fragment calls setData
 * and then refresh, which sets the title and queues a Handler message that loads the stored path
 * 200 ms later. The refresh button queues the same message. Close blanks the page and posts event
 * 0, so the main fragment shows its grid child again. Links with the renrenor scheme are handled
 * in the app and never loaded.
 */
package com.galvovex.stbpad.controller.homeworkarrange;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galvovex.stbpad.BaseFragment;
import com.galvovex.stbpad.CApp;
import com.galvovex.stbpad.R;
import com.galvovex.stbpad.utils.HwArrangeMainFragmentEvent;
import com.galvovex.stbpad.utils.TShow;
import com.renrenor.api.model.HwTrainingCaseDto;
import com.renrenor.api.module.Arrange;
import com.renrenor.www.common.Common;
import com.renrenor.www.widget.ProgressWebView;

import org.greenrobot.eventbus.EventBus;

public class HwArrangeWebFragment extends BaseFragment {

    ProgressWebView progressWebView;
    /**
     * URL to load, stored by setData and read by the handler each time a load runs.
     */
    String queryPath;
    TextView titleTxt;
    HwTrainingCaseDto hwTrainingCaseDto;
    Arrange arrange;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hwarrange_web, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressWebView = view.findViewById(R.id.webview);
        titleTxt = view.findViewById(R.id.dialog_title);

        arrange = new Arrange(this);

        view.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hanlder.sendEmptyMessageDelayed(0, 200);
            }
        });

        view.findViewById(R.id.closed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blanking the page keeps the old case from showing the next time this child is
                // made visible.
                progressWebView.loadUrl("about:blank");

                //恢复子界面
                EventBus.getDefault().post(new HwArrangeMainFragmentEvent(0));
            }
        });


        WebSettings settings = progressWebView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true); //支持js
        settings.setDomStorageEnabled(true);
        // No cache is used, so every load and refresh fetches the page afresh.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String ua = "" + settings.getUserAgentString();
        settings.setUserAgentString(ua);

        // The bar follows progress and hides at 100: a progress of 40 shows it, and a later 100
        // hides it until the next load starts below 100.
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
                // Every renrenor: URL is consumed and never loaded. Only the Token_Invalid host
                // acts, by closing all activities and restarting the app. Other hosts are silently
                // dropped.
                if ("renrenor".equals(uri.getScheme())) {
                    if ("Token_Invalid".equals(uri.getHost())) {
                        TShow.show("您的账号在另一地点登陆,或者登陆超时!\n\r请重新登陆");

                        CApp.getIns().finishAllActivity();

                        Common.restartApplication(getActivity());
                    }
                    outRet = true;
                }
                return outRet;
            }
        });
    }

    /**
     * Message 0 shows the progress bar and loads queryPath; the 200 ms delay at every send means
     * rapid taps queue several loads, each one reloading the same path.
     */
    Handler hanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressWebView.getProgressBar().setVisibility(View.VISIBLE);

            progressWebView.loadUrl(queryPath);
        }
    };

    /**
     * Only stores the values; nothing loads until refresh is called.
     */
    public void setData(String queryPath, HwTrainingCaseDto hwTrainingCaseDto) {
        this.queryPath = queryPath;
        this.hwTrainingCaseDto = hwTrainingCaseDto;
    }

    /**
     * Needs a non-null case from setData; when its name is empty, the title text from before
     * stays.
     */
    public void refresh() {
        if (!TextUtils.isEmpty(hwTrainingCaseDto.getTngCaseName())) {
            titleTxt.setText(hwTrainingCaseDto.getTngCaseName());
        }
        hanlder.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued loads so that none runs after the fragment is destroyed.
        hanlder.removeMessages(0);
    }

}
