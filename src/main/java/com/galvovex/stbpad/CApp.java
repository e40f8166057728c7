/*
 * Application singleton holding process-wide state. onCreate fills the GlobalVar endpoints from
 * release string resources, installs a shared OkHttp client, reads the design size and version
 * from the package, then builds the bitmap cache. BaseActivity instances add and remove themselves
 * in activityList, which finishAllActivity walks for the restart paths.
 */
package com.galvovex.stbpad;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galvovex.stbpad.utils.TShow;
import com.renrenor.api.GlobalVar;
import com.renrenor.api.model.BookPagingVo;
import com.renrenor.api.model.RsTeachSubject;
import com.renrenor.api.model.UserDto;
import com.renrenor.api.module.BitmapCache;
import com.renrenor.api.restartinterface.IRestart;
import com.renrenor.www.common.Common;
import com.renrenor.www.common.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class CApp extends Application implements IRestart {

    /**
     * Holds the activities currently registered by BaseActivity, in creation order.
     */
    private List<Activity> activityList = new ArrayList<>();
    private static CApp instance = null;

    public CApp() {
        // Set in the constructor, before onCreate, so getIns is non-null once the Application
        // exists; bitmapCache and the version fields are only filled after onCreate runs.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.isDebug = false;
        GlobalVar.SSO_URL = getResources().getString(R.string.sso_url_release);
        GlobalVar.RESOURCE_URL = getResources().getString(R.string.resource_url_release);
        GlobalVar.WS_URL = getResources().getString(R.string.ws_url_release);
        GlobalVar.TJ_URL = getResources().getString(R.string.tj_url_release);
        GlobalVar.WEB_URL_tng_questions = getResources().getString(R.string.web_url_tng_questions_release);
        GlobalVar.WEB_URL_knowledgelist = getResources().getString(R.string.web_url_knowledgelist_release);
        GlobalVar.WEB_URL_answersheet = getResources().getString(R.string.web_url_answersheet_release);
        GlobalVar.WEB_URL_questionDetail = getResources().getString(R.string.web_url_questionDetail_release);
        GlobalVar.WEB_URL_questionStatistic = getResources().getString(R.string.web_url_questionStatistic_release);
        // Connect and read timeouts are 10000 ms, that is 10 seconds each.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        // Must happen before any OkHttpUtils request so that requests use these timeouts.
        OkHttpUtils.initClient(okHttpClient);
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Reads the design_width and design_height meta-data entries from the manifest; the
            // casts expect integer values.
            Common.designW = (Integer) appInfo.metaData.get("design_width");
            Common.designH = (Integer) appInfo.metaData.get("design_height");

            PackageManager pm = this.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            // If the package lookup throws, these keep their defaults of "" and 0.
            this.versionName = pi.versionName;
            this.versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Built last, under the SD card path joined with the img_path string resource.
        bitmapCache = new BitmapCache(Common.getSDCardPath() + CApp.getIns().getString(R.string.img_path), this);
    }

    /**
     * The lock only guards this read; instance itself is written once, by the constructor.
     */
    public static synchronized CApp getIns() {
        return instance;
    }

    /**
     * 关闭所有Activity
     */
    public void finishAllActivity() {
        // The list is not cleared here; each activity leaves it through its own onDestroy.
        for (Activity ac : activityList) {
            ac.finish();
        }
    }

    public List<Activity> getActivityList() {
        return activityList;
    }

    /**
     * 用户登录信息
     */
    public UserDto userDto;
    /**
     * 图片缓存
     */
    public BitmapCache bitmapCache;
    /**
     * app版本名称,该数值来源于AndroidManifest中versionName对应的值
     */
    public String versionName = "";
    /**
     * app版本号 ,该数值来源于AndroidManifest中versionCode对应的值
     */
    public int versionCode = 0;

    /**
     * 作业周期
     */
    public int duration = -30;
    /**
     * 书籍列表和分页
     */
    public BookPagingVo bookPagingVo;
    /**
     * 选择的教材
     */
    public RsTeachSubject rsTeachSubject;
    /**
     * 状态栏高度
     */
    public int statusBarHeight = 0;

    /**
     * LAN连接是否有效
     */
    public volatile boolean isLANValid = false;

    @Override
    public void restart() {
        CApp.getIns().finishAllActivity();
        TShow.show("请重新登陆");
        Common.restartApplication(this);
    }
}
