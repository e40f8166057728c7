/*
 * Base activity that adds itself to CApp's shared activity list on create and removes itself on
 * destroy, so CApp.finishAllActivity can close every open screen. On destroy it also cancels
 * OkHttp requests tagged with the subclass's simple name. Every startActivity call gets a
 * push-left transition.
 */
package com.galvovex.stbpad;

import android.content.Intent;
import android.os.Bundle;

import com.galvovex.stbpad.utils.TShow;
import com.renrenor.api.restartinterface.IRestart;
import com.renrenor.www.common.Common;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.http.okhttp.OkHttpUtils;

public class BaseActivity extends AutoLayoutActivity implements IRestart {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CApp.getIns().getActivityList().add(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Called right after super.startActivity so the animation applies to the transition just
        // started.
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CApp.getIns().getActivityList().remove(this);
        // Only requests tagged with exactly getClass().getSimpleName() are cancelled here.
        OkHttpUtils.getInstance().cancelTag(getClass().getSimpleName());
    }

    @Override
    public void restart() {
        // The re-login message is shown before all activities are finished and the application is
        // restarted.
        TShow.show("您的账号在另一地点登陆,或者登陆超时!\n\r请重新登陆");
        CApp.getIns().finishAllActivity();
        Common.restartApplication(this);
    }
}
