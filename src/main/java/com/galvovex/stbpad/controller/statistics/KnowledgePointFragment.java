package com.galvovex.stbpad.controller.statistics;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvovex.stbpad.BaseFragment;
import com.galvovex.stbpad.CApp;
import com.galvovex.stbpad.R;
import com.galvovex.stbpad.utils.TShow;
import com.renrenor.api.BaseApi;
import com.renrenor.api.GlobalVar;
import com.renrenor.www.common.Common;
import com.renrenor.www.common.LogUtils;
import com.renrenor.www.widget.MultiStateView;
import com.renrenor.www.widget.ProgressWebView;

public class KnowledgePointFragment extends BaseFragment {

    /**
     * Filled only by setData. It must be non-null by onViewCreated, which reads ClassUuid and
     * TngCaseUuid from it without a check.
     */
    Bundle bundle;
    String classUuid;
    String tngCaseUuid;
    /**
     * Assigned once in onViewCreated. Refresh reloads this same string, so the token and ids in it
     * are not rebuilt later.
     */
    String queryPath;
    MultiStateView multiStateView;
    ProgressWebView progressWebView;

    /**
     * Every message shows the progress bar and loads queryPath, whatever its what value. Both
     * callers post what 0 with a 200 ms delay, so each load starts about 200 ms after it is
     * requested.
     */
    Handler hanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressWebView.getProgressBar().setVisibility(View.VISIBLE);
            progressWebView.loadUrl(queryPath);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        multiStateView = view.findViewById(R.id.multi_state_view_web);
        // Starts in the content state. Only the EmptyData callback below changes it.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        progressWebView = view.findViewById(R.id.webview);

        WebSettings settings = progressWebView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Appending an empty string leaves the user agent exactly as the WebView reported it.
        String userAgentString = settings.getUserAgentString();
        settings.setUserAgentString(userAgentString + "");

        view.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh goes through the handler rather than calling loadUrl directly, so it
                // gets the same progress-bar reset and delay as the first load.
                hanlder.sendEmptyMessageDelayed(0, 200);
            }
        });

        progressWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // A value of 100 hides the bar, and any lower value re-shows a hidden bar. For
                // example, 40 shows the bar at 40 and 100 hides it; if a reload then reports 10,
                // the bar reappears at 10.
                if (newProgress == 100) {
                    progressWebView.getProgressBar().setVisibility(View.GONE);
                } else {
                    if (progressWebView.getProgressBar().getVisibility() == View.GONE)
                        progressWebView.getProgressBar().setVisibility(View.VISIBLE);
                    progressWebView.getProgressBar().setProgress(newProgress);
                }
            }
        });

        progressWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-renrenor URLs return false, so they load inside this WebView instead of
                // leaving the app.
                Uri uri = Uri.parse(url);
                // The page reports its state through "renrenor://" callback URLs
                if ("renrenor".equals(uri.getScheme())) {
                    // Returning true for every renrenor URL stops the WebView from navigating to it,
                    // including hosts not handled here.
                    if ("EmptyData".equals(uri.getHost())) {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    } else if ("Token_Invalid".equals(uri.getHost())) {
                        // Shows a message asking the user to log in again, closes every activity
                        // tracked by CApp, and restarts the app.
                        TShow.show("您的账号在另一地点登陆,或者登陆超时!\n\r请重新登陆");
                        CApp.getIns().finishAllActivity();
                        Common.restartApplication(getActivity());
                    }
                    // Logged for every renrenor callback, handled or not.
                    LogUtils.d("Uri", uri.getHost() + " " + uri.getQuery());
                    return true;
                } else {
                    return false;
                }
            }
        });

        classUuid = bundle.getString("ClassUuid");
        tngCaseUuid = bundle.getString("TngCaseUuid");
        // The first parameter follows the base URL with no separator, so the base must already end
        // where a query parameter can begin. CApp's userDto and rsTeachSubject must be set by this
        // point, or the chain throws.
        queryPath = GlobalVar.WEB_URL_knowledgelist
                + "tngCaseUuid=" + tngCaseUuid
                + "&classUuid=" + classUuid
                + "&access_token=" + BaseApi.SSO_TOKEN
                + "&schUuid=" + CApp.getIns().userDto.getTeacherUserDto().getSchUuid()
                + "&teachKemuShort=" + CApp.getIns().rsTeachSubject.getTeachKemuShort();
        hanlder.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * Stores the given Bundle itself. StatisticsActivity passes one shared instance to all three
     * of its pages.
     */
    public void setData(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears a load posted shortly before destruction, so the handler never touches
        // progressWebView afterwards.
        hanlder.removeMessages(0);
    }
}
